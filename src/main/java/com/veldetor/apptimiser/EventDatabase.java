/*
 * Opens the app's SQLite database at schema version 4 and builds the metadata and events tables
 * from their TableDef column lists. Any version change drops both tables and recreates them, so
 * stored rows are lost.
 */
package com.veldetor.apptimiser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class EventDatabase extends SQLiteOpenHelper 
{
	public EventDatabase(Context context)
	{
		super(context, "somo_apptimiser.db", null, 4);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		for (final TableDef table : new TableDef[]{Tables.metadataTable, Tables.eventsTable}) {
			final StringBuilder sql = new StringBuilder(table.columns.length * 32);
			sql.append("create table ").append(table.name).append('(');
			for (final ColumnDef column : table.columns)
				sql.append(column.name).append(' ').append(column.type).append(',');
			// Drops the trailing comma, giving e.g. create table metadata(meta_name text primary
			// key,meta_value text).
			sql.deleteCharAt(sql.length() - 1);
			sql.append(')');
			
			db.execSQL(sql.toString());
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		EventStore.log.debugFormatted("Database updgrade from %d to %d", oldVersion, newVersion);
		db.execSQL("drop table if exists metadata");
		db.execSQL("drop table if exists events");
		onCreate(db);
	}
}
