/*
 * Hub screen for the user's relationships: it shows a count for six relation types and opens a
 * list screen for each entry tapped. Counts come from the shared RelationshipStore and are
 * refreshed in loadOnlineFlirts and on every onRelationshipChanged. Each onClicked handler logs an
 * analytics event, then openRelationList starts the list activity with the relation's enum name
 * and a title resource, which MyFlirtList reads back in its onCreate. Both blocking relations open
 * MyFlirtsBlock and both friend relations open MyFlirtsFriends, so those screens act by relation
 * type.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrania.R;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.RelationshipStore;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.util.ViewUtils;

public class MyFlirts extends Base {

    @Override
    public final String getPageKey() {
        return "myflirts";
    }

    @Override
    public final String getAnalyticsPrefix() {
        return "MyFlirts";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_flirts);
        setTitle(R.string.my_flirts_title);

        // The invite button is made visible in code before its listener is attached.
        ViewUtils.setViewVisibility(this, R.id.btn_invite_friends, View.VISIBLE);

        findViewById(R.id.btn_invite_friends).setOnClickListener(new MyFlirtsRefreshClick(this));
    }

    @Override
    public final void loadOnlineFlirts() {
        // After the parent's work, the counters are filled from the current store without waiting
        // for a change notification.
        super.loadOnlineFlirts();
        final RelationshipStore peekState = SharedData.getInstance().getPeekState();
        onRelationshipChanged(peekState);
    }

    /**
     * Static and given the screen explicitly; it logs the invite event, then starts AllowFriends.
     */
    static void openInviteFriends(final MyFlirts flirts) {
        App.deviceInfo.put("Action", "MyFlirts.GoInviteFriends");
        flirts.trackEvent("MyFlirts.GoInviteFriends", App.deviceInfo);
        flirts.startActivity(new Intent(flirts, AllowFriends.class));
    }

    private void openRelationList(final RelationFlag relType,
                                  final int title, Class<?> targetActivity) {
        final Intent intent = new Intent(this, targetActivity);
        // name() is the exact string that RelationFlag.valueOf in MyFlirtList parses back, so both
        // sides stay in step if a constant is renamed.
        intent.putExtra("com.selrania.flirtodroid.ui.activities.MyFlirtList.EXTRA_REL_TYPE", relType.name());
        intent.putExtra("title", title);
        // With CLEAR_TOP, if the target list activity is already in the task, the activities above
        // it are closed instead of another copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Handlers are public with a single View parameter, the form a layout onClick attribute calls;
     * each writes Action into the shared App.deviceInfo map before logging.
     */
    public void onClickedMyFavourites(final View view) {
        App.deviceInfo.put("Action", "MyFlirts.GoMyFavs");
        trackEvent("MyFlirts.GoMyFavs", App.deviceInfo);
        openRelationList(RelationFlag.Favourite,
                R.string.my_flirts_fav_title,
                MyFlirtsFavourites.class);
    }

    public void onClickedMyBackstage(final View view) {
        App.deviceInfo.put("Action", "MyFlirts.GoMyBSAccess");
        trackEvent("MyFlirts.GoMyBSAccess", App.deviceInfo);
        openRelationList(RelationFlag.BackstageOf,
                R.string.my_flirts_backstage_title,
                MyFlirtsBackstage.class);
    }

    public void onClickedMyBlocked(final View view) {
        App.deviceInfo.put("Action", "MyFlirts.GoMyBlocked");
        trackEvent("MyFlirts.GoMyBlocked", App.deviceInfo);
        // My blocked list uses Blocker, while who-has-blocked-me below uses Blocked; both open
        // MyFlirtsBlock, which changes its menu and page key by type.
        openRelationList(RelationFlag.Blocker,
                R.string.my_flirts_blocked_title, MyFlirtsBlock.class);
    }

    public void onClickedMyFriends(final View view) {
        App.deviceInfo.put("Action", "MyFlirts.GoMyFriends");
        trackEvent("MyFlirts.GoMyFriends", App.deviceInfo);
        // Friends and friend requests share MyFlirtsFriends and differ only in relation type and
        // title.
        openRelationList(RelationFlag.BeFriends,
                R.string.my_flirts_friends, MyFlirtsFriends.class);
    }

    public void onClickedMyFriendRequests(final View view) {
        App.deviceInfo.put("Action", "MyFlirts.GoFriendRequests");
        trackEvent("MyFlirts.GoFriendRequests", App.deviceInfo);
        openRelationList(RelationFlag.BeFriendedBy,
                R.string.my_flirts_friend_requests, MyFlirtsFriends.class);
    }

    public void onClickedWhoseFavouriteAmI(final View view) {
        App.deviceInfo.put("Action", "MyFlirts.GoAddedMeAsFav");
        trackEvent("MyFlirts.GoAddedMeAsFav", App.deviceInfo);
        openRelationList(RelationFlag.FavouriteOf,
                R.string.my_flirts_whos_fav_title, MyFlirtsFavouriteOf.class);
    }

    public void onClickedWhoSeesMyBackstage(final View view) {
        App.deviceInfo.put("Action", "MyFlirts.GoSeesMyBS");
        trackEvent("MyFlirts.GoSeesMyBS", App.deviceInfo);
        openRelationList(RelationFlag.Backstage,
                R.string.my_flirts_who_sees_backstage_title, MyFlirtsBackstageGiven.class);
    }

    public void onClickedWhoHasBlockedMe(final View view) {
        App.deviceInfo.put("Action", "MyFlirts.GoBlockedMe");
        trackEvent("MyFlirts.GoBlockedMe", App.deviceInfo);
        openRelationList(RelationFlag.Blocked,
                R.string.my_flirts_who_blocked_me_title, MyFlirtsBlock.class);
    }

    @Override
    public final void onRelationshipChanged(final RelationshipStore store) {
        // Each counter must use the same relation type as its list handler, e.g. my_backstage
        // counts BackstageOf like onClickedMyBackstage; friends and friend requests get no counter
        // here.
        ViewUtils.setViewText(this, R.id.my_favourites,
                Integer.toString(store.countUsers(RelationFlag.Favourite)));
        ViewUtils.setViewText(this, R.id.my_backstage,
                Integer.toString(store.countUsers(RelationFlag.BackstageOf)));
        ViewUtils.setViewText(this, R.id.my_blocked,
                Integer.toString(store.countUsers(RelationFlag.Blocker)));
        ViewUtils.setViewText(this, R.id.whos_favourites,
                Integer.toString(store.countUsers(RelationFlag.FavouriteOf)));
        ViewUtils.setViewText(this, R.id.whos_backstage,
                Integer.toString(store.countUsers(RelationFlag.Backstage)));
        ViewUtils.setViewText(this, R.id.whos_blocked,
                Integer.toString(store.countUsers(RelationFlag.Blocked)));
    }
}
