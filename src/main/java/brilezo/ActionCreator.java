/*
 * Rebuilds ServerAction objects from a Parcel through the ServerAction Parcel constructor, and
 * makes arrays of them sized for Parcel reads.
 */
package brilezo;

import android.os.Parcel;
import android.os.Parcelable;

final class ActionCreator implements Parcelable.Creator<ServerAction> {

    @Override
    public final ServerAction createFromParcel(Parcel in) {return new ServerAction(in);}

    @Override
    public final ServerAction[] newArray(int size) {
        return new ServerAction[size];
    }
}
