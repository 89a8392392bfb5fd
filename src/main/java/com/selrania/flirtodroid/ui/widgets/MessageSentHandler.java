/*
 * Relays a gift-send result to the Flirtbar. Errors go to its onStatusError; a success is tracked,
 * may show a toast, and leaves the message field enabled and empty.
 */
package com.selrania.flirtodroid.ui.widgets;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.SendGiftListener;
import com.selrania.resources.ResourceIds;

final class MessageSentHandler implements SendGiftListener {
    final Flirtbar flirtbar;

    MessageSentHandler(Flirtbar flirtbar) {
        this.flirtbar = flirtbar;
    }

    @Override
    public final void onStatusError(WebServiceException e) {
        flirtbar.onStatusError(e);
    }

    @Override
    public final void onGiftSent(int giftType, long flirtogramId, long recipientId) {
        // The page name goes into the shared App.deviceInfo map under Action before tracking,
        // since that map is the event's parameter set.
        App.deviceInfo.put("Action", flirtbar.activity.getPageName());
        flirtbar.activity.trackEvent("Flirtbar.NewMessageSent", App.deviceInfo);
        if(flirtbar.activity.shouldShowSuccessMessages()){
            flirtbar.activity.showToastRes(ResourceIds.success_flirtogram);
        }
        flirtbar.messageField.setEnabled(true);
        flirtbar.messageField.setText(null);
    }
}
