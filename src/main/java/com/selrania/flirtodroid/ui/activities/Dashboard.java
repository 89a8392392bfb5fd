package com.selrania.flirtodroid.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrania.R;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.flirtodroid.network.SessionStore;
import com.selrania.flirtodroid.model.Photo;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.signup.SignupStrategyHolder;
import com.selrania.flirtodroid.ui.ToolTipPopup;
import com.selrania.flirtodroid.util.ViewUtils;

import java.util.Date;
import java.util.List;

/**
 * Home screen. It shows the wallet balance, the online count and the unread counter, and spaces
 * out help tooltips using per-profile timestamps kept in the "FlirtoApp" preferences.
 */
public class Dashboard extends Base implements com.selrania.flirtodroid.tasks.PhotosListener {

    /**
     * Set outside this class and consumed once on the next onResume.
     */
    public static boolean pendingStartupDialogs = false;
    /**
     * Static so a drag tooltip deferred behind the top-up tooltip is still pending when a later
     * Dashboard instance resumes.
     */
    static boolean dragTooltipPending = false;
    ToolTipPopup topUpTooltip = null, dragTooltip = null, profileTooltip = null, findTooltip = null,
            flirtboxTooltip = null;
    boolean topUpShown = false;
    private TextView flirtboxCounterView;
    Handler handler = new Handler();
    Runnable hideTooltipsTask = new PreferencesLoadRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any failure during setup closes the screen instead of leaving it half-built.
        try {
            super.onCreate(savedInstanceState);
            setTitle(R.string.title);
            setContentView(R.layout.activity_dashboard);

            flirtboxCounterView = (TextView) findViewById(R.id.flirtbox_counter);

            setRightButtonWithIcons("", new GoInAppPurchaseClickListener(this),
                    R.drawable.credit_white, 0);
            onConversationsChanged();

            // Cleared again in onDestroy.
            App.enabled = true;
            Button myProfileButton = (Button) findViewById(R.id.my_profile_button);
            myProfileButton.setOnClickListener(
                    new DashboardActionClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideTooltips();
    }

    /**
     * Dismisses every tooltip and drops a pending one.
     */
    final void hideTooltips() {
        if (dragTooltip != null) {
            dragTooltip.dismiss();
        }

        if (profileTooltip != null) {
            profileTooltip.dismiss();
        }

        if (findTooltip != null) {
            findTooltip.dismiss();
        }

        if (flirtboxTooltip != null) {
            flirtboxTooltip.dismiss();
        }

        if (topUpTooltip != null) {
            topUpTooltip.dismiss();
        }

        handler.removeCallbacks(hideTooltipsTask);
    }

    @Override
    public void onResume() {
        super.onResume();

        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.dashboard_in);
        fadeInAnimation.setAnimationListener(new DashboardAnimationListener(this));
        View viewToAnimate = ViewUtils.findView(this, R.id.dashboard_main_view);
        viewToAnimate.startAnimation(fadeInAnimation);

        // Tooltips are created on the first resume and reused afterwards.
        if (topUpTooltip == null) topUpTooltip = new ToolTipPopup(this, -2);
        if (dragTooltip == null) dragTooltip = new ToolTipPopup(this, -2);
        if (profileTooltip == null) profileTooltip = new ToolTipPopup(this, App.dpToPx(90));
        if (findTooltip == null) findTooltip = new ToolTipPopup(this, App.dpToPx(90), (byte) 0);
        if (flirtboxTooltip == null) flirtboxTooltip = new ToolTipPopup(this, App.dpToPx(90));

        // Must follow the tooltip creation above, because showStartupDialogs uses those tooltips.
        if (Dashboard.pendingStartupDialogs) {
            showStartupDialogs();
            Dashboard.pendingStartupDialogs = false;
        }

        if (SharedData.getInstance().hasProfile()) {
            // update Get People button.
            ViewUtils.setViewText(this, R.id.btn_find_people,
                    SignupStrategyHolder.getInstance().getStrategy().getFindFlirtLabel(this));

            // display Drag tooltip if it's been more than 2 minutes since Top Up tooltip was displayed.
            SharedPreferences preferences = getSharedPreferences("FlirtoApp", MODE_PRIVATE);
            // Keys are suffixed with the profile id so each profile keeps its own timestamps. A
            // missing value reads as 0, which makes the elapsed time huge.
            long lastTimeTopUpDisplayed = preferences.getLong("last_time_top_up_displayed" + SessionStore.profileId, 0);
            long twoMinutes = 2 * 60 * 1000;
            // A deferred drag tooltip appears only after 120,000 ms since the last stored tooltip
            // timestamp.
            if (dragTooltipPending) {
                long now = new Date().getTime();
                long timeDifference = now - lastTimeTopUpDisplayed;
                if (timeDifference >= twoMinutes) {
                    showDragTooltip(preferences);
                }
            }
        }
    }

