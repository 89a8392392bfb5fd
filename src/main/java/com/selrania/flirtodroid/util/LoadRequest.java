/*
 * Pairs a view with the text requested for it, so later steps can detect stale work.
 */
package com.selrania.flirtodroid.util;

import android.widget.TextView;

final class LoadRequest {
	SmileyLoader loader;
	public String text;
	public TextView view;
	
	public LoadRequest(SmileyLoader loader, String text, TextView view) {
		this.loader = loader;
		this.text = text;
		this.view = view;
	}
}
