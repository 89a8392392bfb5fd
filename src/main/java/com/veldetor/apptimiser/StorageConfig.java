/*
 * Immutable holder for backlog and upload limits, built by ApptimiserConfig after its range
 * checks.
 */
package com.veldetor.apptimiser;

public final class StorageConfig {

    /**
     * Kept as long, although it is read from an int meta-data value.
     */
    public final long maxSize;
    public final int maxAgeDays;
    public final int cleanupChunkSize;
    public final int batchSize;
    public final int retryMaxDays;

    StorageConfig(long maxSize, int maxAgeDays, int cleanupChunkSize, int batchSize, int retryMaxDays) {
        this.maxSize = maxSize;
        this.maxAgeDays = maxAgeDays;
        this.cleanupChunkSize = cleanupChunkSize;
        this.batchSize = batchSize;
        this.retryMaxDays = retryMaxDays;
    }
}
