/*
 * Parcel creator that rebuilds PaymentResult instances from a Parcel and allocates typed arrays.
 */
package brilezo;

import android.os.Parcel;
import android.os.Parcelable;

final class ResultCreator implements Parcelable.Creator 
{
	@Override
	public final PaymentResult createFromParcel(Parcel source) 
	{
		// The constructor ignores the byte value.
		return new PaymentResult(source, (byte) 0);
	}

	@Override
	public final PaymentResult[] newArray(int size) {
		return new PaymentResult[size];
	}
}
