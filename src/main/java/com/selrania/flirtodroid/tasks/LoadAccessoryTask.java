/*
 * Buys an accessory on the server and, when the purchase call returns true, resolves its Gift from
 * the shared gifts-by-id map or else builds it from a gift description fetched from the server,
 * saving that new Gift into ProfileCache. The listener receives the Gift, the error ServerTask
 * recorded, or a WebServiceException created here when no Gift came back.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.cache.ProfileCache;
import com.selrania.flirtodroid.model.Gift;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.network.WebServiceException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoadAccessoryTask extends ServerTask {
	private final LoadListener listener;
	private final long accessoryId;

	/**
	 * Buys the accessory and loads its gift details, from the shared map or the server.
	 *
	 */
	@Override
	protected final Object runInBackground(final Object[] params) throws JSONException {
		Gift result = null;

		if (this.connection.buyAccessory(this.accessoryId)) {
			SharedData.getInstance();
			HashMap<Long,Gift> gifts = SharedData.getGiftsById();

			if (gifts.containsKey(this.accessoryId)) {
				result = gifts.get(this.accessoryId);
			} else {
				// create from network call
				final JSONObject giftDetails = this.connection.getGiftDescription(this.accessoryId);
				result = new Gift(giftDetails);
				ProfileCache.getInstance().saveGift(result);
			}
		}

		return result;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final Gift gift = (Gift) result;

		if (this.error != null) {
			this.listener.onError(this.error);
		} else if (gift == null) {
			this.listener.onError(new WebServiceException("Unknown error while sending accessory", null));
		} else {

			this.listener.onResult(gift);
		}
	}

	public LoadAccessoryTask(final LoadListener listener, final long selectedId) {
		super();
		this.listener = listener;
		this.accessoryId = selectedId;
	}


}
