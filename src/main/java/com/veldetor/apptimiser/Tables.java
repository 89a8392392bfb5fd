/*
 * Defines the two tables EventDatabase creates: a name/value metadata table and an events table.
 */
package com.veldetor.apptimiser;

final class Tables 
{
	/**
	 * Four bookkeeping columns come first, then one text column per EventParam in enum order, so
	 * e.g. 12 params give 16 columns. _status starts as NEW's text, and _id is assigned
	 * automatically.
	 */
	private static final ColumnDef[] buildEventColumns()
	{
		final EventParam[] params = EventParam.values();
		final ColumnDef[] columns = new ColumnDef[params.length + 4];
		
		columns[0] = new ColumnDef("_id", "integer primary key autoincrement not null");
		columns[1] = new ColumnDef("_status", "text default ('" + EventStatus.NEW + "')");
		columns[2] = new ColumnDef("_status_tmstmp", "integer default (DATETIME('now'))");
		columns[3] = new ColumnDef("_server_id", "integer");
		int j = 4;
		for (final EventParam param : params)
			columns[j++] = new ColumnDef(param.getParamName());
		
		return columns;
	}

	static final TableDef eventsTable = new TableDef("events", buildEventColumns());
	
	static final TableDef metadataTable = new TableDef(
		"metadata",
		new ColumnDef("meta_name", "text primary key"),
		new ColumnDef("meta_value", "text")
	);

}
