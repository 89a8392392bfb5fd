/*
 * Feeds the billing receiver a PURCHASE_STATE_CHANGED notice whose JSON carries a nonce the app
 * generated but whose signature comes from a freshly generated RSA key. The service the receiver
 * started is then built and run by hand. The server must record no payment update, and alice's
 * credits must stay at 240.
 */
package com.selrania.flirtodroid.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.ui.activities.Account;

import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

@RunWith(ServerTestRunner.class)
public class BillingServiceTest {

	/**
	 * A purchase notice for a nonce the app issued, signed with any key but the app's Market key,
	 * is dropped: nothing is reported to the server and no credits are added.
	 */
	@Test
	public void purchaseNoticeNotSignedWithTheAppsKeyAddsNothing() throws Exception {
		AppTest.signIn("alice", "alice123");
		AppTest.open(Account.class);
		AppTest.settle();
		// Security.generateNonce() supplies the nonce, so the nonce is one the app issued and only
		// the signature is wrong.
		String data = "{\"nonce\":" + Security.generateNonce() + ",\"orders\":[{\"notificationId\":\"n1\",\"orderId\":\"o1\","
				+ "\"productId\":\"flirtpoints_500\",\"purchaseTime\":1300000000000,\"purchaseState\":0}]}";
		Signature signer = Signature.getInstance("SHA1withRSA");
		// A new random key pair, so the signature cannot verify against the app's key.
		signer.initSign(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
		signer.update(data.getBytes("UTF-8"));
		Intent notice = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
				.putExtra("inapp_signed_data", data)
				.putExtra("inapp_signature", Base64.encodeToString(signer.sign(), Base64.NO_WRAP));

		Context app = RuntimeEnvironment.getApplication();
		new BillingReceiver().onReceive(app, notice);
		List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
		// Robolectric records started services without running them, so the last one is built with
		// its intent and started here.
		Robolectric.buildService(BillingService.class, started.get(started.size() - 1)).create().startCommand(0, 1);
		// Settled twice, so work posted during the first round also runs before the checks.
		AppTest.settle();
		AppTest.settle();

		assertFalse(ReplacementServer.state().recorded.toString().contains("updatePaymentStatus"));
		// 240 is alice's balance before any purchase.
		assertEquals(240, ReplacementServer.state().user(1001).points);
	}
}
