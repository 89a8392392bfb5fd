/*
 * Forwards nearly every lifecycle callback and screen request of an Activity to a BaseController
 * that onCreate creates. Nearly every forwarding method checks the controller first: if it is
 * null, the screen calls finish() and returns a neutral value (Activity's own result, null or
 * false) instead of throwing. The public callOnX methods give the controller a way back to
 * Activity's own implementations. The other methods are hooks, mostly empty, that chain into one
 * another, such as data changes, refresh, profiles and photos. onPostCreate and onNewIntent both
 * end in loadFromIntent, and the name getters all derive from getPageName or getPageKey.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Bid;
import com.selrania.flirtodroid.model.Conversation2;
import com.selrania.flirtodroid.model.Flirtogram;
import com.selrania.flirtodroid.model.RelationshipStore;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.model.store.ConversationStore;
import com.selrania.flirtodroid.tasks.ProfilesLoadTask;
import com.selrania.flirtodroid.ui.BaseController;
import com.selrania.flirtodroid.ui.MenuItem2;
import com.selrania.flirtodroid.ui.widgets.Flirtbar;

import java.util.List;
import java.util.Map;

/**
 * Holds only two fields: the controller that every forwarding method reads, and the
 * touch-interaction flag.
 */
public class Base extends Activity {

	/**
	 * Empty static method; calling it has no effect.
	 */
	public static void onStartup() {
	}

	/**
	 * Only writes a debug log line under the tag "Base"; it changes no state.
	 */
	public static void logSoftKeyboard(boolean shown) {
		Log.d("Base", "onSoftKeyboardShown " + shown);
	}

	/**
	 * The draft IDs go to the controller unchanged; with no controller the screen finishes and
	 * nothing is sent.
	 */
	protected final void sendFlirtbomb(List<Long> draftIDs) {
		if (this.controller == null) { finish(); }
		else { this.controller.sendFlirtbomb(draftIDs); }
	}

	/**
	 * Private and assigned only in onCreate, so it is null only when a method runs before onCreate
	 * has; that is the case every null check below handles by finishing the screen.
	 */
	private BaseController controller;

	/** True while a touch interaction on the screen's content is going on (onInteractionChanged). */
	private boolean interactionActive;



	/**
	 * super.onCreate is not called here. The controller is expected to reach Activity.onCreate
	 * through callOnCreate, or the platform throws SuperNotCalledException.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reuses an existing controller, so a repeated onCreate on the same instance keeps the
		// controller's state instead of replacing it.
		if (this.controller == null) {
			this.controller = new BaseController(this);
		}

		// Subclasses must call super.onCreate before setContentView or setTitle, as BaseWebView
		// and ChangePassword do, because those calls need this controller; calling them earlier
		// would finish the screen.
		this.controller.onCreate(savedInstanceState);
	}

	public final boolean isSessionMonitored() {
		// A missing controller reads as not monitored; unlike most methods here, this one does not
		// finish the screen.
		boolean result = this.controller == null ? false : this.controller.isSessionMonitored();
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result;

		// Without a controller the screen finishes but still returns Activity's default answer, so
		// the menu call completes normally.
		if (this.controller == null) {
			finish();
			result = super.onCreateOptionsMenu(menu);
		}
		else {
			result = this.controller.createOptionsMenu(menu);
		}

		return result;
	}

	/**
	 * onStart, onStop, onResume, onPause and onDestroy do not call super themselves. The
	 * controller must call the matching callOnX method on every path, or the platform throws.
	 */
	@Override
	protected void onStart() {
		// Start and stop map onto the controller's session start and end rather than onto
		// Activity's own methods.
		if (this.controller == null) { finish(); }
		else { this.controller.startSession(); }
	}

	@Override
	protected void onStop() {
		if (this.controller == null) { finish(); }
		else { this.controller.endSession(); }
	}

	@Override
	protected void onDestroy() {
		if (this.controller == null) {
			finish();
		}
		else {
			this.controller.release();
		}
	}

	@Override
	protected void onResume() {
		if (this.controller == null) { finish(); }
		else { this.controller.onResume(); }
	}

