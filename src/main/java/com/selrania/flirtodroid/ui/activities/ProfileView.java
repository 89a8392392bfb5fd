/*
 * Shows one user's profile, either the signed-in user's own or someone else's, as an Android
 * screen with tabs, a flirtbar and, for the own profile, an account settings page. loadFromIntent
 * picks the profile id and starts a ProfilesLoadTask for the full (Uber) profile. The results come
 * back through onProfilesLoaded or updateProfiles and all go through showProfile, which binds the
 * helpers, the flirtbar, the title, the gift hints and the block overlay. The settings page exists
 * only after showAccountScreen inflates it, and refreshAccountViews fills it only from then on.
 * Its toggles write shared preferences or start update tasks whose callbacks further down hide the
 * progress indicator again.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Conversation2;
import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.RelationshipStore;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.model.UserLocationManager;
import com.selrania.flirtodroid.network.SessionStore;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.BooleanSettingListener;
import com.selrania.flirtodroid.tasks.BooleanSettingTask;
import com.selrania.flirtodroid.tasks.ProfileLoadListener;
import com.selrania.flirtodroid.tasks.ProfileUpdateTask;
import com.selrania.flirtodroid.tasks.ProfilesListener;
import com.selrania.flirtodroid.tasks.ProfilesLoadTask;
import com.selrania.flirtodroid.ui.sheets.PhotoUploadSheet;
import com.selrania.flirtodroid.ui.activities.profile.MainProfileView;
import com.selrania.flirtodroid.ui.activities.profile.ProfileStats;
import com.selrania.flirtodroid.ui.widgets.Flirtbar;
import com.selrania.flirtodroid.ui.widgets.LinearLayoutWithDisable;
import com.selrania.flirtodroid.ui.widgets.TabButtonHolder;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.flirtodroid.widget.SelraniaWidgetProvider;
import com.selrania.resources.AnimIds;
import com.selrania.resources.Ids;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for the tasks it starts, so the load, update and setting callbacks at the
 * end of the class run against this activity's fields.
 */
public class ProfileView extends Base implements ProfilesListener, BooleanSettingListener, ProfileLoadListener {

    /**
     * Kept from onCreateOptionsMenu so that setBlocked can hide or show menu items later; it is
     * null until the options menu has been created.
     */
    Menu menu;

    /**
     * Id of the displayed profile; an intent value of 0 is replaced by the signed-in user's id in
     * loadFromIntent.
     */
    public long profileId;

    ProfileStats profileSectionHelper = null;

    private MainProfileView profileStatsHelper = null;

    private Flirtbar flirtbar;

    private PhotoUploadSheet photoUploader = null;

    /**
     * One-shot flags read from intent extras in loadFromIntent; showProfile applies each once and
     * then clears it.
     */
    private boolean showStats = false;
    private boolean openGift = false;
    /**
     * Guards refreshAccountViews, because the toggle and text fields below stay null until
     * showAccountScreen has inflated the account page.
     */
    boolean accountScreenShown = false;

    /**
     * Last profile passed to showProfile; null until the first load succeeds, which onResume and
     * onDestroy check before using the stats helper.
     */
    private UberProfile profile;

    private ProfileUpdateTask flirtlinkTask;

    private BooleanSettingTask alertSettingTask;
    /**
     * Alert code of the latest BooleanSettingTask, compared in setAlert to decide whether the
     * pending task gets cancelled.
     */
    private int alertSettingType;
    ToggleButton flirtlinkActiveToggle;
    ToggleButton rememberLocationsToggle;
    ToggleButton newFlirtogramsToggle;
    ToggleButton onlineAlertsToggle;
    ToggleButton buzzAlertsToggle;
    TextView passwordText;
    TextView flirtPointsText;

    @Override
    public final String getPageKey() {
        return "profile";
    }

