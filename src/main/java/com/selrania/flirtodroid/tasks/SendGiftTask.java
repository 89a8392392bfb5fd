/*
 * Sends a flirtogram to the server in the background, choosing the message text by gift type, then
 * folds the server's reply into SharedData and appends it to the conversation keyed by senderId.
 * Gift types 1 and 4 also update local state: type 1 lowers the profile's snog bank, type 4 stores
 * a preference flag. The background result is a constant; the listener only hears whether
 * ServerTask recorded an error.
 */
package com.selrania.flirtodroid.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrania.flirtodroid.model.Conversation2;
import com.selrania.flirtodroid.model.Flirtogram;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.SessionStore;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendGiftTask extends ServerTask {
	private final Context context;
	private CharSequence message;
	private final SendGiftListener listener;
	private JSONObject result;
	private final int giftType;
	private final long senderId;

	private final long targetId;

	@Override
	protected final Object runInBackground(final Object[] params) {
		return sendGift();
	}

	@Override
	protected final void onPostExecute(final Object result) {

		if (this.error != null) {
			this.listener.onStatusError(this.error);
		} else {
			this.listener.onGiftSent(this.giftType, this.targetId, this.senderId);
		}
	}

	/**
	 * Sends the given gift type without a message.
	 * @param context
	 * @param listener
	 * @param senderId
	 * @param giftType
	 * @param targetId
	 */
	public SendGiftTask(final Context context, final SendGiftListener listener, final long senderId, final int giftType, final long targetId) {
		// A null message reaches sendFlirtogram unless the gift type or target selects a preset
		// string.
		this(context, listener, senderId, giftType, targetId, null);
	}

	/**
	 * Sends a message with gift type 0 and a targetId of 0.
	 * @param context
	 * @param listener
	 * @param senderId
	 * @param message
	 */
	public SendGiftTask(final Context context, final SendGiftListener listener, final long senderId, final CharSequence message) {
		// Gift type 0 with target 0 skips both preset branches in sendGift, so the given text is
		// sent unchanged.
		this(context, listener, senderId, 0, 0, message);
	}

	public SendGiftTask(final Context context, final SendGiftListener listener, final long senderId, final int giftType, final long targetId, final CharSequence message) {
		this.context = context;
		this.listener = listener;
		this.giftType = giftType;
		this.targetId = targetId;
		this.senderId = senderId;
		this.message = message;
	}

	private Integer sendGift() {
		// some gift types use a preset message
		switch (this.giftType) {
		case 0:
			// Only targets 203 and 204 swap in the kiss and wink resource strings; any other
			// target keeps the caller's message.
			if (this.targetId == 203) {
				this.message = this.context.getString(ResourceIds.flirtbox_sent_kiss); 
			} else if (this.targetId == 204) {
				this.message = this.context.getString(ResourceIds.flirtbox_sent_wink); 
			}							
			this.result = this.connection.sendFlirtogram(this.senderId, this.message, this.giftType, this.targetId);
			break;
		case 1:
			this.message = this.context.getString(ResourceIds.flirtbox_sent_supersnog);
			// This type always sends target 0, whatever targetId holds.
			this.result = this.connection.sendFlirtogram(this.senderId, this.message, this.giftType, 0);
			// decrement the logged-in user's Snog Bank
			final UberProfile myProfile = SharedData.getInstance().getMyProfile();
			// The decrement is floored at zero: a bank of 3 becomes 2, a bank of 0 stays 0. With
			// no profile loaded this throws NullPointerException after the flirtogram was sent,
			// and ServerTask.doInBackground turns it into the error handed to onStatusError.
			myProfile.setSnogBank(Math.max(0, myProfile.getSnogBank() - 1));
			break;
		case 4:
			this.message = this.context.getString(ResourceIds.gifts_sent_gift); 
			this.result = this.connection.sendFlirtogram(this.senderId, this.message, this.giftType, this.targetId);
			SharedPreferences prefs = this.context.getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// The key joins the current profile id and senderId with no separator; profile 12 and
			// sender 34 give pref_is_gift_sent_to1234.
			String key = "pref_is_gift_sent_to" + SessionStore.profileId + this.senderId;
			editor.putBoolean(key, true);
			editor.commit();
			break;
			
		default:
			this.result = this.connection.sendFlirtogram(this.senderId, this.message, this.giftType, this.targetId);
			break;
		}

		try {
			// A null reply skips all local updates, yet the task still reports success.
			if (this.result != null) {
				final SharedData share = SharedData.getInstance();
				// apply the sent message, then add it directly
				// to the matching conversation
				share.applyDirectMessages(this.result);
				// The conversation is looked up only after applyDirectMessages, and the new
				// Flirtogram is appended only if that conversation exists.
				final Conversation2 convo = share.getConversations().getConversationMap().get(this.senderId);
				final Flirtogram sentFlirtogram = new Flirtogram(this.result);
				final List<Flirtogram> messages = new ArrayList<Flirtogram>(1);
				messages.add(sentFlirtogram);
				if (convo != null) {
					convo.addMessages(messages);
				}
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		} catch (final WebServiceException e) {
			e.printStackTrace();
		}

		return 1;
	}

}
