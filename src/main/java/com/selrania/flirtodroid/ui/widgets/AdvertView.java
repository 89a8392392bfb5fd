package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.MASTAdView.MASTAdView;
import com.millennialmedia.android.MMAdView;
import com.selrania.flirtodroid.model.Advert;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.AdvertFetchTask;
import com.selrania.flirtodroid.tasks.AdvertListener;
import com.selrania.resources.AnimIds;
import com.selrania.resources.ViewIds;

/**
 * The advert strip at the bottom of a screen. It asks the server for the screen's advert every
 * minute while the screen is shown and puts it in its flipper: slot 1 a house ad image (a link
 * into the app), 2 a hosted image, 3 the "get noticed" card of a promoted profile, 4 a hosted
 * page, 5 a mOcean ad, 6 a Millennial ad that mOcean asked for. Clicks go to the server as ad
 * feedback and to the screen through its AdvertListenerHost.
 */
public class AdvertView extends LinearLayout implements AdvertListener {

	/** The scheme of the app's own links (the Launcher's intent filter). */
	static final String LINK_SCHEME = "tmodroid";
	/**
	 * The fetch period in milliseconds: 60 × 1000 = 60 000, one minute.
	 */
	static final long REFRESH_INTERVAL = 60 * 1000L;

	final Context context;
	AdvertListenerHost listener;
	String screenName;
	int adWidth;
	Advert currentAdvert;
	Advert pendingAdvert;
	final FlipHandler flipHandler = new FlipHandler(this);
	MMAdView millennialView;

	private final Handler handler = new Handler();
	private final Runnable updater = new AdvertUpdater(this);
	private AdvertFetchTask fetchTask;
	private boolean paused;

	public AdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The strip stays hidden until an advert is shown; setAdvertViewHeight makes it visible.
		setVisibility(GONE);
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * Wires the views of the inflated advert_view to the host and fetches the first advert.
	 */
	public void initAdViews(AdvertListenerHost host) {
		this.listener = host;
		// The screen width in dp, e.g. 480 px at density 1.5 gives 320.
		this.adWidth = (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density);
		findViewById(ViewIds.imageViewHouseAd).setOnClickListener(new HouseAdClickListener(this));
		findViewById(ViewIds.imageViewHosted).setOnClickListener(new HostedAdClickListener(this));
		findViewById(ViewIds.imageViewLookAtMe).setOnClickListener(new LookAtMeClickListener(this));
		((WebView) findViewById(ViewIds.webViewAdContainer)).setWebViewClient(new AdWebViewClient(this, host));
		// This is the first fetch, and it starts the one-minute cycle.
		scheduleRefresh();
	}

	/**
	 * Fetches an advert now and the next one a minute later.
	 */
	void scheduleRefresh() {
		// This is removed before the paused check, so no updater stays queued, and at most one is
		// ever pending.
		handler.removeCallbacks(updater);
		// Nothing is fetched while paused or before initAdViews has set a host.
		if (paused || listener == null) return;
		// A fetch still running is cancelled, so only the newest request is live.
		if (fetchTask != null) fetchTask.cancel(true);
		fetchTask = new AdvertFetchTask(this);
		fetchTask.execute(screenName);
		handler.postDelayed(updater, REFRESH_INTERVAL);
	}

	public void pause() {
		paused = true;
		handler.removeCallbacks(updater);
		((WebView) findViewById(ViewIds.webViewAdContainer)).onPause();
	}

	public void resume() {
		// A second resume without a pause would otherwise queue a second updater.
		if (!paused) return;
		paused = false;
		((WebView) findViewById(ViewIds.webViewAdContainer)).onResume();
		// The next fetch comes a full interval after resuming, not at once.
		handler.postDelayed(updater, REFRESH_INTERVAL);
	}

	@Override
	public void onProfileLoaded(Advert advert) {
		ViewFlipper flipper = (ViewFlipper) findViewById(ViewIds.viewFlipperAdverts);
		// A layout without the flipper shows no adverts.
		if (flipper == null) return;
		Log.i("com.selrania.flirtodroid.ui.widgets.AdvertView", "Showing advert of kind " + advert.getKind());
		switch (advert.getKind()) {
			case 1:
				// The promoted profile's card shows once its thumbnail is in.
				pendingAdvert = advert;
				new GetNoticedTask(this, advert.getUid()).execute();
				break;
			case 2:
				currentAdvert = advert;
				ImageCache.displayWithCallback((ImageView) findViewById(ViewIds.imageViewHouseAd), advert.getImageUrl(),
						getResources(), 0, 0, new AdvertFlipperListener(this, flipper));
				break;
			case 3:
				currentAdvert = advert;
				if (advert.getHtmlMarkup() != null) {
					((WebView) findViewById(ViewIds.webViewAdContainer)).loadDataWithBaseURL(null, advert.getHtmlMarkup(), "text/html", "utf-8", null);
					showSlot(flipper, 4);
				} else {
					ImageCache.display((ImageView) findViewById(ViewIds.imageViewHosted), advert.getImageUrl(), getResources(), 0, 0);
					showSlot(flipper, 2);
				}
				break;
			case 4:
				currentAdvert = advert;
				// The mOcean view loads its own ad; only its download, click and third-party
				// callbacks are wired here.
				MASTAdView mOcean = (MASTAdView) findViewById(ViewIds.mOceanAdvert);
				mOcean.setOnAdDownload(new AdDownloadListener(this));
				mOcean.setOnAdClickListener(new AdClickListener(this, listener));
				mOcean.setOnThirdPartyRequest(new ThirdPartyListener(this));
				break;
			default:
				// An unknown kind hides the strip and clears currentAdvert.
				hideAdvert();
				break;
		}
	}

	@Override
	public void onFailure(WebServiceException e) {
		hideAdvert();
	}

	private void showSlot(ViewFlipper flipper, int slot) {
		// Only a change of child is shown by the flipper; re-showing the same slot would look
		// static, so the slide-in is run by hand.
		if (flipper.getDisplayedChild() != slot) {
			flipper.setDisplayedChild(slot);
		} else {
			animateIn();
		}
		expandAdvert();
	}

	/**
	 * A click on the advert shown: the server hears of it, a promoted profile opens, and a house
	 * ad's link is followed (the other kinds follow their own links).
	 */
	void advertClicked() {
		// Null means nothing is shown (hideAdvert clears it), and the click is ignored.
		Advert advert = currentAdvert;
		if (advert == null) return;
		// The server hears of every click, whatever the kind.
		new HouseAdTask(this, (int) advert.getAdId()).execute();
		if (advert.getKind() == 1) {
			listener.onAdvertIdReady(advert.getUid());
		} else if (advert.getKind() == 2 && advert.isClickable()) {
			listener.onLinkSelected(advert.getLink(LINK_SCHEME));
		}
	}

	void hideAdvert() {
		// Clearing currentAdvert makes later clicks do nothing.
		currentAdvert = null;
		setVisibility(GONE);
	}

	void expandAdvert() {
		setAdvertViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	void animateIn() {
		Animation animation = AnimationUtils.loadAnimation(context, AnimIds.in_from_right);
		animation.setAnimationListener(new SlideInListener(this));
		findViewById(ViewIds.viewFlipperAdverts).startAnimation(animation);
	}

	void setAdvertViewHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// Params are null before the view has a parent; it is made visible all the same.
		if (params != null) {
			params.height = height;
			setLayoutParams(params);
		}
		setVisibility(VISIBLE);
	}
}