    @Override
    public final String getPageName() {
        // Also used as the prefix of tracked event names, so the same click is reported under
        // "MyProfile" or "Profile".
        return isMyProfile() ? "MyProfile" : "Profile";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any failure while building the layout finishes the activity instead of leaving a
        // half-built screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(Layouts.activity_profile_view);

            TabButtonHolder tabView = (TabButtonHolder)findViewById(ViewIds.tabView);
            // Tabs stay disabled until showProfile has a profile to bind them to; showProfile
            // enables them again.
            tabView.setEnabled(false);

            accountButton = (ImageButton) findViewById(ViewIds.btnAccount);

            viewFlipper = (ViewFlipper)findViewById(ViewIds.viewFlipper);

            // The loading state stays on until a profile arrives or onError(Exception) clears it.
            showLoading(true);
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }

    private ProfilesLoadTask profileLoadTask;
    private ImageButton accountButton;
    ViewFlipper viewFlipper;

    @Override
    public final void loadFromIntent() {
        // Relies on accountButton having been found in onCreate, since the last step here sets its
        // visibility.
        super.loadFromIntent();

        if (getIntent().getBooleanExtra(SelraniaWidgetProvider.widgetExtraKey, false)) {
            App.deviceInfo.put("Action", "Widget.AppLaunched");
            trackEvent("Widget.AppLaunched", App.deviceInfo);
        }

        // An id of 0 means the own profile; if no own profile is known the screen closes without
        // loading anything.
        profileId = getIntent().getLongExtra("com.selrania.flirtodroid.intent.extra.profileid", 0);
        if (profileId == 0) {
            if (SharedData.getInstance().getMyProfile() == null) {
                finish();
                return;
            }
            this.profileId = SharedData.getInstance().getMyProfile().getId();
        }
        String subScreen = getIntent().getStringExtra("subScreen");
        // The extra is removed from the intent so that a later read of the same intent does not
        // select the stats tab again; for example "stats" selects tab 1 exactly once.
        if (subScreen != null)
            getIntent().removeExtra("subScreen");
        this.showStats = subScreen != null && subScreen.equals("stats");
        String action = getIntent().getStringExtra("action");
        // Removed for the same reason, so that the gift shop opens only on the first showProfile
        // after the intent arrives.
        if (action != null)
            getIntent().removeExtra("action");
        this.openGift = action != null && action.equals("gift");

        // A new stats helper is created for every load, and showProfile then binds it to the
        // loaded profile.
        profileStatsHelper = new MainProfileView(this);

        List<Long> profiles = new ArrayList();
        profiles.add(profileId);
        // Cancels any earlier load still running, so the load for the current id is the only one
        // left.
        if (profileLoadTask != null) profileLoadTask.cancel(true);
        profileLoadTask = new ProfilesLoadTask(this, profiles, ProfileSize.Uber);
        profileLoadTask.execute();

        // The account button is offered only when the displayed id is the user's own.
        accountButton.setVisibility(isMyProfile() ? View.VISIBLE : View.GONE);
    }

