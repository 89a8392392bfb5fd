package com.selrania.flirtodroid.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps track of relationships and provides queries to filter and edit them.
 *
 * Each method is synchronized to keep access thread safe.
 */
public final class RelationshipStore extends JsonPaths {
    private Map<Long, Integer> statusByUserId = new HashMap<Long, Integer>();
    private List<Long> peekerIds = Collections.synchronizedList(new ArrayList<Long>());
    private int peekerCount;

    /**
     * Keys are user ids as decimal strings and are parsed as long.
     */
    public RelationshipStore(JSONObject data){
        Iterator<String> it = data.keys();
        while(it.hasNext()){
            String entryName = it.next();
            long userId = Long.parseLong(entryName);
            int status = getIntByPath(getJSONObjectByPath(data, entryName), "rd.status");
            statusByUserId.put(userId, status);
        }

        setChanged();
        notifyObservers(new DataUpdate(DataType.Relationships));
    }

    /**
     * Add the userIDs to the list of peekers.
     * @param userIds An array of userIDs
     * @param count The count of users who've peeked at you. This count will be available via
     * getPeekerCount()
     */
    public final synchronized void addPeekers(JSONArray userIds, int count) throws JSONException {
        // With a null list the incoming ids are dropped and only an empty list is created.
        if(peekerIds != null) {
            for (int resultIndex = 0; resultIndex < userIds.length(); resultIndex++) {
                peekerIds.add(userIds.getLong(resultIndex));
            }
        }
        else{
            peekerIds = new ArrayList<Long>();
        }
        peekerCount = count;
        setChanged();
        notifyObservers(new DataUpdate(DataType.Peekers, this));
    }

    /**
     * Update the internal map of relationships with new info from responses. Does not issue server
     * requests.
     * @param object The JSONObject that contains the relationship data
     */
    public final synchronized void updateFromJson(JSONObject object) throws JSONException {
        JSONObject safeObject;
        if (object.has("so")) {
            // Normal wrapper around relationship object.
            safeObject = object.getJSONObject("so");
        } else {
            safeObject = object;
        }

        // Relationship objects and peeks are both read from the unwrapped object.
        if (getStringByPath(safeObject, "java$class")
                .equals("com.selrania.misc.Relationship")) {
            if(applyRelationship(getJSONObjectByPath(safeObject, "rd"))) {
                setChanged();
                notifyObservers(new DataUpdate(DataType.Relationships));
            }
        } else {
            if (applyPeek(safeObject)) {
                setChanged();
                notifyObservers(new DataUpdate(DataType.Relationships));
            }
        }
    }

    /**
     * @param object A JSONObject containing either a peek or a proper relationship.
     * @return True if there is an UI update
     * @throws JSONException if something goes wrong parsing
     */
    private synchronized boolean applyPeek(JSONObject object)
            throws JSONException {
        if (getStringByPath(object, "java$class")
                .equals("com.selrania.users.ProfilePeeks")) {
            // Someone sent a peek!
            Long userId = getLongByPath(object, "rd.peek_id");

            // peekers should be first in the list
            if(peekerIds.contains(userId)) {
                peekerIds.remove(userId);
            }
            peekerIds.add(0, userId);
        } else {
            Long userId = getLongByPath(object, "rd.to_id");
            int status = getIntByPath(object, "rd.status");

            // An unchanged status returns false so observers are not notified for no-op updates.
            if (statusByUserId.get(userId) != null &&
                    statusByUserId.get(userId) == status) {
                return false;
            }
            // apply update
            statusByUserId.put(userId, status);
        }
        return true;
    }

    /**
     * @param rd A JSONObject that contains a relationship response.
     * @return True if there is an UI update
     * @throws JSONException if something goes wrong parsing
     */
    private synchronized boolean applyRelationship(JSONObject rd)
            throws JSONException {
        Long userId = getLongByPath(rd, "to_id");
        Integer status = getIntByPath(rd, "status");

        if (statusByUserId.get(userId) != null &&
                statusByUserId.get(userId).equals(status)) {
            // Don't apply updates that have identical values to those we already have.
            return false;
        }

        // Full updates replace whatever we have
        statusByUserId.put(userId, status);
        return true;
    }

