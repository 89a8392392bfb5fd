/*
 * Serves as the entry screen for users who are signed out. A session that is logged in is sent
 * straight to Dashboard, unless an extra asks for this screen anyway. Otherwise it builds a
 * profile grid and a list that share one adapter, loads matches through LoadTask, and wires up
 * sign-in, join and a "get flirting" promo overlay. getFlirtingEnabled controls whether that
 * overlay may appear, and the static state records the browse mode. Results from Register (2002)
 * and Dashboard (2007) route on to login, or finish this screen.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.ProfileSummary;
import com.selrania.flirtodroid.network.SessionStore;
import com.selrania.flirtodroid.tasks.LoadTask;
import com.selrania.flirtodroid.tasks.MatchListListener;
import com.selrania.flirtodroid.referrer.ReferrerTracker;
import com.selrania.flirtodroid.signup.SignupStrategyHolder;
import com.selrania.flirtodroid.ui.widgets.ProfileImageView;
import com.selrania.flirtodroid.ui.widgets.TabButtonHolder;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.flirtodroid.widget.SelraniaWidgetProvider;
import com.selrania.resources.AnimIds;
import com.selrania.resources.Ids;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnonymousUser extends Base implements MatchListListener {
    /**
     * Static, so the value is shared by every instance and outlives the activity. showProfilePromo
     * switches it to PROFILE.
     */
    public static BrowseMode state = BrowseMode.CONTESTANT;
    /**
     * Null until onMatchesLoaded. It then holds the female and male profiles together in shuffled
     * order.
     */
    protected List<ProfileSummary> allProfiles;
    /**
     * Serves both the grid and the list, so one refresh updates both views.
     */
    protected ProfileListAdapter adapter;
    protected List<ProfileSummary> femaleProfiles;
    protected GridView gridView;
    GoogleAnalyticsTracker analyticsTracker;
    protected List<ProfileSummary> maleProfiles;

    protected int position = 0;
    /**
     * Cleared while the user is on the way to sign in, so that a pending promo does not pop up
     * over the screen; onResume sets it again.
     */
    private boolean getFlirtingEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any Throwable thrown during setup is printed and swallowed, so onCreate still returns
        // normally even when setup stopped partway.
        try {
            App.clientVersion = ReferrerTracker.getUserAgent(getApplicationContext());
            App.deviceLabel = "Application (" + getPackageName() + ") App Version(" + App.getVersionName(this) + ") AppName("
                    + getString(ResourceIds.user_agent_app_name) + ")";

            ReferrerTracker.getInstance(getApplicationContext());

            final Intent intent = getIntent();
            // The anonymous screen is built when there is no login, or when
            // DONT_SHOW_LOGIN_SCREEN_IMMEDIATELY is set. For example, a user who is logged in and
            // sends that extra still sees this screen rather than Dashboard.
            if (!SessionStore.isLoggedIn() || intent.getBooleanExtra("DONT_SHOW_LOGIN_SCREEN_IMMEDIATELY", false)) {
                // The signup strategy is consulted only for users who are not logged in and whose
                // splash is not suppressed.
                if (!SessionStore.isLoggedIn() && !intent.getBooleanExtra("DONT_SHOW_SPLASH_SCREEN", false)) {
                    SignupStrategyHolder.getInstance().getStrategy().isAvailableFor(this, false);
                }
                hideHomeButton();
                setContentView(Layouts.activity_anonymous_user);
                setTitle(ResourceIds.app_name);
                GoSignInListener goSignIn = new GoSignInListener(this);
                setLeftButton(ResourceIds.navbutton_sign_in, goSignIn);
                ViewUtils.findView(this, ViewIds.buttonGFSignIn).setOnClickListener(goSignIn);
                setRightButton(getString(ResourceIds.navbutton_join_now), new JoinNowClickListener(this));
                this.gridView = (GridView) findViewById(ViewIds.grid);
                this.adapter = new ProfileListAdapter(this);

                this.gridView.setAdapter(adapter);
                this.gridView.setOnItemClickListener(new ProfileItemClickListener(this));
                ListView listView = (ListView) findViewById(ViewIds.list);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new ProfileItemClickListener(this));
                ((TabButtonHolder) findViewById(ViewIds.tabPeopleFilter)).setOnTabButtonClickListener(new GenderSelectListener(this));
                TabButtonHolder filter = (TabButtonHolder) findViewById(ViewIds.tabViewAnonymous);
                // -1 is the same selection value that onResume, onBackPressed and showProfilePromo
                // use to reset the promo tabs.
                filter.setSelectedItem(-1);
                filter.setOnTabButtonClickListener(new PromoTabSelectListener(this));
                ((ImageButton) findViewById(ViewIds.btnCancelGetFlirting)).setOnClickListener(new FlirtingCloseClickListener(this, filter));
                ((ImageButton) findViewById(ViewIds.btnGetFlirtingNext)).setOnClickListener(new FlirtingTabClickListener(this, filter));
                ((ImageButton) findViewById(ViewIds.btnGetFlirtingPrev)).setOnClickListener(new FlirtingTabResetClickListener(this, filter));
                ((Button) findViewById(ViewIds.buttonGetFlirting)).setOnClickListener(new GoJoinPromoListener(this));
                // The activity hands itself to LoadTask, and onMatchesLoaded is the
                // MatchListListener callback that fills the adapter's lists.
                new LoadTask(this, 50, 150).execute(new Integer[0]);

                SharedPreferences setting = getSharedPreferences("FlirtoApp", MODE_PRIVATE);
                // The flag defaults to true, so this block runs on the first launch and is then
                // switched off for good by the commit below.
                if (setting.getBoolean("first_time", true)) {
                    this.analyticsTracker = GoogleAnalyticsTracker.getInstance();
                    this.analyticsTracker.start(getString(ResourceIds.google_analytics_tracker_id), getApplicationContext());
                    this.analyticsTracker.a("App started for the first time: AnonymousUser Activity ");
                    this.analyticsTracker.b();
                    this.analyticsTracker.d();
                    Log.d("AnonymousUser", "Google Analytics trackPageView dispatched");

                    //record the fact that the app has been started at least once
                    SharedPreferences.Editor editor = setting.edit();
                    editor.putBoolean("first_time", false);
                    editor.commit();

                    // The Android ID is stored as the Action value on the event logged for the
                    // first launch.
                    App.deviceInfo.put("Action", ReferrerTracker.getAndroidId(this));
                    trackEvent("AndroidId", App.deviceInfo);

                }

                SignupStrategyHolder.getInstance().getStrategy().onAnonymousStateChanged(this, false);
            } else {
                showDashboard(true);
            }
            // Widget launches are tracked in both branches, including after a redirect to
            // Dashboard.
            if (getIntent().getBooleanExtra(SelraniaWidgetProvider.widgetExtraKey, false)) {
                App.deviceInfo.put("Action", "Widget.AppLaunched");
                trackEvent("Widget.AppLaunched", App.deviceInfo);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String getScreenName() {
        return "AnonymousScreen";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the promo that was blocked on the way to sign-in, hides the overlay and
        // clears the tab selection, so each return starts without the promo.
        this.getFlirtingEnabled = true;
        View view = ViewUtils.findView(this, ViewIds.getFlirtingView);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        TabButtonHolder holder = (TabButtonHolder) findViewById(ViewIds.tabViewAnonymous);
        if (holder != null) {
            holder.setSelectedItem(-1, true);
        }
        SignupStrategyHolder.getInstance().getStrategy().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ReferrerTracker instance that onCreate obtained.
        ReferrerTracker.getInstance(getApplicationContext()).release();
    }

    static void showProfilePromo(AnonymousUser user, ProfileSummary profile) {
        // If the overlay is hidden it is faded in; showGetFlirting may still refuse while the
        // promo is disabled, but the text, photo and buttons below are set either way.
        if (!user.findViewById(ViewIds.getFlirtingView).isShown()) {
            user.showGetFlirting();
        }
        ViewUtils.setViewText(user, ViewIds.textViewCallToSignUp, ResourceIds.loggedout_join_prompt_grid);
        ProfileListAdapter.bindPhoto(user.adapter,
                (ProfileImageView) ViewUtils.findView(user, ViewIds.imgGetFlirting), profile);
        // The next and previous buttons are hidden (8 is View.GONE), so only the chosen profile is
        // promoted.
        ViewUtils.setViewVisibility(user, ViewIds.btnGetFlirtingNext, 8);
        ViewUtils.setViewVisibility(user, ViewIds.btnGetFlirtingPrev, 8);
        ((TabButtonHolder) user.findViewById(ViewIds.tabViewAnonymous)).setSelectedItem(-1);
        state = BrowseMode.PROFILE;
        App.deviceInfo.put("Action", "Profile");
        user.trackEvent("AnonymousScreen.ShowPromo", App.deviceInfo);
    }

    @Override
    public final boolean isSignInExempt() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the overlay is visible, back closes the overlay and resets the tabs instead of
        // leaving the activity.
        if (findViewById(ViewIds.getFlirtingView).isShown()) {
            hideGetFlirting();
            TabButtonHolder holder = (TabButtonHolder) findViewById(ViewIds.tabViewAnonymous);
            if (holder != null) {
                holder.setSelectedItem(-1, true);
            }
            SignupStrategyHolder.getInstance().getStrategy().onResume();
            return;
        }
        super.onBackPressed();
    }

    protected final void showRegister() {
        ViewUtils.setViewVisibility(this, ViewIds.getFlirtingView, 8);
        // Request code 2002 is handled in onActivityResult, which goes to Facebook login or to
        // regular login.
        startActivityForResult(new Intent(this, Register.class), 2002);
    }

    private void showDashboard(boolean showSplash) {
        ViewUtils.setViewVisibility(this, ViewIds.getFlirtingView, 8);
        Intent intent = new Intent(this, Dashboard.class);
        intent.putExtra("show_photo_upload_extra", true);
        if (showSplash) {
            intent.putExtra("show_splash_screen_extra", true);
        }
        // Request 2007 lets onActivityResult finish this screen when Dashboard returns
        // RESULT_CANCELED.
        startActivityForResult(intent, 2007);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 2001) {
                showDashboard(false);
            }
            if (requestCode == 2002) {
                // A missing intent, or a missing Facebook ID, falls back to the regular login;
                // otherwise the returned ID starts the Facebook login.
                if (data == null || data.getStringExtra("com.selrania.flirtodroid.ui.activities.FACEBOOK_ID_EXTRA") == null) {
                    launchLogin(true);
                    return;
                }
                launchFacebookLogin(data.getStringExtra("com.selrania.flirtodroid.ui.activities.FACEBOOK_ID_EXTRA"));
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == 2007) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(Ids.signed_out, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Join and sign-in are handled here, and any other item goes to the superclass, whose
        // answer is returned.
        boolean handled = true;
        if (item.getItemId() == ViewIds.menuItemJoin) {
            trackMenuAction("JoinNow");
            showRegister();
        } else if (item.getItemId() == ViewIds.menuItemSignIn) {
            trackMenuAction("SignIn");
            launchLogin(false);
        } else {
            handled = super.onMenuItemSelected(featureId, item);
        }
        return handled;
    }

    @Override
    public final void onMatchesLoaded(List<ProfileSummary> maleProfiles, List<ProfileSummary> femaleProfiles) {
        this.maleProfiles = maleProfiles;
        this.femaleProfiles = femaleProfiles;
        // The combined list is built before shuffling, females first. Each of the three lists is
        // then shuffled in place on its own, so their orders do not match, and the shuffles also
        // change the caller's lists that the fields point to.
        this.allProfiles = new ArrayList<>();
        this.allProfiles.addAll(femaleProfiles);
        this.allProfiles.addAll(maleProfiles);
        Collections.shuffle(maleProfiles);
        Collections.shuffle(femaleProfiles);
        Collections.shuffle(this.allProfiles);
        this.adapter.refresh();
    }

    final void hideGetFlirting() {
        Animation fadeOut = AnimationUtils.loadAnimation(this, AnimIds.fade_out);
        View view = ViewUtils.findView(this, ViewIds.getFlirtingView);
        // The view is handed to HideOnAnimationEndListener rather than hidden at once, so the
        // fade-out can play.
        fadeOut.setAnimationListener(new HideOnAnimationEndListener(this, view));
        view.startAnimation(fadeOut);
    }

    final void setGetFlirtingEnabled(boolean enabled) {
        this.getFlirtingEnabled = enabled;
    }

    @Override
    public final void onError3(Exception error) {
        onConversationsError(error);
    }

    public final void showGetFlirting() {
        // Does nothing while the promo is disabled, for example when setGetFlirtingEnabled(false)
        // was called on the way to sign-in.
        if (!this.getFlirtingEnabled) {
            return;
        }
        Animation fadeIn = AnimationUtils.loadAnimation(this, AnimIds.fade_in);
        View view = ViewUtils.findView(this, ViewIds.getFlirtingView);
        // The view is made visible before the animation starts; otherwise the fade-in would play
        // on a view that is not shown.
        view.setVisibility(View.VISIBLE);
        fadeIn.setAnimationListener(new AnimationListenerAdapter(this));
        view.startAnimation(fadeIn);
    }
}
