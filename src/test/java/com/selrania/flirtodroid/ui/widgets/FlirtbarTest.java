/*
 * Exercises the profile screen's flirtbar against the replacement server, with alice as user 1001
 * and bob as 1002. Each test opens bob's profile, taps labelled controls through AppTest, waits
 * for the toast the app shows once the server has answered, then reads the server's shared state.
 * Relations and ratings are kept in maps keyed "from:to", relations as bit flags, and the helpers
 * read them under the lock on ReplacementServer.class. Some tests change alice's points or bob's
 * relation to alice before or after the profile opens, to steer which branch the flirtbar takes.
 */
package com.selrania.flirtodroid.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.model.Flirtogram;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.ui.activities.Account;
import com.selrania.flirtodroid.ui.activities.Conversation;
import com.selrania.flirtodroid.ui.activities.MyFlirts;
import com.selrania.flirtodroid.ui.activities.ProfileView;
import com.selrania.flirtodroid.ui.activities.ProfileViewTest;
import com.selrania.flirtodroid.ui.activities.RealKiss;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import server.State;

/** alice acts on bob's profile, opened from her favourites, through its flirtbar. */
@RunWith(ServerTestRunner.class)
public class FlirtbarTest {

    private static State state() {
        return ReplacementServer.state();
    }

    private static State.Message lastMessage() {
        // The lock keeps the size and the get on the same list; an empty message list would throw.
        synchronized (ReplacementServer.class) {
            return state().messages.get(state().messages.size() - 1);
        }
    }

    private static int relation() {
        synchronized (ReplacementServer.class) {
            // The flags alice holds on bob, or 0 when she has none.
            return state().relations.getOrDefault("1001:1002", 0);
        }
    }

