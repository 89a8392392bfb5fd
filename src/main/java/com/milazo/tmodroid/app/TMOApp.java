/*
 * Application class that runs the base App setup on creation and then installs the
 * SponsorPayAdProvider singleton as the signup strategy; crashes are reported silently through
 * ACRA.
 */
package com.milazo.tmodroid.app;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.signup.SignupStrategyHolder;
import com.milazo.tmodroid.R;
import com.milazo.tmodroid.signup.SponsorPayAdProvider;

import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * ACRA sends reports silently with only the listed fields; resToastText names the message shown
 * when a report is sent.
 */
@ReportsCrashes(
        formKey = "FORM_KEY_PLACEHOLDER",
        mode = ReportingInteractionMode.SILENT,
        resToastText = R.string.error_service_message,
        customReportContent = {ReportField.USER_CRASH_DATE, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL, ReportField.BUILD, ReportField.AVAILABLE_MEM_SIZE, ReportField.TOTAL_MEM_SIZE, ReportField.STACK_TRACE,
	    ReportField.SETTINGS_SECURE})
public class TMOApp extends App {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate() so the base setup is finished before the strategy is set on
        // the holder singleton.
        SignupStrategyHolder.getInstance().setStrategy(SponsorPayAdProvider.getInstance());
    }
}
