/*
 * Runs the invite-friends screen, which appears either as a get-started step, as a forced invite,
 * or as a plain invite page; the intent extras pick the heading, the skip controls, the screen
 * name used in tracking, and what back does. Contact loading reports back through onProgress,
 * onContactsLoaded and the error callbacks, which all drive one shared progress dialog. The
 * contactsLoaded flag makes later progress callbacks do nothing once the contacts have arrived. A
 * non-empty contact list goes to SelectFriends with request code 100, and a RESULT_OK reply for
 * that code finishes this screen.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Contact;
import com.selrania.flirtodroid.model.ProfileSummary;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.flirtodroid.tasks.ContactsLoadListener;
import com.selrania.flirtodroid.tasks.ContactsLoadTask;
import com.selrania.flirtodroid.tasks.LoadTask;
import com.selrania.flirtodroid.tasks.MatchListListener;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllowFriends extends Base implements MatchListListener, ContactsLoadListener {
    /**
     * Shared by onProgress, onContactsLoaded and onError(Exception); it is built once in onCreate
     * and reused across loads.
     */
    private ContactsProgressDialog progressDialog;

    /**
     * Cancelled in onContactsLoaded and onDestroy whenever it is non-null.
     */
    ContactsLoadTask contactsTask;

    ArrayList<Contact> contacts;

    /**
     * Set by onContactsLoaded so that any later onProgress call is ignored; resetContactsLoaded
     * clears it again.
     */
    boolean contactsLoaded = false;

    static void resetContactsLoaded(AllowFriends friends) {
        friends.contactsLoaded = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_allow_friends);
        TextView heading = (TextView) findViewById(ViewIds.allow_heading);
        TextView description = (TextView) findViewById(ViewIds.allow_description);
        // Visibility 0 is View.VISIBLE, so the index view and the skip link appear only in the
        // get-started flow, or the skip link alone in the forced flow.
        if (getIntent().getBooleanExtra("get_started_extra", false)) {
            hideHomeButton();
            setTitle(ResourceIds.get_started_heading);
            heading.setText(ResourceIds.allow_contact_heading);
            description.setText(ResourceIds.allow_contact_description);
            ViewUtils.setViewVisibility(this, ViewIds.indexView, 0);
            ViewUtils.setViewVisibility(this, ViewIds.skip_friends, 0);
        } else {
            setTitle(ResourceIds.invite_friends_title);
            heading.setText(ResourceIds.invite_friends_heading);
            description.setText(ResourceIds.invite_friends_description);
            if (getIntent().getBooleanExtra("is_forced_extra", false)) {
                ViewUtils.setViewVisibility(this, ViewIds.skip_friends, 0);
            }
        }
        new LoadTask(this, 2, 20).execute(new Integer[0]);
        this.progressDialog = new ContactsProgressDialog(this, this);
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setMessage(getString(ResourceIds.retrieve_contacts_message));
        this.progressDialog.setCancelable(true);
        ((Button) findViewById(ViewIds.btn_get_contacts)).setOnClickListener(new AllowFriendsSearchClickListener(this));
        ((TextView) findViewById(ViewIds.skip_friends)).setOnClickListener(new AllowFriendsClickListener(this));
        App.deviceInfo.put("Action", getScreenName() + ".Opened");
        trackEvent(getScreenName() + ".Opened", App.deviceInfo);
    }

    @Override
    public void onBackPressed() {
        // In the get-started and forced flows, back asks for confirmation through the skip dialog
        // instead of leaving.
        if (getIntent().getBooleanExtra("get_started_extra", false) || getIntent().getBooleanExtra("is_forced_extra", false)) {
            App.deviceInfo.put("Action", getScreenName() + ".Invite.SkipPressed");
            trackEvent(getScreenName() + ".Invite.Skip.Pressed", App.deviceInfo);
            showSkipDialog();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Because of the two negations, the menu is withheld only when both extras are true; with
        // one or neither set, the superclass menu is used.
        if (!getIntent().getBooleanExtra("get_started_extra", false) || !getIntent().getBooleanExtra("is_forced_extra", false)) {
            return super.onCreateOptionsMenu(menu);
        }
        return false;
    }

    final void showSkipDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(ResourceIds.app_name);
        dialog.setCancelable(true);
        dialog.setMessage(getString(ResourceIds.skip_friends_message));
        dialog.setButton(getString(ResourceIds.back), new AllowFriendsDialogDismissListener(this));
        dialog.setButton2(getString(ResourceIds.skip), new SkipConfirmListener(this));
        dialog.show();
    }

    @Override
    public final String getScreenName() {
        // Get-started wins over forced. With both extras true the name is "GetStarted", with only
        // forced it is "Forced.InviteFriends", and with neither it is "InviteFriends".
        return getIntent().getBooleanExtra("get_started_extra", false) ? "GetStarted" : getIntent().getBooleanExtra("is_forced_extra", false) ? "Forced.InviteFriends" : "InviteFriends";
    }

    @Override
    public final void onContactsError() {
        App.deviceInfo.put("Action", getScreenName() + ".Invite.RetrievingContactsFailed");
        trackEvent(getScreenName() + ".Invite.RetrievingContactsFailed", App.deviceInfo);
    }

    @Override
    public final void onError(Throwable e) {
        // Without an exception, the generic failure name is stored. With one, the stored action is
        // at most the first 100 characters of the stack trace.
        if (e == null) {
            App.deviceInfo.put("Action", getScreenName() + ".Invite.SortingContactsFailed");
        } else {
            Map<String, String> info = App.deviceInfo;
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            String trace = writer.toString();
            info.put("Action", trace.substring(0, Math.min(100, trace.length())));
        }
        trackEvent(getScreenName() + ".Invite.SortingContactsFailed", App.deviceInfo);
    }

    @Override
    public final void onContactsLoaded(ArrayList<Contact> contacts) {
        // The flag is set before anything else, so progress callbacks that come after this point
        // cannot reopen the dialog.
        this.contactsLoaded = true;
        this.contacts = contacts;
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        if (this.contactsTask != null) {
            this.contactsTask.cancel(true);
        }
        // A null list only closes the dialog and the task. An empty list shows a notice and stays
        // here. Any other list opens SelectFriends.
        if (contacts != null) {
            if (contacts.size() == 0) {
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle(App.getAppName(this));
                dialog.setCancelable(true);
                dialog.setMessage(getString(ResourceIds.No_contacts_found));
                dialog.setButton("OK", new DismissDialogListener(this));
                dialog.show();
                return;
            }
            App.deviceInfo.put("Action", getScreenName() + ".GoSelectFriends");
            trackEvent(getScreenName() + ".GoSelectFriends", App.deviceInfo);
            Intent intent = new Intent(this, SelectFriends.class);
            // The flow extras are forwarded so that SelectFriends sees the same get-started or
            // forced mode.
            intent.putExtra("get_started_extra", getIntent().getBooleanExtra("get_started_extra", false));
            intent.putExtra("is_forced_extra", getIntent().getBooleanExtra("is_forced_extra", false));
            Bundle b = new Bundle();
            b.putParcelableArrayList("contacts_extra", contacts);
            intent.putExtras(b);
            // Request code 100 is matched in onActivityResult, which finishes this activity on
            // RESULT_OK.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.contactsTask != null) {
            this.contactsTask.cancel(true);
        }
    }

    @Override
    public final void onProgress(int step, int progress, int type) {
        // Type 0 handles an early outcome: step 0 closes the dialog with a toast, and any other
        // step hides the progress indicator. Type 1 updates the counts. Other types are ignored.
        if (!this.contactsLoaded) {
            switch (type) {
                case 0:
                    try {
                        if (step == 0) {
                            this.progressDialog.cancel();
                            showToastRes(ResourceIds.existing_contacts_message);
                            return;
                        } else {
                            setProgressVisible(false);
                            return;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return;
                    }
                case 1:
                    try {
                        // Equal values mean the load is complete. For example, step 20 of 20
                        // resets the bar to 0 of 100, switches the text to the sorting message and
                        // closes the dialog. Step 5 of 20 instead shows 5 of 20 and opens the
                        // dialog if it is hidden.
                        if (step == progress) {
                            this.progressDialog.setProgress(0);
                            this.progressDialog.setMax(100);
                            this.progressDialog.setMessage(getString(ResourceIds.sorting_contacts_message));
                            this.progressDialog.cancel();
                            return;
                        }
                        this.progressDialog.setProgress(step);
                        this.progressDialog.setMax(progress);
                        if (!this.progressDialog.isShowing()) {
                            this.progressDialog.show();
                            return;
                        }
                        return;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Starts UploadPhoto in the get-started mode with the index view hidden, and logs the move
     * first.
     */
    static void goPhotoUpload(AllowFriends friends) {
        App.deviceInfo.put("Action", friends.getScreenName() + ".GoPhotoUpload");
        friends.trackEvent(friends.getScreenName() + ".GoPhotoUpload", App.deviceInfo);
        Intent intent = new Intent(friends, UploadPhoto.class);
        intent.putExtra("get_started_extra", true);
        intent.putExtra("hide_index_view_extra", true);
        friends.startActivity(intent);
    }

    @Override
    public final void onMatchesLoaded(List<ProfileSummary> maleProfiles, List<ProfileSummary> femaleProfiles) {
        // Fills up to two photo slots per gender. A one-item list hides the second slot (8 is
        // View.GONE). An empty list leaves both slots untouched.
        if (maleProfiles.size() >= 1) {
            showProfilePhoto((ImageView) ViewUtils.findView(this, ViewIds.photo_male_1), maleProfiles.get(0));
            if (maleProfiles.size() == 1) {
                ViewUtils.setViewVisibility(this, ViewIds.photo_male_2, 8);
            } else {
                showProfilePhoto((ImageView) ViewUtils.findView(this, ViewIds.photo_male_2), maleProfiles.get(1));
            }
        }
        if (femaleProfiles.size() >= 1) {
            showProfilePhoto((ImageView) ViewUtils.findView(this, ViewIds.photo_female_1), femaleProfiles.get(0));
            if (femaleProfiles.size() == 1) {
                ViewUtils.setViewVisibility(this, ViewIds.photo_female_2, 8);
                return;
            }
            showProfilePhoto((ImageView) ViewUtils.findView(this, ViewIds.photo_female_2), femaleProfiles.get(1));
        }
    }

    @Override
    public final void onError3(Exception error) {
        onConversationsError(error);
    }

    private void showProfilePhoto(ImageView image, ProfileSummary profile) {
        // The placeholder drawable follows the profile's gender and is passed to ImageCache with
        // the photo.
        int resId = profile.isMale() ? DrawableIds.no_pic_m : DrawableIds.no_pic_f;
        ImageCache.display(image, profile.getPhoto(), getResources(), resId, App.dpToPx(70));
    }

    @Override
    public final void onError(Exception e) {
        // onProgress may have left the sorting message in place, so the retrieval text is restored
        // for the next time the dialog opens.
        if (this.progressDialog != null) {
            this.progressDialog.cancel();
            this.progressDialog.setMessage(getString(ResourceIds.retrieve_contacts_message));
        }
        onConversationsError(e);
    }
}