    /** The texts the conversation shows, opened from the profile's message count. */
    private static List<String> conversation(ProfileView profile) {
        // Tapping the message count opens the conversation with bob.
        profile.findViewById(ViewIds.photoWrapperNumberMessages).performClick();
        Conversation conversation = (Conversation) AppTest.follow(profile);
        ListView list = (ListView) conversation.findViewById(ViewIds.list);
        List<String> texts = new ArrayList<String>();
        // The conversation loads its items after opening, so the loop runs only once the adapter
        // has some.
        AppTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Items that are not Flirtograms are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof Flirtogram)
                texts.add(((Flirtogram) list.getAdapter().getItem(i)).getText());
        return texts;
    }

    /** Waits for the app to say so (its answer from the server is in). */
    private static void toast(String text) {
        // showedToast matches any toast shown so far, not only the latest one.
        AppTest.waitFor(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void messageWinkAndGiftReachTheServerAndTheConversation() {
        ProfileView profile = ProfileViewTest.openBob();
        ((EditText) profile.findViewById(ViewIds.flirtMessage)).setText("Friday at 8 it is");
        AppTest.tap(profile, "Send");
        toast("Message sent");
        assertEquals("Friday at 8 it is", lastMessage().text);
        assertEquals(1002, lastMessage().to);

        AppTest.tap(profile, "More");
        AppTest.tap(profile, "Wink");
        toast("Wink sent to bob");
        // The wink is stored as a message with icon 204.
        assertEquals(204, lastMessage().icon);

        openGift(profile, "Flowers", "Red rose");
        AppTest.tap(profile, "Send to bob");
        toast("Red rose sent to bob");
        assertEquals("GIFT", lastMessage().type);
        assertEquals(101, lastMessage().icon);
        // Accessories are keyed by a Long equal to the gift's icon number, so bob now holds one
        // red rose.
        assertEquals(1, (int) state().user(1002).accessories.get(101L));

        List<String> shown = conversation(profile);
        assertTrue(shown.toString(), shown.containsAll(List.of("Friday at 8 it is", "sent you a wink", "sent you a gift")));
    }

    @Test
    public void giftShopSellsToMeWhilePointsLastThenOffersTopUp() {
        // Points are set before the profile opens, so the app starts from 50.
        state().user(1001).points = 50;
        ProfileView profile = ProfileViewTest.openBob();
        openGift(profile, "Flowers", "Red rose");
        AppTest.tap(profile, "Buy for myself");
        toast("You bought Red rose");
        // The rose costs 10 points: 50 becomes 40.
        assertEquals(40, state().user(1001).points);
        assertEquals(3, (int) state().user(1001).accessories.get(101L));
        // alice's own profile changed; bob's stays on screen, with his flirtbar
        AppTest.waitFor(() -> SharedData.getInstance().getMyProfile().getPoints() == 40);
        assertEquals("bob", ((TextView) profile.findViewById(ViewIds.textViewProfileName)).getText().toString());

        openGift(profile, "Flowers", "Bouquet");
        // With 40 points left the bouquet shows no send button, so it costs more than that; Top up
        // is offered instead.
        assertNull(AppTest.shown(profile, "Send to bob"));
        AppTest.tap(profile, "Top up");
        // Top up starts the Account screen.
        assertEquals(Account.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    private static void openGift(ProfileView profile, String category, String gift) {
        AppTest.tap(profile, "Gift");
        // Categories and gifts appear after loading, so each tap waits for its label first.
        AppTest.waitFor(() -> AppTest.shown(profile, category) != null);
        AppTest.tap(profile, category);
        AppTest.waitFor(() -> AppTest.shown(profile, gift) != null);
        AppTest.tap(profile, gift);
    }

    @Test
    public void ratingSetsTheServersRating() {
        ProfileView profile = ProfileViewTest.openBob();
        AppTest.tap(profile, "More");
        AppTest.tap(profile, "Rate");
        // A bar position of 650 is stored by the server as a rating of 7.
        rateBar(profile).setProgress(650);
        AppTest.tap(profile, "Rate");
        toast("You rated bob");
        assertEquals(7, state().ratings.get("1001:1002").value);
    }

    private static SeekBar rateBar(ProfileView profile) {
        // The seek bar is the second child of the rate bar group.
        return (SeekBar) ((ViewGroup) profile.findViewById(ViewIds.rateMeBar)).getChildAt(1);
    }

    @Test
    public void egoboostAsksForTopUpWhenPointsAreShort() {
        state().user(1001).points = 50;
        ProfileView profile = ProfileViewTest.openBob();
        AppTest.tap(profile, "More");
        AppTest.tap(profile, "Rate");
        // At the top position the bar leads to Top up here, since alice has only 50 points.
        rateBar(profile).setProgress(1000);
        AppTest.tap(profile, "Top up");
        assertEquals(Account.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        AppTest.settle();
        // Even so, the server records a rating of 8.
        assertEquals(8, state().ratings.get("1001:1002").value);
    }

    @Test
    public void favouriteAndBlockChangeTheRelationship() {
        ProfileView profile = ProfileViewTest.openBob();
        AppTest.tap(profile, "Fav");
        AppTest.tap(profile, "Remove from favourites");
        toast("bob is no longer one of your favourites");
        // Removing the favourite clears the relation to 0; adding it back sets flag 4.
        assertEquals(0, relation());
        AppTest.tap(profile, "Fav");
        AppTest.tap(profile, "Add to favourites");
        toast("bob is now one of your favourites");
        assertEquals(4, relation());
        // then asked whether to be alerted when bob comes on line
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the on-line alert adds flag 128 to the favourite's 4.
        AppTest.waitFor(() -> relation() == (4 | 128));

        AppTest.tap(profile, "More");
        AppTest.tap(profile, "Block or report");
        AppTest.tap(profile, "Block");
        toast("You blocked bob");
        // Blocking adds flag 1 and keeps the others.
        assertEquals(1 | 4 | 128, relation());
        assertEquals(View.VISIBLE, profile.findViewById(ViewIds.jailBarsContainter).getVisibility());
        // the jail bars' block menu
        AppTest.tap(profile, "Unblock");
        toast("bob is no longer blocked.");
        // Unblocking clears only flag 1.
        assertEquals(4 | 128, relation());
        assertEquals(View.GONE, profile.findViewById(ViewIds.jailBarsContainter).getVisibility());
    }

    @Test
    public void backstagePassIsTakenBackAndGivenAgain() {
        ProfileView profile = ProfileViewTest.openBob();
        AppTest.tap(profile, "More");
        AppTest.tap(profile, "Backstage pass");
        // The pass menu appears after the current pass state is known, so the test waits for its
        // label.
        AppTest.waitFor(() -> AppTest.shown(profile, "Take back the backstage pass") != null);
        AppTest.tap(profile, "Take back the backstage pass");
        toast("bob no longer has a backstage pass");
        // subscribed(1002, 1001) reads whether bob holds alice's pass.
        assertFalse(state().subscribed(1002, 1001));
        // the server's news of alice's passes ends bob's in the app too
        AppTest.waitFor(() -> !SharedData.getInstance().getPeekState().hasFlag(RelationFlag.Backstage, 1002L));
        AppTest.tap(profile, "More");
        AppTest.tap(profile, "Backstage pass");
        AppTest.tap(profile, "Give a backstage pass");
        toast("bob now has a backstage pass");
        assertTrue(state().subscribed(1002, 1001));
        // once the app has the server's news, who sees alice's backstage offers to take back the given pass
        AppTest.waitFor(() -> state().sessions.values().iterator().next().changes.isEmpty());
        MyFlirts flirts = AppTest.open(MyFlirts.class);
        AppTest.tap(flirts, "Who sees my backstage");
        ListView given = (ListView) AppTest.follow(flirts).findViewById(ViewIds.listNormal);
        AppTest.waitFor(() -> given.getChildCount() == 1);
        // The only row's context menu must offer to take the pass back.
        AppTest.contextMenu(given.getChildAt(0), "Remove backstage pass");
    }

    @Test
    public void blockedByThemTheyMayBePleadedWithOrBlockedBack() {
        // Set before the profile opens, so it opens already blocked by bob.
        state().relations.put("1002:1001", 1);
        ProfileView profile = ProfileViewTest.openBob();
        assertEquals(View.VISIBLE, profile.findViewById(ViewIds.jailBarsContainter).getVisibility());
        assertNull(AppTest.shown(profile, "Block"));
        assertNotNull(AppTest.shown(profile, "Block back"));
        AppTest.tap(profile, "Plead forgiveness");
        toast("Your plea for forgiveness was sent");
        // The plea adds flag 64 to alice's existing favourite flag 4.
        assertEquals(4 | 64, relation());
    }

    @Test
    public void refusedMessageStaysToBeSentAgain() {
        ProfileView profile = ProfileViewTest.openBob();
        // The block is set after the profile has opened, so the refusal comes from the server when
        // sending.
        synchronized (ReplacementServer.class) {
            state().relations.put("1002:1001", 1);
        }
        EditText field = (EditText) profile.findViewById(ViewIds.flirtMessage);
        field.setText("Still on for Friday?");
        AppTest.tap(profile, "Send");
        toast("bob has blocked you.");
        // The field is enabled again and keeps the text, ready to send once more.
        assertTrue(field.isEnabled());
        assertEquals("Still on for Friday?", field.getText().toString());
    }

    @Test
    public void supersnogSendsARealKiss() {
        ProfileView profile = ProfileViewTest.openBob();
        int messages = state().messages.size();
        AppTest.tap(profile, "More");
        AppTest.tap(profile, "Supersnog");
        AppTest.tap(profile, "Send a real kiss");
        RealKiss kiss = (RealKiss) AppTest.follow(profile);
        AppTest.waitFor(() -> AppTest.shown(kiss, "Kiss bob") != null);
        // the sender's own profile update, as the controller hands every profile change on
        kiss.updateProfiles(Arrays.asList(SharedData.getInstance().getMyProfile()));
        View lips = kiss.findViewById(ViewIds.view_multitouch);
        // Two touches on the lips still send only one kiss.
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            lips.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
        toast("Supersnog sent to bob");
        AppTest.settle();
        // one kiss a visit, however often the lips are touched
        assertEquals(messages + 1, state().messages.size());
        assertEquals("SUPERSNOG", lastMessage().type);
        assertEquals(1002, lastMessage().to);
    }
}
