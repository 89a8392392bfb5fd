/*
 * Loads the transaction history from the server and hands it to the flirt point history screen.
 * runInBackground wraps the connection's response in a BalanceHistory; onPostExecute clears the
 * loading state, then shows the history or, when the task recorded an error, that error's message
 * as a short toast.
 */
package com.selrania.flirtodroid.ui.activities;

import android.widget.Toast;
import org.json.JSONException;

import com.selrania.flirtodroid.model.BalanceHistory;
import com.selrania.flirtodroid.tasks.ServerTask;

final class HistoryLoadTask extends ServerTask
{
	final FlirtPointHistory activity;
	
	/**
	 * Initializes a new instance of the record fetch task
	 * @param activity The flirt point history activity
	 */
	HistoryLoadTask(final FlirtPointHistory activity)
	{
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see com.selrania.flirtodroid.tasks.ServerTask#runInBackground(java.lang.Object[])
	 */
	@Override
	protected Object runInBackground(Object... arg0) throws JSONException
	{
		// A JSONException while building the history is thrown on to ServerTask.
		final BalanceHistory history = new BalanceHistory(this.connection.getTransactionHistory());
		return history;
	}

	/* (non-Javadoc)
	 * @see com.selrania.flirtodroid.tasks.ServerTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		// Loading is cleared on success and on failure alike.
		activity.setLoading(false);
		
		if (error == null)
		{
			FlirtPointHistory.showHistory(activity, (BalanceHistory) result);
		}
		else
		{
			activity.showToast(error.getMessage(), Toast.LENGTH_SHORT);
		}
	}
}
