/*
 * Data set observer for a sectioned list. On any change it drops the list's cached header views,
 * so the adapter rebuilds them on the next getView, then invalidates the list so it redraws.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.database.DataSetObserver;

final class SectionObserver extends DataSetObserver {
    final SectionedListView list;

    SectionObserver(SectionedListView list) {
        this.list = list;
    }

    @Override
    public final void onChanged() {
        this.list.sectionViews = null;
        this.list.invalidate();
    }
}
