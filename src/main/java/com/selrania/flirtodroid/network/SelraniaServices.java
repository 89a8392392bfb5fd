/*
 * Sends remote method calls to a Selrania server over HTTP POST and turns each reply into JSON
 * values, Java objects or typed exceptions for the app. Each public wrapper names a server object
 * and method and passes its arguments. The call goes through serializeCall, which turns it into
 * one "object.method(Type:value,...)" text, and then executeRequest, which posts that text,
 * decodes the reply and retries on certain failures. Market-level calls go to
 * ServerUrls.marketUrlFormat, and session calls go to the static sessionUrl, which a roaming reply
 * can replace for every instance. The instance's request field lets cancel() abort whichever call
 * is in flight, and running lets the profile lookup stop early.
 */
package com.selrania.flirtodroid.network;

import android.text.SpannableStringBuilder;
import android.util.Log;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.cache.ProfileCache;
import com.selrania.flirtodroid.model.Credentials;
import com.selrania.flirtodroid.model.FlirtPlace;
import com.selrania.flirtodroid.model.GenderPreference;
import com.selrania.flirtodroid.model.Gift;
import com.selrania.flirtodroid.model.JsonPaths;
import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.MalformedChunkCodingException;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds one in-flight request at a time in the request field, so an instance is meant to run one
 * call at a time; cancel() affects only that current request.
 */
public final class SelraniaServices {
	/**
	 * Base address of the current server session, shared by every instance; executeRequest
	 * overwrites it when a SessionMustRoamException arrives, and callSession appends "/rmc/" to it
	 * for each session call.
	 */
	public static String sessionUrl = null;
	
	/**
	 * Checked between the steps of getProfilesOfType; setting it to false makes that method return
	 * null at its next check instead of finishing.
	 */
	public boolean running = true;
	
	/**
	 * Reused for every typed read in executeRequest, which registers the JSON-org module on it
	 * before each read so it can produce JSONObject and JSONArray values.
	 */
	ObjectMapper mapper = new ObjectMapper();
	
	/**
	 * Escapes a string for use inside a double-quoted JSON string literal: quote, backslash and
	 * the named control characters get their short escapes, and any other character is copied
	 * unchanged.
	 */
	private static String escapeJson(String s) {
		StringBuilder builder = new StringBuilder();
		Character c;
		for (int i=0;i<s.length(); i++) {
			c = s.charAt(i);
			switch (c) {
			case '\b':
				builder.append("\\b");
				break;
			case '\f':
				builder.append("\\f");
				break;
			case '\n':
				builder.append("\\n");
				break;
			case '\r':
				builder.append("\\r");
				break;
			case '\t':
				builder.append("\\t");
				break;
			case '\"':
				builder.append("\\\"");
				break;
			case '\\':
				builder.append("\\\\");
				break;
			default:
				if (c < ' ') {
					builder.append(String.format("\\u%04x", c));
				} else {
					builder.append(c);
				}
			}
		}
		return builder.toString();
	}
	
	// Builds the "object.method(Type:value,...)" call text sent to the server.
	private static String serializeCall(String method, String object, Object[] params) throws WebServiceException {
		StringBuilder builder =  new StringBuilder();
		builder.append(object);
		builder.append(".");
		builder.append(method);
		builder.append("(");
		Object value;
		// Each parameter becomes a type-tagged token and tokens are joined by commas, so object
		// "spectre.MarvinSession", method "rateUser" with a boxed long 5 and int 3 yields
		// spectre.MarvinSession.rateUser(Long:5,Integer:3).
		for (int i = 0; i<params.length; ++i) {
			value = params[i];
			// The list wrappers are tested first and write their own tagged text through
			// describe().
			if (value instanceof BooleanListParam) {
				builder.append(((BooleanListParam)value).describe());
			} else if (value instanceof StringListValue) {
				builder.append(((StringListValue)value).describe());
			} else if (value instanceof LongListParam) {
				builder.append(((LongListParam)value).describe());
			} else if (value instanceof Integer) {
				builder.append("Integer:");
				builder.append(((Integer)value).intValue());
			} else if (value instanceof Long) {
				builder.append("Long:");
				builder.append(((Long)value).longValue());
			} else if (value instanceof Float) {
				builder.append("Float:");
				builder.append(((Float)value).floatValue());
			} else if (value instanceof Double) {
				builder.append("Double:");
				builder.append(((Double)value).doubleValue());
			} else if (value instanceof String) {
				builder.append("String:\"");
				builder.append(escapeJson((String)value));
				builder.append("\"");
			} else if (value instanceof SpannableStringBuilder) {
				builder.append("String:\"");
				builder.append(escapeJson(value.toString()));
				builder.append("\"");
			} else if (value instanceof Boolean) {
				builder.append("Boolean:");
				boolean set = ((Boolean)value).booleanValue();
				builder.append((set) ? "true" : "false");
			} else if (value instanceof StringValue) {
				builder.append("Class:\"");
				builder.append(((StringValue)value).text);
				builder.append("\"");
			} else {
				Log.e("com.selrania.flirtodroid.webservices.SelraniaServices", "Unknown type passed in " + value.getClass().getName());
				throw new WebServiceException("Unknown type passed in " + value.getClass().getName());
			}
			if (i < params.length -1) {
				builder.append(",");
			}
		}
		builder.append(")");
		return builder.toString();
	}
	
