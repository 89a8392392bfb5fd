/*
 * Four preference values, with none first at ordinal 0.
 */
package com.selrania.flirtodroid.model;

/**
 * Gender preference.
 */
public enum GenderPreference {
	none, MALE, FEMALE, EITHER
}
