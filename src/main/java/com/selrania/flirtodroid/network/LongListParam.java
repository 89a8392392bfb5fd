package com.selrania.flirtodroid.network;

import java.util.List;

/**
 * A list of longs passed to a server call, sent as Long:[1,2].
 */
public final class LongListParam {
	List<Long> values;

	public LongListParam(List<Long> values) {
		this.values = values;
	}

	public final String describe() {
		StringBuilder sb = new StringBuilder();

		sb.append("Long:[");

		// Example: [1, 2] gives Long:[1,2], and an empty list gives Long:[].
		for (int x = 0; x < values.size(); x++) {
			sb.append(values.get(x).longValue());
			if (x < values.size() - 1) {
				sb.append(",");
			}
		}
		sb.append("]");

		return sb.toString();
	}
}
