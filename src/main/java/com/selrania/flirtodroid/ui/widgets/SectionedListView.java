/*
 * Draws section views over the list rows after the normal child drawing, one for each section that
 * first appears among the visible rows. Section indexes come from the adapter, which is unwrapped
 * from the header wrapper once a header view has been added, and they index into sectionViews. The
 * same observer is registered on each adapter passed to setAdapter. Any failure while drawing the
 * overlay is caught and logged, so the plain rows still show.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A ListView that draws a section header view over the list items.
 */
public class SectionedListView extends ListView implements AdapterView.OnItemClickListener {
    protected SectionedItem sectionItemClickListener;
    public boolean hasHeader = false;
    /**
     * Created once per list, so this one instance is what each adapter set on the list gets
     * registered with.
     */
    protected DataSetObserver dataSetObserver = new SectionObserver(this);
    private Context context;


    public SectionedListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.setVerticalFadingEdgeEnabled(false);
        this.setOnItemClickListener(this);
    }


    public void setOnSectionItemClickListener(SectionedItem sectionItemClickListener) {
        this.sectionItemClickListener = sectionItemClickListener;
    }


    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must not be null, since its observer is registered right after the
        // superclass call.
        adapter.registerDataSetObserver(dataSetObserver);
    }


    @Override
    public void addHeaderView(View view) {
        super.addHeaderView(view);
        // Makes dispatchDraw treat the adapter as a HeaderViewListAdapter and list position 0 as
        // the header.
        hasHeader = true;
    }

    Rect clipBounds = new Rect();
    ArrayList<View> sectionViews = null;


    @Override
    public void dispatchDraw(Canvas canvas) {

        try {
            // Children are drawn first so the section views land on top of them.
            super.dispatchDraw(canvas);

            int firstVisible, lastVisible;
            if (hasHeader) {
                // NOTE: first item is the header
                firstVisible = getFirstVisiblePosition();
                if (firstVisible < 0)
                    return;

                SectionedAdapter adapter = (SectionedAdapter)((HeaderViewListAdapter)getAdapter()).getWrappedAdapter();
                int lastSection = -1;


                // lastSection lets a section view be drawn only once, at the first visible row of
                // that section; a section of -1 draws nothing.
                for (int i = firstVisible; i <= getLastVisiblePosition(); i++) {
                    int section;
                    // The header sits at list position 0, so row i maps to adapter position i - 1;
                    // the header row itself uses adapter position 0 and draws against child 1, the
                    // first item below it.
                    if (i == 0)
                        section = adapter.getSectionForPosition(i);
                    else
                        // NOTE: First header doesn't count
                        section = adapter.getSectionForPosition(i - 1);

                    if (section != lastSection && section != -1) {
                        View sectionView = sectionViews.get(section);
                        boolean fullyDraw = adapter.itemIndex == adapter.getSectionItemCount(section) - 1;

                        // NOTE: First header doesn't count
                        View view;
                        if (i == 0)
                            view = getChildAt(1);
                        else
                            view = getChildAt(i - getFirstVisiblePosition());

                        if (view != null) {
                            int translateY = view.getTop();
                            // A row whose top has scrolled above the list pins the section view at
                            // 0, unless fullyDraw holds, in which case the view moves up with the
                            // row's bottom. Example: a bottom of 30 and a section height of 50
                            // give translateY -20.
                            if (translateY < 0) {
                                if (fullyDraw)
                                    translateY = Math.min(0, view.getBottom() - sectionView.getHeight());
                                else
                                    translateY = 0;
                            }
                            // The translation is undone after drawing, so later section views
                            // start from the original canvas origin.
                            canvas.translate(0, translateY);
                            drawChild(canvas, sectionView, 0);
                            canvas.translate(0, -translateY);

                        }
                        lastSection = section;
                    }
                }
            } else {
                firstVisible = getFirstVisiblePosition();
                if (firstVisible < 0)
                    return;

                SectionedAdapter adapter = (SectionedAdapter)getAdapter();
                int lastSection = -1;

                for (int i = firstVisible; i <= getLastVisiblePosition(); i++) {
                    int section = adapter.getSectionForPosition(i);
                    if (section != lastSection && section != -1) {
                        View sectionView = sectionViews.get(section);
                        boolean fullyDraw = adapter.itemIndex == adapter.getSectionItemCount(section) - 1;

                        // Without a header, list positions equal adapter positions and child
                        // indexes are offsets from the first visible position.
                        View view = getChildAt(i - getFirstVisiblePosition());
                        int translateY = view.getTop();
                        if (translateY < 0) {
                            if (fullyDraw)
                                translateY = Math.min(0, view.getBottom() - sectionView.getHeight());
                            else
                                translateY = 0;
                        }
                        canvas.translate(0, translateY);
                        drawChild(canvas, sectionView, 0);
                        canvas.translate(0, -translateY);
                        lastSection = section;
                    }

                }
            }

        }
        catch (Throwable t) {
            // Only a warning is logged, and the rows already drawn by the superclass stay on
            // screen.
            Log.w("SectionedListView", "SectionedListview Dispatch draw failure");

        }

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {

        // The adapter is unwrapped the same way as in dispatchDraw, whether or not a header was
        // added.
        if (this.sectionItemClickListener != null) {
            ListAdapter listAdapter = getAdapter();
            SectionedAdapter adapter = (SectionedAdapter)(listAdapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter)listAdapter).getWrappedAdapter() : listAdapter);
            adapter.getSectionForPosition(pos);
        }
    }


}
