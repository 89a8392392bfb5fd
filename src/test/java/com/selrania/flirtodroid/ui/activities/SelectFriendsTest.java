package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Inviting friends from the device's contacts: Dan and Fay have an email address, Eve has none. */
@RunWith(ServerTestRunner.class)
public class SelectFriendsTest {
	/** The device's contacts provider: three contacts and their email addresses. */
	public static final class DeviceContacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// URIs are matched by equality; any other URI falls through to null.
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor contacts = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
				contacts.addRow(new Object[] { 1, "Dan" });
				contacts.addRow(new Object[] { 2, "Eve" });
				contacts.addRow(new Object[] { 3, "Fay" });
				return contacts;
			}
			if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
				MatrixCursor emails = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Email.DATA });
				// args[0] is the contact id as text: id 2 gets no row, id 1 gets Dan's address and
				// any other id gets Fay's.
				if (!args[0].equals("2"))
					emails.addRow(new Object[] { args[0].equals("1") ? "dan@example.com" : "fay@example.com" });
				return emails;
			}
			return null; // no photos
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void invitesTheSelectedContactsByEmailAndNobodyWithNoneSelected() {
		// Registered under ContactsContract.AUTHORITY so the app's content resolver reaches it;
		// this must happen before the picker queries contacts.
		Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
		AppTest.signIn("alice", "alice123");
		MyFlirts myFlirts = AppTest.open(MyFlirts.class);
		myFlirts.findViewById(R.id.btn_invite_friends).performClick();
		AllowFriends allow = (AllowFriends) AppTest.follow(myFlirts);
		allow.findViewById(R.id.btn_get_contacts).performClick();
		// The contacts button may start the picker after other work, so the test waits until an
		// activity has been started.
		AppTest.waitFor(() -> shadowOf(allow).peekNextStartedActivity() != null);
		SelectFriends select = (SelectFriends) AppTest.follow(allow);
		ListView list = (ListView) select.findViewById(R.id.contact_list);
		List<String> names = new ArrayList<String>();
		// Rows are read from the list's child views, so this counts only rows that have been laid
		// out.
		for (int i = 0; i < list.getChildCount(); i++)
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewName)).getText().toString());
		assertEquals(List.of("Dan", "Fay"), names);

		// With every contact deselected, the invite button starts no activity and shows a toast.
		select.findViewById(R.id.btn_deselect_all).performClick();
		select.findViewById(R.id.btn_invite_friends).performClick();
		assertNull(shadowOf(select).getNextStartedActivity());
		assertEquals("Pick at least one friend to invite.", ShadowToast.getTextOfLatestToast());

		AppTest.settle();
		// Position 1 is Fay, since the list holds Dan then Fay; after deselecting all, this
		// selects only her.
		list.performItemClick(list.getChildAt(1), 1, 1);
		select.findViewById(R.id.btn_invite_friends).performClick();
		// The started intent carries the email intent in its EXTRA_INTENT extra.
		Intent email = shadowOf(select).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Selected addresses go in BCC, as a one-element array here.
		assertArrayEquals(new String[] { "fay@example.com" }, email.getStringArrayExtra(Intent.EXTRA_BCC));
		// The invite link ends with the sender's flirtname.
		assertEquals("I'm flirting here, come and join me: http://www.dating-app.example/alice",
				email.getStringExtra(Intent.EXTRA_TEXT));
	}
}
