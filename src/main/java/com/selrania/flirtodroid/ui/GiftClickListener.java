/*
 * Click listener for a gift row; it reports its captured row position through the adapter
 * listener's onMessageClick.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

final class GiftClickListener implements View.OnClickListener {
	private final int position;
	final ConversationAdapter adapter;

	GiftClickListener(ConversationAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		this.adapter.listener.onMessageClick(this.position);
	}
}
