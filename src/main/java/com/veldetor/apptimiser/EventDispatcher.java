package com.veldetor.apptimiser;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Handles back-end processing for tracking events: storing events into the local database,
 * sending them to the server, creating encoded string representations etc.
 */
final class EventDispatcher {
	
	static final Logger log = Loggers.appLogger;

	// Database handler for local event storage
	final EventStore store;
	
	// Site id sent with each event to identify the application
	private final int siteId;
	
	// Handler on the dispatcher worker thread
	final DispatchHandler handler;
	
	/**
	 * Cached per process and shared by all instances, so the permission is checked only on the
	 * first call.
	 */
	private static Boolean hasNetworkPermission = null;
	 
	// Where-args for completed and failed events
	static final String[] completedStatuses = { EventStatus.COMPLETED.toString() };
	private static final String[] failedStatuses = { EventStatus.FAILED.toString() };
	
	// ORDER BY <event time> DESC
	private static final String orderByTimeDesc = new StringBuilder()
		.append(EventParam.EventTime.getParamName())
		.append(" DESC")
		.toString();
	
	// Context used for checking local network connectivity
	private final Context context;
	final EventUploader sender;
	private final ConnectivityManager connectivityManager;

	// Upload notifications
	UploadListener listener;	

	// Maximum number of events to dispatch at one time (configurable)
	private final int batchSize;
	
	// Runnable tasks for sending new, failed and sent events
	final Runnable newEventsTask = new NewEventsTask(this);
	final Runnable retryTask = new RetryEventsTask(this);
	final Runnable checkSentTask = new SentCheckTask(this);
	
	private final SimpleDateFormat displayDateFormat = new SimpleDateFormat("yy-MM-dd hh:mm:ss", Locale.US);
	// Needed for converting event timestamps to string
	private final SimpleDateFormat timestampFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");

	// The initial delay between re-transmissions - doubled for each failure
	long retryDelayMillis = 5000;
	
	final EventStatusSetter statusUpdater;
	
	final StorageConfig config;
	
	private final PayloadEncryptor encryptor;

	/**
	 * Create a new dispatcher instance with specified configuration. Also starts the the asynchronous processing task.
	 *  
	 * @param context Context used for opening a database and a network connection.
	 * @param siteId id which identifies the app to the tracking service.
	 * @param sender The component used for sending serialized events and checking their status
	 * @param encryptor encrypts the serialized event params
	 * @param config storage and batching limits
	 */
	public EventDispatcher(Context context, int siteId, EventUploader sender, PayloadEncryptor encryptor, StorageConfig config) {
		this.context = context;
		this.siteId = siteId;
		
		this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		this.config = config;
		this.store = new EventStore(context, config);
		this.sender = sender;
		this.encryptor = encryptor;
		
		// Create a worker thread
		HandlerThread thread = new HandlerThread("[ExampleAnalyticsDispatch]");
		thread.start();
		Looper looper = thread.getLooper();
		
		// Store handler on the newly created thread
		this.handler = new DispatchHandler(this, looper);
		batchSize = config.batchSize;
		
		statusUpdater = new EventStatusUpdater(store);
		listener = new NoOpUploadListener();
		// Posted last, after handler, statusUpdater and listener are set, because the task reads
		// them on the worker thread.
		handler.post(new StartupRecoveryTask(this));
	}

	private static long daysAgoMillis(int days) {
		return (System.currentTimeMillis() - days * 86400000L);
	}
	
	/**
	 * Store the specified event and try to upload queued events.
	 * 
	 * @param row event column values; if null, only an upload is attempted
	 */
	public final void addEvent(ContentValues row) {
		if (row != null) {
			log.debugFormatted("Adding event to the storage: %s", row);
			// Insertion runs on the calling thread; only the upload goes to the worker.
			store.insertEvent(row);
		}
		
		// Try immediate upload
		if (isNetworkAvailable()) {
			log.debug("Uploading events");
			requestImmediateUpload();
		}
	}
	
	/**
	 * Removing first collapses a burst of calls, or a pending delayed re-run, into one queued
	 * NEW_EVENTS message.
	 */
	private void requestImmediateUpload() {
		log.debug("Immediate upload requested");
		
		// Prevent duplicates during bursts of activity
		handler.removeMessages(DispatchHandler.NEW_EVENTS);
		handler.sendEmptyMessage(DispatchHandler.NEW_EVENTS);
	}
	
	/**
	 * Try to upload all events in the queue immediately
	 * @return true if upload started successfully, false if no network connectivity
	 */
	public final boolean tryUpload() {
		boolean canStart = isNetworkAvailable();
		if (canStart) {
			requestImmediateUpload();
		}
		return canStart;
	}
	
	/**
	 * Returns true when ACCESS_NETWORK_STATE is not granted, so uploads are attempted anyway. No
	 * active network gives false.
	 */
	final boolean isNetworkAvailable() {
		if (hasNetworkPermission == null) {
			boolean hasPermission = 
				PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
			hasNetworkPermission = new Boolean(hasPermission);
		}
		
		// Without the permission the network is assumed to be available
		if (!hasNetworkPermission) {
			return true;
		}
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		return activeNetwork == null ? false : activeNetwork.isAvailable();
	}

