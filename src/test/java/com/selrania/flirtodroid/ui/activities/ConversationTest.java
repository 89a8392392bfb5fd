/*
 * Tests alice's thread with bob: messages listed in order, read marks sent on leaving, a sent
 * reply, a message from bob arriving by polling, a gift opening full screen, and deleting the
 * conversation. Each test first calls openAlicesThread, which stores the opened screen in the
 * thread field that messages() reads. serverMessages reads the replacement server's messages for
 * one direction under a lock on ReplacementServer.class, so checks can compare the adapter's texts
 * with the server's records by sender and receiver id.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.ReplacementServer;
import server.State;

/** Alice's thread with bob, opened from her Flirtbox. */
@RunWith(ServerTestRunner.class)
public class ConversationTest {
	/**
	 * Null until openAlicesThread sets it, so messages() and the tests may only use it after that
	 * call.
	 */
	private Conversation thread;

	private void openAlicesThread() {
		AppTest.signIn("alice", "alice123");
		Flirtbox box = AppTest.open(Flirtbox.class);
		ListView list = (ListView) box.findViewById(ViewIds.list);
		// The Flirtbox must show exactly one conversation before its first row is clicked.
		AppTest.waitFor(() -> list.getChildCount() == 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		thread = (Conversation) AppTest.follow(box);
		// Messages load after the screen opens, so this waits until the adapter exists and holds
		// at least one message.
		AppTest.waitFor(() -> thread.adapter != null && thread.adapter.getCount() > 0);
	}

	private List<String> messages() {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < thread.adapter.getCount(); i++)
			texts.add(thread.adapter.getMessage(i).getText());
		return texts;
	}

	/**
	 * Both from and to must match, so serverMessages(1002, 1001) returns only bob's messages to
	 * alice.
	 */
	private static List<State.Message> serverMessages(long from, long to) {
		synchronized (ReplacementServer.class) {
			// The matches are gathered into a new list inside the lock; the message objects in it
			// are still the server's own.
			List<State.Message> found = new ArrayList<State.Message>();
			for (State.Message m : ReplacementServer.state().messages)
				if (m.from == from && m.to == to)
					found.add(m);
			return found;
		}
	}

	@Test
	public void showsTheMessagesInOrderAndLeavingMarksThemRead() {
		openAlicesThread();
		assertEquals("bob", ((TextView) thread.findViewById(ViewIds.title)).getText().toString());
		assertEquals(List.of("Hi Alice, fancy a drink in Soho?", "A rose for you", "Maybe! Which bar?",
				"The one on Greek Street, Friday at 8?"), messages());

		// Back: the system pauses the screen it leaves.
		thread.onBackPressed();
		new Instrumentation().callActivityOnPause(thread);
		// Once the shared unread count drops to zero, every message from 1002 to 1001 must be
		// marked read at the server.
		AppTest.waitFor(() -> SharedData.getInstance().getConversations().getUnreadCount() == 0);
		for (State.Message m : serverMessages(1002, 1001))
			assertTrue(m.read);
	}

	@Test
	public void aReplyAppearsInTheThreadAndAtTheServer() {
		openAlicesThread();
		EditText field = (EditText) thread.findViewById(ViewIds.flirtMessage);
		field.setText("See you there");
		thread.findViewById(ViewIds.flirtBarSend).performClick();
		// The reply becomes the fifth entry, after the four seeded messages, and must be the last
		// one.
		AppTest.waitFor(() -> messages().size() == 5 && messages().get(4).equals("See you there"));
		// The field is empty and enabled again once the send has been handled.
		AppTest.waitFor(() -> field.isEnabled() && field.getText().length() == 0);
		List<State.Message> sent = serverMessages(1001, 1002);
		// The newest server message from 1001 to 1002 must be the reply.
		assertEquals("See you there", sent.get(sent.size() - 1).text);
	}

	@Test
	public void aMessageFromBobAppearsAfterTheNextPoll() {
		openAlicesThread();
		// Bob's message is written straight into the server state, so the app can only learn of it
		// through its own polling.
		synchronized (ReplacementServer.class) {
			ReplacementServer.state().send(1002, 1001, "Great, Friday it is", "NORMAL", 0);
		}
		AppTest.waitFor(() -> messages().size() == 5 && messages().get(4).equals("Great, Friday it is"));
	}

	@Test
	public void aGiftOpensFullScreen() {
		openAlicesThread();
		ListView list = (ListView) thread.findViewById(ViewIds.list);
		// Scans the visible rows for the gift's text and taps it; rows without a message view are
		// skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(ViewIds.message);
			if (text != null && text.getText().toString().equals("A rose for you"))
				text.performClick();
		}
		FullScreenGift gift = (FullScreenGift) AppTest.follow(thread);
		// The gift screen receives gift id 101 in its intent; 0 is only the default used if the
		// extra is missing.
		assertEquals(101L, gift.getIntent().getLongExtra("com.selrania.flirtodroid.intent.extra.giftid", 0));
		ImageView image = (ImageView) gift.findViewById(ViewIds.imageViewGiftImage);
		// The gift image arrives after the screen opens, so the test waits for a drawable.
		AppTest.waitFor(() -> image.getDrawable() != null);
	}

	@Test
	public void deletingTheConversationRemovesItAtTheServer() {
		openAlicesThread();
		shadowOf(thread).clickMenuItem(ViewIds.menuItemDeleteConversation);
		AppTest.waitFor(() -> thread.isFinishing());
		// Deleting marks each side by its role: bob's messages to alice get deletedByTo, and
		// alice's messages to bob get deletedByFrom.
		for (State.Message m : serverMessages(1002, 1001))
			assertTrue(m.deletedByTo);
		for (State.Message m : serverMessages(1001, 1002))
			assertTrue(m.deletedByFrom);
		// The shared conversation list is emptied as well as the server records.
		assertEquals(0, SharedData.getInstance().getConversations().getConversations().size());
	}
}