    @Override
    public final void onConversationsChanged() {
        if (flirtboxCounterView != null) {
            int count = SharedData.getInstance().getConversations().getUnreadCount();
            // Hidden at zero. Counts above 99 are shown as "99+".
            if (count == 0) {
                flirtboxCounterView.setVisibility(View.GONE);
            } else {
                flirtboxCounterView.setVisibility(View.VISIBLE);
                flirtboxCounterView.setText(count > 99 ? "99+" : String.valueOf(count));
            }
        }
    }

    @Override
    public final void onSignedInStart() {
        super.onSignedInStart();

        if (getIntent().hasExtra("subScreen")) {
            String subScreen = getIntent().getStringExtra("subScreen");
            if (subScreen.equalsIgnoreCase("topup")) {
                openAccountAndPurchase();
            }
        }

        // update Get People button.
        ViewUtils.setViewText(this, R.id.btn_find_people,
                SignupStrategyHolder.getInstance().getStrategy().getFindFlirtLabel(this));

        onWalletChanged();

        // With the splash extra and a required strategy, the photo check runs only when the
        // strategy is not available. In every other case the photo extra alone decides.
        if (getIntent().getBooleanExtra("show_splash_screen_extra", false)) {
            if (SignupStrategyHolder.getInstance().getStrategy().isRequired()) {
                if (!SignupStrategyHolder.getInstance().getStrategy().isAvailableFor(
                        Dashboard.this, false)) {
                    if (getIntent().getBooleanExtra(
                            "show_photo_upload_extra", false)) {
                        maybeUploadPhoto();
                    }
                }
            } else if (getIntent().getBooleanExtra("show_photo_upload_extra", false)) {
                maybeUploadPhoto();
            }
        } else if (getIntent().getBooleanExtra("show_photo_upload_extra", false)) {
            maybeUploadPhoto();
        }

        App.deviceInfo.put("Action", new StringBuilder("Dashboard").append(".Open").toString());
        trackEvent(new StringBuilder("Dashboard").append(".Open").toString(), App.deviceInfo);
    }

