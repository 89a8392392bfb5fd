package com.selrania.flirtodroid.model;

/**
 * Listener type of SharedData's changeListener slot.
 */
public interface Statistics {
}
