/*
 * Opens alice's point history and checks the rows built from the server: three credit rows and one
 * top-up row. Each row is read as balance, description and points joined by spaces. rows flattens
 * a panel into one string, and text reads one view of one row.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ServerTestRunner.class)
public class FlirtPointHistoryTest {

	/** Each row: balance after, description and change, newest first, from the server's ledger and payments. */
	@Test
	public void listsTheServersTransactions() {
		AppTest.signIn("alice", "alice123");
		FlirtPointHistory history = AppTest.open(FlirtPointHistory.class);
		ViewGroup credits = (ViewGroup) history.findViewById(ViewIds.credits_layout);
		// Rows arrive after the screen opens, so this waits for all three credit rows.
		AppTest.waitFor(() -> credits.getChildCount() == 3);

		// Reading from the oldest: the top-up gives 300, one -30 leaves 270 and a second -30
		// leaves 240.
		assertEquals("[240 Look at me bid (-30 credits), 270 Who rated me (-30 credits), 300 300 flirtpoints for £3 (+300 credits)]",
				rows(credits));
		// The top-ups panel lists only the payment, not the spending.
		assertEquals("[300 300 flirtpoints for £3 (+300 credits)]", rows((ViewGroup) history.findViewById(ViewIds.topups_layout)));
	}

	private static String rows(ViewGroup panel) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < panel.getChildCount(); i++)
			rows.add(text(panel, i, ViewIds.textViewFPBalance) + " " + text(panel, i, ViewIds.textViewDescription) + " "
					+ text(panel, i, ViewIds.textViewPoints));
		// List.toString gives the bracketed, comma-separated form used in the expected strings.
		return rows.toString();
	}

	private static String text(ViewGroup panel, int row, int id) {
		return ((TextView) panel.getChildAt(row).findViewById(id)).getText().toString();
	}
}
