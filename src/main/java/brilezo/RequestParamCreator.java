package brilezo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for ActionParam, using its public Parcel constructor.
 */
final class RequestParamCreator implements Parcelable.Creator<ActionParam> {

    @Override
    public final ActionParam createFromParcel(Parcel in) {return new ActionParam(in);}

    @Override
    public final ActionParam[] newArray(int size) {
        return new ActionParam[size];
    }
}
