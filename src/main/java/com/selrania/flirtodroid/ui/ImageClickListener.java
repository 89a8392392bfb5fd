/*
 * Click listener for an avatar; it reports its captured row position through the adapter
 * listener's onProfileClick.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {
	private final int position;
	final ConversationAdapter adapter;

	ImageClickListener(ConversationAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		this.adapter.listener.onProfileClick(this.position);
	}
}
