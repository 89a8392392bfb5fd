package com.selrania.flirtodroid.network;

public final class ServerUrls {
	/**
	 * A system property can override the default; the format's %s takes one value.
	 */
	public static String marketUrlFormat = System.getProperty("tmodroid.marketUrl", "http://www.app-host.example/app/cls!C-AndroidMarket!UL%s/rmc/");
}
