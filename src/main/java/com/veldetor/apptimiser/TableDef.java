/*
 * Pairs a table name with its ordered column definitions for building create statements.
 */
package com.veldetor.apptimiser;

final class TableDef 
{
	final String name;
	final ColumnDef[] columns;
	
	TableDef(String name, ColumnDef...columns) {
		this.name = name;
		this.columns = columns;
	}
}
