/*
 * Tests of the My flirts lists against relationships seeded on the server before sign-in. Each
 * test opens one list through a MyFlirts click handler, waits for its rows, and checks the
 * server's relation bits after context-menu actions or checked-row actions. Relations are stored
 * as bit flags under keys of the form "from:to", and the tests read them under the server class
 * lock.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.ReplacementServer;
import server.State;

/**
 * Alice's relationships: favourites bob (seed) and carol; bob has her as favourite and sees her
 * backstage (seed); she sees carol's backstage; she and dave block each other; she and bob are
 * friends; carol and dave ask to be her friends.
 */
@RunWith(ServerTestRunner.class)
public class MyFlirtsTest {
	private MyFlirts myFlirts;

	@Before
	public void relate() {
		// The seeding runs under the server lock so that no request sees a half-built state.
		synchronized (ReplacementServer.class) {
			State state = ReplacementServer.state();
			// 1004 has to be active to appear in the lists.
			state.user(1004).deactivated = false;
			// The tests read bit 4 as favourite and 8192 as friend: set in both directions, 1001
			// and 1002 are friends.
			state.relations.put("1001:1002", 4 | 8192);
			// 132 is 128 | 4, so 1002 has 1001 as a favourite with bit 128 set, the bit the alerts
			// test checks.
			state.relations.put("1002:1001", 132 | 8192);
			// Bit 4 on 1001's side only: 1003 is a favourite, and 1003 has not favourited back.
			state.relations.put("1001:1003", 4);
			// 8192 on 1003's side only leaves a friend request from 1003 that 1001 has not
			// answered.
			state.relations.put("1003:1001", 8192);
			// The tests read bit 1 as block; together with the next line, 1001 and 1004 block each
			// other.
			state.relations.put("1001:1004", 1);
			// 1004 also has 8192 toward 1001 without a reply, a second pending friend request.
			state.relations.put("1004:1001", 1 | 8192);
			// The subscription gives 1001 access to 1003's backstage.
			State.Sub sub = new State.Sub();
			sub.buyer = 1001;
			sub.seller = 1003;
			// 3600000 ms is one hour ahead, so the access has not expired while the test runs.
			sub.until = System.currentTimeMillis() + 3600000L;
			state.subs.add(sub);
		}
		// Signing in comes after seeding so the first fetches see every relation.
		AppTest.signIn("alice", "alice123");
		Dashboard dashboard = AppTest.open(Dashboard.class);
		AppTest.tap(dashboard, "My flirts");
		myFlirts = (MyFlirts) AppTest.follow(dashboard);
	}

	/**
	 * Runs the given click handler, which starts a list screen, and returns that screen.
	 */
	private MyFlirtList open(Consumer<MyFlirts> click) {
		// The handlers are called with a null view, since they take a view argument only because
		// they are click handlers.
		click.accept(myFlirts);
		return (MyFlirtList) AppTest.follow(myFlirts);
	}

	private static List<String> rows(MyFlirtList list) {
		List<String> names = new ArrayList<String>();
		// Only the rows laid out as children are read, which for these short lists is every row.
		ListView rows = (ListView) list.findViewById(R.id.listNormal);
		for (int i = 0; i < rows.getChildCount(); i++)
			names.add(((TextView) rows.getChildAt(i).findViewById(R.id.flirtname)).getText().toString());
		return names;
	}

	/**
	 * Reads the counter text shown on MyFlirts for the given view id.
	 */
	private String counter(int id) {
		return ((TextView) myFlirts.findViewById(id)).getText().toString();
	}

	@Test
	public void eachListShowsTheServersRelationshipsOfItsKind() {
		// Favourites is 2 (1002 and 1003 carry bit 4); each other counter is 1, from the seeded
		// relations and the one subscription.
		assertEquals(List.of("2", "1", "1", "1", "1", "1"), List.of(counter(R.id.my_favourites), counter(R.id.my_backstage),
				counter(R.id.my_blocked), counter(R.id.whos_favourites), counter(R.id.whos_backstage), counter(R.id.whos_blocked)));
		expect(List.of("bob", "carol"), open(m -> m.onClickedMyFavourites(null)));
		expect(List.of("carol"), open(m -> m.onClickedMyBackstage(null)));
		expect(List.of("dave"), open(m -> m.onClickedMyBlocked(null)));
		expect(List.of("bob"), open(m -> m.onClickedMyFriends(null)));
		// The pending requests are the two users whose 8192 bit toward 1001 is not answered.
		expect(List.of("carol", "dave"), open(m -> m.onClickedMyFriendRequests(null)));
		expect(List.of("bob"), open(m -> m.onClickedWhoseFavouriteAmI(null)));
		expect(List.of("bob"), open(m -> m.onClickedWhoSeesMyBackstage(null)));
		expect(List.of("dave"), open(m -> m.onClickedWhoHasBlockedMe(null)));
	}

