/*
 * Tracking parameters with their column and query names. EventDispatcher walks them in declaration
 * order, so this order sets the order of the name=value pairs in each serialized event.
 */
package com.veldetor.apptimiser;

enum EventParam {
	EventType("event_type"), DeviceId("device_id"), DevicePlatform("device_platform"), UDID("udid"), EventTime("event_time"), ApplicationId("application_id"), 
	Location("location"), Source("source"), SourceSite("source_site"), Referrer("referrer"), Info("info"), 
	CountryCode("country_code"), AndroidId("android_id"), Handset("handset"), Os("os"), Connection("connection"), Operator("operator");
	
	private final String paramName;
	
	private EventParam(String paramName) {
		this.paramName = paramName;
	}

	final String getParamName() {
		return paramName;
	}

}
