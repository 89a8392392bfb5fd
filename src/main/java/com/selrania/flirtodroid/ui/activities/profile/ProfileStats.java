/*
 * Fills the statistics panel of a profile screen and owns the rating data behind it. bindProfile
 * switches the panel between the user's own numbers and a shared view of another member, fills the
 * counters and attaches row listeners that reach back through profileView and profileId. The
 * ratings field caches one RatingSummary used by two paths. The load started by updateFreaks
 * returns through onProfileLoaded to show the deletable count. The fetch started from the rating
 * row returns through onLoaded to open the who-rated-me screen. onActivityResult clears the cache
 * so both paths load again.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selrania.flirtodroid.model.Conversation2;
import com.selrania.flirtodroid.model.RatingSummary;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.tasks.ProfileFetchListener;
import com.selrania.flirtodroid.tasks.ProfileListener;
import com.selrania.flirtodroid.tasks.ProfileLoadTask;
import com.selrania.flirtodroid.ui.activities.ProfileView;
import com.selrania.flirtodroid.ui.activities.WhoRatedMe;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public final class ProfileStats implements ProfileListener, ProfileFetchListener
{
    public ProfileStats(ProfileView pv)
    {
        profileView = pv;
    }

    /**
     * Id of the last bound profile, read by GiftsClickListener; zero until bindProfile runs.
     */
    long profileId;

    public final void bindProfile(UberProfile profile)
    {
        SharedData ctx = SharedData.getInstance();

        profileId = profile.getId();

        // Both branches below set all six of these views, so each bind fully replaces what an
        // earlier bind showed.
        TextView textViewMyNumbersHeading = (TextView) profileView.findViewById(ViewIds.textViewMyNumbersHeading);
        TextView textViewMyRating = (TextView) profileView.findViewById(ViewIds.textViewMyrating);
        View buttonMyRating = profileView.findViewById(ViewIds.buttonMyRating);
        View viewsYouAndThem = profileView.findViewById(ViewIds.viewsYouAndThem);
        View viewsMyProfileOnly = profileView.findViewById(ViewIds.viewsMyProfileOnly);
        View myTrafficViews = profileView.findViewById(ViewIds.myTrafficViews);

        // On the user's own profile, the rating row gets an arrow and becomes tappable. Its
        // counters come from the shared peek state: the peeker count, the size of the peekers list
        // and the number of users with the Backstage flag.
        if (profile.isCurrentUser())
        {
            textViewMyNumbersHeading.setText(profileView.getString(ResourceIds.stats_heading_my_numbers));
            textViewMyRating.setCompoundDrawablesWithIntrinsicBounds(null, null, profileView.getResources().getDrawable(DrawableIds.table_arrow), null);
            buttonMyRating.setFocusable(true);
            buttonMyRating.setClickable(true);
            viewsYouAndThem.setVisibility(View.GONE);
            viewsMyProfileOnly.setVisibility(View.VISIBLE);
            myTrafficViews.setVisibility(View.VISIBLE);

            ((TextView) profileView.findViewById(ViewIds.textViewNumberFreaksDeleteable)).setText("TO DO");
            ((TextView) profileView.findViewById(ViewIds.textViewPeeksThisWeek)).setText(String.valueOf(ctx.getPeekState().getPeekerCount()));
            ((TextView) profileView.findViewById(ViewIds.textViewWhoCheckedMeOut)).setText(String.valueOf(ctx.getPeekState().getPeekers().size()));
            ((TextView) profileView.findViewById(ViewIds.textViewBackstageSubscribers)).setText(String.valueOf(ctx.getPeekState().countUsers(RelationFlag.Backstage)));
            ((TextView) profileView.findViewById(ViewIds.textViewGiftValue)).setText(String.valueOf(profile.getSnogTotal()) + " " + profileView.getString(ResourceIds.credit));
        }
        else
        {
            // For another member, the heading shows their name and the rating row loses its arrow
            // and tap. Only the shared section is shown.
            textViewMyNumbersHeading.setText(profile.getName());
            textViewMyRating.setCompoundDrawables(null, null, null, null);
            buttonMyRating.setFocusable(false);
            buttonMyRating.setClickable(false);
            viewsYouAndThem.setVisibility(View.VISIBLE);
            viewsMyProfileOnly.setVisibility(View.GONE);
            myTrafficViews.setVisibility(View.GONE);

            ((TextView) profileView.findViewById(ViewIds.textViewYouAndThemHeading)).setText(String.format(profileView.getString(ResourceIds.stats_me_and_other), profile.getName()));

            TextView textViewLastMessage = (TextView) profileView.findViewById(ViewIds.textViewLastMessage);
            // Without a conversation for this profile id, the last-message field falls back to the
            // no-recent-message text.
            Conversation2 conversation = ctx.getConversations().getByProfileId(profile.getId());
            if (conversation != null)
                textViewLastMessage.setText(conversation.getLastMessageTime());
            else
                textViewLastMessage.setText(profileView.getString(ResourceIds.stats_no_recent_message));
        }

        // Set for both kinds of profile; the rating format receives the average and the count as
        // its two arguments.
        textViewMyRating.setText(String.format(profileView.getString(ResourceIds.stats_my_rating_score), profile.getAverageRating(), profile.getRatingCount()));
        ((TextView) profileView.findViewById(ViewIds.textViewNumberGifts)).setText(String.valueOf(profile.getSnogCount()));
        ((TextView) profileView.findViewById(ViewIds.textViewNumberSupersnogs)).setText(String.valueOf(profile.getReceivedSnogs()));
        ((TextView) profileView.findViewById(ViewIds.textViewNumberBadges)).setText(String.valueOf(SharedData.getInstance().getLabelMaps().getOptionsMatching("profileBadgesFlagToBadgesMap", profile.getUserBitsMask(), true).size()));

        ((TextView) profileView.findViewById(ViewIds.textViewBackstageRating)).setText(profile.getBackstageRating());

        View buttonBadgesRow = profileView.findViewById(ViewIds.buttonBadgesRow);
        long userBits = profile.getUserBitsMask();

        // These four row listeners are attached for every profile and reach back into this object,
        // and the gifts one reads profileId at tap time.
        buttonBadgesRow.setOnClickListener(new ProfileBadgesClickListener(this, userBits));
        profileView.findViewById(ViewIds.buttonGiftsRow).setOnClickListener(new GiftsClickListener(this));
        profileView.findViewById(ViewIds.buttonBackstageRow).setOnClickListener(new BackstageClickListener(this));
        profileView.findViewById(ViewIds.buttonWhoCheckedMeOut).setOnClickListener(new WhoCheckedMeOutClickListener(this));

        if (profile.isCurrentUser())
        {
            View myRatingButton = profileView.findViewById(ViewIds.buttonMyRating);
            // Any positive subscription value lets a tap open the list; zero or less leads to the
            // purchase menu instead.
            if (profile.getWhoRatedMeSubscription() > 0L)
            {
                myRatingButton.setOnClickListener(new RatingClickListener(this));
            }
            else
            {
                final String topupTitle = profileView.getString(ResourceIds.profile_buy_who_rated_me);
                final String cancelText = profileView.getString(ResourceIds.cancel);
                myRatingButton.setOnClickListener(new BuyRatingClickListener(this, topupTitle, cancelText));
            }
        }

        if (profile.isCurrentUser())
        {
            updateFreaks();
        }
    }

    /**
     * Cached summary, null while not loaded. onProfileLoaded and onLoaded write it, updateFreaks
     * and RatingClickListener read it, and onActivityResult resets it.
     */
    RatingSummary ratings = null;

    /**
     * The answer of the load that updateFreaks starts.
     */
    @Override
    public final void onProfileLoaded(RatingSummary ratings)
    {
        // Stored first, so updateFreaks takes the loaded branch instead of starting another load.
        this.ratings = ratings;
        updateFreaks();
    }

    /**
     * While ratings is null, this shows the spinner and starts a load whose onProfileLoaded call
     * comes back here. Once loaded, it shows the count.
     */
    private void updateFreaks()
    {
        View progress = profileView.findViewById(ViewIds.progressBarNumberFreaks);
        TextView freaks = (TextView) profileView.findViewById(ViewIds.textViewNumberFreaksDeleteable);

        // While this stays null, each call shows the spinner and starts a new load.
        if (ratings == null)
        {
            progress.setVisibility(View.VISIBLE);
            freaks.setVisibility(View.GONE);

            ProfileLoadTask task = new ProfileLoadTask(this, 0);
            task.execute();
        }
        else
        {
            progress.setVisibility(View.GONE);
            freaks.setVisibility(View.VISIBLE);
            freaks.setText(String.valueOf(ratings.getNumDeletable()));

            View delete = profileView.findViewById(ViewIds.buttonDeleteFreaks);

            // The delete button is only enabled when there is something to delete: 3 deletable
            // enables it with an arrow and the delete listener, while 0 disables it and clears the
            // arrow.
            if (ratings.getNumDeletable() > 0)
            {
                delete.setFocusable(true);
                delete.setClickable(true);
                delete.setOnClickListener(new GoDeleteFreaksClickListener(this));

                freaks.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.table_arrow, 0);
            }
            else
            {
                delete.setFocusable(false);
                delete.setClickable(false);
                delete.setOnClickListener(null);

                freaks.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    @Override
    public final void onError(Exception e)
    {
        // Failures reported to this listener go to the profile view's error handler; ratings is
        // left as it was.
        profileView.onConversationsError(e);
    }

    /**
     * The answer of the fetch that the rating row starts (RatingClickListener, or buying the
     * service): builds the WhoRatedMe screen, one list section per rating value from 11 down to 1,
     * keeping only values that have raters.
     */
    @Override
    public final void onLoaded(RatingSummary ratings)
    {
        int rateIndex;

        // Caching the summary lets RatingClickListener reopen the screen without another fetch.
        this.ratings = ratings;

        Intent i = new Intent(profileView, WhoRatedMe.class);
        i.putExtra("show_list_headers_with_images", true);
        // Index n holds the entry for rating n + 1, so both tables need 11 entries in this order.
        int[] ratingstringids = new int[]
                {
                        ResourceIds.rating_1, ResourceIds.rating_2, ResourceIds.rating_3,
                        ResourceIds.rating_4, ResourceIds.rating_5, ResourceIds.rating_6,
                        ResourceIds.rating_7, ResourceIds.rating_8, ResourceIds.rating_9,
                        ResourceIds.rating_10, ResourceIds.rating_11
                };
        int[] ratingiconids = new int[]
                {
                        DrawableIds.rating1, DrawableIds.rating2, DrawableIds.rating3,
                        DrawableIds.rating4, DrawableIds.rating5, DrawableIds.rating6,
                        DrawableIds.rating7, DrawableIds.rating8, DrawableIds.rating9,
                        DrawableIds.rating10, DrawableIds.rating11
                };

        // one section per rating value that has raters, highest rating first
        List<String> sectionCaptions = new ArrayList<String>();
        List<Integer> iconList = new ArrayList<Integer>();
        int sectionIndex = 0;
        // Walks ratings 11 down to 1; rateIndex is one below the rating value.
        for (rateIndex = 10; rateIndex >= 0; rateIndex--)
        {
            long[] ratingList = this.ratings.getRaterIds(rateIndex + 1);
            // A skipped rating uses up no section number, so sections stay gapless from 0: raters
            // only for 11 and 7 give section 0 for 11 and section 1 for 7.
            if (ratingList == null) continue;

            i.putExtra("profilesForSection" + sectionIndex, ratingList);

            if (rateIndex == 10)
            {
                // Only the top rating's text is a format, and it is filled with the egoboost
                // price.
                String footButtonText = String.format(profileView.getString(ratingstringids[rateIndex]), SharedData.getInstance().getVasCosts().get("egoboost"));
                String footer = (rateIndex + 1) + " - " + footButtonText;
                sectionCaptions.add(footer);
            }
            else
                sectionCaptions.add((rateIndex + 1) + " - " + profileView.getString(ratingstringids[rateIndex]));

            // Added in the same step as the caption, so titles, icons and profilesForSection
            // extras share each section index.
            iconList.add(ratingiconids[rateIndex]);
            sectionIndex++;
        }
        int[] sectionIcons = new int[iconList.size()];
        // rateIndex is reused here as the write position into the int array.
        rateIndex = 0;
        for (int itemIconId : iconList)
        {
            sectionIcons[rateIndex] = itemIconId;
            rateIndex++;
        }

        i.putExtra("sectionTitles", sectionCaptions.toArray(new String[0]));
        i.putExtra("sectionImageIds", sectionIcons);
        i.putExtra("titleId", ResourceIds.who_rated_me_title);

        profileView.startActivity(i);
    }

    /**
     * Package-private so the row listeners can start activities and send tracking events through
     * it.
     */
    ProfileView profileView;

    public final void onActivityResult(int requestCode, int resultCode)
    {
        // Only request code 1001 with result code 1 acts here: the cache is dropped, the deletable
        // count reloads, and the next rating tap fetches again.
        if (1001 == requestCode && 1 == resultCode)
        {
            ratings = null;
            updateFreaks();
        }
    }
}
