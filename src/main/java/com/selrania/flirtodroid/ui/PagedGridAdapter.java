/*
 * Base for sectioned grid adapters that show items in rows of columnCount entries. splitIntoPages
 * cuts a list into consecutive rows, and findViews collects the cell views of one row layout in
 * the order of the ids given.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

import com.selrania.flirtodroid.ui.widgets.SectionedAdapter;
import com.selrania.flirtodroid.ui.widgets.SectionedListView;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedGridAdapter<ModelType, ImageViewType> extends SectionedAdapter {
    protected int columnCount = 4;

    /**
     * Looks up each id under the given view and returns the results in the same order, with
     * exactly one entry per id; an id that is not found adds null.
     */
    protected static List findViews(View view, int[] resourceIds) {
        List views = new ArrayList(resourceIds.length);
        int resourceIndex = 0;
        final Object result;

        while(true) {
            if (resourceIndex >= resourceIds.length) {
                result = views;
                break;
            } else {
                views.add(view.findViewById(resourceIds[resourceIndex]));
                ++resourceIndex;
            }
        }

        return (List)result;
    }

    public PagedGridAdapter(SectionedListView listView) {
        super(listView);
    }

    /**
     * A null list gives no rows. Otherwise each row is a subList view of the input, columnCount
     * long except perhaps the last. With 10 items and 4 columns, ceil(10/4) = 3 rows cover indexes
     * 0–3, 4–7 and 8–9.
     */
    public final List<List<ModelType>> splitIntoPages(List<ModelType> list) {
        if (list == null) {
            return new ArrayList<List<ModelType>>(0);
        } else {
            List<List<ModelType>> pages = new ArrayList<List<ModelType>>();

            double pageCount = Math.ceil(list.size() / ((double)this.columnCount * 1));

            for (int page = 0; page < pageCount; page++) {
                List<ModelType> pageItems = list.subList(page * this.columnCount, Math.min((page * this.columnCount) + this.columnCount, list.size()));
                pages.add(pageItems);
            }

            return pages;
        }
    }

}
