/*
 * Works out a device identifier and its type, then passes both to connection.getFlirtnameForAlias
 * and delivers that call's result. A non-empty id in params[1] is used with the type in params[0];
 * otherwise the subscriber id, SIM serial number and device id are tried in that order and the
 * first non-empty one wins, with ANDROID_ID taking over when the telephony calls throw
 * SecurityException.
 */
package com.selrania.flirtodroid.tasks;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Task to work out and encode an identifier for the device.
 * 
 */
public final class  DeviceIdTask extends ServerTask {
	
    DeviceIdListener listener;
    Context context;

	@Override
	protected final Object runInBackground(Object... params) {
		
		// Generate the default Device ID
		final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// Both params must be Strings; any other type fails the cast.
		String idType = (String) params[0];
		String deviceId = (String) params[1];
		
        if ((deviceId == null) || (deviceId.length() == 0))
        {
            try
            {
                // Try the IMSI first, then the SIM serial number, then the IMEI.
                deviceId = telephonyManager.getSubscriberId();
                if ((deviceId != null) && (deviceId.length() > 0))
                    idType = "IMSI";
                else
                {
                    deviceId = telephonyManager.getSimSerialNumber();
                    if ((deviceId != null) && (deviceId.length() > 0))
                        idType = "SIMSM";
                    else
                    {
                        deviceId = telephonyManager.getDeviceId();
                        if ((deviceId != null) && (deviceId.length() > 0))
                            idType = "IMEI";
                    }
                }
            }
            catch (SecurityException e)
            {
                // Android 10 and later keep these ids from ordinary apps, so the device's
                // ANDROID_ID stands in for them.
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                idType = "ANDROID_ID";
            }
        }

        // Also catches a caller-supplied id passed without a type; a null return here skips the
        // server call.
        if ((deviceId == null) || (deviceId.length() == 0) || (idType == null))
        {
            return null;
        }

        deviceId = this.connection.getFlirtnameForAlias(idType, deviceId);
 
        return deviceId;
	}
	
    @Override
    protected final void onPostExecute(Object result) {

    	String encodedDeviceId = (String)result;
        super.onPostExecute(encodedDeviceId);
        
        // A null result with no error, as when no identifier was found, still goes to
        // onDeviceIdLoaded.
        if (error == null)
            listener.onDeviceIdLoaded(encodedDeviceId);
        else
            listener.onDeviceIdUnavailable();
    }
	
    public DeviceIdTask(Context inContext,DeviceIdListener l){
    	listener = l;
    	context = inContext;
    	
    	
    }
}
