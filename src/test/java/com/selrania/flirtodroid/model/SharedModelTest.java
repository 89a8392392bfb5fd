/*
 * Exercises the shared model objects with hand-written JSON. A RelationshipStore is read from
 * status bits, then changed by setFlag and by a relationship update. The OptionCatalog is filled
 * from a labels reply and read through the lookups built on it. Both tests go through the
 * SharedData singleton, so the subscriber list set here lives in that instance.
 */
package com.selrania.flirtodroid.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrania.flirtodroid.util.ViewUtils;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedModelTest {

    @Test
    public void relationshipFlagsFollowStatusBitsChangesAndPasses() throws Exception {
        // Status 3 sets the two lowest bits, and 16384 sets one bit alone. 24576 is that bit plus
        // another: 16384 + 8192.
        RelationshipStore store = new RelationshipStore(new JSONObject(
                "{'5':{'rd':{'status':3}},'6':{'rd':{'status':16384}},'8':{'rd':{'status':24576}}}"));
        assertTrue(store.hasFlag(RelationFlag.Blocker, 5L));
        assertTrue(store.hasFlag(RelationFlag.Blocked, 5L));
        // Forgiveness needs its own bit on top of Blocked's
        assertFalse(store.hasFlag(RelationFlag.Forgiveness, 5L));
        // BeFriends counts both friend bits; BeFriendedBy leaves out those who are friends already
        assertFalse(store.hasFlag(RelationFlag.BeFriends, 6L));
        assertTrue(store.hasFlag(RelationFlag.BeFriendedBy, 6L));
        assertTrue(store.hasFlag(RelationFlag.BeFriends, 8L));
        assertFalse(store.hasFlag(RelationFlag.BeFriendedBy, 8L));

        // Clearing a flag for id 9, which has no entry, leaves it unset and throws nothing.
        store.setFlag(RelationFlag.Favourite, 9L, false);
        assertFalse(store.hasFlag(RelationFlag.Favourite, 9L));
        store.setFlag(RelationFlag.Favourite, 5L, true);
        assertTrue(store.hasFlag(RelationFlag.Favourite, 5L) && store.hasFlag(RelationFlag.Blocker, 5L));
        store.setFlag(RelationFlag.Blocker, 5L, false);
        assertFalse(store.hasFlag(RelationFlag.Blocker, 5L));

        // The update carries a relationship object under "so" with to_id 7 and status 4, and that
        // turns Favourite on for 7.
        store.updateFromJson(new JSONObject(
                "{'reason':3,'so':{'java$class':'com.selrania.misc.Relationship','rd':{'to_id':7,'status':4}}}"));
        assertTrue(store.hasFlag(RelationFlag.Favourite, 7L));
        // Two favourites: 5 from setFlag and 7 from the update, so clearing Blocker on 5 did not
        // drop its Favourite flag.
        assertEquals(2, store.countUsers(RelationFlag.Favourite));

        // backstage passes count from the subscriber lists as well
        SharedData.getInstance().getSubscriptions().setSubscribers(new JSONObject("{'11':1}"));
        // 11 has no relationship entry; its Backstage flag comes only from the subscriber list.
        assertTrue(store.hasFlag(RelationFlag.Backstage, 11L));
        assertEquals(Arrays.asList(11L), Arrays.asList(store.getUserIds(RelationFlag.Backstage)));
    }

    @Test
    public void labelsComeFromTheLabelsReply() throws Exception {
        OptionCatalog labels = SharedData.getInstance().getLabelMaps();
        labels.apply(new JSONObject("{'statusTypes':{'SINGLE':{'id':1,'label':'Single'},'TAKEN':{'id':2,'label':'Taken'}},"
                + "'profileIntentionsToLabelMap':{'CHAT':{'id':1,'label':'Chat'},'DATE':{'id':2,'label':'Dates'},"
                + "'FRIENDS':{'id':4,'label':'Friends'}}}"));

        // Only the status option with id 2, TAKEN, matches, so joinLabels returns its label alone.
        assertEquals("Taken", OptionCatalog.joinLabels(labels.getOptionsMatching("statusTypes", 2, false)));
        // describeIntentions(5) reads 5 as ids 1 and 4 (5 = 1 + 4), giving Chat and Friends and
        // leaving out DATE (id 2).
        assertEquals("Chat, Friends", ViewUtils.describeIntentions(5));
        // Index 2 holds FRIENDS, the third entry of the reply.
        assertEquals("FRIENDS", labels.getOptions("profileIntentionsToLabelMap").get(2).getName());
    }
}
