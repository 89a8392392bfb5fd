/*
 * Flirt list screen that shows the contestants. Loading goes through onError, which shows the
 * spinner, cancels any earlier ContestantsLoadTask and starts a new one with this activity as its
 * callback. On success the returned ids become profileIds, both list views are refreshed and the
 * profiles are loaded; on failure the exception is shown. Title changes and relationship updates
 * are ignored.
 */
package com.milazo.tmodroid.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.selrania.flirtodroid.model.RelationshipStore;
import com.selrania.flirtodroid.ui.activities.MyFlirtList;
import com.selrania.flirtodroid.ui.activities.ProfileSort;
import com.milazo.tmodroid.tasks.contestants.ContestantsCallback;
import com.milazo.tmodroid.tasks.contestants.ContestantsLoadTask;

import java.util.List;

public class Contestants extends MyFlirtList implements ContestantsCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    ContestantsLoadTask loadTask2 = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onError() {
        showLoading(true);
        // Cancels the earlier task before replacing it, so only the newest load is referenced
        // here.
        if (loadTask2 != null) {
            loadTask2.cancel(true);
        }
        loadTask2 = new ContestantsLoadTask(this);
        loadTask2.execute();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getScreenName() {
        return "Contestants.GoProfile";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onRelationshipChanged(RelationshipStore stats) {
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Does nothing.
     */
    @Override
    protected final void setTitle(String title) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getPageName() {
        return "Contestants";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTypeKey() {
        return "contestants";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void loadOnlineFlirts() {
        // Each load clears the sort type first and then goes through onError, the same path that
        // starts a fresh task.
        setSortType(ProfileSort.None);
        onError();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onContestantsLoaded(List<Long> contestantsList) {
        showLoading(false);
        // Replaces the ids wholesale; the empty list from a failed fetch leaves both views empty.
        profileIds = contestantsList;
        showNormalList((View) null);
        showGridList((View) null);
        loadProfiles();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onError5(Exception exception) {
        showError(exception);
    }
}
