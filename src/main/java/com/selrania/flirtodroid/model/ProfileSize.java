package com.selrania.flirtodroid.model;

/**
 * Size of a profile: a complete profile (Uber) or a thumbnail profile (Thumb).
 */
public enum ProfileSize {
	Uber,
	/**
	 * Thumb profiles are cached separately from full ones.
	 */
	Thumb
}
