/*
 * Builds a rating popup whose seek bar picks a rating from 1 to 11, each with its own icon and
 * text. Submitting sends the rating through SetStatusTask and forwards its result to an optional
 * listener. The top rating costs the ego-boost price, so below that many points the button turns
 * into a top-up action that opens the purchase screen. The caller shows the public view and may
 * set a cancel listener on it.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.SetStatusListener;
import com.selrania.flirtodroid.tasks.SetStatusTask;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.widgets.RateMeBar;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

public final class RateMeSheet implements SeekBar.OnSeekBarChangeListener, SetStatusListener {

    /**
     * The rating runs from 1 to 11 and indexes both id arrays as rating - 1, so it must stay in
     * that range.
     */
    protected int rating = 1;
    /**
     * The points price of the top rating. It is shown in that rating's text and checked in
     * canRate.
     */
    protected int egoBoost;

    protected SetStatusTask ratingTask;
    protected Base activity;
    public ViewGroup view;

    protected TextView descriptionView;
    protected RateMeBar rateBar;
	private Button submitButton;
    
    private final long targetId;
    private final SetStatusListener listener;

    /**
     * Eleven icons, one per rating. Its length also marks the top rating in updateView and
     * canRate.
     */
    final int[] ratingIconIds = {DrawableIds.rating1, DrawableIds.rating2, DrawableIds.rating3,
    		DrawableIds.rating4, DrawableIds.rating5, DrawableIds.rating6, DrawableIds.rating7,
    		DrawableIds.rating8, DrawableIds.rating9, DrawableIds.rating10, DrawableIds.rating11};

    /**
     * Description text for each rating, in the same order as the icons.
     */
    final int[] ratingTextIds = {ResourceIds.rating_1, ResourceIds.rating_2,
			ResourceIds.rating_3, ResourceIds.rating_4, ResourceIds.rating_5,
			ResourceIds.rating_6, ResourceIds.rating_7, ResourceIds.rating_8,
			ResourceIds.rating_9, ResourceIds.rating_10, ResourceIds.rating_11};
    
    @SuppressWarnings("boxing")
	public RateMeSheet(Base parentActivity, long targetId, SetStatusListener listener) {
        this.activity = parentActivity;
        this.targetId = targetId;
        this.listener = listener;
        SharedData sharedData = SharedData.getInstance();

        // The cast and the unboxing need an Integer stored under "egoboost"; a missing entry
        // throws here.
        this.egoBoost = (Integer)sharedData.getVasCosts().get("egoboost");
        // Inflated with no parent; the caller places the view in its popup.
        this.view = (ViewGroup)parentActivity.getLayoutInflater().inflate(Layouts.actionsheet_rate_me, null);

        this.descriptionView = (TextView)this.view.findViewById(ViewIds.ratingDescription);

        this.rateBar = (RateMeBar)this.view.findViewById(ViewIds.rateMeBar);
        this.rateBar.setOnSeekBarChangeListener(this);

        this.submitButton = (Button)this.view.findViewById(ViewIds.submitRating);
        this.submitButton.setOnClickListener(new SubmitRatingListener(this));
        // Shows rating 1 before the user moves the bar.
        this.updateView();
    }

    /**
     * The inflated layout must contain the cancel view, or this call fails.
     */
    public final void setCancelListener(View.OnClickListener listener) {
        this.view.findViewById(ViewIds.cancel).setOnClickListener(listener);
    }

    protected final void submit() {
    	// Fails only for the top rating without enough points. Then it closes the popup and opens
    	// the purchase screen instead of sending.
    	if(this.canRate()) {
	        this.activity.setProgressVisible(true);
	        this.ratingTask = new SetStatusTask(this, this.targetId, this.rating);
	        this.ratingTask.execute();
    	} else {
            this.activity.hidePopup(true);
    		this.activity.openAccountAndPurchase();
    	}
    }

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Each 100 steps of progress is one rating: 0-99 gives 1 and 250 gives 3. Progress must
		// stay below 1100 to keep the rating within the arrays.
		this.rating = (progress / 100) + 1;
        this.updateView();
	}

    private void updateView() {
    	this.rateBar.ratingIcon.setImageResource(this.ratingIconIds[this.rating - 1]);
        String x = this.activity.getString(this.ratingTextIds[this.rating - 1]);
        // Only the top rating's text is formatted, with the ego-boost price.
        if (this.rating == this.ratingIconIds.length)
        	x = String.format(x, this.egoBoost);
        this.descriptionView.setText(x);
        // The button label follows canRate, so it shows top-up exactly when submit would open the
        // purchase screen.
        if (!this.canRate())
            this.submitButton.setText(ResourceIds.action_topup);
        else
            this.submitButton.setText(ResourceIds.flirtbar_rating_button);
    }
    
    private final boolean canRate() {
		UberProfile profile = SharedData.getInstance().getMyProfile();
		int myPoints = profile.getPoints();
		// Ratings below the top are always allowed. The top rating needs points strictly above the
		// price: a price of 50 and 50 points is refused.
		return this.rating < this.ratingIconIds.length || myPoints > this.egoBoost;
    }

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public final void onStatusSet(Long profileId, int rating) {
        this.activity.setProgressVisible(false);
        this.activity.hidePopup(true);
		if(this.listener != null)
			this.listener.onStatusSet(profileId, rating);
	}

	@Override
	public final void onStatusError(WebServiceException e) {
        this.activity.setProgressVisible(false);
		if(this.listener != null)
			this.listener.onStatusError(e);
	}
}
