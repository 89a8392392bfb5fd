/*
 * Opens the user's favourites list, reusing the shared list screen with the Favourite relation
 * type and its own title.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.content.Intent;
import android.view.View;

import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.ui.activities.MyFlirtsFavourites;
import com.selrania.resources.ResourceIds;

final class FavouritesClickListener implements View.OnClickListener
{
    FavouritesClickListener(MainProfileView outerInstance)
    {
        this.outer = outerInstance;
    }

    final MainProfileView outer;

    @Override
    public final void onClick(View view)
    {
        Intent i = new Intent(outer.profileView, MyFlirtsFavourites.class);
        // CLEAR_TOP closes activities above an existing instance of this screen rather than
        // stacking another.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("com.selrania.flirtodroid.ui.activities.MyFlirtList.EXTRA_REL_TYPE", RelationFlag.Favourite.name());
        // The title goes as a resource id, not as resolved text.
        i.putExtra("title", ResourceIds.my_flirts_fav_title);
        outer.profileView.startActivity(i);
    }
}
