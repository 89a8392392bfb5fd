/*
 * Marks an item deleted on the server in the background, then on the UI thread drops the matching
 * conversation from the shared store before notifying the listener.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.Conversation2;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.store.ConversationStore;

public final class RemoveItemTask extends ServerTask {
	private final RemoveItemListener listener;
	private final long itemId;

	@Override
	protected final Object runInBackground(final Object[] params) {
		this.connection.markDeleted(this.itemId);
		return 1;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		if (this.error != null) {
			this.listener.onError(this.error);
		} else {
			// Local removal only happens after the server call succeeded; a missing store or an id
			// absent from the conversation map is skipped without error.
			final ConversationStore store = SharedData.getInstance().getConversations();
			if (store != null) {
				final Conversation2 conversation = store.getConversationMap().get(this.itemId);
				if (conversation != null) {
					store.removeConversation(conversation);
				}
			}
			this.listener.onItemRemoved();
		}
	}

	public RemoveItemTask(final RemoveItemListener listener, final long itemId) {
		super();
		this.listener = listener;
		this.itemId = itemId;
	}

}
