/*
 * Replaces emoticon codes in text views with image spans, off the calling thread. A load shows the
 * plain text at once, records it as the view's pending text and queues a conversion on one worker
 * thread. The result is posted back through a handler and applied only if the view's pending text
 * is unchanged, so a newer load for a view outdates earlier ones.
 */
package com.selrania.flirtodroid.util;

import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.TextView;

import com.selrania.resources.DrawableIds;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SmileyLoader {
	
	/**
	 * No key is a prefix of another, so at most one entry matches at any position and the map's
	 * iteration order cannot change the result.
	 */
	final static HashMap<String, Integer> smileys = new HashMap<String, Integer>();
	static {
		smileys.put(":)", DrawableIds.smileys_smile);
		smileys.put(":-)", DrawableIds.smileys_smile);
		smileys.put(":(", DrawableIds.smileys_sad);
		smileys.put(":-(", DrawableIds.smileys_sad);
		smileys.put(":P", DrawableIds.smileys_tongue);
		smileys.put(":-P", DrawableIds.smileys_tongue);
		smileys.put(":D", DrawableIds.smileys_grin);
		smileys.put(":-D", DrawableIds.smileys_grin);
		smileys.put("<3", DrawableIds.smileys_heart);
		smileys.put("8|", DrawableIds.smileys_long);
		smileys.put(":|", DrawableIds.smileys_long);
		smileys.put(":-|", DrawableIds.smileys_long);
	}
		
	private static SmileyLoader instance;
	public static SmileyLoader getInstance() {
		if (instance == null) {
			instance = new SmileyLoader();
		}
		return instance;
	}
	
	private SmileyLoader() {}
	
	/**
	 * Weak keys let views be collected; the map is synchronized because the worker thread reads it
	 * while load writes it.
	 */
	private Map<TextView, String> pendingViews = Collections.synchronizedMap(new WeakHashMap<TextView, String>());
	LoadCallback callback;
	Handler mainHandler = new Handler();	
	/**
	 * One thread, so conversions run one at a time in submission order.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(1);
	
	public void load(final TextView view, String text) {
		this.pendingViews.put(view, text);
		LoadRequest request = new LoadRequest(this, text, view);
		
		// convert in the background
		executor.submit(new SmileyTask(this, request));

		
		// immediately set the original text
		view.setText(text);
	}
	
	/**
	 * Replaces known smiley codes with image spans. Returns null when the text
	 * contains no smiley.
	 */
	static Spannable getSmileyText(TextView view, String text) {
		Log.d("SmileyLoader", "Converting to smiled text: " + text);
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int replaced = 0;
		for (int pos = 0; pos < builder.length(); pos++) {
			for (Map.Entry<String, Integer> entry : smileys.entrySet()) {
				int length = entry.getKey().length();
				if (pos + length > builder.length()) {
					continue;
				}
				if (builder.subSequence(pos, pos + length).toString().equals(entry.getKey())) {
					builder.setSpan(new ImageSpan(view.getContext(), entry.getValue().intValue()), pos, pos + length,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Together with the loop's increment this resumes just after the match: ":-)"
					// found at 2 moves pos to 4, then 5.
					pos += length - 1;
					replaced++;
					break;
				}
				if (replaced >= 15) {
					break;
				}
			}
		}
		// Null tells the task there is nothing to post.
		if (replaced == 0) {
			builder = null;
		} else {
			Log.d("SmileyLoader", "Converted to smiled text: " + builder);
		}
		return builder;
	}
	
	/**
	 * Stale when the view has no pending text or a newer load asked for different text; load(v, "a
	 * :)") then load(v, "b") makes the first request stale.
	 */
	final boolean isStale(LoadRequest request) {
		String pendingText = this.pendingViews.get(request.view);
		return pendingText == null || !pendingText.equals(request.text);
	}
}
