/*
 * Formats the list as String:[ then each value in double quotes, comma-separated, then ]. For
 * example, a and b give String:["a","b"], and an empty list gives String:[].
 */
package com.selrania.flirtodroid.network;

import java.util.List;

public final class StringListValue {
	List<String> values;
	
	public final String describe() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("String:[");
		
		for(int x=0;x<values.size();x++) {
			sb.append("\"" + values.get(x) + "\"");
			if(x < values.size() - 1) {
				sb.append(",");
			}
		}
		sb.append("]");
		
		return sb.toString();
	}
}
