/*
 * Click listener for the conversation header added by SponsorPayAdProvider.onSetupList: it hides
 * the flirtbar's block menu and records a "page.BlockOrReport" action, both in the shared device
 * info map and through the conversation's event tracking.
 */
package com.milazo.tmodroid.signup;

import android.app.Activity;
import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.ui.activities.Conversation;
import com.selrania.flirtodroid.ui.widgets.Flirtbar;

final class BlockReportClickListener implements View.OnClickListener {
    final SponsorPayAdProvider owner;
        private final Flirtbar flirtbar;
        private final Activity activity;

        BlockReportClickListener(SponsorPayAdProvider owner, Flirtbar flirtbar, Activity activity) {
            this.owner = owner;
            this.flirtbar = flirtbar;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            flirtbar.showBlockMenu(false);
            // The cast assumes the activity is a Conversation; any other activity throws
            // ClassCastException on click.
            final Conversation conversation = (Conversation) activity;
            // String.valueOf turns a null page name into "null", so concat cannot fail; e.g. page
            // "Chat" yields "Chat.BlockOrReport".
            App.deviceInfo.put("Action", String.valueOf(conversation.getPageName()).concat(".BlockOrReport"));
            conversation.trackEvent(String.valueOf(conversation.getPageName()).concat(".BlockOrReport"), App.deviceInfo);
        }
}
