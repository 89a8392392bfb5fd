/*
 * Application subclass that sets up shared state once per process and provides static helpers the
 * rest of the app calls. onCreate starts crash reporting and fills in the market URL template. It
 * records screen density, country codes and a device-info map. It then restores the saved login
 * into SessionStore from the "FlirtoApp" preferences and opens the profile cache last. The
 * constructor stores the instance so getAppContext and getLegalUrl work from static code. The
 * helpers cover unit conversion, connectivity, C2DM registration, billing checks, status-bar
 * notifications, and messages shown as a toast or a dialog whose button is handled by
 * DialogDismissListener.
 */
package com.selrania.flirtodroid.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.selrania.flirtodroid.cache.ProfileCache;
import com.selrania.flirtodroid.inappbilling.BillingService;
import com.selrania.flirtodroid.network.ServerUrls;
import com.selrania.flirtodroid.network.SessionStore;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.acra.ACRA;

public class App extends Application
{
    public static final String[] supportedCountries;
    public static boolean enabled;
    public static boolean online;
    public static boolean signedIn;
    public static String networkCountryIso;
    public static String simCountryIso;
    /**
     * Display density in dots per inch, set in onCreate; it stays 0 before that, so isLargeScreen
     * returns false until then.
     */
    public static int screenDensityDpi;
    /**
     * Shared map created once at class load and filled in place by onCreate with model, OS
     * release, SIM country, operator name, display language and, when a connection is up,
     * Network_Type; readers see those entries only after onCreate has run.
     */
    public static Map<String, String> deviceInfo;
    public static String clientVersion;
    public static String deviceLabel;
    public static boolean debugMode;
    /**
     * Set by the constructor, which Android runs before onCreate; static helpers that read
     * resources through it need the Application to exist first, since a null instance makes them
     * throw.
     */
    private static App instance;
    /**
     * Scale factor from dp to pixels, 1.0 until onCreate reads the real value; dpToPx depends on
     * it.
     */
    public static float screenDensity;
    
    static {
        supportedCountries = new String[] { "US", "GB", "UK", "AU", "DE", "IE", "IT", "ES", "PT" };
        App.enabled = false;
        App.online = false;
        App.deviceInfo = new HashMap<String, String>();
        App.clientVersion = "";
        App.deviceLabel = "";
        App.debugMode = false;
        App.screenDensity = 1.0f;
    }
    
    /**
     * Returns the terms-and-conditions URL for document 0 and the privacy-policy URL for any other
     * value, both read from string resources through the stored instance.
     */
    public static String getLegalUrl(final int document) {
        if (document == 0) {
            return App.instance.getString(ResourceIds.terms_condition_url);
        }
        return App.instance.getString(ResourceIds.privacy_policy_url);
    }
    
    public static String getPhotoUploadPath() {
        return "/upload/PhotoUpload?json=1";
    }
    
    /**
     * Adding 0.5 before the cast rounds positive results to nearest: 3 dp at density 1.5 gives 4.5
     * + 0.5 = 5 px, while 10 dp gives 15.5, cut to 15.
     */
    public static int dpToPx(final int dp) {
        return (int)(dp * App.screenDensity + 0.5f);
    }
    
    /**
     * Only densities above 160 dpi, the medium-density baseline, count as large: 240 dpi gives
     * true and 160 gives false.
     */
    public static boolean isLargeScreen() {
        return App.screenDensityDpi > 160;
    }
    
    public App() {
        App.instance = this;
    }
    
    public static Context getAppContext() {
        return App.instance;
    }
    
    /**
     * Finds the string by the name app_name in the context's own package instead of through a
     * generated id; if no such resource exists, getIdentifier yields 0 and getText throws.
     */
    public static CharSequence getAppName(final Context context) {
        final Resources resources = context.getResources();
        return resources.getText(resources.getIdentifier("app_name", "string", context.getPackageName()));
    }
    
