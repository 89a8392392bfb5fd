package com.selrania.flirtodroid.tasks;

import android.content.Context;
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
		// The caller must pass exactly two Strings, the id type and then the id; with an empty or
		// null id the type is worked out here.
		String [] params1 = (String[])params;
		
		// Generate the default Device ID
		final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		String idType = params1[0];
		String deviceId = params1[1];
		
        // If no id is supplied, it falls back in order to the subscriber id, the SIM serial and
        // then the device id, and the type is set to match whichever succeeds.
        if ((deviceId == null) || (deviceId.length() == 0))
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

        // Returns null when no id was found, or when a supplied id came without a type; the
        // listener still gets that null through onDeviceIdLoaded.
        if ((deviceId == null) || (deviceId.length() == 0) || (idType == null))
        {
            return null;
        }

        deviceId = WebServices.encodeDeviceId(deviceId, idType);
 
        return deviceId;
	}
	
    @Override
    protected final void onPostExecute(Object result) {

    	String encodedDeviceId = (String)result;
        super.onPostExecute(encodedDeviceId);
        
        // Only an error picks the unavailable callback; a null id still counts as loaded.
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