	private JSONObject callJsonObject(String method, String object, String baseUrl, Class<?> resultClass, Object... params) {
		return (JSONObject) executeRequest(method, object, baseUrl, true, resultClass, false, params);
	}
	private JSONArray callJsonArray(String method, String object, String baseUrl, Class<?> resultClass, Object... params) {
		return (JSONArray) executeRequest(method, object, baseUrl, true, resultClass, false, params);
	}
	private String callString(String method, String object, String baseUrl, Object... params) {
		return (String) executeRequest(method, object, baseUrl, true, (Class<?>)null, false, params);
	}
	
	/**
	 * Posts one serialized call to baseUrl and decodes the reply. The reply can become a
	 * JSONObject, JSONArray, String, Boolean or number, a resultClass instance when typed, or null
	 * for a JSON null or a non-200 status. A reply carrying an exceptionType is rethrown as a
	 * WebServiceException. Retries happen by recursion. A broken gzip stream, or JSON that fails
	 * to parse, is retried once with compression off. A roam request is retried at the new session
	 * URL. A failed Jackson read is retried as plain text.
	 */
	private Object executeRequest(String method, String object, String baseUrl, boolean compression, Class<?> resultClass, boolean typed, Object... params) {
		try {
		Object result = null;
        // With no base address the method returns null without building a client or sending
        // anything.
        if (baseUrl == null)
        {
            return result;
        }
        if (!baseUrl.startsWith("http://") && !baseUrl.startsWith("https://"))
        {
            baseUrl = "http://" + baseUrl;
        }
        
        // Waits up to 120 seconds for reply data and 40 seconds to connect; going past either ends
        // in a NetworkException from the catches below.
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setSoTimeout(httpParams, 120 * 1000);
        HttpConnectionParams.setConnectionTimeout(httpParams, 40 * 1000);
        
        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        
        
        try {
        	// Stored in the field rather than a local so that cancel() can abort this request
        	// while client.execute is blocked.
        	request = new HttpPost(baseUrl);
        	request.addHeader("x-fm-sessionclass", "com.selrania.spectre.MarvinSession");
        	request.addHeader("Cache-Control", "no-transform");
        	request.addHeader("User-Agent", App.deviceLabel + " " + App.clientVersion);
        	// Compression is only requested here; the reply is unzipped further down only when the
        	// server's Content-Encoding header says gzip.
        	if (compression)
	        {
	            request.setHeader("Accept-Encoding", "gzip");
	        }
        	
        	
            String call = serializeCall(method, object, params);
            Log.i("com.selrania.flirtodroid.webservices.SelraniaServices", baseUrl + "   -----   " + object + "." + method);
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			// The whole call travels as one form field named "call", URL-encoded as UTF-8.
			postParams.add(new BasicNameValuePair("call", call));
			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(postParams, HTTP.UTF_8);
			request.setEntity(ent);
            Log.d("com.selrania.flirtodroid.webservices.SelraniaServices", "Executing call http client");
            HttpResponse response = client.execute(request);
            
            // Any status other than 200 leaves result null, so callers get null with no exception.
            if (response.getStatusLine().getStatusCode() == 200)
            {
                InputStream responseStream = response.getEntity().getContent();

                Header contentEncoding = response.getFirstHeader("Content-Encoding");

                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip"))
                {
                    responseStream = new GZIPInputStream(responseStream);
                }
                Header contentType = response.getEntity().getContentType();
                Log.d("com.selrania.flirtodroid.webservices.SelraniaServices", "Response type: " + contentType.getValue());
                // An HTML page in place of data is read out in full and thrown as
                // HtmlResponseException carrying the page text.
                if (contentType.getValue().equalsIgnoreCase("text/html"))
                {
                    Log.e("com.selrania.flirtodroid.webservices.SelraniaServices", "HTML Response returned");
                    String line;
                	BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
                	StringBuilder htmlBuilder = new StringBuilder();
                	while ((line = reader.readLine()) != null)
                		htmlBuilder.append(line).append("\n");
                	if (responseStream != null)
                		responseStream.close();
                	reader.close();
                	throw new HtmlResponseException("HTML Response returned ", htmlBuilder.toString());
                } else {
                    String line;
                	BufferedReader reader;
                    StringBuilder builder = new StringBuilder();
                    result = new Object();
                    // With no resultClass the reply is collected as text and parsed further down
                    // by JSONTokener.
                    if (resultClass == null) {
                    	reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
                    	while ((line = reader.readLine()) != null)
                    		builder.append(line).append("\n");
                    	reader.close();
                    } else {
                    	try {
                    		mapper.registerModule(new com.fasterxml.jackson.datatype.jsonorg.JsonOrgModule());
                    		// In typed mode Jackson maps the stream straight into resultClass;
                    		// otherwise the reply is first read as a JSONObject.
                    		if (typed) {
                    			result = mapper.readValue(responseStream, resultClass);
                    		} else {
	                            result = (JSONObject)mapper.readValue(responseStream, JSONObject.class);
	                            // An empty JSONObject leads to a second request in typed mode, so
	                            // the same call is read again and mapped into resultClass itself.
	                            if (result != null && ((JSONObject)result).length() == 0) {
	                            	// an empty object came back; read the response again into the result class
		                            if (responseStream != null)
		                                responseStream.close();
	                            	cancel();
	                        		request = null;
	                            	return executeRequest(method, object, baseUrl, true, resultClass, true, params);
	                            }
                    		}
                    	} catch (Exception e) {
                    		// Any Jackson failure leads to a fresh request with no resultClass, so
                    		// the reply is read again as text and parsed by JSONTokener.
                    		e.printStackTrace();
                            if (responseStream != null)
                                responseStream.close();
                    		cancel();
                    		request = null;
                    		return executeRequest(method, object, baseUrl, true, null, false, params);
                    	}
                    }
                    if (responseStream != null)
                        responseStream.close();
                    // nextValue returns whichever JSON value the text starts with, for example a
                    // JSONArray for "[1,2]", a Boolean for "true", or an Integer for "3".
                    if (resultClass == null) {
                    	JSONTokener tokener = new JSONTokener(builder.toString());
                    	result = tokener.nextValue();
                    }
                    builder.setLength(0);
                    
                    Log.d("com.selrania.flirtodroid.webservices.SelraniaServices", "Built json object");
                    // JSON null is mapped to Java null so callers can test for null.
                    if (result == JSONObject.NULL)
                    {
                    	Log.d("com.selrania.flirtodroid.webservices.SelraniaServices", "Result is null");
                        result = null;
                    }
                    
                    if (JSONObject.class.isInstance(result))
                    {
                    	Log.d("com.selrania.flirtodroid.webservices.SelraniaServices", "result is a JSONObject");
                    	JSONObject jsonResult = (JSONObject)result;
                    	Log.d("com.selrania.flirtodroid.webservices.SelraniaServices", "cast to json");
                        // A JSONObject with an exceptionType key reports a server-side failure;
                        // fromJson builds the exception, and the roam and login catches below
                        // handle the kinds they name.
                        if (jsonResult.has("exceptionType"))
                        {
                            //an exception was caught by the spectre
                            Log.e("com.selrania.flirtodroid.webservices.SelraniaServices", jsonResult.getString("exceptionType"));
                            throw WebServiceException.fromJson(jsonResult);
                        }
                    }
                    else if (JSONArray.class.isInstance(result))
                    {
                    	
                    }
                    Log.d("com.selrania.flirtodroid.webservices.SelraniaServices", "Returning result");
                }
            } else {
            	// Reached for every non-200 status.
            	result = null;
            }
        }
        catch (SocketTimeoutException e)
        {
            Log.e("com.selrania.flirtodroid.webservices.SelraniaServices", e.toString());
            throw new NetworkException(e.toString(), e);
        } catch (ConnectTimeoutException e)
        {
            Log.e("com.selrania.flirtodroid.webservices.SelraniaServices", e.toString());
            throw new NetworkException(e.toString(), e);
        } catch (IOException e)
        {
        	// A truncated or malformed chunked gzip stream is retried once with compression off;
        	// because the retry passes false, a second failure of that kind becomes a
        	// WebServiceException.
        	if ((e instanceof EOFException || e instanceof MalformedChunkCodingException) && compression)
            {
	            // retry the request with compression off
	            Log.e("com.selrania.flirtodroid.webservices.SelraniaServices", "Retrying call without compression");
                cancel();
	        	request = null;
	        	result = executeRequest(method, object, baseUrl, false, resultClass, typed, params);
            } else {
                Log.e("com.selrania.flirtodroid.webservices.SelraniaServices", e.toString());
                throw new WebServiceException(e.toString(), e);
            }
        } catch (JSONException e)
        {
            // A JSON parse failure gets the same single retry without compression; once
            // compression is already off it becomes a WebServiceException.
            if (!compression)
            {
                Log.e("com.selrania.flirtodroid.webservices.SelraniaServices", e.getMessage());
                throw new WebServiceException(e.toString(), e);
            }
            Log.e("com.selrania.flirtodroid.webservices.SelraniaServices", "Retrying call without compression");
            cancel();
    		request = null;
    		result = executeRequest(method, object, baseUrl, false, resultClass, typed, params);
        } catch (SessionMustRoamException se) {
        	// The exception's sessionId becomes the new shared sessionUrl before the call is
        	// replayed there, so later session calls from any instance use the new address too.
        	sessionUrl = se.sessionId;
            Log.d("com.selrania.flirtodroid.webservices.SelraniaServices", "Session switched to " + sessionUrl);
    		cancel();
    		request = null;
    		result = executeRequest(method, object, sessionUrl + "/rmc/", true, resultClass, typed, params);
        } catch (LoginRequiredException le) {
        	le.printStackTrace();
        	// A login failure for the current session signs the user out and is rethrown; one
        	// reported for another address is replayed against the current sessionUrl.
        	if (le.contextUrl.equalsIgnoreCase(sessionUrl)) {
        		SharedData.getInstance().signOut();
        		throw le;
        	} else {
        		cancel();
        		request = null;
        		result = executeRequest(method, object, sessionUrl + "/rmc/", true, resultClass, typed, params);
        	}
        } finally {
        	// Runs after any nested retry has returned, aborting and clearing this call's request
        	// so no connection stays open.
        	cancel();
    		request = null;
        }
		return result;
		} catch (Throwable thrown) {
			// Whatever escaped the inner handlers, checked or not, is rethrown unchanged; the
			// throw keyword only satisfies the compiler, since sneakyThrow never returns.
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * Sends a call to the spectre.MarvinSession object at the current session address, with
	 * compression requested and untyped decoding.
	 */
	private Object callSession(String method, Class<?> resultClass, Object... params) {
		Object result = null;
		Log.i("com.selrania.flirtodroid.webservices.SelraniaServices", "Calling " + method);
		result = executeRequest(method, "spectre.MarvinSession", sessionUrl + "/rmc/", true, resultClass, false, params);
		return result;
	}
	private JSONObject callSessionJson(String method, Class<?> resultClass, Object... params) {
		return (JSONObject) callSession(method, resultClass, params);
	}
	/**
	 * The text path is used, so the cast depends on JSONTokener having produced an Integer for the
	 * reply.
	 */
	private Integer callSessionInteger(String method, Object... params) {
		return (Integer) callSession(method, (Class<?>)null, params);
	}
	private Boolean callSessionBoolean(String method, Object... params) {
		return (Boolean) callSession(method, (Class<?>)null, params);
	}
	/**
	 * Any result that is not a JSONArray, null included, becomes a new empty array, so callers of
	 * this helper never see null.
	 */
	private JSONArray callSessionArray(String method, Class<?> resultClass, Object... params) {
		Object result = callSession(method, resultClass, params);
		if (result instanceof JSONArray){
			return (JSONArray) result;
		} else {
			return new JSONArray();
		}
	}
	
	/**
	 * Login goes to the market address instead of a session, because no session exists yet; the
	 * caller reads the result object.
	 */
	public final JSONObject performLogin(String username, String password) {
		return callJsonObject("performLogin", "spectre.MarvinSession", ServerUrls.marketUrlFormat, JSONObject.class, username, password);
	}
	private HttpPost request;
	/**
	 * Does nothing when no request is stored; otherwise aborts it, which makes a blocked
	 * client.execute fail in the calling thread.
	 */
	public final void cancel() {
		if (request != null)
			request.abort();
	}
	
	//misc
	public final JSONObject getAnonymousUserInfo() {
		// The constant 0 is sent as an Integer argument.
		return callJsonObject("get", "misc.AnonymousUserInfo", ServerUrls.marketUrlFormat, JSONObject.class, 0);
	}
	public final JSONArray getLocalLatestFaces(int profileStyle) {
		return callJsonArray("getLocalLatestFaces", "misc.AnonymousUserInfo", ServerUrls.marketUrlFormat, JSONArray.class, profileStyle);
	}
	
	// user alias
	public final JSONObject createUserAlias(long namespace, String alias, String extra) {
		return callJsonObject("create", "users.UserAlias", ServerUrls.marketUrlFormat, JSONObject.class, namespace, alias, extra);
	}
	public final JSONArray createSessionForAlias(String namespace, String alias) {
		// The constant "MARVIN" comes before the namespace, and no resultClass is given, so the
		// reply is parsed as text and then cast to JSONArray.
		return callJsonArray("createSessionForAlias", "users.UserAlias", ServerUrls.marketUrlFormat, null, "MARVIN", namespace, alias);
	}
	
	
	//registration
	public final Credentials createUserAccount4(String nickname, String email, String password, GenderPreference userGender, GenderPreference lookingGender, long dob, int timeZoneIndex, String referral) throws JSONException {
		// Sends the password before the email, which is the reverse of createUserAccount5; enum
		// arguments go as their ordinal() positions, and a null reply gives null instead of
		// Credentials.
		JSONObject result = callJsonObject("createUserAccount4", "users.Registrar", ServerUrls.marketUrlFormat, JSONObject.class, nickname, password, email, userGender.ordinal(), lookingGender.ordinal(), dob, timeZoneIndex, referral);
		return (result == null ? null : new Credentials(result));
	}
	public final Boolean isFlirtnameAvailable(String name) {
		// Uses the text path, so the server's JSON true or false comes back as a Boolean.
		return (Boolean) executeRequest("isAvailable", "misc.Flirtname", ServerUrls.marketUrlFormat, true, (Class<?>)null, false, name);
	}
	public final Credentials createUserAccount5(String nickname, String email, String password, String flirtName, GenderPreference userGender, GenderPreference lookingGender, long dob, int timeZoneIndex, String referral) throws JSONException {
		JSONObject result = callJsonObject("createUserAccount5", "users.Registrar", ServerUrls.marketUrlFormat, JSONObject.class, nickname, email, password, flirtName, userGender.ordinal(), lookingGender.ordinal(), dob, timeZoneIndex, referral);
		return (result == null ? null : new Credentials(result));
	}
	public final JSONObject requestAccountCreation(String nickname, String email, GenderPreference userGender, GenderPreference lookingGender, long dob, int timeZoneIndex) {
		// A literal true is sent between the birth date and the time zone index.
		return callJsonObject("requestAccountCreation", "users.Registrar", ServerUrls.marketUrlFormat, JSONObject.class, nickname, email, userGender.ordinal(), lookingGender.ordinal(), dob, true, timeZoneIndex);
	}
	public final String requestDevicePasswordReminder(String email) {
		return callString("requestDevicePasswordReminder", "users.Registrar", ServerUrls.marketUrlFormat, email);
	}

	
	
	
	
	
	//session
	public final JSONObject sendAdFeedback(int advertId, String message, boolean clickedThrough) {
		// A null message is left out, giving a two-argument call, since serializeCall has no
		// encoding for null.
		if (message == null) {
			return callSessionJson("adFeedback", JSONObject.class, advertId, clickedThrough);
		} else {
			return callSessionJson("adFeedback", JSONObject.class, advertId, message, clickedThrough);
		}
	}
	
	public final JSONObject setFlirtPlaceTop(long flirtPlaceOfLastResult) {
		return callSessionJson("setFlirtPlaceTop", JSONObject.class, flirtPlaceOfLastResult);
	}
	public final Boolean buyAccessory(long accessoryId) {
		return callSessionBoolean("buyAccessory", accessoryId);
	}
	public final JSONObject buyBackstage(long id, int cost) {
		return callSessionJson("buyBackstage", JSONObject.class, id, cost);
	}
	public final JSONObject buyWhoRatedMeSubscription() {
		return callSessionJson("buyWhoRatedMeSubscription", JSONObject.class);
	}
	public final Boolean changePassword(String oldPassword, String password, String password2) {
		return callSessionBoolean("changePassword", oldPassword, password, password2);
	}
	public final JSONObject logout() {
		return callSessionJson("logout", null);
	}
	public final JSONObject getMatchIDsCursorFromPoint(double lat, double lon, int pageStyle){
		return callSessionJson("getMatchIDsCursorFromPoint", JSONObject.class, lat, lon, pageStyle);
	}
	public final JSONObject getMatchIDsCursorFromPointUsingAdvanced(double lat, double lon, int ageMin, int ageMax, Boolean[] relations, long startDate, int orentation, boolean newFacesOnly) {
		// The relation flags array is sent as a single BooleanListParam, keeping array order.
		return callSessionJson("getMatchIDsCursorFromPointUsingAdvanced", JSONObject.class, lat, lon, ageMin, ageMax, new BooleanListParam(Arrays.asList(relations)), startDate, orentation, newFacesOnly);
	}
	public final JSONObject getMatchIDsCursorFromProfile(int pageStyle) {
		return callSessionJson("getMatchIDsCursorFromProfile", JSONObject.class, pageStyle);
	}
	public final JSONObject getBackstageSellers(int count) {
		return callSessionJson("getBackstageSellers", JSONObject.class, count);
	}
	public final JSONObject getContestants(int styleFlags) {
		return callSessionJson("getContestants", JSONObject.class, styleFlags);
	}
	public final JSONArray getAdvert(String userName) {
		JSONArray result;
		// A null name is left out of the call, giving a call with no arguments, and a warning is
		// logged.
		if (userName != null) {
			result = (JSONArray) callSessionArray("getAdvert", JSONArray.class, userName);
		} else {
			Log.w("com.selrania.flirtodroid.webservices.SelraniaServices", "Calling getAdvert with no screen name");
			result = (JSONArray) callSessionArray("getAdvert", JSONArray.class);
		}
		return result;
	}
	public final String getEarnPaymentLink(int paymentId) {
		// No resultClass, so the reply is parsed from text and the cast relies on it being a JSON
		// string.
		return (String) callSession("getEarnPaymentLink", (Class<?>)null, paymentId);
	}
	public final JSONArray getFlirtBombs() {
		return callSessionArray("getFlirtBombs", JSONArray.class);
	}
	public final JSONArray getFlirtogramsSince(long flirtogramID, long flirtogramToPollID) {
		return callSessionArray("getFlirtogramsSince", JSONArray.class, flirtogramID, flirtogramToPollID);
	}
	public final JSONObject getInitialState(String phoneHeightAndWidth, String notifyChange) {
		return callSessionJson("getInitialState", JSONObject.class, phoneHeightAndWidth, notifyChange);
	}
	public final Integer initializePaymentTransaction(String uniqueKey, long googleVerificationId) {
		return callSessionInteger("initializePaymentTransaction", uniqueKey, googleVerificationId);
	}
	public final Boolean updatePaymentStatus(String receiptData, String transactionId, long googleTransactionId, String packageId, String productId) {
		return callSessionBoolean("updatePaymentStatus", receiptData, transactionId, googleTransactionId, packageId, productId);
	}
	public final JSONArray getPaymentOptions(boolean skipPaymentOptions, boolean skipAccessoryPackages) {
		// The constant 16 is always sent after the two skip flags.
		return callSessionArray("getPaymentOptions", JSONArray.class, skipPaymentOptions, skipAccessoryPackages, 16);
	}
	public final JSONArray getPhotoGallery(long remainingPhotoCount) {
		return callSessionArray("getPhotoGallery", JSONArray.class, remainingPhotoCount);
	}
	public final JSONArray getPolledChangeSet() {
		return callSessionArray("getPolledChangeSet", null);
	}
	public final JSONObject getProfileLabels() {
		return callSessionJson("getProfileLabels", JSONObject.class);
	}
	public final JSONObject getRecentRatings(int pageStyle) {
		// The reply is logged pretty-printed with an indent of 2; a JSONException from that
		// logging is caught here so it cannot change what is returned.
		JSONObject r = callSessionJson("getRecentRatings", JSONObject.class, pageStyle);
		try {
			if (r != null) {
				Log.d("com.selrania.flirtodroid.webservices.SelraniaServices", r.toString(2));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
	
	public final JSONObject getProfile(long id, ProfileSize size) throws JSONException {
		List<Long> ids = new ArrayList<Long>();
		ids.add(Long.valueOf(id));
		// The single id is wrapped in a one-element list; Uber size uses getUberProfiles and any
		// other size uses getThumbs. An empty or non-array reply becomes an empty array, and
		// getJSONObject(0) then throws JSONException.
		return callSessionArray((size == ProfileSize.Uber) ? "getUberProfiles" : "getThumbs", JSONArray.class, new LongListParam(ids)).getJSONObject(0);
	}
	
	public final List<UberProfile> getProfiles(List<Long> ids) throws JSONException {
		return getProfilesOfType(ids, ProfileSize.Thumb);
	}
	/**
	 * Builds profiles for ids in the order given, taking cache hits from SharedData and fetching
	 * all missing ones in one server call. A cached profile counts as a hit when it came from an
	 * Uber load, or for any source when a thumb is asked for. Fetched profiles are matched to
	 * missing ids by position. The list is then rebuilt in request order by id, so an id with no
	 * profile gives a null entry.
	 */
	public final List<UberProfile> getProfilesOfType(List<Long> ids, ProfileSize type) throws JSONException {
		List<UberProfile> profileList = new ArrayList<UberProfile>(ids.size());
		List<Long> missingProfileIds = new ArrayList<Long>(ids.size());
		SharedData data = SharedData.getInstance();
		Log.d("com.selrania.flirtodroid.webservices.SelraniaServices", ids.toString());
		// Each check of running that finds it false ends the method with null, dropping any
		// partial list.
		if (running) {
			for (int i=0; i<ids.size(); i++) {
				if (running) {
					UberProfile user = data.getProfile(ids.get(i), type);
					if (user != null && (user.getSource() == ProfileSize.Uber || type == ProfileSize.Thumb)) {
						profileList.add(user);
					} else {
						missingProfileIds.add(ids.get(i));
					}
				} else {
					return null;
				}
			}
			if (running) {
				// With nothing missing, the cached list is already in request order and is
				// returned without the rebuild.
				if (missingProfileIds.size() > 0) {
					JSONArray missingProfileData = callSessionArray((type == ProfileSize.Uber ? "getUberProfiles" : "getThumbs"), JSONArray.class, new LongListParam(missingProfileIds));
					List<JSONObject> missingProfiles = JsonPaths.toJSONObjectList(missingProfileData);
					int cnt = 0;
					for (JSONObject object : missingProfiles) {
						if (running) {
							// The server's array is taken to follow missingProfileIds one for one;
							// entry n is stored under missingProfileIds[n].
							long id = missingProfileIds.get(cnt++).longValue();
							UberProfile user = data.getProfile(id, type);
							if (user != null && type == ProfileSize.Thumb) {
								if (type == ProfileSize.Thumb) {
									user.updateBasicFromJson(object);
								} else {
									user.updateFromJson(object);
								}
								profileList.add(user);
							} else {
								// A new profile is built from the fetched data and stored in
								// SharedData, so the next call finds it in the cache.
								UberProfile newUser = new UberProfile(object, type);
								profileList.add(newUser);
								data.updateProfile(newUser);
							}
						} else {
							return null;
						}
					}
				} else {
					return profileList;
				}
				// put the profiles back in the order of the requested ids
				Map<Long, UberProfile> userMap = new HashMap<Long, UberProfile>();
				// Profiles are keyed by id; if two share an id, the later one replaces the
				// earlier.
				for (int i=0; i<profileList.size(); i++) {
					if (running) {
						UberProfile user = profileList.get(i);
						if (user != null) {
							userMap.put(Long.valueOf(user.getId()), user);
						}
					} else {
						return null;
					}
				}
				UberProfile user;
				profileList.clear();
				// Each requested id takes its entry from the map; a duplicate id in the request
				// yields the same object twice.
				for (long i : ids) {
					if (running) {
						user = userMap.get(Long.valueOf(i));
						profileList.add(user);
					} else {
						return null;
					}
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
		return profileList;
	}

	public final String getFlirtnameForAlias(String namespace, String alias) {
		// Market-level call with no session; the reply is read as text and cast to String.
		return (String) callString("getFlirtnameForAlias", "users.UserAlias", ServerUrls.marketUrlFormat, namespace, alias);
	}
	
	public final JSONObject getUserAliasForAlias(String namespace, String alias)
	{
		return callJsonObject("getUserAliasForAlias", "users.UserAlias", ServerUrls.marketUrlFormat, JSONObject.class, namespace, alias);
	}
	//gifts
	public final JSONObject getAccessoryCategories() {
		return callSessionJson("getAccessoryCategories", JSONObject.class);
	}
	public final JSONArray getGiftDescriptionsByIDs(List<Long> ids) {
		// Market-level call; the ids go as one LongListParam in list order.
		return callJsonArray("getGiftDescriptionsByIDs", "vas.GiftDescription", ServerUrls.marketUrlFormat, JSONArray.class, new LongListParam(ids));
	}
	public final JSONObject getGiftDescription(long id) {
		return callJsonObject("getGiftDescription", "vas.GiftDescription", ServerUrls.marketUrlFormat, JSONObject.class, id);
	}
	public final JSONObject getGiftingCategories(long id) {
		return callSessionJson("getGiftingCategories", JSONObject.class, id);
	}
	public final JSONObject getAccessoriesPerCategoryPerUser() {
		return callSessionJson("getAccessoriesPerCategoryPerUser", JSONObject.class);
	}
	public final JSONObject getGiftsPerCategoryPerUser(long id) {
		return callSessionJson("getGiftsPerCategoryPerUser", JSONObject.class, id);
	}
	//misc
	public final JSONObject markRead(long id) {
		return callSessionJson("markRead", JSONObject.class, id);
	}
	
	// bidding
	public final Boolean placeBid(int amount) {
		return callSessionBoolean("placeBid", amount);
	}
	
	// user
	public final JSONObject rateUser(long id, int rating) {
		return callSessionJson("rateUser", JSONObject.class, id, rating);
	}
	public final JSONObject removeFlirtPlace(long flirtPlaceOfLastResult) {
		return callSessionJson("removeFlirtPlace", JSONObject.class, flirtPlaceOfLastResult);
	}
	public final Integer sendFlirtbomb(int maleFlirtbombs, long FemaleUserRowId) {
		return callSessionInteger("sendFlirtbomb", maleFlirtbombs, FemaleUserRowId);
	}
	public final Integer sendTargettedFlirtbomb(long maleUserRowId, List<Long> femaleIdList) {
		return callSessionInteger("sendTargettedFlirtbomb", maleUserRowId, new LongListParam(femaleIdList));
	}
	public final JSONObject sendFlirtogram(long receiverId, CharSequence message, int giftingCategory, long giftToSpend) {
		// The message is passed as CharSequence, so serializeCall accepts it only when it is a
		// String or SpannableStringBuilder.
		return callSessionJson("sendFlirtogram", JSONObject.class, receiverId, message, giftingCategory, giftToSpend);
	}
	public final JSONObject setBackground(boolean removeRatings) {
		// Any exception from this call, network errors included, is printed and turned into null.
		try {
			return callSessionJson("setBackground", JSONObject.class, removeRatings);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	public final JSONObject setBackstageCost(int centsPerPases) {
		return callSessionJson("setBackstageCost", JSONObject.class, centsPerPases);
	}
	public final JSONObject setDeactivated(boolean deactivate, String reason, String reasonForOnline) {
		return callSessionJson("setDeactivated", JSONObject.class, deactivate, reason, reasonForOnline);
	}
	public final FlirtPlace setLocation(double lon, double lat, String accuracy) {
		// Longitude is sent before latitude, and the reply is wrapped in a FlirtPlace as it comes
		// back.
		return new FlirtPlace(callSessionJson("setLocation", JSONObject.class, lon, lat, accuracy));
	}
	public final JSONObject setRelationshipStatus(long userId, RelationFlag relationshipFlags, boolean GodMode) {
		return callSessionJson("setRelationshipStatus", JSONObject.class, userId, relationshipFlags.getValue(), GodMode);
	}
	public final JSONObject setStatusForManyRelationships(List<Long> ids, RelationFlag saveAs, List<Boolean> godMode) {
		// Both lists are sent as list parameters, and the flag goes as its getValue() number.
		return callSessionJson("setStatusForManyRelationships", JSONObject.class, new LongListParam(ids), saveAs.getValue(), new BooleanListParam(godMode));
	}
	public final JSONObject updateProfile(String className, String fieldName, String value) {
		// The class name goes with the Class tag through StringValue, and the field name and value
		// go as plain strings.
		return callSessionJson("updateProfile", JSONObject.class, new StringValue(className), fieldName, value);
	}
	public final Boolean setPhotoStatus(long id, String status, String caption) {
		return callSessionBoolean("setPhotoStatus", Long.valueOf(id), status, caption);
	}
	public final JSONObject getTransactionHistory() {
		return callSessionJson("getTransactionHistory", JSONObject.class);
	}
	public final JSONObject setAlertOption(int alertOption, boolean onOff) {
		return callSessionJson("setAlertOption", JSONObject.class, alertOption, onOff);
	}
	public final JSONObject setPushAlerts(String deviceToken) {
		// Always sends true after the device token.
		return callSessionJson("setPushAlerts", JSONObject.class, deviceToken, true);
	}
	public final JSONObject markDeleted(long id) {
		// With no resultClass the reply is parsed from text and then cast to JSONObject.
		return callSessionJson("markDeleted", null, id);
	}
	public final JSONObject setFlirtPlaceName(String newName, long flirtPlaceOfLastResult) {
		// The place id is sent before the new name, the reverse of this method's parameter order.
		return callSessionJson("setFlirtPlaceName", JSONObject.class, flirtPlaceOfLastResult, newName);
	}
	
	
	/**
	 * Returns the gift cached under this id in ProfileCache, or else fetches it from the server
	 * with a new SelraniaServices instance and caches it. Any WebServiceException or JSONException
	 * on the way is printed and ends in null.
	 */
	public static Gift loadUserData(long userId) {
		Gift gift = ProfileCache.getInstance().getGift(userId);
		if (gift == null) {
			SelraniaServices services = new SelraniaServices();
			try {
				// getGiftDescription may throw this without declaring it
				if (false) {
					throw (WebServiceException) null;
				}
				JSONObject json = services.getGiftDescription(userId);
				if (json != null) {
					gift = new Gift(json);
					ProfileCache.getInstance().saveGift(gift);
					return gift;
				}
			} catch (WebServiceException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			gift = null;
		}
		return gift;
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased at runtime and T is inferred as RuntimeException at the
		// call site, so any throwable passes through unchanged while callers declare nothing.
		throw (T) thrown;
	}
}
