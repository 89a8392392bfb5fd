/*
 * Immutable holder for the location settings ApptimiserConfig validates; only this package can
 * construct it.
 */
package com.veldetor.apptimiser;

public final class LocationConfig {

    public final boolean trackingDisabled;
    /**
     * Either "gps", "network" or null, where null means any provider.
     */
    public final String provider;
    public final long minTimeMillis;
    public final float minDistance;
    public final long timeoutMillis;

    LocationConfig(boolean trackingDisabled, String provider, long minTimeMillis, float minDistance,
                   long timeoutMillis) {
        this.trackingDisabled = trackingDisabled;
        this.provider = provider;
        this.minTimeMillis = minTimeMillis;
        this.minDistance = minDistance;
        this.timeoutMillis = timeoutMillis;
    }
}
