/*
 * Parcelable holder for a payment request plus currency and reference strings. writeToParcel and
 * the Parcel constructor must keep the same field order: request, then currency, then reference.
 * Reading is reached through the static CREATOR.
 */
package brilezo;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnerix.android.engine.activities.ZongPaymentRequest;

public final class PaymentData implements Parcelable
{
	
	private ZongPaymentRequest request;
	private String currency;
	private String reference;
	
	public PaymentData()
	{
		
	}
	
	private PaymentData(Parcel in)
	{
		// Uses this class's loader so the request class can be found. A null request written by
		// writeParcelable reads back as null.
		this.request = in.readParcelable(getClass().getClassLoader());
		this.currency = in.readString();
		this.reference = in.readString();
	}

	// Package-level entry point used by the parcel creator.
	PaymentData(Parcel in, byte unused)
	{
		// The byte argument is ignored. It only gives this constructor a signature distinct from
		// the private one.
		this(in);
	}

	public static final Parcelable.Creator<PaymentData> CREATOR = new ListCreator();
	
	public final ZongPaymentRequest getRequest() 
	{
		return request;
	}

	public final void setRequest(ZongPaymentRequest request) 
	{
		this.request = request;
	}

	public final void setCurrency(String currency) 
	{
		this.currency = currency;
	}

	public final String getCurrency() 
	{
		return currency;
	}

	public final void setReference(String reference) 
	{
		this.reference = reference;
	}

	public final String getReference() 
	{
		return reference;
	}
	
	@Override
	public final int describeContents()
	{
		// No special objects such as file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeParcelable(request, flags);
		parcel.writeString(currency);
		parcel.writeString(reference);
	}

}