    /**
     * Falls back to an empty string when the package manager cannot find this package.
     */
    public static String getVersionName(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return "";
        }
    }
    
    // Push alerts come through C2DM, which Android 2.2 (SDK 8) brought.
    public static boolean isPushAvailable() {
        return Build.VERSION.SDK_INT >= 8;
    }
    
    /**
     * Registers for push messages with C2DM, as C2DMReceiver does again when a registration
     * fails; the registration id arrives in C2DMReceiver.
     */
    public static void checkNotificationService() {
        if (!isPushAvailable()) return;
        try {
            final Context context = getAppContext();
            final Intent regIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
            // The "app" extra is a PendingIntent that lets the C2DM service identify the calling
            // package; the "sender" extra is the account that sends the pushes, taken from
            // resources.
            regIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
            regIntent.putExtra("sender", context.getString(ResourceIds.c2dm_email));
            context.startService(regIntent);
        }
        catch (Exception ex) {
            // Registration problems are only printed; the caller gets no signal that the request
            // failed.
            ex.printStackTrace();
        }
    }
    
    /**
     * Push alerts are for members of the Premium tier and up, or VIP. The server sends no
     * membership tier, so no user counts as one.
     */
    public static boolean hasTierPremiumUpOrVip() {
        return false;
    }
    
    /**
     * Asks the Market whether in-app billing is supported; the answer goes to ResponseHandler.
     */
    public static void checkPurchaseServiceBilling() {
        try {
            // A fresh BillingService is made on each call and must get its context before
            // checkBillingSupported runs.
            final BillingService billingService = new BillingService();
            billingService.setContext(getAppContext());
            billingService.checkBillingSupported();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public static boolean hasMultitouch(final Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch");
    }
    
    public static boolean isOnline(final Context context) {
        // getActiveNetworkInfo returns null when no network is active, which this treats as
        // offline.
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Roaming connections count as online as well
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    
    /**
     * Posts one status-bar notification under the id Layouts.activity_base, cancelling any earlier
     * one with that id first, so only the latest message shows; tapping it opens the given intent
     * and removes the notification.
     */
    public static void showNotification(final String text, final Intent intent, final Context context) {
        final int activity_base = Layouts.activity_base;
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            // Re-puts the profile id as a long; if the intent has extras but no such key, getLong
            // returns 0 and 0 is stored.
            final long profileId = extras.getLong("com.selrania.flirtodroid.intent.extra.profileid");
            intent.putExtra("com.selrania.flirtodroid.intent.extra.profileid", profileId);
        }
        final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(activity_base);
        final Notification notification = new Notification(DrawableIds.status_bar_icon, text, System.currentTimeMillis());
        final RemoteViews contentView = new RemoteViews(context.getPackageName(), Layouts.custom_notification);
        contentView.setImageViewResource(ViewIds.notification_image, DrawableIds.status_bar_icon);
        // Messages over 50 characters go into one text view prefixed by the app name, while
        // shorter ones fill separate title and text views; a 60-character message becomes "<app
        // name> <message>" in notification_title_text.
        if (text.length() > 50) {
            contentView.setTextViewText(ViewIds.notification_title_text, getAppName(context) + " " + text);
        }
        else {
            contentView.setTextViewText(ViewIds.notification_title, getAppName(context));
            contentView.setTextViewText(ViewIds.notification_text, text);
        }
        notification.contentView = contentView;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // FLAG_UPDATE_CURRENT with request code 0 replaces the extras of any pending intent left
        // from an earlier notification, so a tap delivers the newest profile id.
        notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationManager.notify(activity_base, notification);
    }
    
    /**
     * Shorthand for showMessage with a resource string; the dialog never finishes the activity on
     * dismiss.
     */
    public static void showMessageResource(final Context context, final int messageId, final int duration, final ErrorDisplayMode errorDisplayMode) {
        showMessage(context, context.getString(messageId), duration, errorDisplayMode, false);
    }
    
    /**
     * In DIALOG mode the alert appears only when context is an Activity; for any other context the
     * cast fails, activity stays null and nothing is shown, not even a toast. Any other mode, null
     * included, shows a toast with the given duration, which the dialog path ignores.
     */
    public static void showMessage(final Context context, final String message, final int duration, final ErrorDisplayMode dialog, final boolean finishOnDismiss) {
        // Every exception from building or showing the dialog or toast is swallowed, so a failed
        // display is silent.
        try {
            if (dialog == ErrorDisplayMode.DIALOG) {
                Activity activity = null;
                try {
                    activity = (Activity)context;
                }
                catch (Exception ex2) {}
                if (activity != null) {
                    final AlertDialog create = new AlertDialog.Builder(activity).create();
                    create.setTitle(ResourceIds.app_name);
                    create.setCancelable(true);
                    create.setMessage(message);
                    create.setButton("OK", new DialogDismissListener(finishOnDismiss, context));
                    create.show();
                }
            }
            else {
                // Messages that contain ClientProtocolException are replaced with the generic
                // error_content_message string.
                Toast.makeText(context, message.contains("ClientProtocolException") ? context.getString(ResourceIds.error_content_message) : message, duration).show();
            }
        }
        catch (Exception ex) {}
    }
    
    @Override
    public void onCreate() {
        // ACRA.init runs before super.onCreate so crash reporting is active for everything that
        // follows.
        ACRA.init(this);
        super.onCreate();
        // Saved before the format call below overwrites the static field, so the preference keeps
        // the template with its placeholder.
        final SharedPreferences.Editor edit = this.getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE).edit();
        edit.putString("placeholder_url", ServerUrls.marketUrlFormat);
        edit.commit();
        // Fills the template's placeholder with the language code from resources; later readers of
        // ServerUrls.marketUrlFormat get the formatted URL.
        ServerUrls.marketUrlFormat = String.format(ServerUrls.marketUrlFormat, this.getString(ResourceIds.language_code));
        // Density and dpi are recorded here for dpToPx and isLargeScreen.
        App.screenDensity = this.getResources().getDisplayMetrics().density;
        App.screenDensityDpi = this.getResources().getDisplayMetrics().densityDpi;
        final TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        App.networkCountryIso = telephonyManager.getNetworkCountryIso();
        App.simCountryIso = telephonyManager.getSimCountryIso();
        final Map<String, String> deviceInfo = App.deviceInfo;
        deviceInfo.put("Device_Model", Build.MODEL);
        deviceInfo.put("SDK_Version", Build.VERSION.RELEASE);
        deviceInfo.put("SIM_Country", telephonyManager.getSimCountryIso());
        deviceInfo.put("SIM_Network_Operator", telephonyManager.getNetworkOperatorName());
        deviceInfo.put("Device_Language", Locale.getDefault().getDisplayLanguage());
        final ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network_Type is "Wifi" when Wi-Fi is connected; otherwise, if mobile data is connected,
        // it comes from the telephony network type. When neither is connected, or the type is not
        // listed below, no Network_Type entry is added.
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            deviceInfo.put("Network_Type", "Wifi");
        }
        else if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS: {
                    deviceInfo.put("Network_Type", "NETWORK_TYPE_GPRS");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_EDGE: {
                    deviceInfo.put("Network_Type", "NETWORK_TYPE_EDGE");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_1xRTT: {
                    deviceInfo.put("Network_Type", "NETWORK_TYPE_1xRTT");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_CDMA: {
                    deviceInfo.put("Network_Type", "NETWORK_TYPE_CDMA");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_HSDPA: {
                    deviceInfo.put("Network_Type", "NETWORK_TYPE_HSDPA");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_HSUPA: {
                    deviceInfo.put("Network_Type", "NETWORK_TYPE_HSUPA");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_HSPA: {
                    deviceInfo.put("Network_Type", "NETWORK_TYPE_HSPA");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_EVDO_0: {
                    deviceInfo.put("Network_Type", "NETWORK_TYPE_EVDO_0");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_EVDO_A: {
                    deviceInfo.put("Network_Type", "NETWORK_TYPE_EVDO_A");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_UNKNOWN: {
                    deviceInfo.put("Network_Type", "NETWORK_TYPE_IDEN");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_IDEN: {
                    deviceInfo.put("Network_Type", "NETWORK_TYPE_IDEN");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_UMTS: {
                    deviceInfo.put("Network_Type", "NETWORK_TYPE_IDEN");
                    break;
                }
            }
        }
        // Restores the saved login into SessionStore; profileId is -1 when none was saved.
        final SharedPreferences sharedPreferences = this.getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE);
        SessionStore.username = sharedPreferences.getString("username", null);
        SessionStore.password = sharedPreferences.getString("password", null);
        SessionStore.profileId = sharedPreferences.getLong("profileId", -1L);
        // Migrate a login stored by the old app under "un" when it holds no ':'
        if ((SessionStore.authToken = sharedPreferences.getString("un", null)) != null && SessionStore.authToken.indexOf(":") == -1 && (SessionStore.username == null || SessionStore.username.length() == 0)) {
            // For example, "un" = "abc" with no stored username sets username to "abc" and clears
            // authToken; "abc:xyz" stays as the token, and so does any "un" value when a username
            // is already stored.
            SessionStore.username = SessionStore.authToken;
            SessionStore.authToken = null;
        }
        // A missing or empty password falls back to the value saved under "pw".
        if (SessionStore.password == null || SessionStore.password.length() == 0) {
            SessionStore.password = sharedPreferences.getString("pw", null);
        }
        // The profile cache is opened last, after the session fields are restored.
        ProfileCache.getInstance().open();
    }
}
