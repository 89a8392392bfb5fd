package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Conversation2;
import com.selrania.flirtodroid.model.Flirtogram;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.RelationshipStore;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.FlirtogramsListener;
import com.selrania.flirtodroid.tasks.FlirtogramsLoadTask;
import com.selrania.flirtodroid.tasks.LoadItemListener;
import com.selrania.flirtodroid.tasks.LoadItemTask;
import com.selrania.flirtodroid.tasks.RemoveItemListener;
import com.selrania.flirtodroid.tasks.RemoveItemTask;
import com.selrania.flirtodroid.signup.SignupStrategyHolder;
import com.selrania.flirtodroid.ui.ConversationActionListener;
import com.selrania.flirtodroid.ui.ConversationAdapter;
import com.selrania.flirtodroid.ui.widgets.Flirtbar;
import com.selrania.resources.Ids;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.List;

/**
 * Shows the flirtograms exchanged with one other profile. Most setup happens in onSignedInStart, not
 * onCreate. Once back has been pressed, the async callbacks stop updating the screen.
 */
public class Conversation extends Base implements FlirtogramsListener, RemoveItemListener, LoadItemListener, ConversationActionListener {
    // Flag that indicates if the activity is being loaded for the first time
    boolean firstLoad = true;
    // Adapter for the list of Flirtograms
    ConversationAdapter adapter;
    // Conversation whose information is presented in this activity
    Conversation2 convData;
    // Flirtbar used by this activity
    Flirtbar flirtbar;
    // Profile ID of the other party
    long profileId;
    /**
     * Set in onBackPressed. Callbacks that arrive after the user has left check this and skip UI
     * work; onFlirtogramsLoaded also finishes.
     */
    private boolean backPressed = false;

    @Override
    public final String getScreenName() {
        return "conversation";
    }

