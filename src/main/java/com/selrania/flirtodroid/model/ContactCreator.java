/*
 * Parcelable creator that hands parcel reading to Contact.CREATOR and allocates Contact arrays for
 * Android's parcel framework.
 */
package com.selrania.flirtodroid.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactCreator implements Parcelable.Creator
{	
	@Override
	public final Object createFromParcel(Parcel in)
	{
		return Contact.CREATOR.createFromParcel(in);
	}
	
	@Override
	public final Object[] newArray(int size)
	{
		return new Contact[size];
	}
}