    public final synchronized boolean hasFlag(RelationFlag flag, Long user) {
        return matchesFlag(flag.getValue(), user);
    }

    /**
     * Backstage and BackstageOf also match through the subscription lists. BeFriends matches users
     * with both friend bits. BeFriendedBy excludes users who are already friends.
     */
    private synchronized boolean matchesFlag(int flags, Long userId) {
        // Subscriptions are tracked separately, so they count as backstage relationships too.
        if (flags == RelationFlag.Backstage.getValue()) {
            if (SharedData.getInstance().getSubscriptions().getBackstageIds().contains(userId) ) {
                return true;
            }
        } else if (flags == RelationFlag.BackstageOf.getValue()) {
            if (SharedData.getInstance().getSubscriptions().getBackstageOfIds().contains(userId)) {
                return true;
            }
        } else if (flags == RelationFlag.BeFriends.getValue()) {
            flags = RelationFlag.BeFriends.getValue() | RelationFlag.BeFriendedBy.getValue();
        } else if (flags == RelationFlag.BeFriendedBy.getValue()) {
            Integer status = statusByUserId.get(userId);
            // already friends, so not only befriended
            if (status != null && (status & RelationFlag.BeFriends.getValue()) ==
                    RelationFlag.BeFriends.getValue()) {
                return false;
            }
        }

        Integer status = statusByUserId.get(userId);
        // Every requested bit must be set. With flags 0 (Normal), any user with a stored status
        // matches.
        return (status != null && ((status & flags) == flags));
    }

    /**
     * @return True if the relationship status contains all bits of the flag
     */
    public final synchronized boolean hasFlagBits(RelationFlag flag, Long userId) {
        return hasBits(flag.getValue(), userId);
    }

    private synchronized boolean hasBits(int flag, Long user) {
        Integer st = statusByUserId.get(user);
        return (st != null && ((st & flag) == flag));
    }

    public final synchronized void setFlag(RelationFlag flag, Long userId, boolean set) {
        Integer status = statusByUserId.get(userId);
        // A new user gets the flag when it is set, and no flags when it is cleared.
        if(status == null){
            statusByUserId.put(userId, set ? flag.getValue() : 0);
        }
        else {
            if(set) {
                statusByUserId.put(userId, status | flag.getValue());
            }
            else{
                statusByUserId.put(userId, status & ~flag.getValue());
            }
        }
        setChanged();
        notifyObservers(new DataUpdate(DataType.Relationships));
    }

    /**
     * Get ids of all users who are "actually" something, including subscriptions that
     * may not have been created with the right flags.
     * @param flag the flag to check
     * @return an array of user ids matching the flag
     */
    private synchronized Long[] findUserIds(RelationFlag flag) {
        return getUserIds(flag);
    }

    /**
     * The result is a set, so users found both in the map and in the subscriptions are counted
     * once.
     */
    public final synchronized Long[] getUserIds(RelationFlag flag) {
        HashSet<Long> results = new HashSet<Long>();
        for (Long user : statusByUserId.keySet()) {
            if (hasFlag(flag, user)) {
                results.add(user);
            }
        }

        // Add subscriptions here so that we pick up any that are missing
        if (flag.getValue() == RelationFlag.Backstage.getValue()) {
            results.addAll(SharedData.getInstance().getSubscriptions().getBackstageIds());
        } else if (flag.getValue() == RelationFlag.BackstageOf.getValue()) {
            results.addAll(SharedData.getInstance().getSubscriptions().getBackstageOfIds());
        }

        return results.toArray(new Long[0]);
    }

    public final synchronized int countUsers(RelationFlag flag) {
        return findUserIds(flag).length;
    }

    public final synchronized int getPeekerCount() {
        return peekerCount;
    }

    public final synchronized List<Long> getPeekers() {
        // Returns the live list, not a copy, so callers can see and make changes outside this
        // lock.
        return peekerIds;
    }
}
