/*
 * Opens bob's profile, taps its report control and checks the report screen: submit stays disabled
 * for empty text and for 301 characters, and a short complaint becomes a message in the
 * replacement server from user 1001 to the admin account, naming bob and his id.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.resources.ViewIds;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.ReplacementServer;
import server.State;

@RunWith(ServerTestRunner.class)
public class ReportAbuseTest {

    @Test
    public void reportNeedsTextAndGoesToTheTeam() {
        ProfileView profile = ProfileViewTest.openBob();
        AppTest.tap(profile, "Report abuse");
        ReportAbuse report = (ReportAbuse) AppTest.follow(profile);
        EditText complaint = (EditText) report.findViewById(ViewIds.complaint);
        assertEquals("bob", ((android.widget.TextView) report.findViewById(ViewIds.flirtname)).getText().toString());
        assertFalse(report.findViewById(ViewIds.submit).isEnabled());
        // A run of 301 'x' characters still leaves the button disabled, so the accepted length
        // tops out at 300 or less.
        char[] tooLong = new char[301];
        Arrays.fill(tooLong, 'x');
        complaint.setText(new String(tooLong));
        assertFalse(report.findViewById(ViewIds.submit).isEnabled());

        complaint.setText("Rude messages");
        assertTrue(report.findViewById(ViewIds.submit).isEnabled());
        // The message count before sending is the index the report will take, so get(messages)
        // reads exactly that message.
        int messages = ReplacementServer.state().messages.size();
        AppTest.tap(report, "Send report");
        AppTest.waitFor(report::isFinishing);
        State.Message sent = ReplacementServer.state().messages.get(messages);
        assertEquals(1001, sent.from);
        assertEquals(State.ADMIN, sent.to);
        assertEquals("Abuse report about bob (1002): Rude messages", sent.text);
    }
}
