/*
 * Lazily finds one device identifier and a label naming its kind, caching both in static fields.
 * Each getter runs the lookup while its own field is still null, then falls back to "UNKNOWN".
 */
package com.selrania.flirtodroid.model;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.selrania.flirtodroid.app.App;

public final class DeviceIdentity
{	
	private static void loadIdentifier()
	{
		try
		{
			// Try IMSI, then SIM card serial, then device id
			TelephonyManager phone = (TelephonyManager) App.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			identifier = phone.getSubscriberId();
		
			// An empty string counts as missing, so the next source is tried.
			if(identifier != null && identifier.length() > 0)
			{
				identifierType = "IMSI";
			}
			else 
			{
				identifier = phone.getSimSerialNumber();
			
				if(identifier != null && identifier.length() > 0)
				{
					identifierType = "SIMSM";
				}
				else
				{
					// When this is null or empty too, identifierType stays null and identifier
					// keeps that value.
					identifier = phone.getDeviceId();
				
					if(identifier != null && identifier.length() > 0)
					{
						identifierType = "IMEI";
					}
				}			
			}
		}
		catch(SecurityException e)
		{
			// Android 10 and later keep these ids from ordinary apps, so the device's
			// ANDROID_ID stands in for them.
			identifier = Settings.Secure.getString(App.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			identifierType = "ANDROID_ID";
		}
	}
	private static String identifier;
	private static String identifierType;
	
	public static String getIdentifier()
	{
		if(identifier == null)
		{
			loadIdentifier();
		}
		
		// Only null is replaced, so an empty string from the lookup is returned as is; once set,
		// "UNKNOWN" stops later reloads through this getter.
		if(identifier == null)
		{
			identifier = "UNKNOWN";
		}
		
		return identifier;		
	}
	
	public static String getIdentifierType()
	{
		if(identifierType == null)
		{
			loadIdentifier();
		}
		
		if(identifierType == null)
		{
			identifierType = "UNKNOWN";
		}
		
		return identifierType;		
	}
}
