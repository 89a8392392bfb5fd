/*
 * Builds the SDK's runtime settings once from the application's manifest meta-data and exposes
 * them through getters. The constructor picks the collector URI, decodes the RSA public key, then
 * validates the location and storage values. Values that fall outside a range are replaced by
 * defaults or kept with a warning, and each case is logged. Order matters: the key is loaded
 * before any location or storage setting is read, so a missing or unreadable key ends construction
 * with an IllegalArgumentException. The getters only return what the constructor stored.
 */
package com.veldetor.apptimiser;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

final class ApptimiserConfig {
    private static final Logger logger = Loggers.appLogger;

    private final Context context;
    /**
     * Never null: readMetaData substitutes an empty Bundle, so each lookup below falls back to its
     * default.
     */
    private final Bundle metaData;
    private Integer appId = null;
    private Uri serverUri;
    private RSAPublicKeySpec publicKeySpec;
    private LocationConfig locationConfig;
    private StorageConfig storageConfig;

    public ApptimiserConfig(Context context) {
        // Meta-data is fetched before delegating, so the private constructor always receives a
        // Bundle.
        this(context, readMetaData(context));
    }

    private ApptimiserConfig(Context context, Bundle metaData) {
        this.context = context;
        this.metaData = metaData;

        // app specific configuration
        this.appId = null;
        // Default collector address, used while appId is null, which it always is here; the
        // setting tmodroid.collectorUrl replaces it.
        String target = System.getProperty("tmodroid.collectorUrl", "http://live.collector.example:8080/ProjectXCollector");
        if (this.appId != null)
        {
            target = "http://a[app_id].collector.example:8080/ProjectXCollector";
            target = target.replace("[app_id]", this.appId.toString());
        }
        this.serverUri = Uri.parse(target);

        // getMethod only finds public methods, including inherited ones. Any failure keeps the URI
        // chosen above: a missing method, an exception thrown by the method, or a non-String
        // result caught as ClassCastException.
        try {
            // try debug override via a method on the context class
            final Method method = context.getClass().getMethod("getServerUrl");
            this.serverUri = Uri.parse((String) method.invoke(context));

        } catch (Exception e) {
            logger.debugThrowableFormatted(e, "Cannot load debugging server url from context");
        }
        // Logs whichever URI won, the default, property or context override.
        logger.debugFormatted("Using debug server %s", this.serverUri);

        try {
            // create X509 public key
            final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(readPublicKeyBytes());
            final KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            // Parsing the DER X.509 bytes and converting back to RSAPublicKeySpec yields the
            // modulus and public exponent. Bytes that do not parse as an RSA key raise a
            // GeneralSecurityException, which is rethrown below.
            this.publicKeySpec = keyFactory.getKeySpec(keyFactory.generatePublic(keySpec), RSAPublicKeySpec.class);
            // The size reported is the modulus bit length, so a 2048-bit key logs 2048.
            logger.debugFormatted("Loaded public key, size %d", this.publicKeySpec.getModulus().bitLength());
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Cannot initialize public key", e);
        }

        // Defaults to false when the key is absent; Bundle getters also return the default when
        // the stored value has another type.
        final boolean locationTrackingDisabled = metaData.getBoolean("com.veldetor.apptimiser.LOCATION_TRACKING_DISABLED", false);
        if (locationTrackingDisabled) {
            logger.info("Location tracking disabled");
        }
        final String providerMode;

        final String configProvider = metaData.getString("com.veldetor.apptimiser.LOCATION_PROVIDER");
        // The match ignores case and is stored in lower case, so "GPS" becomes "gps". A null
        // setting fails both tests and reaches the else branch without a warning; null later means
        // no preferred provider.
        if ("gps".equalsIgnoreCase(configProvider)) {
            providerMode = "gps";
        } else if ("network".equalsIgnoreCase(configProvider)) {
            providerMode = "network";
        } else {
            if (configProvider != null) {
                logger.warnFormatted("Ignoring invalid value for %s: %s", "com.veldetor.apptimiser.LOCATION_PROVIDER", configProvider);
            }
            providerMode = null;
        }

        final long minTimeMillis;
        // The setting is read as int and widened. Above 360000 ms it is only warned about and
        // kept. Negatives become 1000, and 0 is accepted silently. For example, 400000 is kept
        // with a warning and -5 becomes 1000.
        final long configMinTime = metaData.getInt("com.veldetor.apptimiser.LOCATION_MIN_TIME_MILLIS", 1000);
        if (configMinTime > 6 * 60 * 1000) {
            logger.warnFormatted("Possible invalid value for %s: %d", "com.veldetor.apptimiser.LOCATION_MIN_TIME_MILLIS", configMinTime);
            minTimeMillis = configMinTime;
        } else if (configMinTime < 0) {
            logger.warnFormatted("Ignoring invalid value for %s: %d", "com.veldetor.apptimiser.LOCATION_MIN_TIME_MILLIS", configMinTime);
            minTimeMillis = 1000;
        } else {
            minTimeMillis = configMinTime;
        }

        final float minDistance;
        // Distances above 1000 are kept with a warning; negatives fall back to 5.
        final float configMinDistance = metaData.getFloat("com.veldetor.apptimiser.LOCATION_MIN_DISTANCE", 5);
        if (configMinDistance > 1000) {
            logger.warnFormatted("Possible invalid value for %s: %f", "com.veldetor.apptimiser.LOCATION_MIN_DISTANCE", configMinDistance);
            minDistance = configMinDistance;
        } else if (configMinDistance < 0) {
            logger.warnFormatted("Ignoring invalid value for %s: %f", "com.veldetor.apptimiser.LOCATION_MIN_DISTANCE", configMinDistance);
            minDistance = 5;
        } else {
            minDistance = configMinDistance;
        }

        final long timeoutMillis;
        // Values from 1000 to 180000 ms pass silently. For example, 500 is replaced by the 120000
        // default, while 200000 is kept but warned about.
        final long configTimeoutMillis = metaData.getInt("com.veldetor.apptimiser.LOCATION_TIMEOUT_MILLIS", 2 * 60 * 1000);
        if (configTimeoutMillis > 3 * 60 * 1000) {
            logger.warnFormatted("Possible invalid value for %s: %d", "com.veldetor.apptimiser.LOCATION_TIMEOUT_MILLIS", configTimeoutMillis);
            timeoutMillis = configTimeoutMillis;
        } else if (configTimeoutMillis < 1000) {
            logger.warnFormatted("Ignoring invalid value for %s: %d", "com.veldetor.apptimiser.LOCATION_TIMEOUT_MILLIS", configTimeoutMillis);
            timeoutMillis = 2 * 60 * 1000;
        } else {
            timeoutMillis = configTimeoutMillis;
        }

        logger.debugFormatted("Location tracking %s, provider %s, minTime %d, minDistance %f",
                locationTrackingDisabled ? "DISABLED" : "enabled",
                providerMode != null ? providerMode : "any",
                minTimeMillis, minDistance);
        this.locationConfig = new LocationConfig(locationTrackingDisabled, providerMode, minTimeMillis, minDistance, timeoutMillis);

        final long maxBacklogSize;
        // Accepted range is 0 to 4096 inclusive. For example, 5000 or -1 becomes 512.
        final long configMaxBacklogSize = metaData.getInt("com.veldetor.apptimiser.BACKLOG_MAX_SIZE", 512);
        if (configMaxBacklogSize < 0 || configMaxBacklogSize > 4096) {
            logger.warnFormatted("Ignoring invalid value for %s: %d", "com.veldetor.apptimiser.BACKLOG_MAX_SIZE", configMaxBacklogSize);
            maxBacklogSize = 512;
        } else {
            maxBacklogSize = configMaxBacklogSize;
        }
        final int maxBacklogAgeDays;
        final int configMaxBacklogAgeDays = metaData.getInt("com.veldetor.apptimiser.BACKLOG_MAX_AGE_DAYS", 30);
        // Accepted range is 0 to 60 days inclusive; anything else becomes 30.
        if (configMaxBacklogAgeDays < 0 || configMaxBacklogAgeDays > 60) {
            logger.warnFormatted("Ignoring invalid value for %s: %d","com.veldetor.apptimiser.BACKLOG_MAX_AGE_DAYS", configMaxBacklogAgeDays);
            maxBacklogAgeDays = 30;
        } else {
            maxBacklogAgeDays = configMaxBacklogAgeDays;
        }
        final int cleanupChunkSize;
        final int configCleanupChunkSize = metaData.getInt("com.veldetor.apptimiser.BACKLOG_CLEANUP_CHUNK", 8);
        // Taken as given, with no range check.
        cleanupChunkSize = configCleanupChunkSize;

        final int uploadBatchSize;
        final int configUploadBatchSize = metaData.getInt("com.veldetor.apptimiser.UPLOAD_BATCH_SIZE", 25);
        // Accepted range is 0 to 50 inclusive; anything else becomes 25.
        if (configUploadBatchSize < 0 || configUploadBatchSize > 50) {
            logger.warnFormatted("Ignoring invalid value for %s: %d","com.veldetor.apptimiser.UPLOAD_BATCH_SIZE", configUploadBatchSize);
            uploadBatchSize = 25;
        } else {
            uploadBatchSize = configUploadBatchSize;
        }

        final int maxRetryDays;
        final int configMaxRetryDays = metaData.getInt("com.veldetor.apptimiser.UPLOAD_RETRY_MAX_DAYS", 2);
        // The upper bound is the backlog age resolved above, so that must be computed first. With
        // an age of 30, 10 is kept and 45 becomes 2. If the age resolves below 2, no value can
        // pass and 2 is used.
        if (configMaxRetryDays < 2 || configMaxRetryDays > maxBacklogAgeDays) {
            logger.warnFormatted("Ignoring invalid value for %s: %d","com.veldetor.apptimiser.UPLOAD_RETRY_MAX_DAYS", configMaxRetryDays);
            maxRetryDays = 2;
        } else {
            maxRetryDays = configMaxRetryDays;
        }

        this.storageConfig = new StorageConfig(maxBacklogSize, maxBacklogAgeDays, cleanupChunkSize, uploadBatchSize, maxRetryDays);
        logger.debugFormatted("Storage config: maxSize %d, maxAge %d, cleanupChunk %d, batchSize %d", maxBacklogSize, maxBacklogAgeDays, cleanupChunkSize, uploadBatchSize);
    }



