package com.selrania.resources;

/**
 * Resource ids of the integer values.
 */
public final class IntegerIds {
	/**
	 * Holds only the resource id. The integer value itself has to be read through the platform
	 * resources at run time.
	 */
	public static final int faq_length = 2131361792;
}
