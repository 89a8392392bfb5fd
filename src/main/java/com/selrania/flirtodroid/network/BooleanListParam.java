package com.selrania.flirtodroid.network;

import java.util.List;

/**
 * A list of booleans passed to a server call, sent as Boolean:[true,false].
 */
public final class BooleanListParam {
	List<Boolean> values;

	public BooleanListParam(List<Boolean> values) {
		this.values = values;
	}

	public final String describe() {
		StringBuilder sb = new StringBuilder();

		sb.append("Boolean:[");

		// No trailing comma, so an empty list gives Boolean:[] and one value gives Boolean:[true].
		// A null element throws on unboxing.
		for (int x = 0; x < values.size(); x++) {
			sb.append(values.get(x).booleanValue() ? "true" : "false");
			if (x < values.size() - 1) {
				sb.append(",");
			}
		}
		sb.append("]");

		return sb.toString();
	}
}
