/*
 * Chooses which bid list PhotoGridAdapter2 pages and shows.
 */
package com.selrania.flirtodroid.ui;

public enum TargetMode {
    Targets,
    Competition
}
