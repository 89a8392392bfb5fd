/*
 * Rebuilds PaymentData objects from a Parcel through its two-argument constructor, always passing
 * a zero byte, and makes arrays of them.
 */
package brilezo;

import android.os.Parcel;
import android.os.Parcelable;

final class ListCreator implements Parcelable.Creator<PaymentData> {

    @Override
    public final PaymentData createFromParcel(Parcel in) {return new PaymentData(in, (byte) 0);}

    @Override
    public final PaymentData[] newArray(int size) {
        return new PaymentData[size];
    }
}
