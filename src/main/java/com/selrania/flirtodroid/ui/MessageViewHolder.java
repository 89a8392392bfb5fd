/*
 * Per-row cache of the conversation_item subviews, which ConversationAdapter stores in the row's
 * tag so recycled rows skip findViewById.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;
import android.widget.TextView;

import com.selrania.flirtodroid.ui.widgets.ProfileImageView;

final class MessageViewHolder {
	TextView leftNewBadge;
	TextView rightNewBadge;
	TextView dateView;
	ProfileImageView leftImage;
	ProfileImageView rightImage;
	TextView messageView;
	View giftContainer;
}
