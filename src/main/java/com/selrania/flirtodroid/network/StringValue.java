package com.selrania.flirtodroid.network;

/**
 * Holds one text value, stored as given and publicly mutable.
 */
public final class StringValue {
	public String text;
	
	public StringValue(String text) {
		this.text = text;
	}
}
