/*
 * Holds one SQL column's name and type; the one-argument constructor makes a text column.
 */
package com.veldetor.apptimiser;

final class ColumnDef
{
	final String name;
	final String type;
	
	ColumnDef(String name) {
		this(name, "text");
	}
	ColumnDef(String name, String type) {
		this.name = name;
		this.type = type;
	}
}
