package com.selrania.flirtodroid.model.store;

import com.selrania.flirtodroid.model.Conversation2;
import com.selrania.flirtodroid.model.DataType;
import com.selrania.flirtodroid.model.DataUpdate;
import com.selrania.flirtodroid.model.Flirtogram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The signed-in user's conversations, newest first, keyed by the other user's id. Observers get a
 * DataUpdate: Conversations with the changed (or removed) conversation, UnreadCount after any change, and
 * SpecialFlirtogram for a received kiss, wink, gift or buzz.
 */
public final class ConversationStore extends Observable {
	/**
	 * The list and the map hold the same conversations. Every change goes through a synchronized
	 * method of this store so the two stay in step.
	 */
	private final List<Conversation2> conversations = Collections.synchronizedList(new ArrayList<Conversation2>());
	private final Map<Long, Conversation2> conversationMap = Collections.synchronizedMap(new HashMap<Long, Conversation2>());

	/**
	 * Adds the conversations of a "convs" array, replacing any held for the same user.
	 */
	public final synchronized void addConversations(JSONArray data) throws JSONException {
		for (int i = 0; i < data.length(); i++) {
			Conversation2 conversation = new Conversation2(data.getJSONObject(i));
			// Dropping the held conversation first keeps one entry per user. The new one goes to
			// the end, not the top.
			removeConversation(conversation.getOtherId());
			conversations.add(conversation);
			conversationMap.put(conversation.getOtherId(), conversation);
		}
		// Only UnreadCount is sent, so observers of Conversations get no event for a bulk add.
		notifyChange(DataType.UnreadCount, null);
	}

	/**
	 * Updates the conversations already held from a "convs" array and adds the others, so open
	 * conversations keep their messages.
	 */
	public final synchronized void mergeConversations(JSONArray data) throws JSONException {
		for (int i = 0; i < data.length(); i++) {
			Conversation2 conversation = new Conversation2(data.getJSONObject(i));
			Conversation2 held = conversationMap.get(conversation.getOtherId());
			if (held != null) {
				// Updating in place keeps the object that observers and open screens already hold.
				held.updateFrom(conversation);
			} else {
				// New conversations are appended, so a merge never reorders the ones already held.
				conversations.add(conversation);
				conversationMap.put(conversation.getOtherId(), conversation);
			}
		}
		notifyChange(DataType.UnreadCount, null);
	}

	/**
	 * Applies a new message: the conversation moves to the top and gets the message.
	 */
	public final synchronized void updateConversation(Conversation2 conversation, Flirtogram flirtogram) {
		Conversation2 held = conversationMap.get(conversation.getOtherId());
		if (held != null) {
			held.updateFrom(conversation);
			// Removing before re-adding at index 0 keeps each conversation in the list once.
			conversations.remove(held);
		} else {
			held = conversation;
			conversationMap.put(held.getOtherId(), held);
		}
		conversations.add(0, held);
		// The message goes to the held object, which may not be the argument.
		held.addMessage(flirtogram);
		notifyChange(DataType.Conversations, held);
		notifyChange(DataType.UnreadCount, null);
		if (!flirtogram.isFromMe()) {
			switch (flirtogram.getType()) {
			// Only received messages of these types raise SpecialFlirtogram, and it is sent after
			// the other two events.
			case 4:
			case 19191:
			case 19192:
			case 19194:
				notifyChange(DataType.SpecialFlirtogram, flirtogram);
			}
		}
	}

	/**
	 * Takes the read state the server returned for a conversation.
	 */
	public final synchronized void markConversationRead(Conversation2 conversation, boolean isRead) {
		// A conversation not held here is ignored and sends no event.
		Conversation2 held = conversationMap.get(conversation.getOtherId());
		if (held != null) {
			held.updateFrom(conversation);
			notifyChange(DataType.Conversations, held);
			notifyChange(DataType.UnreadCount, null);
		}
	}

	public final synchronized void removeConversation(Conversation2 conversation) {
		removeConversation(conversation.getOtherId());
		// Both events are sent even when no such conversation was held.
		notifyChange(DataType.Conversations, conversation);
		notifyChange(DataType.UnreadCount, null);
	}

	private void removeConversation(long otherId) {
		Conversation2 held = conversationMap.remove(otherId);
		if (held != null)
			conversations.remove(held);
	}

	/**
	 * The live list; synchronize on it to iterate.
	 */
	public final List<Conversation2> getConversations() {
		return conversations;
	}

	/**
	 * The live map, keyed by the other user's id.
	 */
	public final Map<Long, Conversation2> getConversationMap() {
		return conversationMap;
	}

	public final Conversation2 getByProfileId(long profileId) {
		return conversationMap.get(profileId);
	}

	/**
	 * @return the unread messages over all conversations
	 */
	public final int getUnreadCount() {
		int count = 0;
		// Iterating a synchronized list needs its own lock. The store's lock is not taken here.
		synchronized (conversations) {
			for (Conversation2 conversation : conversations)
				count += conversation.getUnreadCount();
		}
		return count;
	}

	private void notifyChange(DataType type, Object payload) {
		// notifyObservers does nothing unless setChanged came first. Observers run on the calling
		// thread while it still holds the store's lock.
		setChanged();
		notifyObservers(new DataUpdate(type, payload));
	}
}
