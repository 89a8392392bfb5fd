package brilezo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for ServerResponse, using its public Parcel constructor.
 */
final class PayloadCreator implements Parcelable.Creator<ServerResponse> {

    @Override
    public final ServerResponse createFromParcel(Parcel in) {return new ServerResponse(in);}

    @Override
    public final ServerResponse[] newArray(int size) {
        return new ServerResponse[size];
    }
}
