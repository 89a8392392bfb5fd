/*
 * Tests of the Look at me screen as the alice account: the bidders listed, and placing a bid
 * through PlaceBid. Every test first signs in, opens the screen from Dashboard and waits for the
 * target pages. The client's checks on an amount above the balance, an empty amount and a zero
 * amount are tested along with the bid stored on the server.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.ui.widgets.BidProfileImageView;
import com.selrania.flirtodroid.ui.widgets.SectionedListView;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import server.State;

/**
 * Look at me, signed in as alice (240 flirtpoints, a woman looking for men): bob's bid is among
 * her targets, and she bids for her own place against the other women.
 */
@RunWith(ServerTestRunner.class)
public class LookAtMeTest {
	private LookAtMe lookAtMe;

	@Before
	public void openLookAtMe() {
		AppTest.signIn("alice", "alice123");
		Dashboard dashboard = AppTest.open(Dashboard.class);
		// The tile is found by the dashboard's own string resource, so the label's wording does
		// not matter.
		AppTest.tap(dashboard, dashboard.getString(ResourceIds.dashboard_look_at_me));
		lookAtMe = (LookAtMe) AppTest.follow(dashboard);
		// Target pages load asynchronously; once there are any, the list can be read.
		AppTest.waitFor(() -> lookAtMe.adapter.targetPages.size() > 0);
	}

	/** The profile in the first cell of the list the current tab shows. */
	private String firstBidder() {
		// The row view is built from the adapter directly, with no view to reuse, so it reflects
		// the adapter's current tab and data without any scrolling.
		View row = lookAtMe.adapter.getSectionItemView(0, 0, null, (SectionedListView) lookAtMe.findViewById(ViewIds.list));
		// The bidder's name is read from the profile held by the row's first image.
		return ((BidProfileImageView) row.findViewById(ViewIds.image1)).getProfile().getName();
	}

	/**
	 * Starts PlaceBid from the bid button and types the amount, leaving the submit to the test.
	 */
	private PlaceBid openPlaceBid(String amount) {
		lookAtMe.findViewById(ViewIds.btnBid).performClick();
		PlaceBid placeBid = (PlaceBid) AppTest.follow(lookAtMe);
		((EditText) placeBid.findViewById(ViewIds.entered_bid_amount)).setText(amount);
		return placeBid;
	}

	/**
	 * Returns null when the user has no bid on the server.
	 */
	private static State.Bid serverBid(long user) {
		// The lock matches the one the server code is read under elsewhere in these tests.
		synchronized (ReplacementServer.class) {
			return ReplacementServer.state().bids.get(user);
		}
	}

	@Test
	public void showsTheServersBidders() {
		// With the women's competition not yet opened, the first target shown comes from the
		// server's bids.
		assertEquals("bob", firstBidder());
	}

	@Test
	public void bidWithinThePointsIsPlacedAndJoinsTheCompetition() {
		// All her points
		PlaceBid placeBid = openPlaceBid("240");
		// The amount equals the full balance of 240, the largest bid allowed.
		placeBid.findViewById(ViewIds.place_bid_btn).performClick();
		// PlaceBid finishes only after the server accepts the bid.
		AppTest.waitFor(placeBid::isFinishing);
		// The server now holds the bid for 1001 at exactly the amount typed.
		assertEquals(240, serverBid(1001).amount);

		// The poll brings the new bid and her balance; alice competes with the women bidding.
		AppTest.waitFor(() -> lookAtMe.adapter.competitionPages.size() > 0 && SharedData.getInstance().getMyProfile().getPoints() == 0);
		// Switching to the competition tab makes firstBidder read that list.
		lookAtMe.findViewById(ViewIds.btnCompetition).performClick();
		assertEquals("alice", firstBidder());
	}

	@Test
	public void bidAboveThePointsOffersTopUpAndSendsNothing() {
		// 241 is one point over the 240 balance.
		PlaceBid placeBid = openPlaceBid("241");
		Button submit = (Button) placeBid.findViewById(ViewIds.place_bid_btn);
		// Over the balance, the submit button turns into a top-up button instead of sending.
		assertEquals(placeBid.getString(ResourceIds.global_panel_topup), submit.getText().toString());
		assertEquals(View.VISIBLE, placeBid.findViewById(ViewIds.cannot_afford).getVisibility());
		submit.performClick();
		// The click starts Account for a top-up rather than sending a bid.
		assertEquals(Account.class.getName(), shadowOf(placeBid).getNextStartedActivity().getComponent().getClassName());
		// Settling lets any queued request run before checking that none reached the server.
		AppTest.settle();
		assertNull(serverBid(1001));
	}

	@Test
	public void emptyAmountCannotBeSentAndZeroGetsTheServersError() {
		// An empty amount disables submit before anything can be sent.
		PlaceBid placeBid = openPlaceBid("");
		Button submit = (Button) placeBid.findViewById(ViewIds.place_bid_btn);
		// The client only checks for emptiness; "0" is allowed through to the server.
		assertFalse(submit.isEnabled());
		((EditText) placeBid.findViewById(ViewIds.entered_bid_amount)).setText("0");
		submit.performClick();
		AppTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The rejection is the server's message, shown as a toast.
		assertEquals("Bid at least 1 flirtpoint.", ShadowToast.getTextOfLatestToast());
		// After the error the button is enabled again for another try.
		assertTrue(submit.isEnabled());
		// A rejected bid leaves no bid stored for 1001.
		assertNull(serverBid(1001));
	}
}
