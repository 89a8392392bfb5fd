package com.selrania.flirtodroid.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.LoginRequiredException;
import com.selrania.flirtodroid.network.SelraniaServices;
import com.selrania.flirtodroid.network.SessionLoginException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;
import server.State;

/** Signing in through the app's own LoginTask against the replacement server. */
@RunWith(ServerTestRunner.class)
public class LoginTaskTest {
	private UberProfile signedIn;
	private Exception error;

	private void login(String flirtname, String password) {
		new LoginTask(new LoginListener() {
			public void onLoginSuccess(UberProfile myProfile) {
				signedIn = myProfile;
			}

			public void onLoginError(Exception e) {
				error = e;
			}
		}, flirtname, password, RuntimeEnvironment.getApplication()).execute();
		AppTest.waitFor(() -> signedIn != null || error != null);
	}

	@Test
	public void signingInLoadsTheUsersProfileAndConversationsIntoSharedData() {
		login("alice", "alice123");

		SharedData data = SharedData.getInstance();
		State.User alice = ReplacementServer.state().byName("alice");
		assertEquals(alice.id, data.getMyProfile().getId());
		assertEquals(alice.username, data.getMyProfile().getUsername());
		assertEquals(alice.points, data.getMyProfile().getPoints());
		// bob's messages to alice, the last one unread
		assertEquals(1, data.getConversations().getConversations().size());
		assertEquals("The one on Greek Street, Friday at 8?",
				data.getConversations().getByProfileId(ReplacementServer.state().byName("bob").id).getLastMessage());
		assertEquals(1, data.getConversations().getUnreadCount());
	}

	@Test
	public void aWrongPasswordGivesTheLoginError() {
		login("alice", "bob123");

		assertTrue(error instanceof SessionLoginException);
		assertEquals("Sorry, that flirtname and password don't match.", error.getMessage());
		assertNull(SharedData.getInstance().getMyProfile());
	}

	@Test
	public void aCallAfterTheSessionEndedSignsTheAppOut() {
		login("alice", "alice123");
		for (State.Session session : ReplacementServer.state().sessions.values()) {
			session.ended = true;
		}

		try {
			new SelraniaServices().getProfileLabels();
			fail();
		} catch (LoginRequiredException e) {
			assertFalse(SharedData.getInstance().hasProfile());
		}
	}
}
