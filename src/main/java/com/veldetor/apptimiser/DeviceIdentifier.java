/*
 * Derives a device identifier and a few handset descriptors, caching each in a field after its
 * first successful lookup. getHashedId chooses a raw id from ANDROID_ID, the telephony device id,
 * the WiFi MAC, the ro.serialno property or a random id kept through Preferences. It hashes that
 * id with MD5 into 32 lowercase hex characters. The fallback order depends on whether ANDROID_ID
 * is absent or rejected. The other getters read Build fields and system services.
 */
package com.veldetor.apptimiser;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

final class DeviceIdentifier {

    private static final Logger logger = Loggers.appLogger;
    /**
     * API level parsed once at class load; getHashedId compares it with 7.
     */
    private static final int sdkVersion = Integer.valueOf(Build.VERSION.SDK);

    private final Context context;

    /**
     * Raw id cached after the first lookup; the hash is computed from it once and kept in
     * hashedId.
     */
    private String rawId = null;
    private String hashedId = null;
    private IdHolder idHolder = null;
    private String handset = null;
    private String osVersion = null;
    private String connectionType = null;
    private String operatorName = null;

    DeviceIdentifier(Context context) {
        this.context = context;
    }

    public final String getHashedId() {
        if (hashedId == null) {
            try {
                final MessageDigest md5 = MessageDigest.getInstance("MD5");
                if (rawId == null) {
                    String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (id != null) {
                        logger.debugFormatted("Found ANDROID_ID '%s'", id);

                        // ANDROID_ID is discarded when the API level is 7 or it equals this fixed
                        // value. The fallbacks then run as telephony id, WiFi MAC, serial property
                        // and persisted random id.
                        if (sdkVersion == 7 || "9774d56d682e549c".equals(id)) {
                            id = readTelephonyId();

                            if (id == null) {
                                id = readWifiMacAddress();

                                if (id == null) {
                                    id = readSerialProperty();

                                    if (id == null) {
                                        id = readOrCreatePersistedId();
                                    }
                                }
                            }
                        } else {
                            logger.debugFormatted("Using valid ANDROID_ID %s", id);
                        }
                    } else {
                        // Without ANDROID_ID the serial property comes first, ahead of the
                        // telephony id and the WiFi MAC.
                        logger.debug("No ANDROID_ID found");
                        id = readSerialProperty();

                        if (id == null) {
                            id = readTelephonyId();

                            if (id == null) {
                                id = readWifiMacAddress();

                                if (id == null) {
                                    id = readOrCreatePersistedId();
                                }
                            }
                        }
                    }

                    // Always non-null here: either ANDROID_ID was kept or the chain ended at
                    // readOrCreatePersistedId, which always returns a value.
                    rawId = id;
                    logger.debugFormatted("Hardware id: %s", id);
                }

                // MD5 gives 16 bytes, which toHex turns into 32 characters.
                this.hashedId = toHex(md5.digest(rawId.getBytes("UTF-8")));
                logger.debugFormatted("Hashed hardware id: %s", hashedId);
            } catch (NoSuchAlgorithmException e) {
                logger.error("Broken VM, unable to load MD5 implementation", e);
                throw new RuntimeException(e);
            } catch (UnsupportedEncodingException e) {
                logger.error("Broken VM, unable to load UTF-8 charset", e);
                throw new RuntimeException(e);
            }
        }

        return hashedId;
    }

    private static final char HEX_DIGITS[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Writes two lowercase digits per byte, high nibble first. For byte 0xA7 (-89), sign extension
     * gives 0xFFFFFFA7, and >>> 4 then & 0xF yields 0xA. The low nibble is 7, so the output is
     * "a7". The mask drops the sign bits.
     */
    private static String toHex(byte[] bytes) {
        final StringBuilder s = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            s.append(HEX_DIGITS[(b >>> 4) & 0xF]);
            s.append(HEX_DIGITS[b & 0xF]);
        }
        return s.toString();
    }

    private String readTelephonyId() {
        // Needs READ_PHONE_STATE. An all-zero id counts as absent. A null id also returns null, so
        // the caller moves on either way.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                final String imei = tm.getDeviceId();
                if (!"000000000000000".equals(imei)) {
                    logger.debugFormatted("Using telephony device id %s", imei);
                    return imei;
                }
            }
        }
        return null;
    }

    private String readWifiMacAddress() {
        // Needs ACCESS_WIFI_STATE. The MAC is returned even when null, so the caller continues to
        // the next fallback.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            final WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                final WifiInfo wi = wm.getConnectionInfo();
                if (wi != null) {
                    final String mac = wi.getMacAddress();
                    logger.debugFormatted("Using WiFi MAC %s", mac);
                    return mac;
                }
            }
        }
        return null;
    }

    /**
     * Reads the hidden android.os.SystemProperties class by reflection. Any exception, or an empty
     * or null value, returns null.
     */
    private static String readSerialProperty() {
        try {
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            final Method getProp = systemProperties.getMethod("get", String.class);
            final String serial = (String) getProp.invoke(systemProperties, "ro.serialno");

            if (!TextUtils.isEmpty(serial)) {
                logger.debugFormatted("Using serial number %s", serial);
                return serial;
            }
        } catch (Exception e) {
            logger.debugThrowableFormatted(e, "No 'ro.serialno' property");
        }
        return null;
    }

    /**
     * With no stored id, 8 SecureRandom bytes become a 16-character hex id. It is written back
     * through the Preferences editor, so the next read of getDeviceId should return it.
     */
    private String readOrCreatePersistedId() {
        final Preferences store = new Preferences(context);
        String id = store.getDeviceId();
        logger.debugFormatted("Persisted id '%s'", id);

        if (TextUtils.isEmpty(id)) {
            final byte[] randomBytes = new byte[8];
            new SecureRandom().nextBytes(randomBytes);
            id = toHex(randomBytes);
            logger.debugFormatted("Generated new random id %s", id);
            store.newEditor().setDeviceId(id).commit();
        }
        logger.debugFormatted("Using random id %s", id);
        return id;
    }

    /**
     * Concatenates manufacturer and model with one space.
     */
    public final String getHandset() {
        if(handset == null) {
            final String model = Build.MODEL;
            final String brand = Build.MANUFACTURER;

            // A missing manufacturer is written as "null".
            handset = brand + " " + model;
            logger.info("handset: " + handset);
        }

        return this.handset;
    }

    public final String getOsVersion() {
        if(this.osVersion == null) {
            this.osVersion = Build.VERSION.RELEASE;

            logger.info("os: " + this.osVersion);
        }

        return this.osVersion;
    }

    public final String getConnectionType() {
        if (this.connectionType == null) {
            try {
                final ConnectivityManager con = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

                // With no active network the field stays null, so the next call queries again. An
                // exception caches "undefined" instead.
                final NetworkInfo networkInfo = con.getActiveNetworkInfo();

                if(networkInfo != null) {
                    this.connectionType = networkInfo.getTypeName();
                }
            } catch (Exception e) {
                logger.error("getConnection: ", e);
                connectionType = "undefined";
            }
            logger.info("connection: " + this.connectionType);
        }

        return this.connectionType;
    }

    public final String getOperatorName() {
        if (this.operatorName == null) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The result of getNetworkOperatorName is cached on the first call.
            this.operatorName = manager.getNetworkOperatorName();

            logger.info("operator: " + this.operatorName);
        }

        return this.operatorName;
    }

}
