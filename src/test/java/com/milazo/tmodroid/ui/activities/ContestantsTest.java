/*
 * Checks that the contestants screen follows the server's ranking. A rating is added to the
 * replacement server's state, alice signs in and taps Contestants on the dashboard, and the list
 * rows must end up naming carol and then bob.
 */
package com.milazo.tmodroid.ui.activities;

import android.widget.ListView;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.R;
import com.selrania.flirtodroid.ui.activities.Dashboard;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.ReplacementServer;
import server.State;

@RunWith(ServerTestRunner.class)
public class ContestantsTest {
	@Test
	public void listsTheServersContestantsInItsOrder() {
		// Carol's 10 puts her above bob (8): the server ranks by average rating.
		State.Rating rating = new State.Rating();
		rating.from = 1002;
		rating.to = 1003;
		rating.value = 10;
		synchronized (ReplacementServer.class) {
			// The map key joins the from and to ids as "1002:1003", the same values as the
			// rating's own fields.
			ReplacementServer.state().ratings.put("1002:1003", rating);
		}
		AppTest.signIn("alice", "alice123");
		Dashboard dashboard = AppTest.open(Dashboard.class);
		AppTest.tap(dashboard, "Contestants");
		Contestants contestants = (Contestants) AppTest.follow(dashboard);
		ListView rows = (ListView) contestants.findViewById(R.id.listNormal);
		// Polls until the rows load. equals on the whole list means order and count must both
		// match, so a swapped pair or a third row keeps it waiting.
		AppTest.waitFor(() -> {
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < rows.getChildCount(); i++)
				names.add(((TextView) rows.getChildAt(i).findViewById(R.id.flirtname)).getText().toString());
			return names.equals(List.of("carol", "bob"));
		});
	}
}
