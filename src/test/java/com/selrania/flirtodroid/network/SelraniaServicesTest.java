/*
 * Tests SelraniaServices against a local HTTP server. Before each test the server starts on a free
 * port, the static session and market URLs are pointed at it, and each request is logged into
 * calls and answered from replies. Tests then invoke service methods and compare the logged call
 * texts, in order, with exact strings, or queue replies carrying an exceptionType and check which
 * exception is thrown. The last test drives background tasks and the device-id fallback through
 * the same server.
 */
package com.selrania.flirtodroid.network;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;

import com.selrania.flirtodroid.model.DeviceIdentity;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.tasks.BooleanTask;
import com.selrania.flirtodroid.tasks.DeviceIdListener;
import com.selrania.flirtodroid.tasks.DeviceIdTask;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server link as the server sees it: a local HTTP server records each posted call as "path
 * call" and answers with the queued replies ("null" when none is queued).
 */
@RunWith(RobolectricTestRunner.class)
public class SelraniaServicesTest {
    /**
     * Filled by the server's handler threads and drained by the test thread; the blocking queue
     * lets nextCall wait for a call that has not arrived yet.
     */
    private final BlockingQueue<String> calls = new LinkedBlockingQueue<String>();
    /**
     * One reply is consumed per request, in queue order, so a test must add its replies before the
     * call that reads them.
     */
    private final Queue<String> replies = new ConcurrentLinkedQueue<String>();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 asks for the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            // Drops a five-character prefix of the form body and URL-decodes the rest, logging
            // lines such as "/s1/rmc/ spectre.MarvinSession.setBackground(Boolean:true)".
            calls.add(exchange.getRequestURI().getPath() + " " + URLDecoder.decode(form.substring(5), "UTF-8"));
            // With nothing queued, the reply is the JSON literal null.
            String reply = replies.isEmpty() ? "null" : replies.poll();
            byte[] body = reply.getBytes(UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Every answer is 200 with the exact body length, including exception replies; the
            // error travels inside the JSON.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The real port is read after start, so the URLs below name it.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Static fields, so every SelraniaServices instance and task in a test uses this server.
        // The roaming test changes sessionUrl, and this method sets it again before each test.
        SelraniaServices.sessionUrl = base + "/s1";
        ServerUrls.marketUrlFormat = base + "/market/rmc/";
    }

    @After
    public void stopServer() {
        // Delay 0 stops the server at once, freeing its port after each test.
        server.stop(0);
    }

