/*
 * Shows the user's credit history in two panels, credits and top-ups, which share one tab bar.
 * onRefresh shows the loading view and runs HistoryLoadTask; the loaded BalanceHistory then
 * reaches showHistory. showHistory passes the current point total to the history and renders both
 * panels. The panels share the transactions field: it is set before each renderRows call, and
 * rowCount and addRow read it. selectTab only records the tab change as an analytics event.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selrania.resources.DrawableIds;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.ActivityEntry;
import com.selrania.flirtodroid.model.BalanceHistory;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.ui.widgets.TabButtonHolder;
import com.selrania.flirtodroid.util.ViewUtils;

import java.util.List;

public class FlirtPointHistory extends Base
{
    LinearLayout creditsLayout;
    LinearLayout topupsLayout;
    TabButtonHolder tabView;
    
    BalanceHistory creditHistory;
    /**
     * Working list for the panel being rendered; showHistory points it at the credits, then at the
     * debits.
     */
    List<ActivityEntry> transactions;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
	    setContentView(Layouts.activity_flirtpoint_history);
        setTitle(ResourceIds.fp_history_title);
        
        tabView = (TabButtonHolder) findViewById(ViewIds.tabView);
        creditsLayout = (LinearLayout) findViewById(ViewIds.credits_layout);
        topupsLayout = (LinearLayout) findViewById(ViewIds.topups_layout);

        tabView.setOnTabButtonClickListener(new FlirtPointHistoryTabListener(this));
    }
    
	@Override
	public final String getScreenName() { return "MyProfile.CreditHistory"; }

	@Override
	protected final void onTitleSet(String title) { }

	@Override
	public final void onRefresh()
	{
		super.onRefresh();
		super.showLoading(true);
	    new HistoryLoadTask(this).execute();
	}

	/**
	 * Fills the credits and top-ups panels from the loaded history; the credits panel is shown first.
	 */
	static void showHistory(FlirtPointHistory history, BalanceHistory balanceHistory)
	{
		history.creditHistory = balanceHistory;
		// The profile's current point total is passed to the history before any rows are built
		// from it.
		balanceHistory.assignBalances(SharedData.getInstance().getMyProfile().getPoints());
		history.transactions = balanceHistory.getCredits();

		// transactions is reassigned between the two renderRows calls because the row code reads
		// the field, not a parameter. Credits go to creditsLayout and debits to topupsLayout. The
		// credits panel starts visible.
		if (history.creditsLayout != null && history.topupsLayout != null && history.creditHistory != null)
		{
			history.transactions = history.creditHistory.getCredits();
			history.renderRows(history.creditsLayout);
			history.transactions = history.creditHistory.getDebits();
			history.renderRows(history.topupsLayout);
			history.creditsLayout.setVisibility(View.VISIBLE);
			history.topupsLayout.setVisibility(View.GONE);
		}

		// The "more transactions" notice is shown only when isMoreVas reports true.
		ViewUtils.setViewVisibility(history, ViewIds.textViewHasMoreTranscations,
				history.creditHistory.isMoreVas() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Tab 0 is tracked as "Credits" and tab 1 as "Top Ups"; any other value records nothing.
	 */
	protected final void selectTab(int tab)
	{
        switch (tab)
        {
            case 0:
            {
                App.deviceInfo.put("Action", "Credits");
                trackEvent("MyProfile.CreditHistory.ChangeTab", App.deviceInfo);
                break;
            }

            case 1:
            {
                App.deviceInfo.put("Action", "Top Ups");
                trackEvent("MyProfile.CreditHistory.ChangeTab", App.deviceInfo);
                break;
            }
        }
	}

    private void renderRows(LinearLayout refPanel)
    {
    	// Clearing first keeps repeated refreshes from stacking duplicate rows.
    	refPanel.removeAllViews();
    	
        if (transactions != null && transactions.size() != 0)
        {
            for (int i = 0; i < transactions.size(); i++)
            {
                addRow(i, refPanel);
            }
        }
        else
        {
            // A null or empty list still produces one row, which addRow fills with the no-data
            // placeholder.
            addRow(0, refPanel);
        }
    }
    
    /**
     * Matches renderRows: an empty or null list counts as one row, so the placeholder gets the
     * single-row style.
     */
    private int rowCount()
    {
        if (transactions != null && transactions.size() != 0)
        {
            return transactions.size();
        }
        else
        {
            return 1;
        }
    }

    private void addRow(int index, LinearLayout panel)
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(Layouts.list_item_fphistory, null);
        
        int topPadding = 0;
        int bottomPadding = 0;
        
        view.setMinimumHeight(App.dpToPx(50));

        // The background and minimum height follow the row's position. With 3 rows, index 0 gets
        // table_top, 49dp and 5dp top padding; index 1 gets table_middle and 44dp; index 2 gets
        // table_bottom, 49dp and 5dp bottom padding. A single row keeps 50dp and uses table_1.
        if (rowCount() > 1)
        {
            if (index == 0)
            {
                view.setBackgroundResource(DrawableIds.table_top);
                view.setMinimumHeight(App.dpToPx(49));

                topPadding = 5;
            }
            else if (index < rowCount()-1)
            {
                view.setBackgroundResource(DrawableIds.table_middle);
                view.setMinimumHeight(App.dpToPx(44));
            }
            else
            {
                view.setBackgroundResource(DrawableIds.table_bottom);
                view.setMinimumHeight(App.dpToPx(49));
                bottomPadding = 5;
            }
        }
        else
        {
            view.setBackgroundResource(DrawableIds.table_1);
        }
        
        // Horizontal padding is 34dp on both sides; vertical padding is nonzero only on the first
        // and last row of a multi-row panel.
        view.setPadding(App.dpToPx(34), App.dpToPx(topPadding), App.dpToPx(34), App.dpToPx(bottomPadding));

        ActivityEntry transaction = null;
        if (transactions != null && transactions.size() != 0)
        {
            transaction = transactions.get(index);
        }

        if (transaction != null)
        {
        	ViewUtils.setViewText(view, ViewIds.textViewFPBalance, String.valueOf(transaction.balanceAfter));
        	ViewUtils.setViewText(view, ViewIds.textViewDate, transaction.createdText);
        	ViewUtils.setViewText(view, ViewIds.textViewDescription, transaction.description);
        	// Points are negated and %+d forces a sign. A transaction with points 20 shows "(-20
        	// …)" and one with points -15 shows "(+15 …)".
        	ViewUtils.setViewText(view, ViewIds.textViewPoints, String.format("(%+d " + getString(ResourceIds.credit) +")", -transaction.points));
        }
        else
        {
        	// The placeholder row shows the current point total as the balance, the no-data text
        	// in the date and description, and null for the points.
        	ViewUtils.setViewText(view, ViewIds.textViewFPBalance, String.valueOf(SharedData.getInstance().getMyProfile().getPoints()));
        	ViewUtils.setViewText(view, ViewIds.textViewDate, getString(ResourceIds.fp_history_no_data));
        	ViewUtils.setViewText(view, ViewIds.textViewDescription, getString(ResourceIds.fp_history_no_data));
        	ViewUtils.setViewText(view, ViewIds.textViewPoints, null);
        }

        panel.addView(view);
    }
}
