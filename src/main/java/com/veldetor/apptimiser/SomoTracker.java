/*
 * Builds analytics events from device, network, location and referrer data and queues them through
 * an EventDispatcher for later upload. getTracker keeps one instance per package, tracker id and
 * application id in a static map and returns it on repeat calls. Construction gathers device
 * details once, sets up the uploader, encryptor and optional location provider, and queues a
 * start-up event. track copies those cached fields, the time and the caller's values into one row
 * of parameters, and flush asks the dispatcher to upload what is queued.
 */
package com.veldetor.apptimiser;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Somo Apptimiser tracker for Android.
 * <P>
 * One {@link SomoTracker} exists per package name, tracker id and application id;
 * use {@link #getTracker(Context, int, int)} to obtain it.
 */
public final class SomoTracker implements Tracker 
{
	
	private static final Logger log = Loggers.appLogger;
	private static final String nullTag = null;
	
	/**
	 * Keyed by package.trackerId.applicationId and locked while it is read or filled, so
	 * concurrent calls share one instance.
	 */
	private static Map<String, SomoTracker> trackers =  new HashMap<String, SomoTracker>();
	
	private final ApptimiserConfig config;
	private final LocationProvider locationProvider;
	private final EventDispatcher dispatcher;
	private final AtomicInteger pendingCount = new AtomicInteger(0);
	
	private final int trackerId;
	private final int applicationId;
	private final String packageName;
	private final String deviceInfo;
	private final String androidId;
	private String handset;
	private String os;
	private String connection;
	private String operator;
	private String deviceId;
	private String countryCode;

	private String referrer = "";
		
	/**
	 * Returns null if construction fails, e.g. when INTERNET permission is missing; the failure is
	 * logged and not cached, so a later call tries again. Each successful call adds one to
	 * pendingCount.
	 */
	public static final Tracker getTracker(final Context context, final int trackerId, final int applicationId)
	{
		final String appName = context.getPackageName();
		final String trackerName = appName + "." + trackerId + "." + applicationId;
		SomoTracker tracker = null;
		
		synchronized(trackers) {
			tracker = trackers.get(trackerName);
			log.debugFormatted("Existing tracker for %s: %s", trackerName, tracker);
			
			if (tracker == null)
			{
				try {
					tracker = new SomoTracker(context, trackerId, applicationId);
					log.debugFormatted("Allocated new tracker for %s", trackerName);
					trackers.put(trackerName, tracker);
				}
				catch (final Exception e) {
					Log.e("SomoApptimiser", "Cannot initialize Somo Apptimiser tracker", e);
				}
			}
		}
		
		if (tracker != null) {
			log.debugFormatted("Starting tracker %s", trackerName);
			tracker.pendingCount.incrementAndGet();
		}
		
		return tracker;
	}
	
	private SomoTracker(final Context context, final int trackerId, final int applicationId)
	{
		// Thrown to getTracker, which logs it and returns null.
		if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED)
			throw new IllegalArgumentException("SomoApptimiser: Required permission " + Manifest.permission.INTERNET + " was not granted");
		
		config = new ApptimiserConfig(context);
		this.packageName = context.getPackageName();
		this.trackerId = trackerId;
		this.applicationId = applicationId;
		
		final DeviceIdentifier deviceIdent = new DeviceIdentifier(context);
		deviceInfo = deviceIdent.getHashedId();
		androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
		handset = deviceIdent.getHandset();
		os = deviceIdent.getOsVersion();
		connection =deviceIdent.getConnectionType();
		operator = deviceIdent.getOperatorName();

		String trackerdeviceId="";
		String trackercountryCode="";
		try{
			 TelephonyManager telephonyManager =
			            (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		    deviceId = telephonyManager.getDeviceId();
		    countryCode = telephonyManager.getSimCountryIso();

		    // An empty SIM country triggers a network lookup on the calling thread, which leaves
		    // countryCode empty if it fails; a null country throws here and is handled by the
		    // catch below.
		    if(countryCode.equals(""))
		    	 lookupCountryCode();
		    
		}catch(Exception e ){
			// Any failure, such as a missing telephony service or denied access, leaves both
			// fields as empty strings.
			deviceId = trackerdeviceId;
			countryCode = trackercountryCode;
		}
		 
		
		final SessionEncryptor encryptor = new SessionEncryptor(
			config.getPublicKeySpec().getModulus(), 
			config.getPublicKeySpec().getPublicExponent()
		);

		final EventUploader uploader = new EventUploader(config.getServerUri());
		
		this.dispatcher = new EventDispatcher(
			context, 
			trackerId, 
			uploader, 
			encryptor,
			config.getStorageConfig()
		);
		
		this.locationProvider = LocationProvider.hasLocationPermission(context) 
			? new LocationProvider(context, config.getLocationConfig())
			: null;

		// The install referrer saved by the market broadcast receiver is read once here, so a
		// referrer saved later reaches only trackers built afterwards.
		final Preferences prefs = new Preferences(context);
		final String r =  prefs.getReferrer();
		if(r == null || r == "") {
			referrer  = "";
			log.debugFormatted("No referrer field sent: '%s'", r);
		}
		else
			referrer = r;
			
		// The first construction with no saved fingerprint queues event type 1 and then saves one,
		// so type 1 is sent once until preferences are cleared, while type 3 is queued for each
		// new tracker.
		if (TextUtils.isEmpty(prefs.getFingerprint())) {
			trackEventType(1);
			prefs.newEditor().setFingerprint("SomoApptimiser/1.0").commit();
		}
		
		trackEventType(3);
	}
	
	/**
	 * Fetches a JSON document from the URL in the tmodroid.geoLookupUrl system property, or a
	 * built-in default, and takes its country_code field; any URL, IO or JSON failure is logged
	 * and leaves countryCode unchanged.
	 */
	private void lookupCountryCode()
	{
	    try {
	        URL url = new URL(System.getProperty("tmodroid.geoLookupUrl", "http://freegeoip.net/json/"));
	        HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();

	        urlConnection.setAllowUserInteraction(false);
	        urlConnection.connect();
	        InputStream inputStream = urlConnection.getInputStream();
	        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

	        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(50);
	        byte[] chunk = new byte[512];
	        int read;
	        // Reads in 512-byte chunks until end of stream; the buffer grows from 50 bytes as
	        // needed.
	        while((read = bufferedInputStream.read(chunk)) != -1){
	            byteArrayBuffer.append(chunk, 0, read);
	        }

	        // Decoded with the platform default charset.
	        String responseString =  new String(byteArrayBuffer.toByteArray());
	        JSONObject jObject  = new JSONObject(responseString);
	        String countryJsonCode = jObject.getString("country_code");
	        countryCode = countryJsonCode;
	        
	    } catch (MalformedURLException e1) {
	    	Log.e("DEBUG: ",e1.toString());
	    } catch (IOException e) {
	    	Log.e("DEBUG: ",e.toString());
	  } catch (JSONException e) {
		  Log.e("DEBUG: ",String.valueOf(nullTag));
	    Log.e("DEBUG: ",e.toString());
	  }
	}
	
	/**
	 * Errors from the dispatcher are logged and not thrown to the caller.
	 */
	@Override
	public final void flush()
	{
		try {
			dispatcher.tryUpload();
		}
		catch (final Exception e) {
			Log.e("SomoApptimiser", "Cannot upload Somo Apptimiser event(s)", e);
		}
	}
	
	/**
	 * Track an event of the given type without source, source site or info.
	 */
	private void trackEventType( final int eventType ) 
	{
		track(eventType, null, null, null);
	}
	
	@Override
	public final void track(
		final int eventType,
		final String source, 
		final String sourceSite, 
		final String info) 
	{
		
		// Cached device fields are copied into every event; values that were null at construction
		// are stored as null.
		final ContentValues event = new ContentValues();
		event.put(EventParam.EventType.getParamName(), eventType);
		event.put(EventParam.DeviceId.getParamName(), this.deviceId);
		event.put(EventParam.AndroidId.getParamName(), this.androidId);
		event.put(EventParam.DevicePlatform.getParamName(), "Android");
		event.put(EventParam.CountryCode.getParamName(), this.countryCode);
		event.put(EventParam.Handset.getParamName(), this.handset);
		event.put(EventParam.Os.getParamName(), this.os);
		event.put(EventParam.Connection.getParamName(), this.connection);
		event.put(EventParam.Operator.getParamName(), this.operator);
		
		final Time now = new Time();
		now.gmtoff = 0; 
		now.setToNow();
		// Stores toMillis minus the zone offset in ms; e.g. with gmtoff 3600 the stored value is
		// 3,600,000 less than toMillis.
		event.put(EventParam.EventTime.getParamName(), now.toMillis(false) - (now.gmtoff * 1000L));
		event.put(EventParam.ApplicationId.getParamName(), this.applicationId);

		if (this.locationProvider != null)
		{
			// Adds a "latitude longitude" string such as "51.5 -0.12" only when a stored fix
			// exists.
			final Location loc = this.locationProvider.getLastLocation();
			if (loc != null) {
				event.put(
					EventParam.Location.getParamName(), 
					new StringBuilder().append(loc.getLatitude()).append(" ").append(loc.getLongitude()).toString()
				);
			}
		}

		event.put(EventParam.Source.getParamName(), source);
		event.put(EventParam.SourceSite.getParamName(), sourceSite);
		if("" != referrer)	
			event.put(EventParam.Referrer.getParamName(), referrer);
		event.put(EventParam.Info.getParamName(), info);
			
		// Queue failures are logged and dropped, so track never throws from here.
		try {
			dispatcher.addEvent(event);
		}
		catch (final Exception e) {
			Log.e("SomoApptimiser", "Cannot send Somo Apptimiser event", e);
		}
	}
	
}
