/*
 * Sends queued events to the server over one process-wide Apache HTTP client and records each
 * event's progress through an EventStatusSetter. upload posts a batch as JSON to the bulk endpoint
 * and marks the events PENDING. It then reads server ids from cookie_event_id cookies in the
 * shared cookie store and marks the matched events SENT. checkStatus later asks the check endpoint
 * which server ids are done and marks them COMPLETED. Each method ends by moving its leftover
 * interim status back (PENDING to RETRY, CHECKING to SENT), so a failed or partial call leaves
 * events ready to try again.
 */
package com.veldetor.apptimiser;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EventUploader 
{
	private static final Logger log = Loggers.appLogger;
	
	/**
	 * Built once for every uploader, with 15 s connect and read timeouts, no redirects followed
	 * and no Expect: 100-continue handshake; its cookie store also carries server ids back from
	 * the bulk request.
	 */
	private static final DefaultHttpClient sharedClient;
	
	static 
	{
		final HttpParams params = new BasicHttpParams();
		ConnManagerParams.setMaxTotalConnections(params, 30);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(8));
		params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpProtocolParams.setUserAgent(
			params, 
			String.format(Locale.US, "%1$s/%2$s (Linux; Android)", 
				"SomoApptimiser", 
				"1.0"
			)
		);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setRedirecting(params, false);
		sharedClient = new DefaultHttpClient(params);
	}
	
	private final String checkUrl;
	private final String bulkUrl;
	private final HttpClient client;
	private final Uri baseUri;
	/**
	 * The public constructor passes the shared client's store, so all such uploaders read and
	 * clear one store.
	 */
	private final CookieStore cookies;
	
	EventUploader(final Uri baseUri)
	{
		this(baseUri, sharedClient, sharedClient.getCookieStore());
	}

	private EventUploader(final Uri baseUri, final HttpClient client, final CookieStore cookies)
	{
		this.baseUri = baseUri;
		// Endpoints are children of baseUri, so a base path ending in /api gives /api/bulk and
		// /api/check.
		this.bulkUrl = Uri.withAppendedPath(baseUri, "bulk").toString();
		this.checkUrl = Uri.withAppendedPath(baseUri, "check").toString();
		this.client = client;
		this.cookies = cookies;
	}
	
	/**
	 * Reading the entity to its end releases the connection so the shared client can reuse it; a
	 * response without a body needs nothing.
	 */
	private static void consumeResponse(final HttpResponse resp) throws IOException
	{
		final HttpEntity entity = resp.getEntity();
		if (entity != null)
			entity.consumeContent();
	}

	/**
	 * The caller must pass a non-empty list, since user id and key come from the first event only.
	 * Every event is marked PENDING as it is added, so one status marks the whole batch as in
	 * flight.
	 */
	private static JSONObject buildUploadJson(
		final List<QueuedEvent> events,
		final EventStatusSetter statusSetter
	) throws JSONException {
		final JSONObject data = new JSONObject();
		data.put("user_id", events.get(0).userId);
		data.put("user_key", events.get(0).userKey);

		final JSONArray eventArray = new JSONArray();
		for (final QueuedEvent event : events) {
			final JSONObject jsonEvent = new JSONObject();
			jsonEvent.put("params", event.params);
			eventArray.put(jsonEvent);
			statusSetter.setStatus(event.eventId, EventStatus.PENDING);
		}
		data.put("events", eventArray);
		log.debugFormatted("JSON: %s", data);
		
		return data;
	}
	
	/**
	 * Returns how many events got a server id. An empty list returns 0 without any request or
	 * status change, and any exception or non-200 status also yields 0.
	 */
	public final int upload(final List<QueuedEvent> events, final EventStatusSetter statusSetter)
	{
		final int n = events.size();
		if (n <= 0)
			return 0;
		
		int uploadCount = 0;
		HttpResponse resp = null;
		try {
			final HttpPost req = new HttpPost(bulkUrl);
			req.setEntity(new StringEntity(buildUploadJson(events, statusSetter).toString(), "UTF-8"));
		
			log.debugFormatted("Sending %d events to %s", n, bulkUrl);
			resp = client.execute(req);
			
			final StatusLine status = resp.getStatusLine();
			log.debugFormatted("Response %d %s", status.getStatusCode(), status.getReasonPhrase());
			if (HttpStatus.SC_OK == status.getStatusCode())
			{
				if (DebugConfig.debugEnabled) {
					for (final Header hdr : resp.getAllHeaders())
						log.debugFormatted("header %s: %s", hdr.getName(), hdr.getValue());
				}
				uploadCount = processCookieIds(events, statusSetter);
			}
		}
		catch (final Exception e) {
			log.errorFormatted(e, "Cannot upload %d events", n);
		}
		finally {
			try {
				if (resp != null) 
					consumeResponse(resp);
			}
			catch (Exception e) {
			}
		
			// Runs on every path, so events not given a server id go from PENDING to RETRY; e.g.
			// three events with two returned ids leave the third as RETRY.
			statusSetter.replaceStatus(EventStatus.PENDING, EventStatus.RETRY);
		}
		
		return uploadCount;
	}
	
	/**
	 * Joins every cookie_event_id value with ';' and pairs the tokens with events by list
	 * position, stopping at whichever runs out first. For example, ids 17 and 18 for three events
	 * mark the first two SENT with those ids. The store is cleared afterwards so old ids are not
	 * paired with the next batch.
	 */
	private int processCookieIds(final List<QueuedEvent> events, final EventStatusSetter statusSetter)
	{
		final CookieStore cookieStore = cookies; 
		log.debugFormatted("Got cookie store %s", cookieStore);
		if (cookieStore == null) return 0;
		
		int count = 0;
		final StringBuilder eventIds = new StringBuilder();
		for (final Cookie cookie : cookieStore.getCookies()) 
		{
			if ("cookie_event_id".equals(cookie.getName()))
			{
				if (eventIds.length() > 0)
					eventIds.append(';');
				eventIds.append(cookie.getValue());
			}
		}
		
		final String cookieIds = eventIds.toString();
		log.debugFormatted("event ids: %s", cookieIds);
		if (cookieIds != null && cookieIds.length() > 0)
		{
			// server ids arrive in the same order as the uploaded events
			final StringTokenizer tokenizer = new StringTokenizer(cookieIds, ";");
			int i =0;
			while (tokenizer.hasMoreTokens() && i < events.size()) {
				final QueuedEvent event = events.get(i++);
				final String eventId = tokenizer.nextToken();
				log.debugFormatted("Event %s sent, server id %s", event.eventId, eventId);
				statusSetter.setStatusAndServerId(event.eventId, EventStatus.SENT, eventId);
				++count;
			}
		}
		
		cookieStore.clear();
		
		return count;
	}
	
	/**
	 * Returns the number of ids the server lists as done; an empty list sends nothing and returns
	 * 0.
	 */
	public final int checkStatus(final List<EventIdPair> uploadedEvents, final EventStatusSetter statusSetter)
	{
		int count = 0;
		final int n = uploadedEvents.size();
		if (n > 0)
		{
			HttpResponse resp = null;
			try {
				final StringBuilder ids = new StringBuilder(n * 6);
				for (final EventIdPair eventId : uploadedEvents) {
					ids.append(eventId.serverId).append(';');
					// update status to 'CHECKING'
					statusSetter.setStatus(eventId.eventId, EventStatus.CHECKING);
				}
				// n > 0 guarantees at least one trailing ';' to remove, giving e.g.
				// event_id=17;18.
				ids.deleteCharAt(ids.length() - 1);
				log.debug("events to check : " + ids);
				final HttpGet req = new HttpGet(new StringBuilder(checkUrl).append("?event_id=").append(ids).toString());
				log.debugFormatted("Sending %s %s", req.getURI(), req.getRequestLine());
				resp = client.execute(req);
				
				final StatusLine status = resp.getStatusLine();
				log.debugFormatted("Server response: %d %s", status.getStatusCode(), status.getReasonPhrase());
				if (HttpStatus.SC_OK == status.getStatusCode())
				{
					final HttpEntity entity = resp.getEntity();
					if (entity != null)
					{
						final String charset = EntityUtils.getContentCharSet(entity);
						log.debugFormatted("Response charset %s", charset);
						
						// UTF-8 is used only when the response declares no charset.
						final String eventIds = EntityUtils.toString(entity, "UTF-8");
						log.debugFormatted("Server's list: '%s'", eventIds);
						
						if (! TextUtils.isEmpty(eventIds))
						{
							final String[] ids2 = eventIds.split(";");
							for (final String id : ids2) {
								log.debugFormatted("Confirmed server id %s, marking as sent", id);
								statusSetter.setServerStatus(id, EventStatus.COMPLETED);
								++count;
							}
						}
						log.debugFormatted("Marked %d events as completed", count);
					}
				}
			}
			catch (final Exception e) {
				log.error("Unable to check events status", e);
			}
			finally {
				try {
					if (resp != null) 
						consumeResponse(resp);
				}
				catch (final Exception e) {
				}
				// Server ids not confirmed go back from CHECKING to SENT. For example, checking
				// 17;18 with reply 17 completes 17, returns 1, and leaves 18 SENT for the next
				// check.
				statusSetter.replaceStatus(EventStatus.CHECKING, EventStatus.SENT);
			}
		}
		return count;
	}
}
