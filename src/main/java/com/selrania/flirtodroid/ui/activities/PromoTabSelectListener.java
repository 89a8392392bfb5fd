/*
 * Maps promo tabs 0, 1 and 2 to a browse mode, a prompt text, a promo image and an analytics
 * action name. It then shows the get-flirting promo with them and both arrows, and records a
 * ShowPromo event. The mode goes into the static AnonymousUser.state, so every AnonymousUser
 * instance sees it.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.ui.widgets.GenderListener;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

/**
 * The promo tabs of the anonymous screen (Live Now, Near Me, Location): each one shows the
 * sign-up promo for that kind of search. -1 (no tab) leaves the promo as it is.
 */
final class PromoTabSelectListener implements GenderListener {
	final AnonymousUser user;

	PromoTabSelectListener(AnonymousUser user) {
		this.user = user;
	}

	@Override
	public final void onTabSelected(int index) {
		int textId;
		int imageId;
		String action;
		switch (index) {
		case 0:
			AnonymousUser.state = BrowseMode.LIVE_NOW;
			textId = ResourceIds.loggedout_join_prompt_live_now;
			imageId = DrawableIds.livenow_promo;
			action = "Live Now";
			break;
		case 1:
			AnonymousUser.state = BrowseMode.NEAR_ME;
			textId = ResourceIds.loggedout_join_prompt_near_me;
			imageId = DrawableIds.nearme_promo;
			action = "Near Me";
			break;
		case 2:
			AnonymousUser.state = BrowseMode.LOCATION;
			textId = ResourceIds.loggedout_join_prompt_location;
			imageId = DrawableIds.location_promo;
			action = "Location";
			break;
		default:
			// Any other index, -1 included, returns before changing any view or sending any event.
			return;
		}
		// showGetFlirting runs only when the promo is not yet on screen; switching tabs while it
		// shows just swaps the text and the image.
		if (!user.findViewById(ViewIds.getFlirtingView).isShown()) {
			user.showGetFlirting();
		}
		ViewUtils.setViewText(user, ViewIds.textViewCallToSignUp, textId);
		ViewUtils.setImageViewResource(user, ViewIds.imgGetFlirting, imageId);
		// 0 is View.VISIBLE, so both arrows show on every promo tab.
		ViewUtils.setViewVisibility(user, ViewIds.btnGetFlirtingNext, 0);
		ViewUtils.setViewVisibility(user, ViewIds.btnGetFlirtingPrev, 0);
		// The put stays in the shared deviceInfo map, so later events sent with it carry this
		// Action until it is overwritten.
		App.deviceInfo.put("Action", action);
		user.trackEvent(user.getScreenName() + ".ShowPromo", App.deviceInfo);
	}
}
