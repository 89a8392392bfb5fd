/*
 * Empty callback type held by the smiley loader, declaring no methods.
 */
package com.selrania.flirtodroid.util;

public interface LoadCallback {
}
