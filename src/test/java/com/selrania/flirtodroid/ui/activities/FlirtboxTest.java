/*
 * Signs in as bob and opens Flirtbox from the Dashboard, then checks the list against
 * ReplacementServer's state. The rows helper turns each visible row into "flirtname count", with
 * the count empty when it is hidden, so "alice " is a read conversation and "carol 1" has one
 * unread message. Tests change things either in the UI or directly in server state under the
 * ReplacementServer class lock, then wait until the list and the new-message banner catch up. Row
 * order follows the latest message, so a new arrival moves that conversation to the top.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;
import server.State;

/** The inbox as bob sees it: alice's conversation (all read, the latest) and carol's wink (unread). */
@RunWith(ServerTestRunner.class)
public class FlirtboxTest {
	private Flirtbox box;
	private ListView list;

	private void openAsBob() {
		AppTest.signIn("bob", "bob123");
		Dashboard dashboard = AppTest.open(Dashboard.class);
		dashboard.findViewById(ViewIds.btn_messages).performClick();
		box = (Flirtbox) AppTest.follow(dashboard);
		list = (ListView) box.findViewById(ViewIds.list);
		// The rows load asynchronously; alice's conversation comes first and carol's single unread
		// wink second.
		AppTest.waitFor(() -> rows().equals(List.of("alice ", "carol 1")));
	}

	/** Each row's flirtname and the unread count it shows. */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView unread = (TextView) row.findViewById(ViewIds.unreadCount);
			// A hidden unread count adds nothing after the space, which keeps read rows distinct
			// from unread ones.
			rows.add(((TextView) row.findViewById(ViewIds.flirtname)).getText() + " "
					+ (unread.getVisibility() == View.VISIBLE ? unread.getText() : ""));
		}
		return rows;
	}

	/**
	 * Returns "" while the banner is hidden, so tests can use isEmpty to check that nothing is
	 * unread.
	 */
	private String banner() {
		return box.findViewById(ViewIds.newMessageContainer).getVisibility() == View.VISIBLE
				? ((TextView) box.findViewById(ViewIds.newMessageTitle)).getText().toString() : "";
	}

	@Test
	public void listsTheConversationsWithTheirUnreadCounts() {
		openAsBob();
		// One unread message in all, from carol, gives the singular "1 new message".
		assertEquals("1 new message", banner());
		// First visit: the flirtbomb help points at the flirtbomb button.
		AppTest.waitFor(() -> {
			PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return help != null && help.isShowing() && ((TextView) help.getContentView()
					.findViewById(ViewIds.txt_title_tool_tip)).getText().toString().equals("Send a flirtbomb");
		});
	}

	@Test
	public void filterTabsShowUnreadOnlineAndFavouriteConversations() {
		openAsBob();
		ViewGroup tabs = (ViewGroup) box.findViewById(ViewIds.tabView);
		// Tab 1 leaves only carol's unread row; tabs 2 and 3 each leave only alice; tab 0 brings
		// both back.
		tabs.getChildAt(1).performClick();
		AppTest.waitFor(() -> rows().equals(List.of("carol 1")));
		tabs.getChildAt(2).performClick();
		AppTest.waitFor(() -> rows().equals(List.of("alice ")));
		tabs.getChildAt(3).performClick();
		AppTest.waitFor(() -> rows().equals(List.of("alice ")));
		tabs.getChildAt(0).performClick();
		AppTest.waitFor(() -> rows().size() == 2);
	}

	@Test
	public void contextMenuMarksReadAndDeletesAtTheServer() {
		openAsBob();
		// Carol's row must offer both entries; choosing "Mark as read" must clear its count and
		// hide the banner.
		assertTrue(AppTest.contextMenu(list.getChildAt(1), "Mark as read").contains("Delete"));
		AppTest.waitFor(() -> rows().equals(List.of("alice ", "carol ")) && banner().isEmpty());
		synchronized (ReplacementServer.class) {
			// 1002 is bob, so every message to him must now be read at the server.
			for (State.Message m : ReplacementServer.state().messages)
				assertTrue(m.to != 1002 || m.read);
		}

		assertFalse(AppTest.contextMenu(list.getChildAt(0), null).contains("Mark as read"));
		AppTest.contextMenu(list.getChildAt(0), "Delete");
		AppTest.waitFor(() -> rows().equals(List.of("carol ")));
		synchronized (ReplacementServer.class) {
			// Deleting is one-sided: bob's own messages to alice set deletedByFrom, and alice's
			// messages to him set deletedByTo.
			for (State.Message m : ReplacementServer.state().messages)
				if (m.from == 1001 && m.to == 1002 || m.from == 1002 && m.to == 1001)
					assertTrue(m.from == 1002 ? m.deletedByFrom : m.deletedByTo);
		}
	}

	@Test
	public void aMessageArrivingAtTheServerReachesTheListAndTheWallet() {
		openAsBob();
		synchronized (ReplacementServer.class) {
			// A second message from carol (1003) makes her count 2 and moves her row above
			// alice's.
			ReplacementServer.state().send(1003, 1002, "Are you free tonight?", "NORMAL", 0);
		}
		AppTest.waitFor(() -> rows().equals(List.of("carol 2", "alice ")) && banner().equals("2 new messages"));
		assertEquals("2 new messages", ((TextView) box.findViewById(ViewIds.btnMessages)).getText().toString());
	}

	@Test
	public void imagesStillShowOnceTheListComesToRest() {
		openAsBob();
		AbsListView.OnScrollListener scrolling = shadowOf(list).getOnScrollListener();
		scrolling.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		scrolling.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ImageView image = new ImageView(box);
		// The nanoTime in the URL makes the address new each run, so the image must really load
		// after the fling has ended rather than come from an earlier load.
		ImageCache.display(image, ReplacementServer.base() + "/img/gift/" + System.nanoTime() + "/big", box.getResources(), 0, 80);
		AppTest.waitFor(() -> image.getDrawable() != null);
	}
}