	/**
	 * Picks at most batchSize RETRY events whose status is at least 2.5 s old, then deletes every
	 * FAILED row. Another round follows only if the whole batch was sent and old RETRY rows
	 * remain. A partial send ends the chain until the next new-events run or restart.
	 */
	final void resendFailed() {
		long retryDate = System.currentTimeMillis() - 2500L;
		List<QueuedEvent> failedEvents = getEventsByStatus(EventStatus.RETRY, retryDate);
		int failed = failedEvents.size();

		if (failed > 0) {
			int sent = sender.upload(failedEvents, statusUpdater);
			log.debugFormatted("Re-Sent %d failed events of %d", sent, failed);
			
			// Remove events which were marked as FAILED
			int deleted = store.deleteEvents("_status=?", failedStatuses);
			log.debugFormatted("Removed %d failed events", deleted);
			
			// Computed after the upload, so rows set back to RETRY during it carry a fresh
			// timestamp and are not counted.
			long now = System.currentTimeMillis() - 2500L;
			if (sent == failed && store.countByStatusBefore(EventStatus.RETRY, now) > 0) {
				// Schedule another retry round
				handler.sendEmptyMessageDelayed(DispatchHandler.RESEND_FAILED, 2500L);
			}
		}
	}

	/**
	 * A maxStatusTime of 0 or less drops the status-time filter. Returns at most batchSize rows,
	 * or all rows if batchSize is 0 or less, newest event time first.
	 */
	final List<QueuedEvent> getEventsByStatus(EventStatus status, long maxStatusTime) {
		List<QueuedEvent> rows = new ArrayList<QueuedEvent>(batchSize);
		Cursor cursor = null;
		try {
			cursor = store.queryEvents(maxStatusTime > 0 ? "_status=? and _status_tmstmp<=?" : "_status=?", 
						maxStatusTime > 0 ? new String[] { status.toString(), Long.toString(maxStatusTime) } : new String[] { status.toString() },
					orderByTimeDesc, batchSize);
			
			if (cursor.moveToFirst()) {
				String[] names = cursor.getColumnNames();
				do {
					// Encrypt the serialized event params
					ContentValues values = EventStore.cursorToValues(cursor, names);
					// valueOf throws on an unknown stored status, which aborts the whole batch.
					// The cursor is still closed by the finally block.
					rows.add(new QueuedEvent(values.getAsString("_id"), EventStatus.valueOf(values.getAsString("_status")), siteId, encryptor.getEncryptedKey(),
							encryptor.encryptString(buildParams(values))));
				} while (cursor.moveToNext());
			}
		} finally {
			EventStore.closeQuietly(cursor);
		}
		
		return rows;
	}
	
	/**
	 * Returns SENT events whose status is at least 2 s old, up to twice batchSize, newest event
	 * time first.
	 */
	final List<EventIdPair> getSentEventsToCheck() {
		List<EventIdPair> ids = new ArrayList<EventIdPair>(batchSize);
		Cursor cursor = null;
		try {
			long maxEventTime = System.currentTimeMillis() - 2000L;
			cursor = store.queryEvents("_status=? and _status_tmstmp<=?", new String[] { EventStatus.SENT.toString(), Long.toString(maxEventTime) },
				orderByTimeDesc, 
				batchSize * 2);

			if (cursor.moveToFirst()) {
				int xIndex = cursor.getColumnIndex("_id");
				int yIndex = cursor.getColumnIndex("_server_id");
				do {
					ids.add(new EventIdPair(cursor.getString(xIndex), cursor.getString(yIndex)));
				} while (cursor.moveToNext());
			}
		} finally {
			EventStore.closeQuietly(cursor);
		}
		
		return ids;
	}
	
	/**
	 * Emits only columns named in EventParam, in enum order, so _id, _status and the other
	 * internal columns never reach the server. Values that are null or only whitespace are
	 * dropped. Example: event_type "app open" and os "4" give "event_type=app+open&os=4".
	 */
	private String buildParams(ContentValues row) {
		StringBuilder parts = new StringBuilder(row.size() * 32);
		for (EventParam param : EventParam.values()) {
			String name = param.getParamName();
			String value = row.getAsString(name);
			
			// Don't append empty values
			if (value != null && !"".equalsIgnoreCase(value.trim())) {
				switch (param) {
				case EventTime:
					value = formatTimestamp(value);
					break;
				}

				// Need to URL-encode values
				value = urlEncode(value);

				String part = new StringBuilder().append(name).append('=').append(value).append('&').toString();
				parts.append(part);
			}
		}
		
		// Drops the '&' that follows the last pair.
		parts.deleteCharAt(parts.length() - 1);
		log.debugFormatted("Params for event %s: %s", row.getAsString("_id"), parts);
		return parts.toString();
	}

	/**
	 * Formats epoch milliseconds in the default time zone with a 24-hour clock. A value that does
	 * not parse is logged and returned unchanged.
	 */
	private String formatTimestamp(String timestampMillis) {
		String newValue = timestampMillis;
		try {
			Date date = new Date(Long.parseLong(timestampMillis));
			newValue = timestampFormat.format(date);
		} catch (Exception e) {
			log.errorFormatted(e, "Cannot format date value '%s'", timestampMillis);
		}
		return newValue;
	}
	
	private static String urlEncode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			log.errorFormatted(e, "Broken VM: no UTF-8");
			throw new RuntimeException("Broken VM: no UTF-8", e);
		}
	}

}
