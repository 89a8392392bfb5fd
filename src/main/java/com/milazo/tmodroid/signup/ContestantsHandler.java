/*
 * Handler that switches the anonymous user screen to the contestants promo when its message
 * arrives. It opens the get-flirting panel if hidden, shows both navigation buttons, and sets the
 * contestants prompt and image. It then marks the owner's tab switching as suppressed and sets the
 * global browse state to CONTESTANT. SponsorPayAdProvider.onAnonymousStateChanged posts it either
 * at once or after 4000 ms.
 */
package com.milazo.tmodroid.signup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selrania.flirtodroid.ui.activities.AnonymousUser;
import com.selrania.flirtodroid.ui.activities.BrowseMode;
import com.selrania.flirtodroid.util.ViewUtils;
import com.milazo.tmodroid.R;

/**
 * Shows the contestants promo on the anonymous user screen.
 */
final class ContestantsHandler extends Handler {
    final SponsorPayAdProvider owner;
        private final AnonymousUser user;

        ContestantsHandler(SponsorPayAdProvider owner, AnonymousUser user) {
            this.owner = owner;
            this.user = user;
        }

        @Override
        public void handleMessage(Message msg) {
            // Opens the panel only when it is not already visible, so a repeated message does not
            // reopen it.
            if (!ViewUtils.findView(user, R.id.getFlirtingView).isShown()) {
                user.showGetFlirting();
            }
            ViewUtils.setViewVisibility(user, R.id.btnGetFlirtingNext, View.VISIBLE);
            ViewUtils.setViewVisibility(user, R.id.btnGetFlirtingPrev, View.VISIBLE);
            ViewUtils.setViewText(user, R.id.textViewCallToSignUp, R.string.loggedout_join_prompt_contestants);
            ViewUtils.setImageViewResource(user, R.id.imgGetFlirting, R.drawable.promo_contestants);
            // Stops the next edge press in selectNextTab or selectPreviousTab from posting the
            // promo again, until an ordinary tab move or onResume clears the flag.
            owner.tabSwitchSuppressed = true;
            AnonymousUser.state = BrowseMode.CONTESTANT;
        }

}
