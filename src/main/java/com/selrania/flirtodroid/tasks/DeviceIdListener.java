package com.selrania.flirtodroid.tasks;

/**
 * Receives notification of both successful and failed Device ID load.
 * 
 */
public interface DeviceIdListener{
    /**
     * Gets the encoded id, which can be null.
     */
    public void onDeviceIdLoaded(String smsDeviceId);
    public void onDeviceIdUnavailable();
}
