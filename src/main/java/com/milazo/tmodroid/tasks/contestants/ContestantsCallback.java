package com.milazo.tmodroid.tasks.contestants;

import java.util.List;

/**
 * Receives the result of a {@link ContestantsLoadTask}.
 */
public interface ContestantsCallback {
    /**
     * Called on the UI thread with the loaded ids; the list may be empty but is not null.
     */
    void onContestantsLoaded(final List<Long> contestantsList);

    /**
     * Called instead of onContestantsLoaded when the task recorded an error.
     */
    void onError5(final Exception exception);
}
