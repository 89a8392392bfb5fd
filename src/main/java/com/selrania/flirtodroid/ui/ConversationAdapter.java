/*
 * Backs a conversation list with a sorted copy of messages. Each row is drawn as a chat bubble or
 * as a gift row, with the avatar on the left for received messages and on the right for sent ones.
 * setMessages must be called before any row shows, since getCount is 0 until then. Click listeners
 * created per row report the row position to the ConversationActionListener. The mask, shadow and
 * overlay bitmaps are decoded once in the constructor and shared by every avatar until
 * recycleBitmaps frees them.
 */
package com.selrania.flirtodroid.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Flirtogram;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.RelationshipStore;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.flirtodroid.ui.widgets.ProfileImageView;
import com.selrania.flirtodroid.util.DateFormatter;
import com.selrania.flirtodroid.util.SmileyLoader;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.Layouts;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConversationAdapter extends BaseAdapter {
	private Context context;
	private List<Flirtogram> messages;
	private Bitmap maskBitmap;
	private Bitmap shadowBitmap;
	private Bitmap overlayBitmap;

	/**
	 * Package-visible so GiftClickListener, MessageClickListener and ImageClickListener can call
	 * it directly.
	 */
	ConversationActionListener listener;

	public ConversationAdapter(Context context,
			ConversationActionListener listener) {
		this.context = context;

		maskBitmap = BitmapFactory.decodeResource(context.getResources(),
				DrawableIds.photo_mask);
		shadowBitmap = BitmapFactory.decodeResource(context.getResources(),
				DrawableIds.photo_shadow);

		// The overlay takes the mask's size, or the shadow's if the mask has no positive size. For
		// example, a missing mask and a 100x100 shadow give a 100x100 overlay; if neither has a
		// positive size, the overlay stays null.
		if ((this.maskBitmap != null) || (this.shadowBitmap != null)) {
			int width = 0;
			int height = 0;

			if (this.maskBitmap != null) {
				width = this.maskBitmap.getWidth();
				height = this.maskBitmap.getHeight();
			}

			if (((width <= 0) || (height <= 0)) && (this.shadowBitmap != null)) {
				width = this.shadowBitmap.getWidth();
				height = this.shadowBitmap.getHeight();
			}

			if ((width > 0) && (height > 0))
				this.overlayBitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
		}

		this.listener = listener;
	}

	/**
	 * Rows report as disabled, so the list's own item click never fires; clicks arrive only
	 * through the per-view listeners set in getView.
	 */
	public final boolean areAllItemsEnabled() {
		return false;
	}

	public final boolean isEnabled(int position) {
		return false;
	}

	public final int getCount() {
		return this.messages == null ? 0 : this.messages.size();
	}

	public final Flirtogram getMessage(int position) {
		// There is no bounds or null check, so callers must call setMessages first and stay below
		// getCount.
		return this.messages.get(position);
	}

	public final Object getItem(int position) {
		return getMessage(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		View view = convertView;
		try {
			// Recycled rows reuse the holder kept in the tag; new rows inflate conversation_item
			// and look up their subviews once.
			if (convertView != null) {
				holder = (MessageViewHolder) convertView.getTag();
			} else {
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(Layouts.conversation_item, null);
				holder = new MessageViewHolder();
				holder.leftImage = (ProfileImageView) view.findViewById(ViewIds.imageLeft);
				holder.rightImage = (ProfileImageView) view.findViewById(ViewIds.imageRight);
				holder.giftContainer = view.findViewById(ViewIds.giftMessageContainer);
				holder.messageView = (TextView) view.findViewById(ViewIds.message);
				holder.dateView = (TextView) view.findViewById(ViewIds.date);
				holder.leftNewBadge = (TextView) view.findViewById(ViewIds.textViewNewMessageLeft);
				holder.rightNewBadge = (TextView) view.findViewById(ViewIds.textViewNewMessageRight);
				view.setTag(holder);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// On failure the method returns convertView unchanged and unbound.
			return view;
		}

		try {
			Flirtogram message = getMessage(position);
			boolean fromMe = message.isFromMe();

			// BEGIN Gift
			if (!message.isRead() && message.getType() == 4 && !fromMe) {
				// This block adds a receive gift icon
				TextView view_msg = (TextView) holder.giftContainer.findViewById(ViewIds.gift_message);
				// Only unread received messages of type 4 get the gift layout; a gift that is read
				// or was sent falls through to the normal bubble branch.
				holder.giftContainer.setBackgroundResource(DrawableIds.chat_bubble_v2_unread);
				view_msg.setText(message.getText());
				ImageView icon = (ImageView) holder.giftContainer.findViewById(ViewIds.gift_icon);
				icon.setImageResource(DrawableIds.receive_gift);
				holder.giftContainer.setVisibility(View.VISIBLE);
				holder.messageView.setVisibility(View.GONE);
				// A gift click goes through onMessageClick, the same callback used for text
				// bubbles.
				holder.giftContainer.setOnClickListener(new GiftClickListener(this, position));
			} else {
				// END Gift
				holder.messageView.setGravity(fromMe ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.LEFT | Gravity.CENTER_VERTICAL);
				// Sent messages use the flipped bubble and received ones the plain bubble, each
				// with an unread variant; for example, an unread received message gets
				// chat_bubble_v2_unread.
				holder.messageView.setBackgroundResource(fromMe ?
						(message.isRead() ?
								DrawableIds.chat_bubble_v2_flipped
								: DrawableIds.chat_bubble_v2_flipped_unread)
						: message.isRead() ?
								DrawableIds.chat_bubble_v2
								: DrawableIds.chat_bubble_v2_unread);
				// Both visibilities are reset on every bind because a recycled row may come from
				// the other branch.
				holder.messageView.setVisibility(View.VISIBLE);
				holder.giftContainer.setVisibility(View.GONE);
				SmileyLoader.getInstance().load(holder.messageView, message.getText());

				holder.messageView.setOnClickListener(new MessageClickListener(this, position));

				// The type icon sits on the outer side: right for sent, left for received. A
				// resource id of 0 passes null, which also clears an icon left over from a
				// recycled row.
				int typeIconResId = message.getTypeIcon();
				holder.messageView.setCompoundDrawablePadding(App.dpToPx(5));
				if (fromMe) {
					holder.messageView.setCompoundDrawablesWithIntrinsicBounds(
							null, null,
							typeIconResId != 0
									? context.getResources().getDrawable(typeIconResId)
									: null, null
					);
				} else {
					holder.messageView.setCompoundDrawablesWithIntrinsicBounds(
							typeIconResId != 0
									? context.getResources().getDrawable(typeIconResId)
									: null, null, null, null
					);
				}
			}
			ImageClickListener avatarClickListener = new ImageClickListener(this, position);

			// Only the avatar on the sender's side is shown, and its new badge is visible only
			// while the message is unread.
			if (!fromMe) {
				holder.leftImage.setMaskAndOverlayBitmap(this.maskBitmap, this.shadowBitmap,
						this.overlayBitmap);
				holder.leftImage.setOnClickListener(avatarClickListener);
				holder.rightImage.setVisibility(View.GONE);
				holder.leftImage.setVisibility(View.VISIBLE);
				holder.leftNewBadge.setVisibility(message.isRead() ? View.GONE : View.VISIBLE);
				holder.rightNewBadge.setVisibility(View.GONE);
			} else {
				holder.rightImage.setMaskAndOverlayBitmap(this.maskBitmap, this.shadowBitmap,
						this.overlayBitmap);
				holder.rightImage.setOnClickListener(avatarClickListener);
				holder.rightImage.setVisibility(View.VISIBLE);
				holder.leftImage.setVisibility(View.GONE);
				holder.rightNewBadge.setVisibility(message.isRead() ? View.GONE : View.VISIBLE);
				holder.leftNewBadge.setVisibility(View.GONE);
			}

			UberProfile profile = message.getSender();
			if (null != profile) {
				String imageUrl = profile.getThumbUrl(context);
				ProfileImageView avatarView = fromMe ? holder.rightImage : holder.leftImage;

				// When the user is blocked in either direction, the avatar gets a null profile; if
				// there is no peek state, setProfile is skipped entirely.
				RelationshipStore peekState = SharedData.getInstance().getPeekState();
				if (peekState != null) {
					if (!peekState.hasFlag(RelationFlag.Blocked, profile.getId())
							&& !peekState.hasFlag(RelationFlag.Blocker, profile.getId())) {
						avatarView.setProfile(profile);
					} else {
						avatarView.setProfile(null);
					}
				}

				// The image loads whatever the block state, passing the sender's no-picture
				// resource and 80 dp converted to pixels.
				ImageCache.display(avatarView, imageUrl, context.getResources(), profile.getNoPicResId(), App.dpToPx(80));
			}

			holder.dateView.setText(DateFormatter.formatTimestamp(message.getCreated().getTime()));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return view;
	}

	public final void setMessages(List<Flirtogram> messages) {
		// Copies the list while holding the caller's list lock, then sorts by Flirtogram's natural
		// order. Later edits to the caller's list do not reach the adapter, and this method does
		// not notify the view.
		this.messages = new ArrayList<Flirtogram>(messages.size());
		synchronized (messages) {
			for (Flirtogram message : messages) {
				this.messages.add(message);
			}
			Collections.sort(this.messages);
		}
	}

	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Log.d("Conversation", "notifyDatasetChanged()");
	}

	/**
	 * All avatar views were handed these same bitmap references, so call this only once rows no
	 * longer draw.
	 */
	public final void recycleBitmaps() {
		if (this.overlayBitmap != null) {
			this.overlayBitmap.recycle();
			this.overlayBitmap = null;
		}

		if (this.maskBitmap != null) {
			this.maskBitmap.recycle();
			this.maskBitmap = null;
		}

		if (this.shadowBitmap != null) {
			this.shadowBitmap.recycle();
			this.shadowBitmap = null;
		}
	}
}
