/*
 * Activity that shows a list of contacts the user can select and invite. onCreate picks its texts
 * from the get_started_extra flag, reads the contact list from the launching intent, and binds the
 * list, invite and deselect-all handlers. It closes itself when no contacts are passed.
 * getScreenName derives the tracking prefix from the same intent flags, and sendEmail opens a mail
 * chooser.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selrania.R;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Contact;
import com.selrania.flirtodroid.ui.ContactAdapter;
import com.selrania.flirtodroid.ui.widgets.IndexView;
import com.selrania.flirtodroid.util.ViewUtils;

import java.util.ArrayList;

public class SelectFriends extends Base {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friends);

        final TextView selectHeading = (TextView) findViewById(R.id.select_heading);
        final TextView selectDescription = (TextView) findViewById(R.id.select_description);

        // In get-started mode the screen joins the onboarding flow: its own title and texts, plus
        // an index view set to step (3, 1) and made visible.
        if (getIntent().getBooleanExtra("get_started_extra", false)) {
            this.enableGetStarted();
            setTitle(R.string.get_started_heading);
            selectHeading.setText(R.string.select_contact_heading);
            selectDescription.setText(R.string.select_contact_description);

            final IndexView indexView = (IndexView) ViewUtils.findView(this, R.id.indexView);
            indexView.setStep(3, 1);
            ViewUtils.setViewVisibility(this, R.id.indexView, View.VISIBLE);
        } else {
            setTitle(R.string.select_friends_title);
            selectHeading.setText(R.string.select_friends_heading);
            selectDescription.setText(R.string.select_friends_description);
        }

        // expect a list of contacts in the intent:
        final Bundle bundle = getIntent().getExtras();
        // Without extras or a "contacts_extra" list there is nothing to show, so the screen
        // finishes. Returning here keeps the handlers and adapter from being bound to an empty
        // list.
        if (bundle == null) {
            finish();
            return;
        }

        contacts = bundle.getParcelableArrayList("contacts_extra");
        if (contacts == null) {
            finish();
            return;
        }

        final ListView contactList = (ListView) findViewById(R.id.contact_list);
        // Item clicks go to a listener given this activity, so it can reach the contacts and
        // adapter fields.
        contactList.setOnItemClickListener(new FriendToggleItemClickListener(this));

        adapter = new ContactAdapter(this, contacts);
        contactList.setAdapter(adapter);

        final Button inviteButton = (Button) findViewById(R.id.btn_invite_friends);
        inviteButton.setOnClickListener(new InviteFriendsClickListener(this));

        Button deselectButton = (Button) findViewById(R.id.btn_deselect_all);
        deselectButton.setOnClickListener(new ClearSelectionClickListener(this));

        // The open event is tracked only after the contacts are bound; a screen that finished
        // early above records nothing.
        App.deviceInfo.put("Action", getScreenName() + ".Opened");
        trackEvent(getScreenName() + ".Opened", App.deviceInfo);
    }

    @Override
    public void onBackPressed() {
        // Calling super first closes the screen, then the back event is tracked under the current
        // screen name.
        super.onBackPressed();
        App.deviceInfo.put("Action", getScreenName() + ".BackPressed");
        trackEvent(getScreenName() + ".BackPressed", App.deviceInfo);
    }

    @Override
    public final String getScreenName() {
        // get_started_extra takes precedence: when it is set, "GetStarted.SelectFriends" is
        // returned whatever is_forced_extra holds. Without it, is_forced_extra chooses between the
        // forced and plain invite names.
        if (getIntent().getBooleanExtra("get_started_extra", false)) {
            return "GetStarted.SelectFriends";
        } else {
            if (getIntent().getBooleanExtra("is_forced_extra", false)) {
                return "Forced.InviteFriends.SelectFriends";
            } else {
                return "InviteFriends.SelectFriends";
            }
        }
    }

    /**
     * Package-private so same-package listeners handed this activity can reach the list and
     * adapter.
     */
    ArrayList<Contact> contacts;
    ContactAdapter adapter;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps any options menu off the screen during onboarding.
        if (getIntent().getBooleanExtra("get_started_extra", false)) {
            return false;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
	}
	
	/**
	 * Sends one message with every address as BCC, so recipients don't see each other. A chooser
	 * lets the user pick the mail app.
	 */
	public final void sendEmail(String[] emailAddrs, String subject, String body) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("plain/text");
		i.putExtra(android.content.Intent.EXTRA_BCC, emailAddrs);
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		i.putExtra(android.content.Intent.EXTRA_TEXT, body);
		startActivity(Intent.createChooser(i, "Choose email client"));
	}

}
