/*
 * Stand-in for the app's server, which can't be had: a small working replacement on the JDK's HTTP
 * server at 127.0.0.1 (a free port). It answers the app's calls, POST call=Object.method(Type:value,
 * ...), on the market URL (no session) and on each session's URL + "/rmc/", from the in-memory
 * State seeded from seed.json; serves the placeholder images and GIF its replies point at; stores
 * photo uploads; and records what the bundled SDKs send (event collector, GetJar, geo lookup,
 * referrer notify).
 *
 * URLs: market   http://127.0.0.1:PORT/app/cls!C-AndroidMarket!UL<lang>/rmc/
 *       session  http://127.0.0.1:PORT/s/<token>            (performLogin's commandUrl)
 *       upload   session + /upload/PhotoUpload?json=1
 *       images   /img/photo/<id>/<size>, /img/gift/<id>/<size>, /img/ad/<id>, /img/admin/..., /gif/gift/<id>
 *       earn     /earn/<pack id>?uid=<user id>   (getEarnPaymentLink's page)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import server.State.Photo;
import server.State.Session;
import server.State.User;

public final class ReplacementServer {
    static final String LOGIN_REQUIRED = "com.selrania.core.LocalSession$LoginRequired";
    static final String LOGIN_EXCEPTION = "com.selrania.core.LocalSession$LoginException";
    static final String NOT_UNIQUE = "com.selrania.exception.UsernameNotUniqueException";
    static final String PRESENTABLE = "com.selrania.core.PresentableException";

    private static final Pattern MARKET = Pattern.compile("/app/cls!C-AndroidMarket!UL[^/]*/rmc/?");
    private static final Pattern SESSION = Pattern.compile("/s/([0-9a-f]+)/(rmc/?|upload/PhotoUpload)");

    private static HttpServer http;
    private static State state;
    private static int eventCount;

    /** An error the app reads as a WebServiceException (see WebServiceException.fromJson). */
    static final class Fault extends RuntimeException {
        final String type;
        final boolean presentable;
        String context;

        Fault(String type, boolean presentable, String message) {
            super(message);
            this.type = type;
            this.presentable = presentable;
        }
    }

    static Fault presentable(String message) {
        return new Fault(PRESENTABLE, true, message);
    }

    private ReplacementServer() {
    }

    /** Starts the server once per JVM and returns its port. */
    public static synchronized int start() {
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            http.createContext("/", ReplacementServer::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "replacement-server");
                t.setDaemon(true);
                return t;
            }));
            // started from a daemon thread, the server's own dispatcher thread is a daemon too,
            // so it never keeps the JVM alive
            Thread starter = new Thread(http::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            state = new State(base());
        }
        return http.getAddress().getPort();
    }

    public static String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The app's market URL format (%s = language) on this server. */
    public static String marketUrlFormat() {
        return base() + "/app/cls!C-AndroidMarket!UL%s/rmc/";
    }

    public static synchronized State state() {
        return state;
    }

    /** Drops every change and session and seeds the state afresh. */
    public static synchronized void reset() {
        state = new State(base());
        eventCount = 0;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Replacement server: " + marketUrlFormat());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = State.bytes(ex.getRequestBody());
            Matcher session = SESSION.matcher(path);
            synchronized (ReplacementServer.class) {
                if (ex.getRequestMethod().equals("POST") && MARKET.matcher(path).matches())
                    rpc(ex, null, new String(body, StandardCharsets.UTF_8));
                else if (ex.getRequestMethod().equals("POST") && session.matches() && session.group(2).startsWith("rmc"))
                    rpc(ex, session.group(1), new String(body, StandardCharsets.UTF_8));
                else if (ex.getRequestMethod().equals("POST") && session.matches())
                    upload(ex, state.sessions.get(session.group(1)), body);
                else if (path.startsWith("/img/") || path.startsWith("/gif/"))
                    image(ex, path);
                else if (path.startsWith("/earn/"))
                    earn(ex, state.user(Long.parseLong(query.substring(4))));
                else
                    sdk(ex, path, query, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void rpc(HttpExchange ex, String token, String form) throws IOException {
        String call = null;
        for (String pair : form.split("&"))
            if (pair.startsWith("call="))
                call = URLDecoder.decode(pair.substring(5), "UTF-8");
        String url = base() + ex.getRequestURI().getRawPath();
        Object result;
        try {
            int open = call.indexOf('(');
            String target = call.substring(0, open);
            List<Object> args = parseArgs(call, open + 1);
            String object = target.substring(0, target.lastIndexOf('.'));
            String method = target.substring(target.lastIndexOf('.') + 1);
            Session session = token == null ? null : state.sessions.get(token);
            if (token == null && !(object.equals("spectre.MarvinSession") && !method.equals("performLogin"))) {
                result = new Calls(state, null, args).market(target);
            } else if (session == null || session.ended || state.user(session.userId) == null) {
                Fault f = new Fault(LOGIN_REQUIRED, false, "Please sign in again.");
                f.context = url;
                throw f;
            } else {
                result = new Calls(state, session, args).session(method);
            }
        } catch (Fault f) {
            result = State.obj("exceptionType", f.type, "context", f.context == null ? url : f.context,
                    "isPresentable", f.presentable, "localizedMessage", URLEncoder.encode(f.getMessage(), "UTF-8"),
                    "message", URLEncoder.encode(f.getMessage(), "UTF-8"));
        }
        byte[] bytes = Json.write(result).getBytes(StandardCharsets.UTF_8);
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
                gz.write(bytes);
            }
            bytes = out.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        reply(ex, 200, "application/json; charset=UTF-8", bytes);
    }

    /** Parses "Type:value,..." up to the closing ')': numbers, booleans, JSON strings and lists. */
    static List<Object> parseArgs(String call, int pos) {
        List<Object> args = new ArrayList<Object>();
        int[] end = new int[1];
        while (call.charAt(pos) != ')') {
            int colon = call.indexOf(':', pos);
            args.add(Json.parseAt(call, colon + 1, end));
            pos = end[0];
            if (call.charAt(pos) == ',')
                pos++;
        }
        return args;
    }

    /** Multipart photo upload: file1 becomes a photo awaiting moderation in the uploader's gallery. */
    private static void upload(HttpExchange ex, Session session, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] file = null;
        if (type != null && type.contains("boundary="))
            file = part(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), "file1");
        String result;
        if (session == null || session.ended) {
            result = "{\"error\":\"login required\"}";
        } else if (file == null || file.length == 0) {
            result = "{\"error\":\"no file\"}";
        } else {
            User me = state.user(session.userId);
            Photo p = new Photo();
            p.id = state.newId();
            p.owner = me.id;
            p.status = "PENDING";
            p.time = System.currentTimeMillis();
            p.data = file;
            state.photos.put(p.id, p);
            state.notifyProfile(me, null, State.obj("java$class", "com.selrania.misc.Photo", "rd", State.obj("id", p.id)));
            result = "{\"photoId\":" + p.id + ",\"status\":\"PENDING\"}";
        }
        reply(ex, 200, "application/json; charset=UTF-8", result.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] part(byte[] body, String boundary, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split > 0 && part.substring(0, split).contains("name=\"" + name + "\"")) {
                String data = part.substring(split + 4);
                if (data.endsWith("\r\n"))
                    data = data.substring(0, data.length() - 2);
                return data.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static void image(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        String file = null;
        if (path.startsWith("/gif/"))
            file = "gift.gif";
        else if (parts.length > 3 && parts[2].equals("photo")) {
            Photo p = state.photos.get(Long.valueOf(parts[3]));
            if (p != null && p.data != null) {
                reply(ex, 200, "image/jpeg", p.data);
                return;
            }
            if (p != null)
                file = state.user(p.owner).gender.equals("FEMALE") ? "face_f.png" : "face_m.png";
        } else if (parts.length > 2 && parts[2].matches("gift|ad|admin"))
            file = parts[2] + ".png";
        if (file == null) {
            reply(ex, 404, "text/plain", new byte[0]);
            return;
        }
        try (InputStream in = ReplacementServer.class.getResourceAsStream(file)) {
            reply(ex, 200, file.endsWith(".gif") ? "image/gif" : "image/png", State.bytes(in));
        }
    }

    /** The earn page getEarnPaymentLink hands out, which the Earn screen shows: the user's name and credits. */
    private static void earn(HttpExchange ex, User u) throws IOException {
        String page = "<html><body><h1>Earn credits</h1><p>" + State.escape(u.flirtname) + ", you have " + u.points + " credits.</p></body></html>";
        reply(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** What the bundled SDKs send: recorded, and answered the way their code reads the answer. */
    private static void sdk(HttpExchange ex, String path, String query, byte[] body) throws IOException {
        boolean known = path.equals("/ProjectXCollector/bulk") || path.equals("/ProjectXCollector/check")
                || path.startsWith("/backchannel/") || path.equals("/json/") || path.endsWith("/api/android/notify.jsp");
        if (!known) {
            reply(ex, 404, "text/plain", new byte[0]);
            return;
        }
        state.recorded.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + (body.length == 0 ? "" : " " + new String(body, StandardCharsets.UTF_8)));
        String answer = "OK";
        if (path.endsWith("/bulk"))
            // the collector numbers the batch; its client reads the id from this cookie
            ex.getResponseHeaders().add("Set-Cookie", "cookie_event_id=" + (++eventCount) + "; Path=/");
        else if (path.endsWith("/check"))
            // every event asked about is confirmed: the ids come back as sent
            answer = query == null ? "" : URLDecoder.decode(query.replaceFirst("^event_id=", ""), "UTF-8");
        else if (path.equals("/json/"))
            answer = "{\"country_code\":\"GB\"}";
        reply(ex, 200, path.equals("/json/") ? "application/json" : "text/plain", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
