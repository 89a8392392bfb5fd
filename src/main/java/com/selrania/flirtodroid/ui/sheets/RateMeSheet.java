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
import com.selrania.resources.Drawables;
import com.selrania.resources.Layouts;
import com.selrania.resources.Strings;
import com.selrania.resources.ViewIds;

/**
 * Rating picker. The seek bar maps to ratings 1 to 11; the top rating costs egoBoost points, and
 * without enough points submit opens top-up instead.
 */
public final class RateMeSheet implements SeekBar.OnSeekBarChangeListener, SetStatusListener {

    protected int rating = 1;
    protected int egoBoost;

    protected SetStatusTask ratingTask;
    protected Base activity;
    public ViewGroup view;

    protected TextView descriptionView;
    protected RateMeBar rateBar;
	private Button submitButton;
    
    private final long targetId;
    private final SetStatusListener listener;

    final int[] ratingIconIds = {Drawables.rating1, Drawables.rating2, Drawables.rating3,
    		Drawables.rating4, Drawables.rating5, Drawables.rating6, Drawables.rating7,
    		Drawables.rating8, Drawables.rating9, Drawables.rating10, Drawables.rating11};

    final int[] ratingTextIds = {Strings.rating_1, Strings.rating_2,
			Strings.rating_3, Strings.rating_4, Strings.rating_5,
			Strings.rating_6, Strings.rating_7, Strings.rating_8,
			Strings.rating_9, Strings.rating_10, Strings.rating_11};
    
    @SuppressWarnings("boxing")
	public RateMeSheet(Base parentActivity, long targetId, SetStatusListener listener) {
        this.activity = parentActivity;
        this.targetId = targetId;
        this.listener = listener;
        SharedData sharedData = SharedData.getInstance();

        // Unboxing throws if the "egoboost" cost is absent from the shared map.
        this.egoBoost = (Integer)sharedData.getVasCosts().get("egoboost");
        this.view = (ViewGroup)parentActivity.getLayoutInflater().inflate(Layouts.actionsheet_rate_me, null);

        this.descriptionView = (TextView)this.view.findViewById(ViewIds.ratingDescription);

        this.rateBar = (RateMeBar)this.view.findViewById(ViewIds.rateMeBar);
        this.rateBar.setOnSeekBarChangeListener(this);

        this.submitButton = (Button)this.view.findViewById(ViewIds.submitRating);
        this.submitButton.setOnClickListener(new SubmitRatingListener(this));
        this.updateView();
    }

    public final void setCancelListener(View.OnClickListener listener) {
        this.view.findViewById(ViewIds.cancel).setOnClickListener(listener);
    }

    protected final void submit() {
    	if(this.canRate()) {
	        this.activity.setBusy(true);
	        this.ratingTask = new SetStatusTask(this, this.targetId, this.rating);
	        this.ratingTask.execute();
    	} else {
            this.activity.dismissActionSheet(true);
    		this.activity.openTopUp();
    	}
    }

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Each 100 of progress is one rating step, e.g. progress 250 gives rating 3; the bar range
		// must keep this within 1 to 11 or the array lookups fail.
		this.rating = (progress / 100) + 1;
        this.updateView();
	}

    private void updateView() {
    	this.rateBar.ratingIcon.setImageResource(this.ratingIconIds[this.rating - 1]);
        String x = this.activity.getString(this.ratingTextIds[this.rating - 1]);
        // Only the top rating's text takes the boost cost as a format argument.
        if (this.rating == this.ratingIconIds.length)
        	x = String.format(x, this.egoBoost);
        this.descriptionView.setText(x);
        if (!this.canRate())
            this.submitButton.setText(Strings.action_topup);
        else
            this.submitButton.setText(Strings.flirtbar_rating_button);
    }
    
    private final boolean canRate() {
		UberProfile profile = SharedData.getInstance().getMyProfile();
		int myPoints = profile.getPoints();
		// Ratings below the top are free; the top one needs strictly more points than its cost.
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
        this.activity.setBusy(false);
        this.activity.dismissActionSheet(true);
		if(this.listener != null)
			this.listener.onStatusSet(profileId, rating);
	}

	@Override
	public final void onStatusError(WebServiceException e) {
        this.activity.setBusy(false);
		if(this.listener != null)
			this.listener.onStatusError(e);
	}
}
