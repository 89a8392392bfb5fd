/*
 * Holds one contact's display data and state, and carries it between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor must keep the same field order,
 * because fields are read back by position. Enum fields travel as their names.
 */
package com.selrania.flirtodroid.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Contact implements Parcelable{
    private String name;
    private String username;
    private Uri imageUri;
    private String subtitle;
    private ContactState contactType;
	/**
	 * New contacts start enabled; the public constructor leaves note and contactStatus null.
	 */
	private boolean enabled = true;
	private String note;
    private GenderPreference contactStatus;


    /**
     * Android uses this field to rebuild a Contact from a Parcel; newArray only allocates an empty
     * array.
     */
    public static final Creator<Contact> CREATOR  = new Creator<Contact>() {
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public final GenderPreference getStatus() {
        return contactStatus;
    }

    private Contact(Parcel in) {
		name = in.readString();
		username = in.readString();
        imageUri = in.readParcelable(Uri.class.getClassLoader());
		subtitle = in.readString();
        try{
            // A null enum is written as "", and valueOf("") throws IllegalArgumentException, so
            // the catch turns it back into null.
            contactType = ContactState.valueOf(in.readString());
        } catch (IllegalArgumentException e) {
            contactType = null;
        }
        // writeToParcel writes 1 or 0; any non-zero value reads as enabled.
        enabled = in.readInt() != 0;
        note = in.readString();
        try{
            contactStatus = GenderPreference.valueOf(in.readString());
        } catch (IllegalArgumentException e) {
            contactStatus = null;
        }
	}

    public Contact(String pName, String pUserName, Uri pUri, ContactState pContactState) {
        name = pName;
        username = pUserName;
        subtitle = null;
        imageUri = pUri;
        contactType = pContactState;
    }

    public final String getNote() {
        return note;
    }

    public final String getName() {
        return name;
    }

    public final String getUsername() {
        return username;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final Uri getImageUri() {
        return imageUri;
    }

    public final ContactState getContactType() {
        return contactType;
    }

    public final void setContactType(ContactState set) {
        contactType = set;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean set){
        enabled = set;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(username);
        // Read back with Uri's class loader in the private constructor.
        dest.writeParcelable(imageUri, flags);
        dest.writeString(subtitle);
        dest.writeString(contactType == null ? "" : contactType.name());
        dest.writeInt(enabled ? 1 : 0);
        dest.writeString(note);
        dest.writeString(contactStatus == null ? "" : contactStatus.name());
    }
}
