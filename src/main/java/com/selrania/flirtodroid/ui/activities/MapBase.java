/*
 * Gives map screens the same shared controller behaviour other screens get, by routing lifecycle,
 * menu, key, dialog and title calls to a BaseController built in onCreate. Each forwarding
 * override finishes the activity instead when no controller exists, which can only happen if it
 * runs before onCreate. Overrides that must return a value then fall back to the MapActivity
 * result. The call* methods expose MapActivity's own implementations, which these overrides
 * bypass, so code holding the activity can still run the platform behaviour. Hook methods with
 * empty or default bodies give subclasses and the controller one shared set of callbacks.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Flirtogram;
import com.selrania.flirtodroid.tasks.ProfilesLoadTask;
import com.selrania.flirtodroid.ui.BaseController;
import com.selrania.flirtodroid.ui.MenuItem2;
import com.google.android.maps.MapActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class MapBase extends MapActivity {

    /**
     * Created only in onCreate and never cleared here; every forwarding method below checks it for
     * null.
     */
    private BaseController helper;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // A repeated onCreate on the same instance reuses the existing controller rather than
        // replacing it.
        if (helper == null) {
            helper = new BaseController(this);
        }

        // super.onCreate is not called here; MapActivity's own onCreate runs only through
        // callOnCreate.
        helper.onCreate(savedInstanceState);

    }

    /**
     * Re-registers the controller's observers; with no controller the screen closes instead.
     */
    public final void refresh(){
        if (helper == null){
            this.finish();
        }else {
            helper.registerObservers();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Without a controller the activity finishes but still returns MapActivity's menu result,
        // so the framework gets a valid answer.
        if (helper == null){
            this.finish();
            return super.onCreateOptionsMenu(menu);
        }else {
            return helper.createOptionsMenu(menu);
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (helper == null){
            this.finish();
        }else {
            // Only the request and result codes reach the controller; the returned Intent data is
            // not passed on.
            helper.handleActivityResult(requestCode, resultCode);
        }

    }

    @Override
    protected void onDestroy() {


        if (helper == null) {
            this.finish();
        }else {
            helper.release();
            // Drop the map configuration's context reference so this activity can be collected
            try {
                // Looks up MapActivity's private mConfig field by name; if it is absent or
                // inaccessible, the exception is caught and only printed, so destruction still
                // completes.
                Field parentContextField = MapActivity.class.getDeclaredField("mConfig");
                parentContextField.setAccessible(true);
                Object fieldValue = parentContextField.get(this);
                // A null mConfig leaves nothing to clear.
                if (fieldValue != null) {
                    Field contextField = fieldValue.getClass().getDeclaredField("context");
                    contextField.setAccessible(true);
                    // The inner context is cleared while mConfig is still reachable, and only then
                    // is mConfig itself dropped.
                    contextField.set(fieldValue, null);
                    parentContextField.set(this, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {

        if (helper == null){
            this.finish();
        }else {
            helper.startSession();
        }

    }

    @Override
    protected void onStop() {

        if (helper == null){
            this.finish();
        }else {
            helper.endSession();
        }

    }

    @Override
    public void setContentView(final int layoutResId) {

        if (helper == null){
            this.finish();
        }else {
            helper.setContentLayout(layoutResId);
        }

    }

    public static boolean isOfflineMode(){
        return false;
    }

    public static String getPageKey() {
        return null;
    }

    /**
     * Empty by default, so unless a subclass overrides it, event names built from it start with a
     * dot, e.g. ".SignOutConfirm".
     */
    public String getAnalyticsPrefix() {
        return "";
    }

    public static void initViews() {
    }

    public static void initListeners() {
    }

    public static void setupAdapter() {
    }

    public static void loadContent() {
    }

    public static void bindData() {
    }

    public static void registerReceivers() {
    }

    public static void unregisterReceivers() {
    }

    public static void initBilling() {
    }

    public static void initAds() {
    }

    public static void initAnalytics() {
    }

    /**
     * Hooks the controller calls, with the same names and arguments as Base's; a map screen
     * overrides the ones it needs.
     */
    public boolean isSignInExempt(){
        return false;
    }

    /**
     * The analytics name and the screen name both default to the prefix.
     */
    public String getAnalyticsName() {
        return getAnalyticsPrefix();
    }

    public String getScreenName() {
        return getAnalyticsPrefix();
    }

    public void onSignedInStart() {
    }

    public void onLoginResult() {
    }

    public void onConversationsLoaded(boolean loadedOk) {
    }

    public void onRefresh() {
    }

    public void onPopupHidden(boolean firstTime) {
    }

    /**
     * Records the user's answer to the sign-out prompt as an analytics event.
     */
    public void onSignOutChoice(boolean signOut) {
        trackSignOutConfirm(signOut);
    }

    public static void logSoftKeyboardShown(final boolean shown) {
        Log.d("MapBase", "onSoftKeyboardShown " + shown);
    }

    public final void trackSignOutConfirm(boolean ok) {
        // App.deviceInfo is one map shared across the app, so its Action key is overwritten on
        // each call; with a prefix of "Map" and ok false, this sends "Map.SignOutConfirm" with
        // Action "Cancel".
        App.deviceInfo.put("Action", ok ? "Yes" : "Cancel");
        trackAction(getAnalyticsPrefix() + ".SignOutConfirm", App.deviceInfo);
    }

    public void onLoaded() {
    }

    @Override
    public void setTitle(final int resId) {

        if (helper == null){
            this.finish();
        }else {
            helper.setTitleRes(resId);
        }

    }

    public final void setTitleText(String title){

        if (helper == null){
            this.finish();
        }else {
            helper.setTitle(title);
        }

    }

    public final void setActionButton(final int resId, final View.OnClickListener listener) {

        if (helper == null){
            this.finish();
        }else {
            helper.setLeftButton(resId, listener);
        }
    }

    /**
     * Hands the exception to the controller's conversation error handling.
     */
    public final void onError(final Exception e) {

        if (helper == null){
            this.finish();
        }else {
            helper.onConversationsError(e);;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (helper == null){
            this.finish();
            return super.onKeyDown(keyCode, event);
        }else {
            return helper.onKeyDown(keyCode, event);
        }

    }

    public final void reloadData() {

        if (helper == null){
            this.finish();
        }else {
            helper.openAccountAndPurchase();
        }

    }

    public final void showChoiceDialog(int titleId, CharSequence dialogText, int helpId, List<MenuItem2> menuItems) {

        if (helper == null){
            this.finish();
        }else {
            helper.showMenuWithHeader(titleId, dialogText, helpId, menuItems);
        }

    }

    public final void showLoading() {

        if (helper == null){
            this.finish();
        }else {
            helper.hidePopup(true);
        }

    }

    /**
     * Every analytics event from this screen passes through here; with no controller, the event is
     * dropped and the screen closes.
     */
    public final void trackAction(final String pageName, final Map<String, String> dictionary) {

        if (helper == null){
            this.finish();
        }else {
            helper.trackEvent(pageName, dictionary);
        }

    }

    public final void hideLoading() {

        if (helper == null){
            this.finish();
        }else {
            helper.setDrawerOpen(false);
        }

    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        if (helper == null){
            this.finish();
            return super.onMenuItemSelected(featureId, item);
        }else {
            // The featureId is ignored; every selection goes to the controller's options-item
            // handler.
            return helper.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
                                    final ContextMenu.ContextMenuInfo menuInfo) {

        if (helper == null){
            this.finish();
        }else {
            helper.onCreateContextMenu(menu, v, menuInfo);
        }

    }

    @Override
    public void onLowMemory() {

        if (helper == null){
            this.finish();
        }else {
            helper.onLowMemory();
        }

    }

    public final void setProgressVisible(final boolean visible) {

        if (helper == null){
            this.finish();
        }else {
            helper.showLoading(visible);
        }

    }

    public final void showMessage(int stringId) {

        if (helper == null){
            this.finish();
        }else {
            // Always uses the short toast duration.
            helper.showToastResWithDuration(stringId, Toast.LENGTH_SHORT);
        }

    }

    @Override
    protected Dialog onCreateDialog(final int id) {

        if (helper == null){
            this.finish();
            return super.onCreateDialog(id);
        }else {
            return helper.createDialog(id);
        }

    }

    /**
     * The call* methods run MapActivity's implementations directly, skipping this class's
     * overrides, which call super only in their no-controller fallbacks.
     */
    public final void callOnCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void callSetContentView(final int layoutResId) {
        super.setContentView(layoutResId);
    }

    public final void callOnCreateOptionsMenu(final Menu menu) {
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

    public final Dialog callOnCreateDialog(final int id) {
        return super.onCreateDialog(id);
    }

    public final boolean callOnKeyDown(final int keyCode, final KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public final void callOnLowMemory() {
        super.onLowMemory();
    }

    public final void callOnCreateContextMenu(final ContextMenu menu, final View v,
                                              final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    public final boolean callOnContextItemSelected(final MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onPause() {

        if (helper == null){
            this.finish();
        }else {
            helper.onPause();
        }

    }

    @Override
    protected void onResume() {

        if (helper == null){
            this.finish();
        }else {
            helper.onResume();
        }

    }

    /**
     * MapActivity requires this answer; false reports that no route is shown on the map.
     */
    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * Does nothing when name is null; otherwise the profile id travels as an intent extra, and the
     * name and intent go to App.showNotification.
     */
    static void openProfile(MapBase activity, long profileId, String name) {
        if (name != null) {
            final Intent intent = new Intent(activity, ProfileView.class);
            intent.putExtra("com.selrania.flirtodroid.intent.extra.profileid", profileId);
            App.showNotification(name, intent, activity);
        }
    }

    public final void loadMapItem(Flirtogram flirtogram) {

        // Loads the profile whose id is the flirtogram's getFromId; MapItemListener receives the
        // result together with this activity and the flirtogram.
        new ProfilesLoadTask(new MapItemListener(this, flirtogram), flirtogram.getFromId()).execute();

    }

    /**
     * Restarts this same screen from its own intent, with RELOAD set to false and no visible
     * transition.
     */
    public final void restartWithoutReload() {

        final Intent mapIntent = getIntent();
        mapIntent.putExtra("RELOAD", false);
        Log.e("MapBase", "Map Activity restarted with false reload");
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The new instance starts before this one finishes; overridePendingTransition must come
        // after startActivity and finish to replace their animation, here with none.
        startActivity(mapIntent);
        finish();
        overridePendingTransition( 0, 0);
        // Only requests a collection; the runtime may ignore it.
        System.gc();

    }
}
