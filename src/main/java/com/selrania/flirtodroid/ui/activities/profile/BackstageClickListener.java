/*
 * Handles a tap on the backstage row that ProfileStats wires up: it starts the subscriber list,
 * then records a tracking event named after the current page.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.content.Intent;
import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.ui.activities.MyFlirtsBackstageGiven;
import com.selrania.resources.ResourceIds;

/**
 * Opens the list of backstage subscribers: the screen MyFlirts opens for the same list, with the
 * relation type set to Backstage.
 */
final class BackstageClickListener implements View.OnClickListener
{
    BackstageClickListener(ProfileStats outerInstance)
    {
        this.outer = outerInstance;
    }

    final ProfileStats outer;

    @Override
    public final void onClick(View view)
    {
        Intent i = new Intent(outer.profileView, MyFlirtsBackstageGiven.class);
        // CLEAR_TOP makes Android close any activities stacked above an existing instance of the
        // list screen instead of stacking another copy on top.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The relation type goes as the enum constant's name under the list screen's relation-type
        // key.
        i.putExtra("com.selrania.flirtodroid.ui.activities.MyFlirtList.EXTRA_REL_TYPE", RelationFlag.Backstage.name());
        i.putExtra("title", ResourceIds.stats_backstage_subscribers);
        outer.profileView.startActivity(i);

        // The action is written into the shared App.deviceInfo before the same object goes to
        // trackEvent; with a page name of Profile the event is Profile.GoBackStageSubscribers.
        App.deviceInfo.put("Action", outer.profileView.getPageName() + ".GoBackStageSubscribers");
        outer.profileView.trackEvent(outer.profileView.getPageName() + ".GoBackStageSubscribers", App.deviceInfo);
    }
}
