package com.selrania.flirtodroid.ui.widgets;

// Implemented by view components that can reset to their original view state.
public interface Resettable {
    /**
     * Returns the component to its original view state.
     */
    void reset();
}
