package brilezo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The server addresses that may come with a carrier record. Nothing fills them, so it carries no
 * fields.
 */
public final class Endpoints implements Parcelable {

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Endpoints> CREATOR = new Creator<Endpoints>() {
        @Override
        public final Endpoints createFromParcel(Parcel in) {return new Endpoints();}

        @Override
        public final Endpoints[] newArray(int size) {
            return new Endpoints[size];
        }
    };
}
