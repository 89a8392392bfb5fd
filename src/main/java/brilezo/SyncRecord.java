/*
 * Bundles a nullable active flag, three strings, a ContentValues and an Endpoints value, and
 * copies them through a Parcel in a fixed order: the flag as text, the three strings, then the two
 * parcelables. SyncRecordCreator reaches the private Parcel constructor through the package-level
 * constructor, whose byte argument is ignored.
 */
package brilezo;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public final class SyncRecord implements Parcelable {

    private Boolean active;
    private String label, source, detail;
    private ContentValues values;
    private Endpoints extra;

    public SyncRecord() { super(); }

    private SyncRecord(Parcel in) { // Required for Parcelable
        // parseBoolean turns the "null" written for an unset flag into false, so a null active
        // comes back as false; only "true" in any letter case gives true.
        active = Boolean.parseBoolean(in.readString());
        label = in.readString();
        source = in.readString();
        detail = in.readString();
        // Nested parcelables are loaded with this class's class loader; a null written by
        // writeParcelable reads back as null.
        values = in.readParcelable(getClass().getClassLoader());
        extra = in.readParcelable(getClass().getClassLoader());
    }

    /**
     * Lets the creator in this package reach the private Parcel constructor; the byte is never
     * read.
     */
    SyncRecord(Parcel in, byte unused) {
        this(in);
    }

    public final Boolean getActive() {
        return active;
    }

    public final void setValues(ContentValues values) {
        this.values = values;
    }

    public final void setActive(Boolean active) {
        this.active = active;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setExtra(Endpoints extra) {
        this.extra = extra;
    }

    public final ContentValues getValues() {
        return values;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // An active that was never set is written as "null".
        dest.writeString(String.valueOf(active));
        dest.writeString(label);
        dest.writeString(source);
        dest.writeString(detail);
        // Must stay in the same order as the two readParcelable calls in the Parcel constructor.
        dest.writeParcelable(values, flags);
        dest.writeParcelable(extra, flags);
    }

    public static final Creator<SyncRecord> CREATOR = new SyncRecordCreator(); // Force the ability to create a SyncRecord from a Parcel
}
