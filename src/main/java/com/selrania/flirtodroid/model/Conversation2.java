/*
 * Keeps one conversation's summary together with its list of messages, de-duplicated by id. The
 * summary holds the unread count, message count, other party, shortened preview and formatted
 * time. The constructor reads the summary from a JSON row, and updateFrom later copies a fresher
 * summary in without touching the messages. addMessages and addMessage merge messages by id
 * through messageIds, then notify through the inherited setChanged and notifyObservers. Every
 * public method locks the instance, and the message list is itself a synchronized list.
 */
package com.selrania.flirtodroid.model;

import android.util.Log;

import com.selrania.flirtodroid.util.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class Conversation2 extends JsonPaths
{
	private int unreadCount;
	private long numMessages;
	private long otherId;
	private String lastMessage;
	private String lastMessageTime;
	private List<Flirtogram> messages;
	/**
	 * Ids already in messages, kept in step with the list so each message id enters it once.
	 */
	private Set<Long> messageIds;
	/**
	 * Id of the last message passed in, set even when that message was already present.
	 */
	private long lastMessageId;
	private boolean open;
	
	/**
	 * Copies only the summary fields; messages, messageIds, lastMessageId and open keep their
	 * current values.
	 */
	public synchronized final void updateFrom(Conversation2 other)
	{
		this.unreadCount = other.unreadCount;
		this.numMessages = other.numMessages;
		this.otherId = other.otherId;
		this.lastMessage = other.lastMessage;
		this.lastMessageTime = other.lastMessageTime;
		Log.d("ConversationData", "OtherID: " + otherId);
		
		// Trims previews over 60 characters to their first 59, then undoes the three HTML escapes.
		// &amp; is replaced last so that "&amp;lt;" stays "&lt;".
		if(this.lastMessage != null && this.lastMessage.length() > 60)
		{
			this.lastMessage = this.lastMessage.substring(0, 59);
		}
		
		if(this.lastMessage != null && this.lastMessage.length() > 0)
		{
			this.lastMessage = this.lastMessage.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&");
		}
	}
		
	public synchronized final void addMessages(List<Flirtogram> newMessages)
	{
		// An empty list changes nothing and sends no notification.
		if(newMessages.size() > 0)
		{
			// Takes the id of the batch's last element before de-duplication, even if that message
			// is already known.
			this.lastMessageId = newMessages.get(newMessages.size()-1).getId();
			
			List<Flirtogram> notReadyMessages = new ArrayList<Flirtogram>(newMessages.size());
			
			for(Flirtogram nm : newMessages)
			{
				if(! messageIds.contains(nm.getId()))
				{
					notReadyMessages.add(nm);
					messageIds.add(nm.getId());
				}
			}
			
			messages.addAll(notReadyMessages);
	
			// Sorts by Flirtogram creation date so merged batches stay in time order.
			Collections.sort(messages);
			
			setChanged();
			notifyObservers();
		}
	}
	
	public synchronized final void addMessage(Flirtogram newMessage)
	{		
		// Appends without sorting and notifies even when the id was already present; a null
		// message is ignored.
		if(newMessage != null)
		{
			this.lastMessageId = newMessage.getId();
			
			if(! messageIds.contains(newMessage.getId()))
			{
				messages.add(newMessage);
				messageIds.add(newMessage.getId());
			}
			
			setChanged();
			notifyObservers();
		}
	}
	
	/**
	 * Returns the live synchronized list, not a copy; iterating it needs a lock on the list
	 * itself.
	 */
	public synchronized final List<Flirtogram> getMessages()
	{
		return messages;
	}
	
	public synchronized final UberProfile getOtherProfile()
	{
		return SharedData.getInstance().getProfile(getOtherId(), ProfileSize.Thumb);
	}
	
	public synchronized final int getUnreadCount()
	{
		return unreadCount;
	}
	
	public synchronized final long getNumMessages()
	{
		return numMessages;
	}
	
	public synchronized final long getOtherId()
	{
		return otherId;
	}
	
	public synchronized final String getLastMessage()
	{
		return lastMessage;
	}
	
	public synchronized final String getLastMessageTime()
	{
		return lastMessageTime;
	}
	
	public synchronized final boolean isOpen()
	{
		return open;
	}
	
	public synchronized final void setOpen(boolean value)
	{
		open = value;
	}
	
	public synchronized final long getLastMessageId()
	{
		return lastMessageId;
	}
	
	public Conversation2(JSONObject data) throws JSONException
	{
		messages = Collections.synchronizedList(new ArrayList<Flirtogram>());
		messageIds = new HashSet<Long>(); 
		
		unreadCount = getIntByPath(data, "row.unread");
		numMessages = getLongByPath(data, "row.num_msgs");
		otherId = getLongByPath(data, "row.other_id");
		lastMessage = getStringByPath(data, "row.last_msg");
		
		// Same trim and unescape as updateFrom; a preview of exactly 60 characters is kept whole.
		if(lastMessage != null && lastMessage.length() > 60)
		{
			lastMessage = lastMessage.substring(0, 59);
		}
		
		if(lastMessage != null && lastMessage.length() > 0)
		{
			lastMessage = lastMessage.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&");
		}
		
		// The timestamp is read as a double and truncated; zero or below leaves lastMessageTime
		// null.
		long lastMessageTimestamp = (long) getDoubleByPath(data, "row.last_msg_time.ms");
		
		if(lastMessageTimestamp > 0)
		{
			lastMessageTime = DateFormatter.formatTimestamp(lastMessageTimestamp);
		}
	}
}