    private String nextCall() throws InterruptedException {
        // Waits up to ten seconds. On timeout it returns null, which fails the next assertEquals
        // instead of hanging.
        return calls.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void callTextCarriesEachArgumentType() throws Exception {
        SelraniaServices services = new SelraniaServices();
        // The expected text shows how each argument is written: lists as [..],
        // RelationFlag.Backstage as Integer:8, and Doubles and Booleans bare.
        services.setStatusForManyRelationships(Arrays.asList(1L, 2L), RelationFlag.Backstage, Arrays.asList(true, false));
        services.getMatchIDsCursorFromPointUsingAdvanced(51.5, -0.25, 18, 30, new Boolean[] {false, true}, 5L, 2, true);
        // The value holds a quote, a newline and a backslash, which are expected inside the quoted
        // string as \", \n and \\.
        services.updateProfile("com.selrania.users.ShortProfile$Row", "chatup_line", "say \"hi\"\n\\o/");
        // The SpannableStringBuilder goes out as String:"x". The int gift id 3 below goes out as
        // Long:3 to the market URL rather than the session.
        services.sendFlirtogram(7L, new SpannableStringBuilder("x"), 0, 203L);
        services.getGiftDescription(3);

        // Calls come back in the order they were made, one per nextCall.
        assertEquals("/s1/rmc/ spectre.MarvinSession.setStatusForManyRelationships(Long:[1,2],Integer:8,Boolean:[true,false])", nextCall());
        assertEquals("/s1/rmc/ spectre.MarvinSession.getMatchIDsCursorFromPointUsingAdvanced(Double:51.5,Double:-0.25,"
                + "Integer:18,Integer:30,Boolean:[false,true],Long:5,Integer:2,Boolean:true)", nextCall());
        assertEquals("/s1/rmc/ spectre.MarvinSession.updateProfile(Class:\"com.selrania.users.ShortProfile$Row\","
                + "String:\"chatup_line\",String:\"say \\\"hi\\\"\\n\\\\o/\")", nextCall());
        assertEquals("/s1/rmc/ spectre.MarvinSession.sendFlirtogram(Long:7,String:\"x\",Integer:0,Long:203)", nextCall());
        assertEquals("/market/rmc/ vas.GiftDescription.getGiftDescription(Long:3)", nextCall());
    }

    @Test
    public void repliesCarryingExceptionTypeBecomeTheirExceptions() throws Exception {
        SelraniaServices services = new SelraniaServices();
        // message and localizedMessage are URL-encoded, and the thrown exception's message is
        // decoded: "Name%20taken" becomes "Name taken".
        replies.add("{\"exceptionType\":\"com.selrania.exception.UsernameNotUniqueException\",\"isPresentable\":true,"
                + "\"localizedMessage\":\"Name%20taken\",\"message\":\"Name%20taken\"}");
        try {
            services.rateUser(5, 11);
            fail();
        } catch (ApiException e) {
            assertEquals("Name taken", e.getMessage());
            assertTrue(e.isPresentable());
        }

        replies.add("{\"exceptionType\":\"com.selrania.core.PresentableException\",\"isPresentable\":true}");
        try {
            services.buyBackstage(5, 40);
            fail();
        } catch (WebServiceException e) {
            // getExceptionType returns the reply's exceptionType string unchanged.
            assertEquals("com.selrania.core.PresentableException", e.getExceptionType());
        }

        // a roaming session moves the session and sends the call again there
        calls.clear();
        // calls was cleared of the two earlier requests, so the next two results are this pair.
        // The first reply moves the session to base + "/s2/spectre", and the second answers the
        // repeated call.
        replies.add("{\"exceptionType\":\"com.selrania.core.SessionMustRoam\",\"js\":\"" + base + "/s2/spectre\"}");
        replies.add("{\"statusTypes\":{\"SINGLE\":{\"id\":1,\"label\":\"Single\"}}}");
        assertEquals("Single", services.getProfileLabels().getJSONObject("statusTypes").getJSONObject("SINGLE").getString("label"));
        // sessionUrl becomes base + "/s2", without the "/spectre" ending of the js value.
        assertEquals(base + "/s2", SelraniaServices.sessionUrl);
        assertEquals("/s1/rmc/ spectre.MarvinSession.getProfileLabels()", nextCall());
        assertEquals("/s2/rmc/ spectre.MarvinSession.getProfileLabels()", nextCall());

        // a login required by this very session signs the user out
        SharedData before = SharedData.getInstance();
        // The context names the current session's own rmc URL, base + "/s2/rmc/".
        replies.add("{\"exceptionType\":\"com.selrania.core.LocalSession$LoginRequired\",\"context\":\"" + base + "/s2/rmc/\"}");
        try {
            services.getTransactionHistory();
            fail();
        } catch (LoginRequiredException e) {
            // A new SharedData instance shows the signed-in user's data was dropped.
            assertNotSame(before, SharedData.getInstance());
        }
    }

    @Test
    public void tasksSendTheirArgumentsAndTheDeviceIdFallsBackToAndroidId() throws Exception {
        // BooleanTask's argument is sent as setBackground's Boolean.
        new BooleanTask().execute(true);
        assertEquals("/s1/rmc/ spectre.MarvinSession.setBackground(Boolean:true)", nextCall());

        // Android 10 and later refuse the phone's ids to ordinary apps
        Context context = RuntimeEnvironment.getApplication();
        // Without READ_PHONE_STATE, getIdentifier falls back to the ANDROID_ID setting written on
        // the next line.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", DeviceIdentity.getIdentifier());

        // A one-element array, so the anonymous listener can hand its result back to the test.
        final String[] loaded = new String[1];
        // A JSON string reply, which the task decodes to Flirty for onDeviceIdLoaded.
        replies.add("\"Flirty\"");
        new DeviceIdTask(context, new DeviceIdListener() {
            public void onDeviceIdLoaded(String name) {
                loaded[0] = name;
            }

            public void onDeviceIdUnavailable() {
                loaded[0] = "unavailable";
            }
        }).execute("", "");
        // The task asks the market URL for the flirtname of the alias type "ANDROID_ID" with the
        // fallback id.
        assertEquals("/market/rmc/ users.UserAlias.getFlirtnameForAlias(String:\"ANDROID_ID\",String:\"a1b2c3\")", nextCall());
        // Up to 100 rounds of 50 ms, about five seconds. Each round idles the main looper so that
        // a listener callback posted there can run.
        for (int i = 0; i < 100 && loaded[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Flirty", loaded[0]);
    }
}
