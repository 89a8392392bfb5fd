/*
 * Opens the conversation with the profile the outer view shows, then records a tracking event
 * named after the current page.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.content.Intent;
import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.ui.activities.Conversation;

final class ConversationClickListener implements View.OnClickListener
{
    ConversationClickListener(MainProfileView outerInstance)
    {
        this.outer = outerInstance;
    }

    final MainProfileView outer;

    @Override
    public final void onClick(View view)
    {
        Intent i = new Intent(outer.profileView, Conversation.class);
        // Reads outer.profile at tap time rather than a captured copy, so the id follows whatever
        // profile the outer view holds when tapped.
        i.putExtra("com.selrania.flirtodroid.intent.extra.profileid", outer.profile.getId());
        outer.profileView.startActivity(i);

        // The event name is the page name plus .GoConversation.
        App.deviceInfo.put("Action", outer.profileView.getPageName() + ".GoConversation");
        outer.profileView.trackEvent(outer.profileView.getPageName() + ".GoConversation", App.deviceInfo);
    }
}
