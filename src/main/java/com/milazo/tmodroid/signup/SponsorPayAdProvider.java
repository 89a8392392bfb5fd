/*
 * Signup strategy singleton that supplies this app's behaviour to the shared signup framework. It
 * picks the dashboard's find label from the profile's target gender, opens the splash screen, adds
 * a block/report header to conversation lists, and sends the dashboard on to the contestants list.
 * It also drives the anonymous browse tabs, sharing the tabSwitchSuppressed flag with
 * ContestantsHandler: pressing past the first or last tab shows the promo once and deselects the
 * tabs. The earn screen opens the SponsorPay offer wall keyed on the profile id and last change
 * id.
 */
package com.milazo.tmodroid.signup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.GenderPreference;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.signup.SignupStrategy;
import com.selrania.flirtodroid.ui.activities.AnonymousUser;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.Dashboard;
import com.selrania.flirtodroid.ui.widgets.Flirtbar;
import com.selrania.flirtodroid.ui.widgets.TabButtonHolder;
import com.milazo.tmodroid.R;
import com.milazo.tmodroid.ui.activities.Contestants;
import com.milazo.tmodroid.ui.activities.SplashScreen;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;

/**
* The {@link SignupStrategy} used by this app; its earn screen opens
* the SponsorPay offer wall.
*
*/
public final class SponsorPayAdProvider extends SignupStrategy {

    /**
     * Created lazily by getInstance, without any locking.
     */
    private static SponsorPayAdProvider instance;

    private SponsorPayAdProvider() {
    }

    /**
     * Singleton accessor.
     */
    public static SponsorPayAdProvider getInstance() {
        if (instance == null) {
            instance = new SponsorPayAdProvider();
        }
        return instance;
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final String getTitle() {
        return "API_KEY_PLACEHOLDER";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getDescription() {
        return "APP_ID_PLACEHOLDER";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getFindFlirtLabel(Activity activity) {
        int label;
        final UberProfile myProfile = SharedData.getInstance().getMyProfile();
        // Without a stored profile no target gender is known, so the activity is closed and an
        // empty label is returned.
        if (myProfile == null) {
            activity.finish();
            return "";
        }
        final GenderPreference targetGender = myProfile.getTargetGender();
        // E.g. a MALE target gives dashboard_find_guys; EITHER, none and any other value fall back
        // to dashboard_find_a_flirt.
        switch (targetGender) {
            case MALE:
                label = R.string.dashboard_find_guys;
                break;
            case FEMALE:
                label = R.string.dashboard_find_girls;
                break;
            case EITHER:
            case none:
            default:
                label = R.string.dashboard_find_a_flirt;
                break;
        }
        return activity.getString(label);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isAvailableFor(Base base, boolean loading) {
        // Always opens the splash screen and reports true; request code
        // 2009 identifies its result to the caller.
        final Intent intent = new Intent(base, SplashScreen.class);
        intent.putExtra("extra_splash_is_indeterministic", loading);
        base.startActivityForResult(intent, 2009);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isSkippable() {
        // True from the splash screen's onCreate until its onDestroy.
        return SplashScreen.isSplashActive();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isRequired() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSetupList(Activity activity, ListView list, Flirtbar flirtbar) {
        View headerView;
        // Any failure while inflating, errors included, is printed and closes the activity rather
        // than leaving the list without its header.
        try {
            headerView = activity.getLayoutInflater().inflate(R.layout.conversation_header_view, null);
        } catch (Throwable e) {
            e.printStackTrace();
            activity.finish();
            return;
        }

        if (headerView == null) {
            activity.finish();
        } else {
            // BlockReportClickListener handles header clicks and casts the activity to
            // Conversation.
            headerView.setOnClickListener(new BlockReportClickListener(this, flirtbar, activity));
            list.addHeaderView(headerView);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDashboardCreated(Dashboard dashboard) {
        // Each dashboard creation logs Dashboard.GoContestants and then forwards to the
        // contestants list.
        App.deviceInfo.put("Action", "Dashboard.GoContestants");
        dashboard.trackEvent("Dashboard.GoContestants", App.deviceInfo);

        Intent intent = new Intent(dashboard, Contestants.class);
        // Puts the string resource id under "title", not the resolved text.
        intent.putExtra("title", R.string.contestants_title);
        // If a Contestants activity is already in the task, the activities above it are cleared
        // instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        dashboard.startActivity(intent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onAnonymousStateChanged(AnonymousUser user, boolean immediately) {
        // Uses a new handler for each call; with immediately the delay is 0, otherwise the promo
        // appears after 4000 ms.
        new ContestantsHandler(this, user).sendEmptyMessageDelayed(0, immediately ? 0 : 4000);
    }

    /**
     * Set by ContestantsHandler once the promo is shown, so further edge presses do not show it
     * again; cleared by any ordinary tab move and by resume.
     */
    boolean tabSwitchSuppressed = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void selectNextTab(AnonymousUser user, TabButtonHolder buttonHolder) {
        // Tabs are indexed 0 to 2, with -1 meaning none is selected. E.g. from 2, the first press
        // shows the promo and deselects; from -1, the next press selects 0.
        final int selectedIndex = buttonHolder.getSelectedIndex();
        if (selectedIndex == 2) {
            if (!tabSwitchSuppressed) {
                onAnonymousStateChanged(user, true);
                // Index -1 means the next forward press selects tab 0 and the next backward press
                // selects tab 2.
                buttonHolder.setSelectedItem(-1);
            }
        } else {
            buttonHolder.setSelectedItem(selectedIndex + 1);
            tabSwitchSuppressed = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void selectPreviousTab(AnonymousUser user, TabButtonHolder buttonHolder) {
        final int selectedIndex = buttonHolder.getSelectedIndex();
        if (selectedIndex == 0) {
            if (!tabSwitchSuppressed) {
                onAnonymousStateChanged(user, true);
                buttonHolder.setSelectedItem(-1);
            }
        } else {
            // From the deselected state, moving back wraps to the last tab, 2, instead of going to
            // -2.
            if (selectedIndex == -1) {
                buttonHolder.setSelectedItem(2);
            } else {
                buttonHolder.setSelectedItem(selectedIndex - 1);
            }
            tabSwitchSuppressed = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onResume() {
        tabSwitchSuppressed = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean hasProfile(UberProfile profile) {
        // Reports a profile whenever a change id has been recorded, that is whenever lastChangeId
        // is not -1; the argument is not consulted.
        return SharedData.getInstance().lastChangeId != -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void openEarnScreen(Activity activity) {
        // With no stored profile there is no user id, so the offer wall is not opened.
        final UberProfile me = SharedData.getInstance().getMyProfile();
        if (me == null) {
            return;
        }
        // E.g. profile id 42 with lastChangeId 7 gives the user id "42|7".
        final String uid = String.valueOf(me.getId()) + "|" + SharedData.getInstance().lastChangeId;
        final Intent openOfferWall = SponsorPayPublisher.getIntentForOfferWallActivity(activity.getApplicationContext(), uid);
        // Request code 255 identifies the offer wall's result to the activity.
        activity.startActivityForResult(openOfferWall, 255);
    }
}
