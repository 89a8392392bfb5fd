/*
 * Parses a photo from one of two server JSON shapes and carries it between components as a
 * Parcelable. An object without a "row" key yields only gallery, public and thumbnail URLs from
 * paths prefixed with "ph.". One with "row" also yields id, caption, approval, adult, moderation
 * and visibility state; if it is unapproved, it takes the pending URL for the gallery when one is
 * present, plus a rebuilt thumbnail URL. Getters fall back to the public URL when a more specific
 * URL is null, and the parcel methods share one field order.
 */
package com.selrania.flirtodroid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrania.flirtodroid.app.App;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo extends JsonPaths implements Parcelable{
    private URL publicUrl;
    private URL originalUrl;
    private URL thumbUrl;
    private URL galleryUrl;
    private long id;
    private String caption;
    private ModerationStatus status;
    private PhotoVisibility visibility;
    private boolean approved;
    private boolean adult;
    private boolean notForProfile;
    private URL pendingUrl;

    public Photo(JSONObject object) throws JSONException {
        // Each URL is built in its own try block, so a malformed string leaves only that field
        // unset and the rest are still read.
        if(!object.has("row")){
            String imageUrl = getStringByPath(object, "ph.getGalleryURL");
            // When no gallery URL is present, the public URL string is used for galleryUrl as
            // well; the row branch below does the same.
            if (imageUrl == null) {
                imageUrl = getStringByPath(object, "ph.getPublicURL");
            }
            try {
                galleryUrl = new URL(imageUrl);
            } catch (MalformedURLException e) {}

            try {
                publicUrl = new URL(getStringByPath(object, "ph.getPublicURL"));
            } catch (MalformedURLException e) {}
            caption = null;
            try {
                thumbUrl = new URL(getStringByPath(object, "ph.getThumbURL"));
            } catch (MalformedURLException e) {}
        } else {

            id = getLongByPath(object, "row.id");
            // A missing caption arrives as the string "null"
            caption = getStringByPath(object, "row.caption");
            if(caption.equals("null")){
                caption = null;
            }
            try {
                pendingUrl = new URL(
                        getStringByPath(object, "getPendingImageURL")
                );
            } catch (MalformedURLException e) {}


            try {
                thumbUrl = new URL(getStringByPath(object, "getThumbURL"));
            } catch (MalformedURLException e) {}

            approved = getBooleanByPath(object, "isApproved");
            adult = getBooleanByPath(object, "isAdult");

            JSONObject info = getJSONObjectByPath(object, "row.meta");
            // True only when row.meta exists, has notForProfile, and that value is exactly the
            // string "1"; "0" or "true" leave it false.
            notForProfile = (
                    info != null &&
                    info.has("notForProfile") &&
                    info.getString("notForProfile").equals("1"));

            String imageUrl = getStringByPath(object, "getGalleryURL");
            if (imageUrl == null) {
                imageUrl = getStringByPath(object, "getPublicURL");
            }
            try {
                galleryUrl = new URL(imageUrl);
            } catch (MalformedURLException e) {}

            // Runs after galleryUrl is set from the regular URLs so it can override them; a
            // missing or malformed pending URL keeps the earlier gallery URL.
            if (!approved) {
                String pending = getStringByPath(object, "getPendingImageURL");
                if (pending != null) {
                    try {
                        galleryUrl = new URL(pending);
                    } catch (MalformedURLException e) {}
                }

                try {
                    String mediaServer = SharedData.getInstance().getStaticHost();
                    // A thumbnail path such as "/p/55.55/a.jpg" becomes "/p/90.90/a.jpg", prefixed
                    // with the static host from SharedData, and replaces the thumbUrl read
                    // earlier.
                    String requestURL = mediaServer + getStringByPath(object, "getThumbURL").replace("55.55", "90.90");
                    thumbUrl = new URL(requestURL);
                } catch (MalformedURLException e) {}
            }

            try {
                publicUrl = new URL(getStringByPath(object, "getPublicURL"));
            } catch (MalformedURLException e) {}
            String status = getJSONObjectByPath(object, "row.status")
                    .getString("com.selrania.misc.Photo$Status");
            // An unrecognised status string leaves status null; visibility below behaves the same
            // way.
            if (status.equals("PENDING")) {
                this.status = ModerationStatus.Pending;
            } else if (status.equals("APPROVED")) {
                this.status = ModerationStatus.Approved;
            } else if (status.equals("REJECTED")) {
                this.status = ModerationStatus.Rejected;
            } else if (status.equals("MISSING")) {
                this.status = ModerationStatus.Missing;
            }

            status = getJSONObjectByPath(object, "row.user_set_status")
                    .getString("com.selrania.misc.Photo$UserSetStatus");
            if (status.equals("VISIBLE")) {
                this.visibility = PhotoVisibility.Visible;
            } else if (status.equals("HIDDEN")) {
                this.visibility = PhotoVisibility.Hidden;
            } else if (status.equals("PRIVATE")) {
                this.visibility = PhotoVisibility.Private;
            } else if (status.equals("DELETED")) {
                this.visibility = PhotoVisibility.Deleted;
            }
        }
    }

    public final URL getPublicUrl() {
        return publicUrl;
    }

    public final URL getDisplayThumbUrl() {
        // On large screens, approved photos show their public URL in place of the thumbnail;
        // unapproved photos, and every photo on other screens, use thumbUrl.
        if (App.isLargeScreen()) {
            if (approved) {
                return publicUrl;
            }
            else {
                return thumbUrl;
            }
        }
        return thumbUrl;
    }

    public final URL getGalleryUrl() {
        // Falls back to publicUrl, which is itself null when that URL was absent or malformed.
        return galleryUrl != null ? galleryUrl : publicUrl;
    }

    public final URL getPendingUrl() {
        return pendingUrl != null ? pendingUrl : publicUrl;
    }

    public final String getCaption() {
        return caption;
    }

    public final long getId() {
        return id;
    }

    public final PhotoVisibility getVisibility() {
        return visibility;
    }

    public final boolean isOwn() {
        return SharedData.getInstance().getMyProfile().getProfileId() == id;
    }

    public final boolean isApproved() {
        return approved;
    }

    public final boolean isAdult() {
        return adult;
    }

    public final boolean isSafe() {
        return !adult;
    }

    /**
     * Adult photos count as hidden from the profile whether or not notForProfile is set.
     */
    public final boolean isHiddenFromProfile() {
        return notForProfile || adult;
    }

    @Override
    public String toString() {
        return "Photo with URL: "+publicUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the private constructor; booleans are
        // written as 1 or 0, and null enums as "".
        dest.writeSerializable(publicUrl);
        dest.writeSerializable(originalUrl);
        dest.writeSerializable(thumbUrl);
        dest.writeSerializable(galleryUrl);
        dest.writeString(caption);
        dest.writeLong(id);
        dest.writeString(status == null ? "" : status.name());
        dest.writeString(visibility == null ? "" : visibility.name());
        dest.writeInt(approved ? 1 : 0);
        dest.writeInt(adult ? 1 : 0);
        dest.writeInt(notForProfile ? 1 : 0);
    }


    public static final Creator<Photo> CREATOR  = new Creator<Photo>() {
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    private Photo(Parcel in) {
        publicUrl = (URL)in.readSerializable();
        originalUrl = (URL)in.readSerializable();
        thumbUrl = (URL)in.readSerializable();
        galleryUrl = (URL)in.readSerializable();
        caption = in.readString();
        id = in.readLong();

        try{
            // valueOf("") throws IllegalArgumentException, which maps a written null back to null.
            status = ModerationStatus.valueOf(in.readString());
        } catch (IllegalArgumentException e) {
            status = null;
        }

        try {
            visibility = PhotoVisibility.valueOf(in.readString());
        } catch (IllegalArgumentException e) {
            visibility = null;
        }

        // Only exactly 1 reads as true, matching the 1 or 0 written by writeToParcel.
        approved = in.readInt() == 1;
        adult = in.readInt() == 1;
        notForProfile = in.readInt() == 1;
    }
}
