/*
 * Search modes carried by LocationSearchTask2 and returned unchanged to its listener.
 */
package com.selrania.flirtodroid.tasks;

public enum SearchType {
    NEAR_ME,
    LOCATION
}