    /**
     * A manifest without meta-data gives a null Bundle, which is replaced by an empty one.
     * NameNotFoundException is rethrown unchecked, so construction fails.
     */
    private static Bundle readMetaData(Context context) {
        try {
            final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData != null ? applicationInfo.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            logger.errorFormatted(e, "Package %s removed while process is alive?", context.getPackageName());
            throw new RuntimeException(e);
        }
    }

    public final Uri getServerUri() {
        return this.serverUri;
    }

    public final RSAPublicKeySpec getPublicKeySpec() {
        return this.publicKeySpec;
    }

    public final LocationConfig getLocationConfig() {
        return this.locationConfig;
    }

    public final StorageConfig getStorageConfig() {
        return this.storageConfig;
    }

    /**
     * Returns DER-encoded public key bytes. The Base64 string is checked first and wins when both
     * keys are present. With neither key present, IllegalArgumentException is thrown.
     */
    private byte[] readPublicKeyBytes() {
        final byte[] decodedKeyBytes;
        if (metaData.containsKey("com.veldetor.apptimiser.PUBLIC_KEY_BASE64_STRING")) {
            // Uses the DEFAULT flags; Base64.decode throws IllegalArgumentException on malformed
            // input.
            decodedKeyBytes = android.util.Base64.decode(metaData.getString("com.veldetor.apptimiser.PUBLIC_KEY_BASE64_STRING"), android.util.Base64.DEFAULT);

            logger.debugFormatted("Got %d bytes of Base64 encoded RSA key", decodedKeyBytes.length);
        } else if (metaData.containsKey("com.veldetor.apptimiser.PUBLIC_KEY_RAW_RESOURCE")) {
            final int keyResource = metaData.getInt("com.veldetor.apptimiser.PUBLIC_KEY_RAW_RESOURCE");
            final InputStream keyStream = context.getResources().openRawResource(keyResource);
            try {
                // The buffer size comes from available(). The byte count returned by read is only
                // logged, and the whole buffer is returned.
                final byte[] buffer = new byte[keyStream.available()];
                final int length = keyStream.read(buffer);
                logger.debugFormatted("Got %d bytes of DER public key from resource %d", length, keyResource);
                decodedKeyBytes = buffer;
            } catch (IOException e) {
                logger.errorFormatted(e, "Cannot read public key from resource %d", keyResource);
                throw new IllegalArgumentException("Cannot read public key resource", e);
            } finally {
                // Errors on close are swallowed, so they cannot replace the returned bytes or the
                // IOException already being thrown.
                if (keyStream != null) {
                    try {
                        keyStream.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("No com.veldetor.apptimiser.PUBLIC_KEY_BASE64_STRING or com.veldetor.apptimiser.PUBLIC_KEY_RAW_RESOURCE meta-data defined");
        }
        return decodedKeyBytes;
    }
}
