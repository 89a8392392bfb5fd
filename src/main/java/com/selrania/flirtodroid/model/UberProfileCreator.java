/*
 * A Parcelable creator that rebuilds an UberProfile from a Parcel and allocates UberProfile arrays
 * of a requested size.
 */
package com.selrania.flirtodroid.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UberProfileCreator implements Parcelable.Creator<UberProfile> {
	@Override
	public UberProfile createFromParcel(Parcel in) {
		return new UberProfile(in, (byte) 0);
	}

	@Override
	public UberProfile[] newArray(int size) {
		return new UberProfile[size];
	}
}
