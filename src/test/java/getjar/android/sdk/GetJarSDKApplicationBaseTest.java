package getjar.android.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ReplacementServer;

/**
 * The README's example of GetJar, used as an app would use it: its Application extends the SDK's
 * base, so each start logs a USAGE event, and once an install referrer is stored, an OPEN event
 * (tmodroid.eventLoggerUrl).
 */
@RunWith(ServerTestRunner.class)
@Config(application = GetJarSDKApplicationBaseTest.ExampleApp.class)
public class GetJarSDKApplicationBaseTest {

	/**
	 * Empty, so all behaviour comes from the SDK base.
	 */
	public static class ExampleApp extends GetJarSDKApplicationBase {
	}

	static boolean logged(String start, String part) {
		// A request matches when it starts with start and contains part anywhere.
		return ReplacementServer.state().recorded.stream().anyMatch(r -> r.startsWith(start) && r.contains(part));
	}

	@Test
	public void startsLogUsageAndTheOpenOfAReferredInstall() {
		Application app = RuntimeEnvironment.getApplication();
		// The first start, with no referrer stored, logs launchCount=1.
		AppTest.waitFor(() -> logged("GET /backchannel/usage?src=sdk&eventType=OPEN", "&launchCount=1&"));

		// the Market hands the install's referrer to GetJarTrackingReceiver, which stores it and logs the install
		new GetJarTrackingReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "getjar_campaign_7"));
		// Checked without waiting: the install has been logged by the time onReceive returns.
		assertTrue(logged("GET /backchannel/event?src=sdk&eventType=INSTALL", "&referrer=getjar_campaign_7&"));
		// A second start, which now carries the stored referrer, launchCount=2, and an OPEN event
		// for this package.
		app.onCreate();
		AppTest.waitFor(() -> logged("GET /backchannel/usage?", "&referrer=getjar_campaign_7&launchCount=2&")
				&& logged("GET /backchannel/event?src=sdk&eventType=OPEN", "&referrer=getjar_campaign_7&package=com.milazo.tmodroid"));
	}
}
