package brilezo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Goes through the byte-tagged constructor because the Parcel-only one is private.
 */
final class SyncRecordCreator implements Parcelable.Creator<SyncRecord> {

    @Override
    public final SyncRecord createFromParcel(Parcel in) {return new SyncRecord(in, (byte) 0);}

    @Override
    public final SyncRecord[] newArray(int size) {
        return new SyncRecord[size];
    }
}
