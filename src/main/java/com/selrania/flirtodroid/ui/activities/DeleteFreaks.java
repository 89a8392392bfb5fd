/*
 * Shows the price heading for deleting freaks and builds one button per deletable count the caller
 * passed in. It stops at the first option the user's points can't cover and reveals a top-up area
 * instead. Each confirm button's listener receives this activity and its count. When a profile
 * load is reported back through onProfileLoaded, the screen finishes with RESULT_FIRST_USER and
 * logs a success event.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrania.R;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.RatingSummary;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.tasks.ProfileListener;

import java.util.Arrays;
import java.util.HashMap;

public class DeleteFreaks extends Base implements ProfileListener {

	@Override
	public final String getPageKey() {
		return "deletefreaks";
	}

	@Override
	protected final void onPageEvent(final String eventName) {
	}

	@Override
	public final String getTrackingName() {
		return "MyProfile.DeleteFreaks";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_freaks);

		this.setTitle(R.string.delete_freaks_title);

		HashMap<String, Integer> allowList = SharedData.getInstance().getVasCosts();
		// Unboxing throws NullPointerException if the VAS costs lack a "deletemyfreaks"
		// entry.
		int deleteMyFreaks = allowList.get("deletemyfreaks");

		TextView deleteMyFreaksText = (TextView) findViewById(R.id.textViewDeleteFreaksHeading);
		deleteMyFreaksText.setText(String.format(
				getString(R.string.delete_freaks_heading), deleteMyFreaks));

		Intent thisIntent = getIntent();
		// The extra maps a number of freaks to a per-freak price; keys become the button counts
		// and values are multiplied by them below.
		HashMap<Integer, Integer> deletableFreaks = (HashMap<Integer, Integer>) thisIntent
				.getSerializableExtra("deletableFreaks");

		long flirtPoints = SharedData.getInstance().getMyProfile().getPoints();

		Integer[] numbers = new Integer[0];
		numbers = (Integer[]) deletableFreaks.keySet().toArray(numbers);

		// Ascending order makes the buttons appear from the smallest count upward, and the
		// affordability check runs in that same order.
		Arrays.sort(numbers);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewGroup buttonsParent = (ViewGroup) findViewById(R.id.deleteFreaksButtonContainer);

		for (int i = 0; i < numbers.length; i++) {
			LinearLayout groupView = (LinearLayout) inflater.inflate(
					R.layout.delete_freaks_button, null);
			Button buttonView = (Button) groupView.findViewById(R.id.button);

			int freakCount = numbers[i];
			// The total price is per-freak price times count; for example an entry 5 → 10 costs 50
			// points.
			int freakCost = deletableFreaks.get(numbers[i]) * freakCount;

			// Stop listing options once the user cannot afford them and offer a top-up instead
			if (freakCost > flirtPoints) {
				ViewGroup topUpContainer = (ViewGroup) findViewById(R.id.topUpContainer);
				topUpContainer.setVisibility(View.VISIBLE);
				Button topupButton = (Button) findViewById(R.id.buttonTopUp);
				topupButton.setOnClickListener(new DeleteFreaksCancelClickListener(this));
				// Options after this one are neither checked nor shown, even if a later one would
				// cost less.
				break;
			}

			buttonView.setText(String.format(
					getString(R.string.delete_freak_button), freakCount,
					freakCost));
			buttonsParent.addView(groupView);

			buttonView.setOnClickListener(new DeleteFreaksConfirmClickListener(this, freakCount));
		}
	}

	@Override
	public final void onProfileLoaded(final RatingSummary rating) {
		// Returns RESULT_FIRST_USER rather than OK or cancel, so the starting activity can tell
		// this outcome apart.
		setResult(Activity.RESULT_FIRST_USER);
		finish();
		
		App.deviceInfo.put("Action", getTrackingName() + ".Success");
		trackEvent(getTrackingName() + ".Success", App.deviceInfo);
	}
}
