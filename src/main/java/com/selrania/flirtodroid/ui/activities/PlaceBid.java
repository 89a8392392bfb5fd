package com.selrania.flirtodroid.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.tasks.CheckStateListener;
import com.selrania.flirtodroid.tasks.CheckStateTask;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

/**
 * Bids flirt points for a Look At Me place. An amount above the user's points turns the button
 * into a top-up; a bid the user can afford is sent through CheckStateTask.
 */
public class PlaceBid extends Base implements CheckStateListener, ViewTreeObserver.OnGlobalLayoutListener {

	EditText amountField;
	Button submitButton;
	/** Shown, and tappable to top up, while the amount is above the balance. */
	View topUpIcon;
	/** The user's flirt points. */
	long balance;
	boolean needsTopUp = false;

	private ScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_place_bid);
		setTitle(ResourceIds.lookatme_bid);

		// Without a profile there is no balance to show, so the screen closes before any view is
		// wired.
		if (SharedData.getInstance().getMyProfile() == null) {
			finish();
			return;
		}
		balance = SharedData.getInstance().getMyProfile().getPoints();
		// The balance is read once here and is not refreshed while the screen stays open.
		ViewUtils.setViewText(this, ViewIds.text_current_fp, String.format(getString(ResourceIds.lookatme_you_have_x_flirt_points), balance));

		amountField = (EditText) findViewById(ViewIds.entered_bid_amount);
		submitButton = (Button) findViewById(ViewIds.place_bid_btn);
		topUpIcon = findViewById(ViewIds.cannot_afford);
		scrollView = (ScrollView) findViewById(ViewIds.scroll_place_bid);

		// Nothing to send until an amount is typed.
		submitButton.setEnabled(false);
		amountField.addTextChangedListener(new BidAmountWatcher(this));
		submitButton.setOnClickListener(new BidSubmitClickListener(this));
		topUpIcon.setOnClickListener(new BidTopUpClickListener(this));
		// The keyboard shrinks the screen; the amount and the button are kept in sight.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public final String getPageName() {
		return "LookAtMe.PlaceBid";
	}

	@Override
	public final void onGlobalLayout() {
		if (amountField.hasFocus()) {
			// Fires on every layout while the amount field has focus. The scroll is posted so it
			// runs after the current layout pass.
			scrollView.post(new BidScrollToEndTask(this, scrollView));
		}
	}

	/**
	 * Disables the button and shows progress before the task starts, so a second tap cannot send
	 * another bid. onCheckError enables the button again.
	 */
	static void placeBid(PlaceBid placeBid, int amount) {
		placeBid.submitButton.setEnabled(false);
		placeBid.setProgressVisible(true);
		new CheckStateTask(placeBid, amount).execute();
	}

	@Override
	public final void onCheckSucceeded() {
		setProgressVisible(false);
		showToastRes(ResourceIds.lookatme_placebid_done_title);
		finish();
	}

	@Override
	public final void onCheckError(Exception error) {
		setProgressVisible(false);
		submitButton.setEnabled(true);
		// A null error still gets a generic service message.
		if (error != null) {
			showError(error);
		} else {
			showErrorMessage(ResourceIds.error_service_message);
		}
	}
}
