/*
 * Sends an INSTALL_REFERRER broadcast, then opens AnonymousUser. It waits until the replacement
 * server has recorded a POST to notify.jsp whose ar parameter carries the referrer, URL-encoded.
 */
package com.selrania.flirtodroid.referrer;

import android.app.Application;
import android.content.Intent;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.ui.activities.AnonymousUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

@RunWith(ServerTestRunner.class)
public class SelraniaInstallReceiverTest {

	@Test
	public void theInstallPingCarriesTheReferrerOfTheInstall() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=flyer&utm_campaign=soho"));
		AppTest.settle();
		AppTest.open(AnonymousUser.class);
		// Encoding turns "=" into %3D and "&" into %26, so the referrer appears as
		// utm_source%3Dflyer%26utm_campaign%3Dsoho. The & on both sides checks that it is a whole
		// parameter in mid-query.
		AppTest.waitFor(() -> ReplacementServer.state().recorded.stream().anyMatch(r -> r.startsWith("POST ")
				&& r.contains("/api/android/notify.jsp?") && r.contains("&ar=utm_source%3Dflyer%26utm_campaign%3Dsoho&")));
	}
}
