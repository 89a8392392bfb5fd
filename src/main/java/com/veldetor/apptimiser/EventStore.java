package com.veldetor.apptimiser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * Stores and looks up events in the local database. 
 * This class can't be accessed directly to prevent client code from messing with stored data: all operations 
 * are serialized by EventDispatcher worker thread.
 * 
 * Events take three possible forms:
 * <ol>
 * <li><i>serialized</i> - is a {@link ContentValues} instance which encapsulates event data and event status.
 * Serialized events are stored in the database, no need to change db structure when new tracking
 * event parameters are defined: they're read back as a map with string keys.</li>  
 * <li><i>intermediary string form</i> - once events are read from the database, 
 * they are converted to a set of name-value string pairs joined together</li>
 * <li><i>encoded form</i> - is the final serialization form to be sent to server</li>
 * </ol>
 */
final class EventStore {

	static final Logger log = Loggers.appLogger;
	
	private final int discardBatchSize;
	
	private final long maxOfflineEvents;

	private final EventDatabase dbHelper;
	
	/**
	 * Compiled lazily and reused. Each call overwrites the bindings, so calls on one statement
	 * must not overlap across threads.
	 */
	private SQLiteStatement countStatement = null;
	private SQLiteStatement statusCountStatement = null;
	private SQLiteStatement statusTimeCountStatement = null;
	
	public EventStore(Context context, StorageConfig config) {
		dbHelper = new EventDatabase(context);
		maxOfflineEvents = config.maxSize;
		discardBatchSize = config.cleanupChunkSize;
	}
	
	/**
	 * Accepts null and swallows close errors, so it can be called from finally blocks.
	 */
	public static void closeQuietly(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
				// Ignored
			}
		}
	}
	
	/**
	 * Reads every column as a string. names must be in cursor column order, as getColumnNames
	 * returns them.
	 */
	public static ContentValues cursorToValues(Cursor cursor, String[] names) {
		int size = names.length;
		ContentValues values = new ContentValues(size);
		
		for (int i = 0; i < size; i++) {
			String value = cursor.getString(i);
			values.put(names[i], value);
		}
		
		return values;
	}

	public final long countByStatus(EventStatus status) {
		if (statusCountStatement == null) {
			statusCountStatement = dbHelper.getReadableDatabase().compileStatement("select count(*) from events where _status=?");
		}

		statusCountStatement.bindString(1, status.toString());
		return statusCountStatement.simpleQueryForLong();
	}
	
	public final long countByStatusBefore(EventStatus status, long tmstmp) {
		if (statusTimeCountStatement == null) {
			statusTimeCountStatement = dbHelper.getReadableDatabase().compileStatement("select count(*) from events where _status=? and _status_tmstmp<=?");
		}
		statusTimeCountStatement.bindString(1, status.toString());
		statusTimeCountStatement.bindLong(2, tmstmp);
		return statusTimeCountStatement.simpleQueryForLong();
	}
	
	/**
	 * Compares event_time in epoch ms, not the status time. The boundary is inclusive.
	 */
	final int deleteOlderThan(long deleteBeforeTime) {
		String where = new StringBuilder()
			.append(EventParam.EventTime.getParamName())
			.append("<=?").toString();
		
		int deleted = deleteEvents(where, new String[] { Long.toString(deleteBeforeTime) });

		log.debugFormatted("Deleted %d events older than %s", deleted, new Date(deleteBeforeTime));
		return deleted;
	}
	
	/**
	 * Deletes up to batchSize events with the oldest event_time in one transaction, so the whole
	 * batch commits together. A batchSize of 0 or less removes every event.
	 */
	private int discardOldest(int batchSize) {
		int eventsDeleted = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		Cursor oldEvents = queryEvents(null, null,
				// ORDER BY event_time ASC
				new StringBuilder()
				.append(EventParam.EventTime.getParamName())
				.append(" ASC").toString(), 
				batchSize);
		if (oldEvents.moveToFirst()) {
			int xIndex = oldEvents.getColumnIndex("_id");
			int yIndex = oldEvents.getColumnIndex(EventParam.EventTime.getParamName());
			// With ascending order, the first row holds the earliest time of the batch and the
			// loop ends on the latest. Both are logged.
			String youngestTime = oldEvents.getString(yIndex);
			
			db.beginTransaction();
			try {
				String eventTime;
				do {
					String eventId = oldEvents.getString(xIndex);
					eventTime = oldEvents.getString(yIndex);
					eventsDeleted += deleteEvents("_id=?", new String[] { eventId });
				} while (oldEvents.moveToNext());
				
				db.setTransactionSuccessful();
				log.debugFormatted("Discarded %d events (%s - %s)", eventsDeleted, youngestTime, eventTime);
			} finally {
				db.endTransaction();
			}
		}
		oldEvents.close();
		
		return eventsDeleted;
	}

	/**
	 * At or above maxOfflineEvents, one discard batch runs before the insert. Example: maxSize
	 * 1000 and cleanupChunkSize 100 take 1000 rows to 901. Returns the new row id, or -1 if the
	 * insert fails.
	 */
	public final long insertEvent(ContentValues row) {
		// Limit local storage to the configured maximum in order not to exhaust phone memory
		if (countStatement == null) {
			countStatement = dbHelper.getReadableDatabase().compileStatement("select count(*) from events");
		}
		
		if (countStatement.simpleQueryForLong() >= maxOfflineEvents) {
			int discarded = discardOldest(discardBatchSize);
			log.warnFormatted("Event store offline limit %d reached, discarded %d events", 
					Long.valueOf(maxOfflineEvents), Integer.valueOf(discarded));
		}
		
		return dbHelper.getWritableDatabase().insert("events", null, row);
	}

	public final int deleteEvents(String whereClause, String[] args) {
		return dbHelper.getWritableDatabase().delete("events", whereClause, args);
	}

	public final int updateEvents(ContentValues values, String whereClause, String[] args) {
		return dbHelper.getWritableDatabase().update("events", values, whereClause, args);
	}

	/**
	 * Null columns select all. A limit of 0 or less adds no LIMIT clause.
	 */
	public final Cursor queryEvents(String whereClause, String[] args, String orderBy, int limit) {
		return dbHelper.getReadableDatabase().query("events", null, whereClause, args, null, null, orderBy,
				limit > 0 ? Integer.toString(limit) : null);
	}
	
}