	@Override
	protected void onPause() {
		if (this.controller == null) { finish(); }
		else { this.controller.onPause(); }
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result;

		if (this.controller == null) {
			finish();
			result = super.onCreateDialog(id);
		}
		else {
			// Managed dialog ids are all built by the controller; callOnCreateDialog reaches
			// Activity's own version.
			result = this.controller.createDialog(id);
		}

		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		if (this.controller == null) {
			finish();
			result = super.onKeyDown(keyCode, event);
		}
		else {
			// The controller decides whether the key is consumed; callOnKeyDown gives it
			// Activity's default handling.
			result = this.controller.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onLowMemory() {
		if (this.controller == null) { finish(); }
		else { this.controller.onLowMemory(); }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only requestCode and resultCode reach the controller; the returned Intent data is
		// dropped here.
		if (this.controller == null) { finish(); }
		else { this.controller.handleActivityResult(requestCode, resultCode); }
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (this.controller == null) { finish(); }
		else { this.controller.onCreateContextMenu(menu, v, menuInfo); }
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result;

		if (this.controller == null) {
			finish();
			result = super.onMenuItemSelected(featureId, item);
		}
		else {
			// featureId is ignored and Activity's own dispatch is skipped, so every item selected
			// through this callback, options or context, goes to the controller's options handler.
			result = this.controller.onOptionsItemSelected(item);
		}

		return result;
	}

	public final ViewGroup getPopupContainer() {
		ViewGroup result;
		// Returns null without a controller, so callers that add views to the container must check
		// for it.
		if (this.controller == null) {
			finish();
			result = null;
		}
		else {
			result = this.controller.getPopupContainer();
		}
		return result;
	}

	public final boolean isPopupVisible() {
		boolean result;
		if (this.controller == null) {
			finish();
			result = false;
		}
		else {
			result = this.controller.isPopupVisible();
		}
		return result;
	}

	/**
	 * The layout goes through the controller, which can wrap it. Use callSetContentView to set a
	 * raw layout.
	 */
	@Override
	public void setContentView(int contentViewId) {
		if (this.controller == null) { finish(); }
		else { this.controller.setContentLayout(contentViewId); }
	}

	@Override
	public void setTitle(int titleId) {
		// A resource id goes to setTitleRes; the String overload below goes to the controller's
		// setTitle instead, and a String argument picks that overload, as in
		// BaseWebView.loadWebPage.
		if (this.controller == null) { finish(); }
		else { this.controller.setTitleRes(titleId); }
	}

	public final Flirtbar setFlirtbar(Flirtbar flirtbar) {
		Flirtbar result;
		if (this.controller == null) {
			finish();
			result = null;
		}
		else {
			// Writes the bar straight into the controller's field and hands the same object back,
			// so a caller can assign and keep it in one step; without a controller it returns null
			// and the bar is not kept.
			this.controller.flirtbar = flirtbar;
			result = flirtbar;
		}
		return result;
	}

	/**
	 * The table argument is ignored; any shared-data change just triggers onDataChanged.
	 */
	public void onSharedDataChanged(SharedData table) {
		onDataChanged();
	}

	public final void onAllDataChanged() {
		// Data first, then conversations; both are empty unless a subclass overrides them.
		onDataChanged();
		onConversationsChanged();
	}

	/**
	 * Empty by default; onSharedDataChanged, onAllDataChanged and updateMyProfile all end here.
	 */
	public void onDataChanged() {

	}

	/**
	 * Empty by default; reached from onAllDataChanged, onConversationStoreChanged and
	 * onConversationsLoaded.
	 */
	public void onConversationsChanged() {

	}

	/**
	 * The store itself is ignored; a screen that needs it overrides this method rather than
	 * onConversationsChanged.
	 */
	public void onConversationStoreChanged(ConversationStore store) {
		onConversationsChanged();
	}

	public void onRelationshipChanged(RelationshipStore store) {

	}

	public void onConversationChanged(Conversation2 conv) {
	}

	public void onWalletChanged() {

	}

	public void onVisibilitySettingsChanged() {

	}

	public void onSelectFilterGender(boolean male) {

	}

	public void onFilterTextChanged(String text) {

	}

	public void updateProfiles(List<UberProfile> profiles) {
		// Profiles pass straight to onProfilesLoaded, which is empty by default.
		onProfilesLoaded(profiles);
	}

	/**
	 * The signed-in user's own profile changed, and with it the points the wallet shows.
	 */
	public void updateMyProfile() {
		onWalletChanged();
		onDataChanged();
	}

	/**
	 * Runs on every start while a user is signed in (the controller calls it from onStart); by
	 * default the screen reloads what it shows.
	 */
	public void onSignedInStart() {
		// Default chain is onSignedInStart to onRefresh to loadOnlineFlirts, which is empty, so a
		// screen overrides whichever level fits.
		onRefresh();
	}

	/**
	 * Runs when the Login screen that the controller started for this screen returns.
	 */
	public void onLoginResult() {

	}

	public void onConversationsLoaded(boolean loadedOk) {
		// loadedOk is ignored here: a failed load triggers the same redraw as a successful one.
		onConversationsChanged();
	}

	/**
	 * Reloads what the screen shows; by default its list of flirts.
	 */
	public void onRefresh() {
		loadOnlineFlirts();
	}

	public void onSignOutChoice(boolean signOut) {
		// This default only records the choice; it does not sign out.
		trackSignOutConfirm(signOut);
	}

	/**
	 * Reads what the screen shows from its Intent; called after onCreate and for each new Intent.
	 */
	public void loadFromIntent() {

	}

	public void loadOnlineFlirts() {

	}

	public void onUpdateReceived(boolean showMessage) {

	}

	public void onFlowDismissed() {

	}

	public void onPhotoUploaded() {

	}

	public void setMessageFocused(boolean focused) {

	}

	public void showOutgoingMessage(String message) {

	}

	/**
	 * Hooks of a screen that shows photos one at a time (PhotoBrowser overrides them): its slide
	 * show, the views it selects, and the touches on a photo.
	 */
	public void setSuppressSlide(boolean suppress) {

	}

	public void selectView(View v, boolean forward) {

	}

	public void onInteractionChanged(boolean started) {
		// Subclasses that override this must call super, or isInteractionActive keeps its old
		// value.
		interactionActive = started;
	}

	/**
	 * Package-private, so only classes in this package can read the flag.
	 */
	final boolean isInteractionActive() {
		return interactionActive;
	}

	public void showPreviousPhoto() {

	}

	public void showNextPhoto() {

	}

	public void onTapped() {

	}

	public void onScrollStarted() {

	}

	public void refreshProfile(long profileId) {

	}

	public boolean shouldShowSuccessMessages() {
		return true;
	}

	protected void onPageEvent(String eventName) {

	}

	protected void onTitleSet(String title) {

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the whole onCreate chain, so loadFromIntent can use the views a subclass
		// found there.
		loadFromIntent();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first: without it getIntent() inside loadFromIntent would still
		// return the Intent the screen was started with.
		setIntent(intent);
		loadFromIntent();
	}

	public final void setProgressVisible(boolean visible) {
		if (this.controller == null) { finish(); }
		else { this.controller.setProgressVisible(visible); }
	}

	public final void showLoading(boolean show) {
		if (this.controller == null) { finish(); }
		else { this.controller.showLoading(show); }
	}

	public final void showLoadingWithMessage(int contentId) {
		if (this.controller == null) { finish(); }
		else { this.controller.showLoadingWithMessage(contentId); }
	}

	public final void setLoading(int contentId) {
		// This overload always passes true as the controller's second argument; the boolean
		// overload goes to showLoading instead.
		if (this.controller == null) { finish(); }
		else { this.controller.setLoading(contentId, true); }
	}

	public final void setLoading(boolean show) {
		showLoading(show);
	}

	public void onBidsChanged(List<Bid> yours) {

	}

	public void onPopupHidden(boolean firstTime) {

	}

	public final void collapseDrawer() {
		if (this.controller == null) { finish(); }
		else { this.controller.collapseDrawer(); }
	}

	public final void hideDrawer() {
		if (this.controller == null) { finish(); }
		else { this.controller.hideDrawer(); }
	}

	public final void updateHeader() {
		if (this.controller == null) { finish(); }
		else { this.controller.updateHeader(); }
	}

	public final void refreshSession() {
		if (this.controller == null) { finish(); }
		else { this.controller.refreshSession(); }
	}

	protected final void openSettings() {
		if (this.controller == null) { finish(); }
		else { this.controller.openSettings(); }
	}

	public void onProfilesLoaded(List<UberProfile> profiles) {

	}

	/**
	 * Not final: showError routes through here, so a screen that overrides this also changes how
	 * showError reports errors.
	 */
	public void onConversationsError(Exception ex){
		if (this.controller == null) { finish(); }
		else { this.controller.onConversationsError(ex); }
	}


	protected void setTitle(String title) {
		if (this.controller == null) { finish(); }
		else { this.controller.setTitle(title); }
	}

	protected final void shortenTitle() {
		if (this.controller == null) { finish(); }
		else { this.controller.shortenTitle(); }
	}

	protected final void shrinkTitleText() {
		if (this.controller == null) { finish(); }
		else { this.controller.shrinkTitleText(); }
	}

	protected final boolean isRightToggleChecked() {
		boolean result;
		if (this.controller == null) { finish(); result = false; }
		else { result = this.controller.isRightToggleChecked(); }
		return result;
	}

	protected final void checkRightToggle() {
		if (this.controller == null) { finish(); }
		else { this.controller.checkRightToggle(); }
	}

	protected final void showErrorMessage(String message) {
		if (this.controller == null) { finish(); }
		else { this.controller.showErrorMessage(message); }
	}

	public final void showErrorMessage(int messageId) {
		// The resource is resolved to text first, then takes the protected String path to the
		// controller.
		showErrorMessage(getString(messageId));
	}

	/**
	 * Shows an error the way the controller does: a server's own message where it has one.
	 */
	public void showError(Exception error) {
		onConversationsError(error);
	}

	public final void hideHomeButton() {
		if (this.controller == null) { finish(); }
		else { this.controller.hideHomeButton(); }
	}

	/**
	 * The onboarding flow has no home or wallet to leave it by.
	 */
	public final void enableGetStarted() {
		hideHomeButton();
	}

	/**
	 * Header of the screens shown before sign-in: a Back button instead of home, help and wallet.
	 */
	public final void setUpHeader() {
		if (this.controller == null) { finish(); }
		else { this.controller.setUpHeader(); }
	}

	public final void setupContent() {
		if (this.controller == null) { finish(); }
		else { this.controller.setupContent(); }
	}

	public void goHome() {
		if (this.controller == null) { finish(); }
		else { this.controller.goHome(); }
	}

	protected final void launchLogin(boolean showSignupButton) {
		if (this.controller == null) { finish(); }
		else { this.controller.launchLogin(showSignupButton); }
	}

	protected final void launchFacebookLogin(String quip) {
		if (this.controller == null) { finish(); }
		else { this.controller.launchFacebookLogin(quip); }
	}

	public final void openAccountAndPurchase() {
		if (this.controller == null) { finish(); }
		else { this.controller.openAccountAndPurchase(); }
	}

	public final void openRealKiss(long fmid) {
		if (this.controller == null) { finish(); }
		else { this.controller.openRealKiss(fmid); }
	}

	public final void openProfile(long profileId) {
		if (this.controller == null) { finish(); }
		else { this.controller.openProfile(profileId); }
	}

	// Opens the profile screen only when a key is available.
	static void startProfileView(Base base, long profileId, String key) {
		// A null key means nothing happens. Otherwise the Intent, carrying profileId under the
		// package-qualified extra name, is not started here but passed with the key and this
		// screen to App.showNotification.
		if (key != null) {
			Intent intent = new Intent(base, ProfileView.class);
			intent.putExtra("com.selrania.flirtodroid.intent.extra.profileid", profileId);
			App.showNotification(key, intent, base);
		}
	}

	public void showPopup(View anchor, boolean clickToClose) {
		if (this.controller == null) { finish(); }
		else { this.controller.showPopup(anchor, clickToClose); }
	}

	public final void showMenu(List<MenuItem2> items) {
		if (this.controller == null) { finish(); }
		else { this.controller.showMenu(items); }
	}

	public final void showMenuWithHeader(int titleResId, CharSequence titleText, int titleColor, List<MenuItem2> items) {
		if (this.controller == null) { finish(); }
		else { this.controller.showMenuWithHeader(titleResId, titleText, titleColor, items); }
	}

	public final void showMenuPopup(String headerText, int headerColor, List<MenuItem2> items, boolean clickToClose) {
		// The controller's second argument is always null on this path.
		if (this.controller == null) { finish(); }
		else { this.controller.showMenuPopup(headerText, null, headerColor, items, clickToClose); }
	}

	public void hidePopup(boolean onPause) {
		if (this.controller == null) { finish(); }
		else { this.controller.hidePopup(onPause); }
	}

	public final void showToastRes(int resourceId) {
		if (this.controller == null) { finish(); }
		else { this.controller.showToastRes(resourceId); }
	}

	public final void showFormattedToast(int resourceId, Object... args) {
		if (this.controller == null) { finish(); }
		else { this.controller.showFormattedToast(resourceId, args); }
	}

	public final void showFormattedToastWithDuration(int resourceId, Object... args) {
		// Duration is fixed to Toast.LENGTH_LONG; showToastResWithDuration takes it from the
		// caller instead.
		if (this.controller == null) { finish(); }
		else { this.controller.showFormattedToastWithDuration(resourceId, Toast.LENGTH_LONG, args); }
	}

	public final void showToastResWithDuration(int resourceId, int duration) {
		if (this.controller == null) { finish(); }
		else { this.controller.showToastResWithDuration(resourceId, duration); }
	}

	public final void showToast(String message, int duration) {
		if (this.controller == null) { finish(); }
		else { this.controller.showToast(message, duration); }
	}

	public final void setLeftButton(int textResId, View.OnClickListener listener) {
		if (this.controller == null) { finish(); }
		else { this.controller.setLeftButton(textResId, listener); }
	}

	public final void setLeftButtonTextRes(int textResId, View.OnClickListener listener) {
		// Same controller call as setLeftButton; the two names are interchangeable.
		if (this.controller == null) { finish(); }
		else { this.controller.setLeftButton(textResId, listener); }
	}

	public final void setRightButton(String textString, View.OnClickListener listener) {
		if (this.controller == null) { finish(); }
		else { this.controller.setRightButton(textString, listener); }
	}

	public final void setRightButtonWithIcons(String textString, View.OnClickListener listener, int mainIconResId, int optionsIconResId) {
		if (this.controller == null) { finish(); }
		else { this.controller.setRightButtonWithIcons(textString, listener, mainIconResId, optionsIconResId); }
	}

	public final void setRightButtonText(String text) {
		if (this.controller == null) { finish(); }
		else { this.controller.setRightButtonText(text); }
	}

	public final void setRightButtonVisible(boolean visible) {
		if (this.controller == null) { finish(); }
		else { this.controller.setRightButtonVisible(visible); }
	}

	public final void setRightToggle(int descriptionResId, CompoundButton.OnCheckedChangeListener listener) {
		if (this.controller == null) { finish(); }
		else { this.controller.setRightToggle(descriptionResId, listener); }
	}

	public final void setRightToggleVisible(boolean visible) {
		if (this.controller == null) { finish(); }
		else { this.controller.setRightToggleVisible(visible); }
	}

	public String getPageName() {
		// Default page name; the name getters below return it, directly or through another getter,
		// unless overridden. For example, ChangePassword returns "MyProfile.ChangePassword", so
		// its getScreenName, getAction and tracking names all become that string.
		return "Base";
	}

	/**
	 * Screens that work without a signed-in user (sign-in, splash and anonymous screens) return
	 * true, so the controller neither sends them to Login nor adds the signed-in menu.
	 */
	public boolean isSignInExempt() {
		// By default exemption follows isSplashScreen, which is false, so a screen is exempt only
		// if it overrides one of the two.
		return isSplashScreen();
	}

	public boolean isSplashScreen() {
		return false;
	}

	public String getScreenName() {
		return getPageName();
	}

	public String getAnalyticsPrefix() {
		return getPageName();
	}

	public String getAnalyticsName() {
		// Goes through getAnalyticsPrefix, so overriding the prefix alone changes this name too.
		return getAnalyticsPrefix();
	}

	protected String getTrackingName() {
		return getPageName();
	}

	public String getTrackingPrefix() {
		return getPageName();
	}

	public String getAction() {
		return getPageName();
	}

	public String getPageId() {
		// Both getPageId and getTypeKey return getPageKey, which is null unless overridden.
		return getPageKey();
	}

	public String getTypeKey() {
		return getPageKey();
	}

	protected final void confirmSignOut() {
		if (this.controller == null) { finish(); }
		else { this.controller.confirmSignOut(); }
	}

	public final void signOut() {
		// Passes false to the controller's doSignOut; confirmSignOut goes to a separate controller
		// method.
		if (this.controller == null) { finish(); }
		else { this.controller.doSignOut(false); }
	}

	public final void trackSignOutConfirm(boolean signout) {
		// App.deviceInfo is one shared map: this overwrites its "Action" entry and passes the same
		// map on, so the value stays there for later events. For example, choosing sign-out on
		// ChangePassword passes "MyProfile.ChangePassword.SignOutConfirm" with Action "Yes".
		App.deviceInfo.put("Action", signout ? "Yes" : "Cancel");
		trackEvent(getPageName() + ".SignOutConfirm", App.deviceInfo);
	}

	protected void trackMenuAction(String menuName) {
		if (this.controller == null) { finish(); }
		else { this.controller.trackMenuAction(menuName); }
	}

	public final void trackEvent(String action, Map<String, String> deviceInfo) {
		if (this.controller == null) { finish(); }
		else { this.controller.trackEvent(action, deviceInfo); }
	}

	/**
	 * Tracks "<page>.<name>"; screens that log their own events override it.
	 */
	protected void trackEvent(String name) {
		// Both the map's "Action" entry and the event name get the page prefix, e.g.
		// trackEvent("Save") on ChangePassword passes "MyProfile.ChangePassword.Save" with Action
		// set to the same string.
		App.deviceInfo.put("Action", getPageName() + "." + name);
		trackEvent(getPageName() + "." + name, App.deviceInfo);
	}

	public String getPageKey() {
		return null;
	}

	public final void closeDrawer() {
		// Same controller setter as onWalletOpened, with false instead of true.
		if (this.controller == null) { finish(); }
		else { this.controller.setDrawerOpen(false); }
	}

	/**
	 * Opens the wallet drawer.
	 */
	public final void onWalletOpened() {
		if (this.controller == null) { finish(); }
		else { this.controller.setDrawerOpen(true); }
	}

	// Direct access to the Activity implementations, used by the controller.
	public final void callOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public final void callSetContentView(int contentViewId) {
		super.setContentView(contentViewId);
	}

	public final void callOnCreateOptionsMenu(Menu menu) {
		// Activity's boolean result is discarded, unlike callOnKeyDown and callOnCreateDialog,
		// which return theirs.
		super.onCreateOptionsMenu(menu);
	}

	public final void callOnDestroy() {
		super.onDestroy();
	}

	public final void callOnPause() {
		super.onPause();
	}

	public final void callOnResume() {
		super.onResume();
	}

	public final void callOnStart() {
		super.onStart();
	}

	public final void callOnStop() {
		super.onStop();
	}

	public final Dialog callOnCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	public final boolean callOnKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public final void callOnLowMemory() {
		super.onLowMemory();
	}

	public final void callOnCreateContextMenu(ContextMenu menu, View v,	ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	public final boolean callOnContextItemSelected(MenuItem item) {
		// Reaches Activity.onContextItemSelected, which onMenuItemSelected above does not call.
		return super.onContextItemSelected(item);
	}

	public final boolean isActive() {
		boolean result;
		// Reads as inactive when there is no controller, after finishing the screen.
		if (this.controller == null) { finish(); result = false; }
		else { result = this.controller.isActive(); }
		return result;
	}

	public final void deactivate() { this.controller.deactivate(); }

	public final void loadSenderProfile(Flirtogram flirtogram) {
		// Does not need the controller: the task loads the sender by flirtogram.getFromId() and
		// gets a ReceivedItemListener built with this screen and the flirtogram as its listener.
		new ProfilesLoadTask(new ReceivedItemListener(this, flirtogram), flirtogram.getFromId()).execute();
	}
}
