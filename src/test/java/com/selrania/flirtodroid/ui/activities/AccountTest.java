/*
 * Exercises the Account screen that sells credits, reached from the signed-in Dashboard through
 * openFromDashboard. Tests check the price rows built from the replacement server's offers, and a
 * Market purchase the server leaves pending. They also run a Zong purchase through its dialogs to
 * a failed payment, the earn tab with its offer wall and backstage sale, and the earn web page. In
 * every purchase case alice's balance must stay at 240.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.R;
import com.selrania.resources.ViewIds;
import com.telnerix.android.engine.b.k;
import com.telnerix.android.engine.payment.model.PurchaseItem;
import com.telnerix.android.engine.ui.ZongUI;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import server.State;

@RunWith(ServerTestRunner.class)
public class AccountTest {

	/**
	 * Runs after every test, including failed ones.
	 */
	@After
	public void offerNoZongPricePoints() {
		k.offer();
	}

	@Test
	public void listsTheServersPricePoints() {
		Account account = openFromDashboard();
		// texts joins the rows' texts with ", " inside brackets.
		assertEquals("[£5.00   500 credits, 500 flirtpoints for £5]", texts(account.googleBundleLayout));
		// The payment spinner starts on the Google billing option.
		assertEquals(account.getString(R.string.in_app_google_billing_title),
				((Spinner) account.findViewById(ViewIds.spinner_payment_options)).getSelectedItem());
		assertEquals("You have 240 credits", ((TextView) account.findViewById(ViewIds.account_flirt_points)).getText().toString());
	}

	/** The Market stand-in answers that the user did not pay: the transaction stays open and no credits come. */
	@Test
	public void marketPurchaseEndsUnpaid() {
		Account account = openFromDashboard();
		State state = ReplacementServer.state();
		// The count before the click is the index the new payment will take.
		int payments = state.payments.size();
		account.googleBundleLayout.getChildAt(0).performClick();
		// Waits for the server to store the payment, then settles the app's follow-up work.
		AppTest.waitFor(() -> state.payments.size() == payments + 1);
		AppTest.settle();

		State.Payment payment = state.payments.get(payments);
		// The new payment records pack 52 for the first Google row.
		assertEquals(52, payment.pack);
		// It stays PENDING, and no updatePaymentStatus call reaches the server.
		assertEquals("PENDING", payment.status);
		assertFalse(state.recorded.toString().contains("updatePaymentStatus"));
		assertEquals(240, state.user(1001).points);
	}

	/** With a SIM in Britain and a price point the engine finds, the Zong screens run to the engine's unpaid answer. */
	@Test
	public void zongPurchaseRunsItsScreensToTheEnginesUnpaidAnswer() {
		// The SIM country is set to "gb" through the "phone" system service.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService("phone")).setSimCountryIso("gb");
		PurchaseItem pricePoint = new PurchaseItem();
		pricePoint.setPrice(3f);
		pricePoint.setUrl("https://pay.example/buy?purchaseKey=zong_300");
		k.offer(pricePoint);
		Account account = openFromDashboard();
		// The Zong row shows the price point set above: £3.00 and 300 credits.
		assertEquals("[£3.00   300 credits, 300 flirtpoints for £3]", texts(account.zongBundleLayout));

		account.zongBundleLayout.getChildAt(0).performClick();
		// The click starts ZongUI only later, so the test waits for a started activity before
		// following it.
		AppTest.waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
		ZongUI zong = (ZongUI) AppTest.follow(account);
		AppTest.settle();
		AppTest.tap(zong, "Buy");
		// The first Buy asks for a phone number in a dialog whose view is an EditText.
		AlertDialog number = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(number).getView()).setText("07700 900123");
		press(number, DialogInterface.BUTTON_POSITIVE);
		// With a number entered, Buy now shows the confirmation dialog instead.
		AppTest.tap(zong, "Buy");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm your purchase", shadowOf(confirm).getTitle().toString());
		press(confirm, DialogInterface.BUTTON_POSITIVE);

		// The engine's answer comes as a third dialog, titled Payment failed.
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Payment failed", shadowOf(answer).getTitle().toString());
		press(answer, DialogInterface.BUTTON_POSITIVE);
		AppTest.tap(zong, "Cancel");
		// Returning ZongUI's result to Account makes Account show the Transaction Canceled toast.
		AppTest.returnResult(zong, account);
		assertEquals("Transaction Canceled", ShadowToast.getTextOfLatestToast());
		assertEquals(240, ReplacementServer.state().user(1001).points);
	}

	/** Dashboard's earn button: the earn tab, SponsorPay's offer wall (request 255), and selling backstage. */
	@Test
	public void earnTabOpensTheOfferWallAndSellsBackstage() {
		// The sale below must replace this 0; the server ends up with 7.
		ReplacementServer.state().user(1001).backstageCost = 0;
		AppTest.signIn("alice", "alice123");
		Dashboard dashboard = AppTest.open(Dashboard.class);
		dashboard.startEarnCreditsActivity(dashboard.findViewById(ViewIds.my_profile_button));
		Account account = (Account) AppTest.follow(dashboard);
		// Child 1 of the flipper is the earn tab.
		assertEquals(1, ((android.widget.ViewFlipper) account.findViewById(ViewIds.viewFlipperGetCredits)).getDisplayedChild());
		ShadowActivity.IntentForResult wall = shadowOf(account).getNextStartedActivityForResult();
		// The offer wall is started for a result with request code 255.
		assertEquals(255, wall.requestCode);
		// Result code 0 is Activity.RESULT_CANCELED, and the screen answers it with the
		// sponsorpay_login_message dialog.
		shadowOf(account).receiveResult(wall.intent, 0, null);
		assertEquals(account.getString(R.string.sponsorpay_login_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		account.findViewById(ViewIds.btnSellBS).performClick();
		EditProfile sell = (EditProfile) AppTest.follow(account);
		// EditProfile opens in sell-only mode, with the extra set to true.
		assertEquals(true, sell.getIntent().getBooleanExtra("is_backstage_sell_only_extra", false));
		// switched on, selling asks the minimum price, of which the server hears the seller's share
		AppTest.tap(sell, "Sell backstage access");
		AppTest.waitFor(() -> ShadowToast.showedToast("Your backstage price is set."));
		// Worked example: the field shows the minimum price 10, while the server stores 7 for
		// alice, the seller's share of that 10.
		assertEquals("10", ((EditText) sell.findViewById(ViewIds.editTextBackstageCost)).getText().toString());
		assertEquals(7, ReplacementServer.state().user(1001).backstageCost);
	}

	/** The earn link (screen=earn) shows the server's earn page for alice. */
	@Test
	public void earnLinkShowsTheEarnPage() throws IOException {
		AppTest.signIn("alice", "alice123");
		Earn earn = (Earn) LauncherTest.follow("screen=earn");
		String url = shadowOf((WebView) earn.findViewById(ViewIds.webView)).getLastLoadedUrl();
		// Fetches the loaded URL over HTTP, so the page must come from the running server and name
		// alice's balance.
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("alice, you have 240 credits."));
		}
	}

	/** Signed in, the Dashboard's "Top up" menu item opens the account screen with the server's offers. */
	private static Account openFromDashboard() {
		AppTest.signIn("alice", "alice123");
		Dashboard dashboard = AppTest.open(Dashboard.class);
		shadowOf(dashboard).clickMenuItem(ViewIds.menuItemTopUp);
		Account account = (Account) AppTest.follow(dashboard);
		// Waits until the Google rows are filled from the server's offers, then settles the
		// remaining work before returning.
		AppTest.waitFor(() -> account.googleBundleLayout.getChildCount() > 0);
		AppTest.settle();
		return account;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Settles so the work the click started finishes before the next step.
		AppTest.settle();
	}

	private static String texts(ViewGroup group) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++)
			all.append(i == 0 ? "[" : ", ").append(((TextView) group.getChildAt(i)).getText());
		return all.append("]").toString();
	}
}
