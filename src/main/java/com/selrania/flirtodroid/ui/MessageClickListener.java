/*
 * Click listener for a text bubble; it passes its captured row position to the adapter listener's
 * onMessageClick.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

final class MessageClickListener implements View.OnClickListener {
	private final int position;
	final ConversationAdapter adapter;

	MessageClickListener(ConversationAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		this.adapter.listener.onMessageClick(this.position);
	}
}
