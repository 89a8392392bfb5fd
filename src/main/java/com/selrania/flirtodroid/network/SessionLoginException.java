package com.selrania.flirtodroid.network;

/**
 * WebServiceException.fromJson returns this type for the session login exception type; it adds no
 * fields.
 */
public final class SessionLoginException extends WebServiceException {
	SessionLoginException(String exceptionType,
			String context, boolean presentable, String localizedMessage,
			String userMessage) {
	
		super(exceptionType, context, presentable, localizedMessage,userMessage);
	}	
	
}