	private static void expect(List<String> names, MyFlirtList list) {
		// Lists fill asynchronously, so the check is repeated until the rows match exactly, order
		// included.
		AppTest.waitFor(() -> rows(list).equals(names));
	}

	private static View row(MyFlirtList list, int position) {
		return ((ListView) list.findViewById(R.id.listNormal)).getChildAt(position);
	}

	private static int relation(long from, long to) {
		synchronized (ReplacementServer.class) {
			// A missing key reads as 0, meaning no relation bits.
			return ReplacementServer.state().relations.getOrDefault(from + ":" + to, 0);
		}
	}

	@Test
	public void removingAFavouriteAndUnblockingChangeTheServer() {
		MyFlirtList favourites = open(m -> m.onClickedMyFavourites(null));
		expect(List.of("bob", "carol"), favourites);
		// Row 1 is 1003, the second favourite.
		AppTest.contextMenu(row(favourites, 1), "Remove from favourites");
		expect(List.of("bob"), favourites);
		// Removal must clear bit 4 on the server, not just drop the row.
		assertEquals(0, relation(1001, 1003) & 4);

		MyFlirtList blocked = open(m -> m.onClickedMyBlocked(null));
		expect(List.of("dave"), blocked);
		// Unblock on 1004, the only blocked row.
		AppTest.contextMenu(row(blocked, 0), "Unblock");
		expect(List.of(), blocked);
		// Unblocking clears bit 1 in 1001's direction.
		assertEquals(0, relation(1001, 1004) & 1);
	}

	@Test
	public void acceptingAndDecliningFriendRequestsChangeTheServer() {
		MyFlirtList requests = open(m -> m.onClickedMyFriendRequests(null));
		expect(List.of("carol", "dave"), requests);
		// Accepting row 0, 1003's request, sets the friend bit on 1001's side.
		AppTest.contextMenu(row(requests, 0), "Accept");
		expect(List.of("dave"), requests);
		// After accepting, both directions between 1001 and 1003 have 8192, making them friends.
		assertEquals(8192, relation(1001, 1003) & 8192);

		// Row 0 is now 1004, since the accepted request left the list.
		AppTest.contextMenu(row(requests, 0), "Decline");
		expect(List.of(), requests);
		// Declining clears the requester's own 8192 bit, withdrawing the request.
		assertEquals(0, relation(1004, 1001) & 8192);
		// The accepted request shows up as a friend next to 1002.
		expect(List.of("bob", "carol"), open(m -> m.onClickedMyFriends(null)));
	}

	@Test
	public void managingFavouritesAndAlertsActsOnTheCheckedRows() {
		MyFlirtList favourites = open(m -> m.onClickedMyFavourites(null));
		expect(List.of("bob", "carol"), favourites);
		// The manage button opens a choice between favourites and alerts.
		favourites.findViewById(R.id.manageBtn).performClick();
		AppTest.tap(favourites, "Manage favourites");
		ListView rows = (ListView) favourites.findViewById(R.id.listNormal);
		// Checks row 1 (1003); row 0 stays unchecked, so only 1003 is acted on.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// Applies the chosen action to the checked rows.
		favourites.findViewById(R.id.manageAction).performClick();
		// The server side is polled until 1003's favourite bit is cleared.
		AppTest.waitFor(() -> (relation(1001, 1003) & 4) == 0);
		// The unchecked row's favourite bit is left alone.
		assertEquals(4, relation(1001, 1002) & 4);

		// Alerts: the rows start checked as the alerts stand, and the checked ones get one.
		expect(List.of("bob"), favourites);
		// Reopening the menu switches the same list to alerts mode.
		favourites.findViewById(R.id.manageBtn).performClick();
		AppTest.tap(favourites, "Manage alerts");
		// Checks row 0 (1002), then the action gives it an alert.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		favourites.findViewById(R.id.manageAction).performClick();
		// Bit 128 set on 1001's relation to 1002 is what the alert action writes.
		AppTest.waitFor(() -> (relation(1001, 1002) & 128) == 128);
	}
}
