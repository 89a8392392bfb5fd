package com.selrania.flirtodroid.network;

import android.content.Context;

import com.selrania.resources.ResourceIds;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Specific case of a webservice error that does not actually affect our API.
 * These are exceptions that effectively implies the network connectivity is inadequate.
 * 
 */
public final class NetworkException extends WebServiceException {

	/**
	 * Only socket and connect timeouts can build this exception, and both are marked presentable
	 * so the user is shown the network message.
	 */
	public NetworkException(String s, SocketTimeoutException exc) {
		super(s, exc);
		presentable = true;
	}

	public NetworkException(String s, ConnectTimeoutException exc) {
		super(s, exc);
		presentable = true;
	}

	
	@Override
	public final String getDisplayMessage(Context context) {
		return context.getString(ResourceIds.error_network_message);
	}
	
}