    // Inflates the account settings page into the flipper and fills it in.
    static void showAccountScreen(ProfileView view) {
        view.accountScreenShown = true;
        View accountView = view.getLayoutInflater().inflate(Layouts.tab_profile_account_screen, view.viewFlipper);
        view.flirtPointsText = (TextView) accountView.findViewById(ViewIds.account_flirt_points);
        view.flirtlinkActiveToggle = (ToggleButton) accountView.findViewById(ViewIds.flirtlinkActive);
        view.rememberLocationsToggle = (ToggleButton) accountView.findViewById(ViewIds.rememberLocations);
        view.newFlirtogramsToggle = (ToggleButton) accountView.findViewById(ViewIds.alertsNewFlirtograms);
        view.onlineAlertsToggle = (ToggleButton) accountView.findViewById(ViewIds.alertsOnline);
        view.buzzAlertsToggle = (ToggleButton) accountView.findViewById(ViewIds.alertsBuzz);
        view.passwordText = (TextView) view.findViewById(ViewIds.account_password);
        // Hides the push notification section when push is not available on this device.
        if (!App.isPushAvailable()) {
            accountView.findViewById(ViewIds.pushNotificationSection).setVisibility(View.GONE);
        }
        view.refreshAccountViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only once a profile has been shown; before the first load there is nothing to
        // refresh.
        if (profileStatsHelper != null && profile != null) {
            profileStatsHelper.loadProfile(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (profile != null && profileStatsHelper != null)
            profileStatsHelper.stop();
        // Cancels a load that is still running when the screen is destroyed.
        if (profileLoadTask != null) profileLoadTask.cancel(true);
    }

    /**
     * Renders a loaded profile, whether it comes from onProfilesLoaded, updateProfiles or
     * onRelationshipChanged. A null profile, or one that is deactivated or barred, closes the
     * screen, and any exception thrown while rendering also finishes it.
     */
    private void showProfile(UberProfile profile) {
        try {
            showLoading(false);
            if (profile == null) {
                finish();
            } else {
                if (profile.isDeactivated() || profile.isBarred()) {
                    showToastResWithDuration(ResourceIds.error_user_barred_message, 0);
                    finish();
                    return;
                }
                ViewUtils.setViewVisibility(this, ViewIds.mainProfileLayout, View.VISIBLE);
                // The profile is stored before refreshAccountViews runs below, because that method
                // reads this field.
                this.profile = profile;

                TabButtonHolder tabView = (TabButtonHolder)findViewById(ViewIds.tabView);
                tabView.setEnabled(true);
                tabView.setOnTabButtonClickListener(new ProfileTabListener(this, profile));

                if (this.showStats) {
                    // Index 1 is the tab that trackTabChange reports as "Stats".
                    tabView.setSelectedItem(1);
                    this.showStats = false;
                }

                if (profileSectionHelper != null)
                    profileSectionHelper.bindProfile(profile);
                if (profileStatsHelper != null) {
                    profileStatsHelper.setProfile(profile);
                    profileStatsHelper.loadProfileImage();
                    profileStatsHelper.updateView();
                }
                // Does nothing unless the account page has already been inflated.
                refreshAccountViews();
                if (profile.isCurrentUser())
                    setTitle(ResourceIds.my_profile_title);
                else
                    setTitle(profile.getName());

                flirtbar = (Flirtbar)findViewById(ViewIds.flirtbar);
                // The flirtbar is hidden on the own profile but still receives the profile.
                flirtbar.setVisibility(profile.isCurrentUser() ? View.GONE : View.VISIBLE);
                flirtbar.setProfile(profile);

                SharedPreferences controller = getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE);
                // Milliseconds since the stored time; when nothing is stored the default of 0
                // makes this the whole current epoch time. Example: stored at 10:00 and now 17:00
                // gives 25,200,000 ms, which is below the 28,800,000 ms limit, so no help is
                // shown.
                long refreshTime = new Date().getTime() - controller.getLong("last_time_top_up_displayed" + SessionStore.profileId, 0);
                if (!profile.isCurrentUser() && !profile.isAnonymous()) {
                    // The key joins the session user's id and the viewed profile's id, so each
                    // pair of users has its own flag.
                    boolean isGiftSent = controller.getBoolean("pref_is_gift_sent_to" + SessionStore.profileId + profile.getId(), false);
                    // Gift help is shown at most once every eight hours.
                    if (!isGiftSent && refreshTime > 8 * 60 * 60 * 1000) {
                        flirtbar.showGiftHelp();
                    }
                }

                // Block actions from the flirtbar are routed back to this activity.
                flirtbar.setOnBlockListener(new ProfileViewToggleListener(this));

                // Only the own profile gets the edit button in the title bar.
                if (profile.isCurrentUser())
                    setRightButton(getString(ResourceIds.edit), new ProfileViewClickListener(this));
                
                // Runs after the flirtbar has been bound to the profile, so the shop opens for the
                // right user.
                if (this.openGift) {
                    this.openGift = false;
                    flirtbar.showGiftShop();
                }

                if (!profile.isCurrentUser()){
                    SharedData sharedData = SharedData.getInstance();
                    // Either direction of a block, this user blocking them or them blocking this
                    // user, shows the jail-bars overlay.
                    boolean isBlocked = sharedData.getPeekState().hasFlag(RelationFlag.Blocked, profile.getId());
                    boolean isBlocker = sharedData.getPeekState().hasFlag(RelationFlag.Blocker, profile.getId());
                    if (isBlocked || isBlocker)
                        setBlocked(true);
                    else
                        setBlocked(false);
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Maps tab indexes 0, 1 and 2 to "Profile", "Stats" and "Settings"; any other index is not
     * tracked.
     */
    protected final void trackTabChange(int itemId) {
        switch (itemId) {
            case 0:
                App.deviceInfo.put("Action", "Profile");
                this.trackEvent(getPageName() + ".ChangeTab", App.deviceInfo);
                break;
            case 1:
                App.deviceInfo.put("Action", "Stats");
                this.trackEvent(getPageName() + ".ChangeTab", App.deviceInfo);
                break;
            case 2:
                App.deviceInfo.put("Action", "Settings");
                this.trackEvent(getPageName() + ".ChangeTab", App.deviceInfo);
                break;
        }
    }

    /**
     * Click handler for the blocked overlay; it opens the flirtbar's block menu with the argument
     * false.
     */
    public void onBlockedViewClicked(View v) {
        flirtbar.showBlockMenu(false);
    }

    final void setControlsEnabled(boolean enabled) {
        findViewById(ViewIds.tabView).setEnabled(enabled);
    }

    /**
     * Switches the blocked state on or off: the overlay and its slide animation, the disabled
     * profile layout, and the photo and gift menu items once the menu exists. Only the unblocking
     * branch enables the tab view again.
     */
    final void setBlocked(boolean isBlocked) {
        LinearLayoutWithDisable ll = (LinearLayoutWithDisable)findViewById(ViewIds.mainProfileLayout);
        if (isBlocked) {
            findViewById(ViewIds.jailBarsContainter).setVisibility(View.VISIBLE);
            findViewById(ViewIds.jailBars).setAnimation(AnimationUtils.loadAnimation(this, AnimIds.jailbars_slide));
            flirtbar.showBlockMenu(false);
            ll.setDisabled(true);
            if (this.menu != null) {
                menu.findItem(ViewIds.menuItemViewPhotos).setVisible(false);
                menu.findItem(ViewIds.menuItemSendGift).setVisible(false);
            }
        }
        else {
            findViewById(ViewIds.jailBarsContainter).setVisibility(View.GONE);
            ll.setDisabled(false);
            setControlsEnabled(true);
            if (this.menu != null) {
                menu.findItem(ViewIds.menuItemViewPhotos).setVisible(true);
                menu.findItem(ViewIds.menuItemSendGift).setVisible(true);
            }
        }
    }

    /**
     * Any exception, for example when no own profile is known, counts as not the user's own
     * profile.
     */
    private boolean isMyProfile() {
        try {
            return this.profileId == SharedData.getInstance().getMyProfile().getId();
        } catch(Exception ignored) {

        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch event that reaches the activity itself.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Kept so that setBlocked can change item visibility after the menu has been built.
        this.menu = menu;


        SharedData sharedData = SharedData.getInstance();
        // Read from the shared cache rather than from the profile field; if the Uber profile is
        // not cached yet, the screen closes.
        UberProfile profile = sharedData.getProfile(profileId, ProfileSize.Uber);
        if (profile == null) {
            finish();
        } else {
            // The own profile and other profiles use different menu resources, so the photo and
            // gift items may be missing, which the null checks below allow for.
            int menuRes = profile.isCurrentUser() ? Ids.my_profile : Ids.other_profile;
            getMenuInflater().inflate(menuRes, menu);

            boolean isBlocked = sharedData.getPeekState().hasFlag(RelationFlag.Blocked, profile.getId());
            boolean isBlocker = sharedData.getPeekState().hasFlag(RelationFlag.Blocker, profile.getId());
            if (menu != null && (isBlocked || isBlocker)) {
                if (menu.findItem(ViewIds.menuItemViewPhotos) != null)
                    menu.findItem(ViewIds.menuItemViewPhotos).setVisible(false);
                if (menu.findItem(ViewIds.menuItemSendGift) != null)
                    menu.findItem(ViewIds.menuItemSendGift).setVisible(false);
            }
        }

        // Returning true lets the menu be shown.
        return true;
    }

    public final void addPhoto() {
        // Created lazily and then reused, so onActivityResult can hand camera or gallery results
        // back to the same sheet.
        if (photoUploader == null)
            photoUploader = new PhotoUploadSheet(this, profileId);
        photoUploader.showSourceChooser();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean retVal = true;
        // Items are handled here only when the base class did not handle them; an unknown id falls
        // through to onContextItemSelected.
        if (!super.onMenuItemSelected(featureId, item))
            if (item.getItemId() == ViewIds.menuItemEditProfile) {
                trackMenuAction("EditProfile");
                openEditProfile();
            }
            else if (item.getItemId() == ViewIds.menuItemAddPhoto) {
                trackMenuAction("AddPhoto");
                addPhoto();
            }
            else if (item.getItemId() == ViewIds.menuItemInviteFriends) {
                // Only tracked; no further action is taken for this item.
                trackMenuAction("InviteFriends");
            }
            else if (item.getItemId() == ViewIds.menuItemViewPhotos) {
                trackMenuAction("ViewPhotos");
                openGallery();
            }
            else if (item.getItemId() == ViewIds.menuItemSendGift) {
                trackMenuAction("SendGift");
                flirtbar.showGiftShop();
            }
            else
                retVal = super.onContextItemSelected(item);
        return retVal;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, goes home when the app is not enabled.
        if (!App.enabled) goHome();
    }

    @Override
    public final void onConversationChanged(Conversation2 newestMessage) {
        super.onConversationChanged(newestMessage);

        // Reacts only to messages in the conversation with the displayed profile; the cached
        // profile may be null and is passed on as it is.
        if (newestMessage != null && newestMessage.getOtherId() == profileId) {
            UberProfile profile = SharedData.getInstance().getProfile(profileId, ProfileSize.Uber);
            if (profileStatsHelper != null)
                profileStatsHelper.updateMessageCount(profile);
        }
    }

    @Override
    public final void onRelationshipChanged(RelationshipStore oldState) {
        // Redraws the current profile to pick up block changes; before the first load profile is
        // null, and showProfile then finishes the activity.
        showProfile(profile);
    }

    @Override
    public final void updateProfiles(List<UberProfile> profiles) {
        // Only the full (Uber) entry for the displayed id is used: Base's default would hand the
        // whole list to onProfilesLoaded, which shows its first profile, and a presence change
        // brings the thumb profile, which lacks most of what is shown. When it is the user's own
        // profile, the base class is told first.
        for (UberProfile profile : profiles)
            if (profile.getId() == profileId && profile.getSource() == ProfileSize.Uber) {
                if (isMyProfile())
                    super.updateMyProfile();
                showProfile(profile);
                // Stops at the first match, so one update renders the profile at most once.
                break;
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each helper that exists receives the result, in the order section, photo uploader,
        // stats.
        if (profileSectionHelper != null)
            profileSectionHelper.onActivityResult(requestCode, resultCode);
        if (photoUploader != null)
            photoUploader.handleActivityResult(requestCode, resultCode, data);
        if (profileStatsHelper != null)
            profileStatsHelper.onActivityResult(requestCode, resultCode);
    }

    public final void openGallery() {
        Intent intent = new Intent(this, Gallery.class);
        // The gallery receives the id through the "gallery_profileid" extra.
        intent.putExtra("gallery_profileid", this.profileId);
        startActivity(intent);
    }

    protected final void openEditProfile() {
        startActivity(new Intent(this, EditProfile.class));
    }

    @Override
    public final void onProfilesLoaded(List<UberProfile> profiles) {
        // Only the first profile is shown; an empty list or a null first entry leaves the loading
        // state as it is.
        if (profiles.size() > 0 && profiles.get(0) != null) {
            showProfile(profiles.get(0));
        }
    }

    final void refreshAccountViews() {
        // The toggle and text fields are null until showAccountScreen runs, so nothing is touched
        // before then.
        if (!accountScreenShown) return;

        flirtPointsText.setText(String.valueOf(profile.getPoints()));

        String flirtlinkActiveDescription = "";
        // Both branches build the same description; only the toggle differs, checked meaning the
        // flirtlink is not private.
        if (profile.isPrivateFlirtLink()) {
            flirtlinkActiveDescription = String.format(getString(ResourceIds.account_flirtlink_active_description), profile.getName().toLowerCase());
            flirtlinkActiveToggle.setChecked(false);
        } else {
            flirtlinkActiveDescription = String.format(getString(ResourceIds.account_flirtlink_active_description), profile.getName().toLowerCase());
            flirtlinkActiveToggle.setChecked(true);
        }
        ViewUtils.setViewText(this, ViewIds.flirtLinkActiveDescription, flirtlinkActiveDescription);

        // The password is only shown masked.
        String password = "";
        // One asterisk per character: "abc" becomes "***", and a null password gives an empty
        // text.
        if (profile.getPassword() != null)
            for(int i = 0; i < profile.getPassword().length(); i++)
                password += "*";

        // A missing preference counts as true, so location saving starts out on.
        boolean rememberHistory = getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE).getBoolean("remember_locations", true);
        rememberLocationsToggle.setChecked(rememberHistory);

        passwordText.setText(password);

        // Alert codes 2, 1 and 4 are the same ones that the buzz, new flirtogram and online click
        // handlers pass to setAlert.
        buzzAlertsToggle.setChecked(profile.canUseAlert(2));
        newFlirtogramsToggle.setChecked(profile.canUseAlert(1));
        onlineAlertsToggle.setChecked(profile.canUseAlert(4));
    }

    public void onClickedFlirtPoints(View v) {
        Intent intent = new Intent(this, FlirtPointHistory.class);
        startActivity(intent);
        App.deviceInfo.put("Action", this.getPageName() + ".GoCreditHistory");
        this.trackEvent(this.getPageName() + ".GoCreditHistory", App.deviceInfo);
    }

    /**
     * Sends the toggle's inverse as the private_flirtlink value: checked (public) sends "false",
     * unchecked sends "true". The progress indicator stays visible until onSuccess hides it.
     */
    public void onClickedFlirtlinkActiveClicked(View v) {
        // Just in case there's still one running, cancel it off.
        boolean newState = flirtlinkActiveToggle.isChecked();
        if (flirtlinkTask != null)
            flirtlinkTask.cancel(true);
        setProgressVisible(true);
        flirtlinkTask = new ProfileUpdateTask(this);
        flirtlinkTask.execute("com.selrania.users.User$Row", "private_flirtlink", newState ? "false" : "true");
        App.deviceInfo.put("Action", newState ? "Active" : "Inactive");
        this.trackEvent(this.getPageName() + ".Settings.PublicProfile", App.deviceInfo);
    }

    public void onClickedRememberLocationsClicked(View v) {
        boolean newState = rememberLocationsToggle.isChecked();
        SharedPreferences controller = getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = controller.edit();
        editor.putBoolean("remember_locations", newState);
        // commit writes the preference synchronously, before the location manager is started or
        // stopped below.
        editor.commit();

        if (newState) {
            App.deviceInfo.put("Action", "ON");
            this.trackEvent(this.getPageName() + ".Settings.AutoPlaceSaving", App.deviceInfo);
            // Starts location tracking for the user's own profile, not for the displayed one.
            UserLocationManager.getInstance().start(getApplicationContext(), SharedData.getInstance().getMyProfile());
        } else {
            App.deviceInfo.put("Action", "OFF");
            this.trackEvent(this.getPageName() + ".Settings.AutoPlaceSaving", App.deviceInfo);
            UserLocationManager.getInstance().stop();
        }
    }

    public void onClickedToggleOnlineAlertsClicked(View v) {
        boolean newState = onlineAlertsToggle.isChecked();
        // Alert code 4 is the one that refreshAccountViews reads for the online toggle.
        setAlert(4, newState);
        App.deviceInfo.put("Action", newState ? "ON" : "OFF");
        this.trackEvent(this.getPageName() + ".Settings.OnlineAlerts", App.deviceInfo);
    }

    public void onClickedToggleNewFlirtogramsClicked(View v) {
        boolean newState = newFlirtogramsToggle.isChecked();
        // Alert code 1 is the one that refreshAccountViews reads for the new flirtograms toggle.
        setAlert(1, newState);
        App.deviceInfo.put("Action", newState ? "ON" : "OFF");
        this.trackEvent(this.getPageName() + ".Settings.NewMessageALerts", App.deviceInfo);
    }

    public void onClickedToggleBuzzAlertsClicked(View v) {
        boolean newState = buzzAlertsToggle.isChecked();
        // Alert code 2 is the one that refreshAccountViews reads for the buzz toggle.
        setAlert(2, newState);
        App.deviceInfo.put("Action", newState ? "ON" : "OFF");
        this.trackEvent(this.getPageName() + ".Settings.BuzzAlerts", App.deviceInfo);
    }

    private void setAlert(int alertType, boolean state) {
        // A single task field serves all three alert types. Starting an alert change cancels
        // the latest pending alert change only when it is of the same type.
        if (alertSettingTask != null && alertSettingType == alertType) alertSettingTask.cancel(true);
        setProgressVisible(true);
        // Recorded so that the next call can compare types; onSettingChanged hides the progress
        // indicator again.
        alertSettingType = alertType;
        alertSettingTask = new BooleanSettingTask(this, alertType, state);
        alertSettingTask.execute();
    }

    public void onClickedPassword(View v) {
        Intent inet = new Intent(this, ChangePassword.class);
        // Opens the password change screen; the masked text here is refreshed only when
        // refreshAccountViews runs again.
        startActivity(inet);
        App.deviceInfo.put("Action", this.getPageName() + ".Settings.ChangePassword");
        this.trackEvent(this.getPageName() + ".Settings.ChangePassword", App.deviceInfo);
    }

    public void onClickedSignOut(View v) {
        // Signs out first and tracks the event afterwards.
        signOut();
        App.deviceInfo.put("Action", this.getPageName() + ".SignOut");
        this.trackEvent(this.getPageName() + ".SignOut", App.deviceInfo);
    }

    @Override
    public final void onSuccess() {
        // Hides the progress indicator that was turned on when an update task started.
        setProgressVisible(false);
    }

    @Override
    public final void onError(WebServiceException ex) {
        // Errors from the web service are shown through the shared conversation error handler.
        onConversationsError(ex);
    }

    @Override
    public final void onError(Exception ex) {
        // Also ends the loading state set in onCreate, so a failed load does not keep the loading
        // state on.
        showLoading(false);
        onConversationsError(ex);
    }

    @Override
    public final void onSettingChanged(int alertType, boolean newState) {
        // Stores the new alert state on the profile, so the next refreshAccountViews shows the
        // toggle with that value.
        profile.setAlertOption(alertType, newState);
        setProgressVisible(false);
    }

    @Override
    public final void onSettingError(WebServiceException ex) {
        // Setting failures use the same error display as other web service errors.
        onConversationsError(ex);
    }

}
