/*
 * Checks the login-detail exchange by broadcast. After alice signs in, a REQUEST_LOGIN_DETAIL
 * broadcast must be answered, once the app settles, by a SEND_LOGIN_DETAIL broadcast that carries
 * the saved username and password.
 */
package com.selrania.flirtodroid.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(ServerTestRunner.class)
public class RequestDataReceiverTest {

	@Test
	public void aLoginDetailRequestIsAnsweredWithTheSavedLogin() {
		Application app = RuntimeEnvironment.getApplication();
		AppTest.signIn("alice", "alice123");
		app.sendBroadcast(new Intent("com.selrania.flirtodroid.intent.REQUEST_LOGIN_DETAIL"));
		AppTest.settle();
		// Picks the first sent broadcast with the answer's action; get() throws if the app sent
		// none, which fails the test.
		Intent answer = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.selrania.flirtodroid.intent.SEND_LOGIN_DETAIL".equals(i.getAction())).findFirst().get();
		// The username extra holds the account's email, not the name "alice" passed to signIn.
		assertEquals("alice@example.com", answer.getStringExtra("username_extra"));
		assertEquals("alice123", answer.getStringExtra("password_extra"));
	}
}
