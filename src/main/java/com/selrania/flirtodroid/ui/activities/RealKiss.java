package com.selrania.flirtodroid.ui.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.selrania.R;
import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.ProfilesListener;
import com.selrania.flirtodroid.tasks.ProfilesLoadTask;
import com.selrania.flirtodroid.tasks.SendGiftListener;
import com.selrania.flirtodroid.tasks.SendGiftTask;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * A real kiss for another user, from the flirtbar's supersnog menu: touching the lips area plays
 * a kiss and sends the user's supersnog, and the button goes on to the conversation with that user.
 */
public class RealKiss extends Base implements ProfilesListener, View.OnTouchListener, SendGiftListener {

	/**
	 * RealKiss reads the profile id from this extra.
	 */
	public static final String EXTRA_PROFILE_ID = "com.selrania.flirtodroid.intent.extra.profileid";

	long profileId;

	/** Null until loaded; the conversation button waits for it. */
	UberProfile profile;

	private ProfilesLoadTask loadTask;

	/** One supersnog a visit, however often the lips are touched; a failed send may be tried again. */
	private boolean kissSent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_real_kiss);
		setTitle(ResourceIds.real_kiss_title);

		// A missing extra gives 0, which is loaded like any other id.
		profileId = getIntent().getLongExtra(EXTRA_PROFILE_ID, 0);
		findViewById(ViewIds.btn_real_kiss).setOnClickListener(new OpenConversationClickListener(this));
		findViewById(ViewIds.view_multitouch).setOnTouchListener(this);

		List<Long> ids = new ArrayList<Long>();
		ids.add(profileId);
		showLoading(true);
		// Loads just the kissed profile; onProfilesLoaded fills the header and description once it
		// arrives.
		loadTask = new ProfilesLoadTask(this, ids, ProfileSize.Uber);
		loadTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a load that is still running when the screen goes away.
		if (loadTask != null) loadTask.cancel(true);
	}

	@Override
	public final void onProfilesLoaded(List<UberProfile> profiles) {
		// Loading is hidden first, so it goes away even when no loaded profile matches.
		showLoading(false);
		// Other profiles' updates (the sender's own, say) come here too: only the kissed one counts.
		for (UberProfile loaded : profiles) {
			if (loaded == null || loaded.getId() != profileId) {
				continue;
			}
			profile = loaded;
			ViewUtils.setViewText(this, ViewIds.txt_kiss_header,
					String.format(getString(ResourceIds.real_kiss_send_header), profile.getName()));
			ViewUtils.setViewText(this, ViewIds.txt_kiss_description,
					String.format(getString(ResourceIds.real_kiss_send_description), profile.getName()));
		}
	}

	@Override
	public final void onError(Exception error) {
		showLoading(false);
		onConversationsError(error);
	}

	/**
	 * Each touch that starts on the lips area plays the kiss once; the first one sends it.
	 */
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new player for every kiss; MediaPlayerReleaseListener releases it when it ends.
			MediaPlayer player = MediaPlayer.create(this, R.raw.kiss_03);
			if (player != null) {
				player.setOnCompletionListener(new MediaPlayerReleaseListener(this));
				player.start();
			}
			if (!kissSent) {
				// Set before the task starts, so touches while it runs send nothing more;
				// onStatusError clears it for a retry.
				kissSent = true;
				new SendGiftTask(getApplicationContext(), this, profileId, 1, 0).execute();
			}
		}
		// Every event is consumed, the down included, so the lips area keeps getting the gesture.
		return true;
	}

	@Override
	public final void onGiftSent(int gift, long senderId, long targetId) {
		// If the profile has not loaded yet the name is empty.
		showFormattedToast(ResourceIds.success_supersnog, profile != null ? profile.getName() : "");
	}

	@Override
	public final void onStatusError(WebServiceException error) {
		kissSent = false;
		error.presentError(this);
	}
}
