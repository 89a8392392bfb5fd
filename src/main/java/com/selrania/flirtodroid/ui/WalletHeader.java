/*
 * Binds the wallet panel inside an activity's layout. The constructor finds the buttons and text
 * views by id and wires the messages and top-up buttons, and refresh fills them from the shared
 * profile, subscription and conversation stores. The click listeners call back into
 * startFlirtboxActivity and openTopUp, which log the action and then act through the host
 * activity, with MapBase and Base hosts handled differently.
 */
package com.selrania.flirtodroid.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.CountdownTimer;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.model.store.ConversationStore;
import com.selrania.flirtodroid.model.store.SubscriptionStore;
import com.selrania.flirtodroid.ui.activities.Account;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.Flirtbox;
import com.selrania.flirtodroid.ui.activities.MapBase;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

public final class WalletHeader {
    /**
     * The host activity; the click listeners read it to choose between the MapBase and Base paths.
     */
    final Activity activity;

    private Button topUpButton;
    private Button messagesButton;
    private TextView flirtPointsView;
    private TextView whoRatedMeView;
    private TextView supersnogsView;
    private TextView lookAtMeView;
    private LinearLayout whoRatedMeRow;
    private LinearLayout lookAtMeRow;

    public WalletHeader(Activity activity) {
        this.activity = activity;
        SharedData data = SharedData.getInstance();
        data.getMyProfile().getPictureUri();

        // Views are looked up in the activity's current content, so its layout must already
        // contain these ids.
        this.topUpButton = (Button)this.activity.findViewById(ViewIds.btnTopUp);
        this.messagesButton = (Button)this.activity.findViewById(ViewIds.btnMessages);

        this.flirtPointsView = (TextView)this.activity.findViewById(ViewIds.flirtPoints);
        this.whoRatedMeView = (TextView)this.activity.findViewById(ViewIds.whoRatedMe);
        this.supersnogsView = (TextView)this.activity.findViewById(ViewIds.supersnogs);
        this.lookAtMeView = (TextView)this.activity.findViewById(ViewIds.lookAtMe);

        this.whoRatedMeRow = (LinearLayout)this.activity.findViewById(ViewIds.whoRatedMeRow);
        this.lookAtMeRow = (LinearLayout)this.activity.findViewById(ViewIds.lookAtMeRow);

        this.messagesButton.setOnClickListener(new WalletMessagesClickListener(this));

        // On the Account screen the top-up button is hidden and gets no listener.
        if (this.activity instanceof Account) {
            this.topUpButton.setVisibility(View.GONE);
        } else {
            this.topUpButton.setOnClickListener(new WalletTopUpClickListener(this));
        }
    }

    public final void refresh() {
        SharedData data = SharedData.getInstance();

        // While no profile is loaded nothing is updated, so the views keep their earlier values.
        if (data.getMyProfile() != null) {
            UberProfile me = data.getMyProfile();
            SubscriptionStore attributes = data.getAttributes();
            ConversationStore conversations = data.getConversations();

            this.flirtPointsView.setText(String.valueOf(me.getPoints()));
            this.supersnogsView.setText(String.valueOf(me.getSnogBank()));

            // A subscription that getSubscription returns null for hides its row; otherwise the
            // row shows the formatted time remaining.
            CountdownTimer whoRatedMe = attributes.getSubscription("WhoRatedMe");
            CountdownTimer lookAtMe = attributes.getSubscription("LookAtMe");

            if (whoRatedMe != null) {
                this.whoRatedMeRow.setVisibility(View.VISIBLE);
                this.whoRatedMeView.setText(whoRatedMe.formatRemaining(this.activity.getApplicationContext()));
            } else {
                this.whoRatedMeRow.setVisibility(View.GONE);
            }

            if (lookAtMe != null) {
                this.lookAtMeRow.setVisibility(View.VISIBLE);
                this.lookAtMeView.setText(lookAtMe.formatRemaining(this.activity.getApplicationContext()));
            } else {
                this.lookAtMeRow.setVisibility(View.GONE);
            }

            int unreadCount = conversations.getUnreadCount();

            // Zero unread hides the button, one uses the singular text, and a higher count is
            // filled into the plural format; for example, 3 puts 3 into that string.
            if (unreadCount > 0) {
                this.messagesButton.setVisibility(View.VISIBLE);

                if (unreadCount == 1) {
                    this.messagesButton.setText(this.activity.getString(ResourceIds.flirtbox_new_message_count));
                } else {
                    this.messagesButton.setText(String.format(this.activity.getString(ResourceIds.flirtbox_new_message_count_s), unreadCount));
                }
            } else {
                this.messagesButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logs GoFlirtbox, then starts the Flirtbox activity from the host.
     */
    protected final void startFlirtboxActivity() {
        this.trackAction("GoFlirtbox");

        Intent mIntent = new Intent(this.activity, Flirtbox.class);
        this.activity.startActivity(mIntent);
    }

    /**
     * Logs BuyFPs, then reloads data on a MapBase host or calls openAccountAndPurchase on a Base
     * host; any other activity gets only the log entry.
     */
    protected final void openTopUp() {
        this.trackAction("BuyFPs");

        if (this.activity instanceof MapBase) {
            ((MapBase)this.activity).reloadData();
        }
        else if (this.activity instanceof Base) {
            ((Base)this.activity).openAccountAndPurchase();
        }
    }

    /**
     * Writes the action into the shared App.deviceInfo map and sends it under
     * WalletOpened.ActionFromWallet. MapBase is tested first, so an activity that is both takes
     * the MapBase call; other activities only get the map updated.
     */
    private void trackAction(String action) {
        App.deviceInfo.put("Action", action);

        if (this.activity instanceof MapBase) {
            ((MapBase)this.activity).trackAction("WalletOpened.ActionFromWallet", App.deviceInfo);
        }
        else if (this.activity instanceof Base) {
            ((Base) this.activity).trackEvent("WalletOpened.ActionFromWallet", App.deviceInfo);
        }
    }

}