    private void showStartupDialogs() {
        try {
            if (SharedData.getInstance().isUpdateAvailable()) {
                AlertDialog d = new AlertDialog.Builder(Dashboard.this).create();
                d.setTitle(App.getAppName(this));
                d.setCancelable(true);
                d.setMessage(getString(R.string.dashboard_unsupported_version));
                d.setButton("OK", new UnsupportedVersionClickListener(this));
                d.show();
            }

            SharedPreferences settings = getSharedPreferences("FlirtoApp", MODE_PRIVATE);
            // Defaults to true, so the location message appears on first run. The flag is then
            // cleared.
            if (settings.getBoolean("user_changed", true)) {
                AlertDialog d = new AlertDialog.Builder(Dashboard.this).create();
                d.setTitle(App.getAppName(this));
                d.setCancelable(true);
                d.setMessage(getString(R.string.location_update_message));
                d.setButton("OK", new DismissDialogClickListener(this));
                d.show();

                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("user_changed", false);
                editor.commit();
            }

            UberProfile mine = SharedData.getInstance().getMyProfile();
            if (mine == null) {
                finish();
            } else {
                SharedPreferences prefs = getSharedPreferences("FlirtoApp", MODE_PRIVATE);
                long loginCount = prefs.getLong("login_count" + SessionStore.profileId, 0);
                // Returning users (more than one login, or help already shown) get the timed
                // tooltips. Everyone else gets the getting-started tooltips once.
                if (loginCount > 1
                        || prefs.getBoolean("is_getting_started_help_shown" + SessionStore.profileId, false)) {
                    long loginTime = prefs.getLong("first_login_time" + SessionStore.profileId, 0);

                    long now = new Date().getTime();
                    // 259,200,000 ms. Within this window tooltips may repeat after 3,600,000 ms;
                    // later, only after 86,400,000 ms.
                    long threeDaysMs = 3 * 24 * 60 * 60 * 1000;
                    long timeSinceFirstLogin = now - loginTime;

                    long lastTimeTopUpDisplayed = prefs.getLong("last_time_top_up_displayed" + SessionStore.profileId, 0);

                    long oneHourToShowTopUp = 1 * 60 * 60 * 1000;
                    long oneDayToShowTopUp = 1 * 24 * 60 * 60 * 1000;

                    long timeDifference = now - lastTimeTopUpDisplayed;
                    if (timeSinceFirstLogin <= threeDaysMs) {
                        // Top-up is tried first. If it shows, topUpShown is set and the drag
                        // tooltip below is deferred rather than stacked.
                        if (timeDifference >= oneHourToShowTopUp) {
                            showTopUpTooltip(prefs);
                        }

                        if (timeDifference >= oneHourToShowTopUp) {
                            showDragTooltip(prefs);
                        }
                    } else {
                        if (timeDifference >= oneDayToShowTopUp) {
                            showTopUpTooltip(prefs);
                        }

                        if (timeDifference >= oneDayToShowTopUp) {
                            showDragTooltip(prefs);
                        }
                    }
                } else {
                    profileTooltip.setTexts(null, getString(R.string.dashboard_help_tooltip_profile));
                    findTooltip.setTexts(null, getString(R.string.dashboard_help_tooltip_find));
                    flirtboxTooltip.setTexts(null, getString(R.string.dashboard_help_tooltip_flirtbox));

                    profileTooltip.setDismissListener(new DashboardFooterRefreshListener(this));
                    findTooltip.setDismissListener(new DashboardPrimaryRefreshListener(this));
                    flirtboxTooltip.setDismissListener(new DashboardHeaderRefreshListener(this));
                    View base = findViewById(R.id.base_root);
                    base.post(new DashboardButtonsRevealRunnable(this));

                    SharedPreferences.Editor editor = prefs.edit();
                    // Recorded per profile so the getting-started help is shown only once.
                    editor.putBoolean("is_getting_started_help_shown" + SessionStore.profileId, true);
                    editor.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.removeItem(R.id.menuItemHome);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.dashboard, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        setResult(RESULT_CANCELED);
        App.enabled = false;
    }

    @Override
    public final void onWalletChanged() {
        SharedData sharedData = SharedData.getInstance();
        UberProfile mine = sharedData.getMyProfile();
        int balance = 0;
        if (mine != null) {
            balance = mine.getPoints();
        }
        setRightButtonText(balance + " ");
        showFlirtsOnlineCount(sharedData.getOnlineUserCount());
    }

    private void showFlirtsOnlineCount(int number) {
        try {
            int[] numberDrawables = new int[]{R.drawable.counter_0, R.drawable.counter_1,
                    R.drawable.counter_2, R.drawable.counter_3, R.drawable.counter_4,
                    R.drawable.counter_5, R.drawable.counter_6, R.drawable.counter_7,
                    R.drawable.counter_8, R.drawable.counter_9};

            LinearLayout frame = (LinearLayout) findViewById(R.id.flirtsOnlineFrame);
            TextView flirtsOnlineValue = (TextView) findViewById(R.id.flirtsOnlineValue);
            // The frame is only made visible here; a zero count leaves its visibility as it was.
            if (number > 0) {
                frame.setVisibility(View.VISIBLE);
                flirtsOnlineValue.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams wrapContent = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Cleared first so repeated updates replace the digits instead of appending.
            frame.removeAllViews();
            // do-while draws a single 0 for a zero count. Digits come out least significant first,
            // and each is inserted at index 0. Example: 305 inserts 5, then 0, then 3, which reads
            // 305.
            do {
                int currentDigit = number % 10;
                number /= 10;

                ImageView imageView = new ImageView(Dashboard.this);
                imageView.setImageBitmap(ImageCache.decodeSampledResource(
                        getResources(), numberDrawables[currentDigit], App.dpToPx(30)));

                frame.addView(imageView, 0, wrapContent);
            } while (number > 0);
        } catch (Throwable t) {
            t.printStackTrace();
            finish();
        }
    }

    public final void openMyProfile() {
        UberProfile mine = SharedData.getInstance().getMyProfile();
        if (mine == null) {
            finish();
        } else {
            App.deviceInfo.put("Action", "Dashboard.GoMyProfile");
            trackEvent("Dashboard.GoMyProfile", App.deviceInfo);
            openProfile(SharedData.getInstance().getMyProfile().getId());
        }
    }

    public void startFindAFlirtActivity(View v) {
        if (v != null) {
            App.deviceInfo.put("Action", "Dashboard.GoFindFlirt");
            trackEvent("Dashboard.GoFindFlirt", App.deviceInfo);
            Intent intent = new Intent(this, FindAFlirt.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle extras = new Bundle();
            intent.putExtra("show_more_button", true);
            intent.putExtras(extras);
            startActivity(intent);
        }
    }

    public void startFlirtboxActivity(View v) {
        if (v != null) {
            App.deviceInfo.put("Action", "Dashboard.GoMyFlirtbox");
            trackEvent("Dashboard.GoMyFlirtbox", App.deviceInfo);
            Intent intent = new Intent(this, Flirtbox.class);
            startActivity(intent);
        }
    }

    public void startMyFlirtsActivity(View v) {
        if (v != null) {
            App.deviceInfo.put("Action", "Dashboard.GoMyFlirts");
            trackEvent("Dashboard.GoMyFlirts", App.deviceInfo);
            Intent intent = new Intent(this, MyFlirts.class);
            startActivity(intent);
        }
    }

    public void startLookAtMeActivity(View v) {
        if (v != null) {
            App.deviceInfo.put("Action", "Dashboard.GoLookAtMe");
            trackEvent("Dashboard.GoLookAtMe", App.deviceInfo);
            Intent intent = new Intent(this, LookAtMe.class);
            startActivity(intent);
        }
    }

    public void startContestantsActivity(View v) {
        if (v != null) {
            SignupStrategyHolder.getInstance().getStrategy().onDashboardCreated(this);

            App.deviceInfo.put("Action", "Dashboard.GoContestants");
            trackEvent("Dashboard.GoContestants", App.deviceInfo);
        }
    }

    public void startEarnCreditsActivity(View v) {
        if (v != null) {
            UberProfile mine = SharedData.getInstance().getMyProfile();
            if (mine != null) {
                boolean offersActionAvailable = SignupStrategyHolder.getInstance().getStrategy().hasProfile(mine);
                if (offersActionAvailable == true) {
                    App.deviceInfo.put("Action", "Offers_Available");
                } else {
                    App.deviceInfo.put("Action", "Offers_Unavailable");
                }

                trackEvent("Dashboard.GoEarnCredits", App.deviceInfo);
                Intent goEarnCredits = new Intent(this, Account.class);
                Bundle extras = new Bundle();
                extras.putBoolean("extra_is_earn_selected", true);
                extras.putBoolean("extra_launch_offers", true);
                goEarnCredits.putExtras(extras);
                startActivity(goEarnCredits);
            }
        }
    }

    public void startFlirtPulseActivity(View v) {
        if (v != null) {
            App.deviceInfo.put("Action", "Dashboard.GoPulse");
            trackEvent("Dashboard.GoPulse", App.deviceInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return for request 2009, the photo-upload check reruns if the launching intent asked
        // for it.
        if (requestCode == 2009) {
            if (getIntent().getBooleanExtra("show_photo_upload_extra", false)) {
                maybeUploadPhoto();
            }
        }
    }

    final void showTopUpTooltip(SharedPreferences prefs) {
        // prompt for top-up only if less than or equal to the threshold for the user.
        int threshold = 0;
        try {
            threshold = SharedData.getInstance().getTuning().get("topuppromptthreshold").intValue();
        } catch (Exception ex) {

        }
        UberProfile mine = SharedData.getInstance().getMyProfile();
        // Callers in showStartupDialogs reach this only after checking that the profile is
        // non-null.
        if (mine.getPoints() <= threshold) {
            topUpTooltip.setTexts(getString(R.string.dashboard_topup_help_title),
                    getString(R.string.dashboard_topup_help_message));
            topUpTooltip.setDismissListener(new DashboardPollingListener(this));
            View base = findViewById(R.id.base_root);
            base.post(new RightTitleButtonRevealRunnable(this));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("last_time_top_up_displayed" + SessionStore.profileId, new Date().getTime());
            editor.commit();
            // Stays true for this instance's lifetime, so any later drag tooltip here is deferred.
            topUpShown = true;
        }
    }

    private void showDragTooltip(SharedPreferences prefs) {
        if (topUpShown) {
            // Deferred drag tooltips are picked up by onResume once 2 minutes have passed.
            Dashboard.dragTooltipPending = true;
        } else {
            dragTooltip.setTexts(
                    getString(R.string.dashboard_drag_tooltip_title),
                    getString(R.string.dashboard_drag_tooltip));
            View base = findViewById(R.id.base_root);
            base.post(new NavbarRevealRunnable(this));
            SharedPreferences.Editor editor = prefs.edit();
            // Writes the same key as the top-up tooltip, so both share one spacing interval.
            editor.putLong("last_time_top_up_displayed" + SessionStore.profileId, new Date().getTime());
            editor.commit();
            Dashboard.dragTooltipPending = false;
        }
    }

    private void maybeUploadPhoto() {
        UberProfile mine = SharedData.getInstance().getMyProfile();
        if (mine == null) {
            finish();
        } else if (mine.getPhotos() == null) {
            // Photos are not loaded yet. The task reports back through onPhotosLoaded or onError,
            // and both continue the startup flow.
            setProgressVisible(true);
            new com.selrania.flirtodroid.tasks.PhotosLoadTask(this, mine).execute(new Long[0]);
        } else {
            onPhotosLoaded(mine.getPhotos().photos);
        }
    }

    @Override
    public final void onPhotosLoaded(List<Photo> photos) {
        setProgressVisible(false);

        // A profile with no photos goes to the upload screen, and the startup dialogs are skipped.
        if (photos.size() == 0) {
            App.deviceInfo.put("Action", new StringBuilder("Dashboard").append(".GoPhotoUpload").toString());
            trackEvent(new StringBuilder("Dashboard").append(".GoPhotoUpload").toString(), App.deviceInfo);
            Intent intent = new Intent(this, UploadPhoto.class);
            intent.putExtra("get_started_extra", true);
            startActivity(intent);
        } else {
            showStartupDialogs();
        }
    }

    @Override
    public final void onError(WebServiceException e) {
        onConversationsError(e);
        // A failed photo load still shows the startup dialogs.
        showStartupDialogs();
    }

    @Override
    public final String getScreenName() {
        return "Dashboard";
    }

    @Override
    public final String getPageKey() {
        return "dashboard";
    }
}
