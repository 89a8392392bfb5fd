/*
 * Holds a payment outcome as a success flag, a result type and a ContentValues map of string-keyed
 * parameters, and turns it into an Intent of extras. Each constructor builds five helper views
 * that read that same map through the package-private values field when their getters run.
 * setCancelled writes into the map. createIntent branches on success and then on the source key to
 * choose which helper supplies the extras. Only the flag, the type and the map cross a Parcel; the
 * helpers are created anew on reading.
 */
package brilezo;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class PaymentResult implements Parcelable 
{
	
	private int resultType;
	
	/**
	 * Null until setSuccess is called. isSuccess, createIntent and writeToParcel unbox it or call
	 * toString on it, so they need it set first.
	 */
	private Boolean success;
	
	/**
	 * Package-private so the helper views in this package can read it directly.
	 */
	ContentValues values;
	
	/**
	 * These views are not written to the Parcel; each constructor creates them over this instance.
	 */
	private final transient NameValuePair cancelParams;
	private final transient ExchangeMarker resultParams;
	
	private final transient NameValueSource successParams;
	private final transient SuccessDisplay successDisplay;
	
	private final transient RequestSpec errorParams;

	public PaymentResult()
	{
		this(new ContentValues());
	}
	
	public PaymentResult(ContentValues values)
	{
		cancelParams = new CancelParamsImpl(this);
		resultParams = new ResultParamsImpl(this);
		
		successDisplay = new SuccessDisplayImpl(this);
		successParams = new SuccessParamsImpl(this);
		
		errorParams = new ErrorParamsImpl(this);
		
		// Assigned after the views are built. This works because the views read result.values only
		// when a getter runs.
		this.values = values;
	}
	
	private PaymentResult(Parcel parcel) 
	{
		cancelParams = new CancelParamsImpl(this);
		resultParams = new ResultParamsImpl(this);
		
		successDisplay = new SuccessDisplayImpl(this);
		successParams = new SuccessParamsImpl(this);
		
		errorParams = new ErrorParamsImpl(this);
		
		// writeToParcel stores the flag as a string, so it is read back with parseBoolean. The
		// read order success, resultType, values must match the write order.
		success = Boolean.parseBoolean(parcel.readString());
		resultType = parcel.readInt();
		values = parcel.readParcelable(getClass().getClassLoader());
	}
	
	// Package-level entry point used by the parcel creator.
	PaymentResult(Parcel parcel, byte unused)
	{
		this(parcel);
	}
	
	public static final Parcelable.Creator<PaymentResult> CREATOR = new ResultCreator();
	
	private String getValue(String key) 
	{
		// An absent key gives "", which matches none of the source constants that createIntent
		// compares against.
		return values.containsKey(key) ? values.getAsString(key) : "";
	}

	public final void setResultType(int resultType) 
	{
		this.resultType = resultType;
	}

	public final void setSuccess(Boolean success) 
	{
		this.success = success;
	}
	
	/**
	 * Sets the source to the cancel constant, which createIntent maps to errorType 2 when success
	 * is false. It also stores the code and label that getCancelParams reads.
	 */
	public final void setCancelled(String errCode, String errLabel)
	{
		values.put("com.telnerix.view.result.source", "com.telnerix.result.source.cancel");
		values.put("com.telnerix.view.result.error.param.code", errCode);
		values.put("com.telnerix.view.result.error.param.label", errLabel);
	}

	public final boolean isSuccess()
	{
		return success;
	}
	
	public final int getResultType()
	{
		return resultType;
	}
	
	/**
	 * Example: success false, source fb error, errorCode "0" gives extras orderId, errorCode,
	 * errorLabel and errorType 100. A failure with an unrecognised or absent source gets the
	 * cancel code and label but no errorType.
	 */
	public final Intent createIntent()
	{
		Intent intent = new Intent();
		
		if (success)
		{
			// Only the fb success source adds credits and orderId. The display extras below are
			// added for every success.
			if ("com.telnerix.result.source.fb.success".equals(getValue("com.telnerix.view.result.source")))
			{
				intent.putExtra("credits", successParams.getValue());
				intent.putExtra("orderId", successParams.getName());
			}
			intent.putExtra("isPartial", successDisplay.isPartial());
			intent.putExtra("isMMT", successDisplay.isMMT());
			intent.putExtra("isMMO", successDisplay.isMMO());
			intent.putExtra("isOneClick", successDisplay.isOneClick());
			
			intent.putExtra("nbMT", successDisplay.getNbMMT());
			intent.putExtra("billedAmount", successDisplay.getBilledAmount());
			intent.putExtra("priceAmount", successDisplay.getPriceAmount());
			intent.putExtra("outPayPref", successDisplay.getOutPayPref());
			intent.putExtra("outPayUSD", successDisplay.getOutPayUSD());
		}
		else
		{
			if ("com.telnerix.result.source.fb.error".equals(getValue("com.telnerix.view.result.source")))
			{
				intent.putExtra("orderId", errorParams.getEventId());
				intent.putExtra("errorCode", errorParams.getId());
				intent.putExtra("errorLabel", errorParams.getPath());
				
				// isCached needs "0" and isSecure needs "1", so at most one errorType is set, and
				// any other code adds none.
				if (errorParams.isCached())
				{
					intent.putExtra("errorType", 100);
				}
				else if (errorParams.isSecure())
				{
					intent.putExtra("errorType", 101);
				}
			}
			else
			{
				// Every failure whose source is not fb error lands here, including one with no
				// source at all.
				intent.putExtra("errorCode", cancelParams.getName());
				intent.putExtra("errorLabel", cancelParams.getValue());
				if ("com.telnerix.result.source.error".equals(getValue("com.telnerix.view.result.source")))
				{
					intent.putExtra("errorType", 0);
				}
				else if ("com.telnerix.result.source.halt".equals(getValue("com.telnerix.view.result.source")))
				{
					intent.putExtra("errorType", 1);
				}
				else if ("com.telnerix.result.source.cancel".equals(getValue("com.telnerix.view.result.source")))
				{
					intent.putExtra("errorType", 2);
				}
			}
		}
		
		return intent;
	}
	
	public final SuccessDisplay getSuccessDisplay() 
	{
		return successDisplay;
	}
	
	@Override
	public final int describeContents() 
	{
		return 0;
	}
	
	public final NameValuePair getCancelParams() 
	{
		return cancelParams;
	}
	
	@Override
	public final void writeToParcel(Parcel out, int flags) 
	{
		// Boolean.toString gives "true" or "false", which parseBoolean reads back.
		out.writeString(success.toString());
		out.writeInt(resultType);
		// The map is written as a Parcelable, so the Parcel constructor reads it with this class's
		// loader.
		out.writeParcelable(values, flags);
	}
}
