package com.selrania.flirtodroid.network;

/**
 * Represents all errors that are thrown by the service API itself. Contains
 * all the interesting data that was parsed from the response.
 */


public final class ApiException extends WebServiceException {

	/**
	 * Built only inside this package, from fields parsed out of an error response from the
	 * service.
	 */
	ApiException(String inExceptionType, String inMessage, boolean inPresentable, String inDisplayMessage, String inUserHint){
		super(inExceptionType, inMessage, inPresentable, inDisplayMessage, inUserHint);
	}
}