    @Override
    public final String getPageName() {
        return "Conversation";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any failure while inflating closes the activity instead of leaving it half built.
        try {
            Log.d("Conversation", "on create started");
            super.onCreate(savedInstanceState);
            setContentView(Layouts.conversation_list);
            Log.d("Conversation", "on create completed");
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Every failure below, including the two deliberate throws, ends up in the catch at the
     * bottom, which finishes the activity.
     */
    @Override
    public final void onSignedInStart() {
        try {
            super.onSignedInStart();

            Log.d("Conversation", "on create or logged in started");

            // Read the ID of the other party's profile from the intent
            Intent intent = getIntent();
            // A missing extra leaves profileId at 0. updateBlockedState treats 0 as "no profile"
            // and does nothing.
            profileId = intent.getLongExtra("com.selrania.flirtodroid.intent.extra.profileid", 0L);

            // Get conversation data from cache using the other party's profile ID
            convData = SharedData.getInstance().getConversations().getByProfileId(profileId);

            // We need the conversation object for this activity to work.
            // If it's missing, we throw an exception and exit the activity
            if (convData == null) {
                throw new RuntimeException("ConvData object must be in cache before creating ConversationActivity");
            }

            // Check if the profile for the other party is available in the conversation
            if (convData.getOtherProfile() == null) {
                throw new RuntimeException(getString(ResourceIds.error_service_message));
            }

            // Initialize and set the flirtbar
            flirtbar = (Flirtbar)findViewById(ViewIds.flirtbar);
            flirtbar.setProfile(convData.getOtherProfile());

            // Set the conversation title to the user's name
            String profName = convData.getOtherProfile().getName();
            this.setTitle(profName);

            Log.d("Conversation", "initializing adapter...");

            // Release any adapters in case of re-logging in somehow
            if (adapter != null) {
                // onSignedInStart can run more than once, so the previous adapter is released before it
                // is replaced.
                adapter.recycleBitmaps();
            }

            // Create new list adapter
            adapter = new ConversationAdapter(getApplicationContext(), this);
            Log.d("Conversation", "initializing adapter done");

            // Load Flirtograms from the web service, or from the cache when it holds messages
            if (App.debugMode) {
                // Force loading from the service in debug mode
                fetchFlirtograms();
                // Cleared after one forced service load, so later logins use the cache rules
                // below.
                App.debugMode = false;
            } else if (!convData.isOpen()
                    || convData.getMessages().size() == 0) {
                // The Flirt Open flag is false or there are no messages
                // in this conversation, so load from service
                this.fetchFlirtograms();
            } else {
                // Used only when the conversation is open and already holds messages; any other
                // case goes to the service.
                Log.d("Conversation", "loading from cache...");

                // Show progress
                this.setProgressVisible(true);

                // Refresh from cache
                new Thread(new CacheLoadRunnable(this)).start();
            }
            // Change the flirtbar icon and visibility if the users
            // has blocked the other party or vice versa
            updateBlockedState();

            // The signup strategy gets the list and flirtbar before the adapter is attached.
            ListView lvFlirtograms = (ListView) findViewById(ViewIds.list);
            initViews();
            SignupStrategyHolder.getInstance().getStrategy().onSetupList(this, lvFlirtograms, flirtbar);

            // Set the adapter
            lvFlirtograms.setAdapter(this.adapter);

            Log.d("Conversation", "on create or logged in Completed");
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public final void onProfilesLoaded(List<UberProfile> profiles) {
        // A null profile list carries nothing to apply, and after back there is no screen left to
        // update.
        if (profiles == null || backPressed) {
            return;
        }

        Log.d("Conversation", "profiles changed, updating profile..");

        // Perform the update on a background thread
        new Thread(new ProfileUpdateRunnable(this, profiles)).start();
    }

    private void updateBlockedState() {
        // Change the flirtbar icon and visibility if the users has blocked
        // the other party or vice versa
        Log.d("Conversation", "On Blocked State");
        // With profileId 0 neither the relation flags nor the flirtbar are touched.
        if (this.profileId != 0 && flirtbar != null) {
            SharedData sd = SharedData.getInstance();
            boolean bByMe = sd.getPeekState().hasFlag(RelationFlag.Blocked, this.profileId);
            boolean bMe = sd.getPeekState().hasFlag(RelationFlag.Blocker, this.profileId);
            // If either the Blocked or the Blocker flag is set for this profile, the flirtbar is
            // hidden and its block menu is turned off.
            if (bByMe || bMe) {
                flirtbar.showBlockMenu(false);
                flirtbar.setVisibility(View.GONE);
            } else {
                //We don't need to change icons, since the block state is altered from within the flirtbar itself
                setBlocked(false);
                flirtbar.setVisibility(View.VISIBLE);
            }
            Log.d("Conversation", "On Blocked State Done");
        }
    }

    /**
     * The list and flirtbar come from the layout and are set up in onSignedInStart itself; there
     * is nothing more to prepare before the signup strategy gets them.
     */
    public void initViews() {
    }

    /**
     * A blocked conversation hides the flirtbar, so no message can be written to the other party.
     */
    private void setBlocked(boolean isBlocked) {
        flirtbar.setVisibility(isBlocked ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onRelationshipChanged(RelationshipStore store) {
        super.onRelationshipChanged(store);
        if (!backPressed) {
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            this.updateBlockedState();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchFlirtograms() {
        Log.d("Conversation", "fetching flirtograms");
        Log.d("Conversation", "last cached " + this.convData.getLastMessageId());

        // Only the first fetch shows the progress indicator. Later fetches, such as after a
        // conversation reload, refresh silently.
        if (this.firstLoad) {
            // Show progress indicator on first time only
            this.setProgressVisible(true);
            this.firstLoad = false;
        }

        // The task is keyed by the conversation's other id, not by the profileId taken from the
        // intent.
        FlirtogramsLoadTask task = new FlirtogramsLoadTask(this, this.convData.getOtherId());
        task.execute();
    }

    @Override
    public final void onFlirtogramsLoaded(List<Flirtogram> flirtograms) {
        // A result that arrives after back, or before setup finished, has nowhere to go, so the
        // activity closes.
        if (this.convData == null || this.adapter == null || backPressed) {
            //Something is fishy, just exit.
            finish();
            return;
        }
        Log.d("Conversation", "fetching flirtograms done");
        Log.d("Conversation", "sorting flirtograms...");
        this.setProgressVisible(true);

        // Sorting runs off the UI thread; progress stays visible until the runnable finishes.
        new Thread(new SortRunnable(this, flirtograms)).start();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        try {
            super.onSaveInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Marks every message as read except the trailing unread ones; own messages are always read
    static void updateReadFlags(Conversation2 conversation) {
        if (SharedData.getInstance().getMyProfile() != null) {
            long myId = SharedData.getInstance().getMyProfile().getId();
            int index = 0;
            for (Flirtogram message : conversation.getMessages()) {
                // With 10 messages and an unread count of 3, indexes 0 to 6 are marked read.
                // Indexes 7 to 9 stay unread unless this user sent them. If there is no current
                // profile, no flag changes.
                message.setRead(index < conversation.getMessages().size() - conversation.getUnreadCount()
                        || message.getFromId() == myId);
                index++;
            }
        }
    }

    /**
     * Sets every message read, with no check on sender or unread count.
     */
    static void markAllRead(Conversation2 conversation) {
        for (Flirtogram message : conversation.getMessages()) {
            message.setRead(true);
        }
    }

    @Override
    public final void showOutgoingMessage(String text) {
        // Add the text to the conversation
        this.setProgressVisible(true);
        // The loaded text is added on a background thread while progress is shown.
        new Thread(new AddMessageRunnable(this, text)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Conversation", "On Resume");

        // convData is still null if onSignedInStart has not run or failed, so there is nothing to
        // refresh.
        if (this.convData == null) {
            setProgressVisible(false);
        } else {
            setProgressVisible(true);
            Log.d("Conversation", "On Resume updating flirtograms from cache...");

            //Just refresh the current view. The refresh thread hides the progress when it ends.
            new Thread(new CacheLoadRunnable(this)).start();
        }
        // Change the flirtbar icon and visibility if the users has blocked the other party or vice versa
        updateBlockedState();
    }

    @Override
    protected void onPause() {
        Log.d("Conversation", "Pause started");
        super.onPause();

        if (this.convData != null) {
            // No progress after back, since the screen is being left.
            if (!backPressed) {
                this.setProgressVisible(true);
            }
            // Runs on every pause while a conversation is loaded, including when the activity is
            // closing.
            LoadItemTask task = new LoadItemTask(this, this.convData.getOtherId(), true);
            task.execute();
        }

        Log.d("Conversation", "Pause completed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.adapter != null) {
            this.adapter.recycleBitmaps();
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("Conversation", "Back pressed started");
        super.onBackPressed();

        // Set after super.onBackPressed, so callbacks arriving from this point on see it.
        backPressed = true;
        Log.d("Conversation", "Back pressed completed");
    }

    @Override
    public final void onError(WebServiceException ex) {
        this.onConversationsError(ex);
    }

    @Override
    public final void onError(Exception ex) {
        this.onConversationsError(ex);
    }

    @Override
    public final void onConversationChanged(Conversation2 conversationData) {
        super.onConversationChanged(conversationData);

        //Just check cache and see if this conversation has been updated
        if (backPressed || conversationData == null
                || this.convData == null || conversationData.getOtherId() != this.profileId) return;
        // Only changes for the other party shown here get past the check above; other
        // conversations are ignored.
        Log.d("Conversation", "on Conversation changed, updating conversation...");
        this.setProgressVisible(true);
        //Update the conversation on a background thread
        new Thread(new ReverseFlirtogramsRunnable(this, conversationData)).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Load the menu resource and add actions to action bar
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(Ids.conversation, menu);

        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean isDone = false;

        if (item.getItemId() == ViewIds.menuItemViewProfile) {
            // View Profile menu item
            if (this.convData == null) {
                // Without conversation data there is no profile to open, so the activity closes
                // and the item goes to the base class.
                finish();
                return super.onMenuItemSelected(featureId, item);
            }
            this.trackMenuAction("ViewProfile");
            this.goToProfile(this.convData.getOtherProfile());
            isDone = true;
        } else if (item.getItemId() == ViewIds.menuItemSendGift) {
            // Send Gift menu item
            this.trackMenuAction("SendGift");

            // Show the gift shop by clicking the gift icon in the flirtbar
            flirtbar.showGiftShop();
            // Relies on flirtbar having been set in onSignedInStart.
            isDone = true;
        } else if (item.getItemId() == ViewIds.menuItemDeleteConversation) {
            // Delete Conversation menu item
            if (this.convData == null) {
                finish();
                return super.onMenuItemSelected(featureId, item);
            }
            this.trackMenuAction("DeleteConversation");
            // Progress stays until onItemRemoved closes the activity or onItemLoaded hides
            // it.
            this.setProgressVisible(true);

            // Remove the conversation on a background thread
            RemoveItemTask task = new RemoveItemTask(this, this.convData.getOtherId());
            task.execute();

            isDone = true;
        }

        // Items not handled here are passed to the base class, and its result is returned.
        if (!isDone) {
            isDone = super.onMenuItemSelected(featureId, item);
        }

        return isDone;
    }

    /**
     * Navigates to the profile view activity of the given profile.
     * @param profile  The profile to show
     */
    private void goToProfile(UberProfile profile) {
        if (profile != null) {
            // Prepare analytics
            App.deviceInfo.put("Action", profile.isOnline() ? "Online" : "Offline");
            this.trackEvent("Conversation.GoProfile", App.deviceInfo);

            // View the profile
            this.openProfile(profile.getId());
        }
    }

    @Override
    public final void onProfileClick(int position) {
        // Show progress indicator
        this.setProgressVisible(true);
        // The sender at that adapter position must be set, or goToProfile does nothing while
        // progress stays shown.
        UberProfile sender = this.adapter.getMessage(position).getSender();
        this.goToProfile(sender);
    }

    @Override
    public final void onMessageClick(int position) {
        // Clicking a gift flirtogram will direct the user to fullscreen gift activity
        Flirtogram theMessage = adapter.getMessage(position);
        // Only type 4 messages react to a click; all others are ignored.
        if (theMessage.getType() == 4) {
            this.setProgressVisible(true);
            Intent intent = new Intent(this, FullScreenGift.class);
            intent.putExtra("com.selrania.flirtodroid.intent.extra.giftid", theMessage.getIconId());
            intent.putExtra("com.selrania.flirtodroid.intent.extra.isme", true);
            startActivity(intent);
        }
    }

    @Override
    public final void onItemRemoved() {
        // Conversation is removed, leave this activity
        finish();
    }

    @Override
    public final void onItemLoaded() {
        // After back the progress indicator is left as it is.
        if (backPressed) {
            return;
        }
        this.setProgressVisible(false);
    }

    @Override
    public final void onConversationsLoaded(boolean reloadSucceed) {
        super.onConversationsLoaded(reloadSucceed);
        if (backPressed) {
            return;
        }
        Log.d("Conversation", "Got relaoded conversations...");
        // Only reload if the cache updated successfully
        if (reloadSucceed && this.convData != null) {
            // A successful conversation reload triggers a fresh fetch from the service for this
            // conversation.
            fetchFlirtograms();
        }
        Log.d("Conversation", "Reloading Conversations done");
    }
}
