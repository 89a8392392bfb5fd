/*
 * Part of the stand-in for the app's server, which can't be had (see ReplacementServer): its whole
 * world in memory (users, places, photos, messages, relationships, ratings, peeks, gifts, bids,
 * payments, sessions), seeded from seed.json, and the JSON shapes the app's model classes read.
 * Tests may read and change it directly (ReplacementServer.state()); every change a user should
 * see live is queued on that user's sessions for getPolledChangeSet. The server answers each
 * request holding ReplacementServer.class's lock; a test changing the state while the app runs
 * holds it too.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class State {
    public static final class User {
        public long id, userBits, faceIconId, currentPhotoId, snogDay, joined, lastSeen, whoRatedMeUntil, deactivatedAt;
        public String username, flirtname, password, gender = "MALE", targetGender = "FEMALE", mood = "none";
        public String chatup = "", description = "", starSign = "", iso = "gb", alertDest = "NONE", pushToken;
        public int age, eyeColour, bodyType, hairColour, status, points, alertOptions, barred, superSnogs, backstageCost;
        public boolean online, deactivated, privateFlirtlink;
        public boolean[] agePrefs = new boolean[5];
        public List<Long> places = new ArrayList<Long>();
        public Map<Long, Integer> accessories = new LinkedHashMap<Long, Integer>();
        /** Point movements other than payments: {cls, time, points, text}. */
        public List<Map<String, Object>> ledger = new ArrayList<Map<String, Object>>();
    }

    public static final class Place {
        public long id;
        public double lat, lon;
        public String name = "", description = "";
        public int limit = 500;
    }

    public static final class Photo {
        public long id, owner, time;
        public String caption = "", status = "APPROVED", visibility = "VISIBLE";
        public boolean adult, notForProfile;
        /** Uploaded JPEG bytes; seeded photos have none and show a placeholder. */
        public byte[] data;
    }

    public static final class Message {
        public long id, from, to, time, icon;
        public String text = "", type = "NORMAL";
        public boolean read, deletedByFrom, deletedByTo;
    }

    public static final class Gift {
        public long id, category;
        public String name, image;
        public int cost, stock;
        public boolean canBuy, canGive;
    }

    public static final class Category {
        public long id;
        public String name, internalname;
        public int order;
    }

    /** A payment option; kind is "pay", "earn" or "accessory". */
    public static final class Pack {
        public long id;
        public String description, provider, args = "", kind = "pay";
        public int points, amount;
    }

    public static final class Payment {
        public long id, user, pack, time;
        public String status = "PENDING";
    }

    public static final class Bid {
        public long user, end;
        public int amount;
    }

    public static final class Rating {
        public long from, to, time;
        public int value;
    }

    public static final class Peek {
        public long from, to, time;
    }

    /** buyer may see seller's private photos until the given time; given: the seller gave the pass, not sold it. */
    public static final class Sub {
        public long buyer, seller, until;
        public boolean given;
    }

    public static final class Session {
        public final String token;
        public final long userId;
        public final List<Object> changes = new ArrayList<Object>();
        public boolean ended, background;

        Session(String token, long userId) {
            this.token = token;
            this.userId = userId;
        }
    }

    public final Map<Long, User> users = new LinkedHashMap<Long, User>();
    public final Map<Long, Place> places = new LinkedHashMap<Long, Place>();
    public final Map<Long, Photo> photos = new LinkedHashMap<Long, Photo>();
    public final List<Message> messages = new ArrayList<Message>();
    public final Map<Long, Gift> gifts = new LinkedHashMap<Long, Gift>();
    public final Map<Long, Category> categories = new LinkedHashMap<Long, Category>();
    public final Map<Long, Pack> packs = new LinkedHashMap<Long, Pack>();
    public final List<Payment> payments = new ArrayList<Payment>();
    public final Map<Long, Bid> bids = new LinkedHashMap<Long, Bid>();
    public final Map<String, Rating> ratings = new LinkedHashMap<String, Rating>();
    public final List<Peek> peeks = new ArrayList<Peek>();
    public final List<Sub> subs = new ArrayList<Sub>();
    /** Flags a user set on another, keyed "from:to" (Blocker, Favourite, plea, Alert, BeFriends). */
    public final Map<String, Integer> relations = new LinkedHashMap<String, Integer>();
    /** Alias namespace + "|" + alias → user id (Facebook ids, device ids). */
    public final Map<String, Long> aliases = new LinkedHashMap<String, Long>();
    public final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    public final List<Map<String, Object>> flirtbombs = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> adverts = new ArrayList<Map<String, Object>>();
    public final Map<String, Object> labels, vasCost, tuning;
    /**
     * Requests noted for tests to check: ad feedback, account requests, password reminders,
     * deactivations, payment status reports and what the bundled SDKs send.
     */
    public final List<String> recorded = new ArrayList<String>();
    final String base;
    private long nextId = 100000;

    static final String GENDER = "com.selrania.users.ShortProfile$Gender";
    static final int OWN_FLAGS = 1 | 4 | 64 | 128 | 8192;
    /** The team's profile, which the app calls anonymous; it has no account here. */
    public static final long ADMIN = -23;

    @SuppressWarnings("unchecked")
    State(String base) {
        this.base = base;
        Map<String, Object> seed = (Map<String, Object>) Json.parse(resource("seed.json"));
        for (Object o : (List<Object>) seed.get("users")) {
            User u = fill(new User(), (Map<String, Object>) o);
            users.put(u.id, u);
        }
        for (Object o : (List<Object>) seed.get("places")) {
            Place p = fill(new Place(), (Map<String, Object>) o);
            places.put(p.id, p);
        }
        for (Object o : (List<Object>) seed.get("photos")) {
            Photo p = fill(new Photo(), (Map<String, Object>) o);
            photos.put(p.id, p);
        }
        for (Object o : (List<Object>) seed.get("messages"))
            messages.add(fill(new Message(), (Map<String, Object>) o));
        for (Object o : (List<Object>) seed.get("gifts")) {
            Gift g = fill(new Gift(), (Map<String, Object>) o);
            gifts.put(g.id, g);
        }
        for (Object o : (List<Object>) seed.get("categories")) {
            Category c = fill(new Category(), (Map<String, Object>) o);
            categories.put(c.id, c);
        }
        for (Object o : (List<Object>) seed.get("packs")) {
            Pack p = fill(new Pack(), (Map<String, Object>) o);
            packs.put(p.id, p);
        }
        for (Object o : (List<Object>) seed.get("payments"))
            payments.add(fill(new Payment(), (Map<String, Object>) o));
        for (Object o : (List<Object>) seed.get("bids")) {
            Bid b = fill(new Bid(), (Map<String, Object>) o);
            bids.put(b.user, b);
        }
        for (Object o : (List<Object>) seed.get("ratings")) {
            Rating r = fill(new Rating(), (Map<String, Object>) o);
            ratings.put(r.from + ":" + r.to, r);
        }
        for (Object o : (List<Object>) seed.get("peeks"))
            peeks.add(fill(new Peek(), (Map<String, Object>) o));
        for (Object o : (List<Object>) seed.get("subs"))
            subs.add(fill(new Sub(), (Map<String, Object>) o));
        for (Object o : (List<Object>) seed.get("relations")) {
            Map<String, Object> r = (Map<String, Object>) o;
            relations.put(r.get("from") + ":" + r.get("to"), ((Number) r.get("flags")).intValue());
        }
        for (Object o : (List<Object>) seed.get("ledger")) {
            Map<String, Object> e = new LinkedHashMap<String, Object>((Map<String, Object>) o);
            e.put("time", minutesFromNow(((Number) e.get("time")).longValue()));
            users.get(((Number) e.remove("user")).longValue()).ledger.add(e);
        }
        for (Object o : (List<Object>) seed.get("flirtbombs"))
            flirtbombs.add((Map<String, Object>) o);
        for (Object o : (List<Object>) seed.get("adverts"))
            adverts.add((Map<String, Object>) o);
        labels = (Map<String, Object>) seed.get("labels");
        vasCost = (Map<String, Object>) seed.get("vasCost");
        tuning = (Map<String, Object>) seed.get("tuning");
    }

    static String resource(String name) {
        try (InputStream in = State.class.getResourceAsStream(name)) {
            return new String(bytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static long minutesFromNow(long minutes) {
        return System.currentTimeMillis() + minutes * 60000L;
    }

    /** Sets the public fields named in the seed entry; times are given in minutes from now. */
    @SuppressWarnings("unchecked")
    private static <T> T fill(T target, Map<String, Object> values) {
        try {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                Field f = target.getClass().getField(e.getKey());
                Object v = e.getValue();
                Class<?> t = f.getType();
                if (f.getName().matches("time|joined|lastSeen|end|until|whoRatedMeUntil|deactivatedAt"))
                    f.setLong(target, minutesFromNow(((Number) v).longValue()));
                else if (t == long.class)
                    f.setLong(target, ((Number) v).longValue());
                else if (t == int.class)
                    f.setInt(target, ((Number) v).intValue());
                else if (t == double.class)
                    f.setDouble(target, ((Number) v).doubleValue());
                else if (t == boolean.class)
                    f.setBoolean(target, (Boolean) v);
                else if (t == boolean[].class) {
                    List<Object> list = (List<Object>) v;
                    boolean[] a = new boolean[list.size()];
                    for (int i = 0; i < a.length; i++)
                        a[i] = (Boolean) list.get(i);
                    f.set(target, a);
                } else if (t == List.class) {
                    List<Long> list = new ArrayList<Long>();
                    for (Object x : (List<Object>) v)
                        list.add(((Number) x).longValue());
                    f.set(target, list);
                } else if (t == Map.class) {
                    Map<Long, Integer> map = new LinkedHashMap<Long, Integer>();
                    for (Map.Entry<String, Object> x : ((Map<String, Object>) v).entrySet())
                        map.put(Long.valueOf(x.getKey()), ((Number) x.getValue()).intValue());
                    f.set(target, map);
                } else
                    f.set(target, v);
            }
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("seed: " + values, e);
        }
    }

    long newId() {
        return nextId++;
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            if (keysAndValues[i + 1] != null)
                map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Map<String, Object> en(String type, String value) {
        return obj(type, value);
    }

    private static int bit(boolean b) {
        return b ? 1 : 0;
    }

    int cost(String key) {
        return ((Number) vasCost.get(key)).intValue();
    }

    // ---- lookups ----

    public User user(long id) {
        return users.get(id);
    }

    /** The user with this flirtname or username (email), any case. */
    public User byName(String name) {
        for (User u : users.values())
            if (name.equalsIgnoreCase(u.flirtname) || name.equalsIgnoreCase(u.username))
                return u;
        return null;
    }

    /** Flags from me's point of view: my own ones plus those the other user's flags imply. */
    public int status(long me, long other) {
        Integer mine = relations.get(me + ":" + other), theirs = relations.get(other + ":" + me);
        int s = mine == null ? 0 : mine, t = theirs == null ? 0 : theirs;
        if ((t & 1) != 0) s |= 2;
        if ((t & 4) != 0) s |= 16;
        if ((t & 128) != 0) s |= 256;
        if ((t & 8192) != 0) s |= 16384;
        if (subscribed(other, me)) s |= 8;
        if (subscribed(me, other)) s |= 32;
        return s;
    }

    boolean blocks(long a, long b) {
        Integer f = relations.get(a + ":" + b);
        return f != null && (f & 1) != 0;
    }

    public boolean subscribed(long buyer, long seller) {
        long now = System.currentTimeMillis();
        for (Sub s : subs)
            if (s.buyer == buyer && s.seller == seller && s.until > now)
                return true;
        return false;
    }

    List<Rating> ratingsOf(long userId) {
        List<Rating> list = new ArrayList<Rating>();
        for (Rating r : ratings.values())
            if (r.to == userId)
                list.add(r);
        return list;
    }

    /** The mean of the ratings the user got; 0 with none. */
    double averageRating(long userId) {
        List<Rating> rs = ratingsOf(userId);
        double sum = 0;
        for (Rating r : rs)
            sum += r.value;
        return rs.isEmpty() ? 0 : sum / rs.size();
    }

    List<Photo> photosOf(long userId) {
        List<Photo> list = new ArrayList<Photo>();
        for (Photo p : photos.values())
            if (p.owner == userId && !p.visibility.equals("DELETED"))
                list.add(p);
        return list;
    }

    /** How many of the user's approved photos have this visibility. */
    int approvedPhotos(long userId, String visibility) {
        int n = 0;
        for (Photo p : photosOf(userId))
            if (p.status.equals("APPROVED") && p.visibility.equals(visibility))
                n++;
        return n;
    }

    Photo profilePhoto(User u) {
        Photo p = photos.get(u.currentPhotoId);
        return p != null && p.status.equals("APPROVED") && !p.visibility.equals("DELETED") ? p : null;
    }

    List<Bid> activeBids() {
        long now = System.currentTimeMillis();
        bids.values().removeIf(b -> b.end <= now);
        List<Bid> list = new ArrayList<Bid>(bids.values());
        list.sort((a, b) -> b.amount - a.amount);
        return list;
    }

    /** Users of the gender (or EITHER) me may see: not me, barred, deactivated or blocked either way. */
    List<User> candidates(User me, String gender) {
        List<User> list = new ArrayList<User>();
        for (User u : users.values())
            if (u.id != me.id && u.barred == 0 && !u.deactivated && !blocks(me.id, u.id) && !blocks(u.id, me.id)
                    && (gender.equals("EITHER") || gender.equals(u.gender)))
                list.add(u);
        return list;
    }

    Place home(User u) {
        return u.places.isEmpty() ? null : places.get(u.places.get(0));
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    // ---- changes the app polls for ----

    /** Queues a change on every live session of the user. */
    public void notify(long userId, Map<String, Object> change) {
        for (Session s : sessions.values())
            if (s.userId == userId && !s.ended)
                s.changes.add(change);
    }

    /** A profile change: reason 4 with the user's own profile and, when given, what changed. */
    void notifyProfile(User u, String changeClass, Map<String, Object> value) {
        notify(u.id, obj("reason", 4, "java$class", changeClass, "so", obj("me", uber(u, u), "value", value)));
    }

    void notifyPresence(User u) {
        Map<String, Object> change = obj("reason", 2, "so", obj("users", onlineCount(), "online", obj(String.valueOf(u.id), onlineSeconds(u))));
        for (User other : users.values())
            if (other.id != u.id)
                notify(other.id, change);
    }

    Map<String, Object> presenceSnapshot() {
        Map<String, Object> online = new LinkedHashMap<String, Object>();
        for (User u : users.values())
            if (u.online)
                online.put(String.valueOf(u.id), onlineSeconds(u));
        return obj("reason", 2, "so", obj("users", onlineCount(), "online", online));
    }

    int onlineCount() {
        int n = 0;
        for (User u : users.values())
            if (u.online)
                n++;
        return n;
    }

    private static long onlineSeconds(User u) {
        return u.online ? Math.max(1, (System.currentTimeMillis() - u.lastSeen) / 1000) : 0;
    }

    /** Puts a user on or off line, telling everyone else. */
    public void setOnline(User u, boolean online) {
        u.online = online;
        u.lastSeen = System.currentTimeMillis();
        notifyPresence(u);
    }

    /** Stores a message and tells the receiver; returns the change snapshot both sides read. */
    public Map<String, Object> send(long from, long to, String text, String type, long icon) {
        Message m = new Message();
        m.id = newId();
        m.from = from;
        m.to = to;
        m.text = text;
        m.type = type;
        m.icon = icon;
        m.time = System.currentTimeMillis();
        messages.add(m);
        Map<String, Object> change = messageChange(m);
        notify(to, change);
        return change;
    }

    Map<String, Object> messageChange(Message m) {
        Map<String, Object> so = flirtogram(m);
        so.put("cdRecv", conv(m.to, m.from));
        so.put("cdSend", conv(m.from, m.to));
        return obj("reason", 1, "so", so);
    }

    /** The other users me has a visible conversation with, latest first. */
    List<Long> conversationPartners(long me) {
        Set<Long> others = new LinkedHashSet<Long>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.from == me && !m.deletedByFrom)
                others.add(m.to);
            else if (m.to == me && !m.deletedByTo)
                others.add(m.from);
        }
        List<Long> list = new ArrayList<Long>(others);
        list.sort((a, b) -> Long.compare(lastTime(me, b), lastTime(me, a)));
        return list;
    }

    private long lastTime(long me, long other) {
        long t = 0;
        for (Message m : between(me, other))
            t = Math.max(t, m.time);
        return t;
    }

    /** Messages between me and other that me hasn't deleted, oldest first. */
    List<Message> between(long me, long other) {
        List<Message> list = new ArrayList<Message>();
        for (Message m : messages)
            if ((m.from == me && m.to == other && !m.deletedByFrom) || (m.to == me && m.from == other && !m.deletedByTo))
                list.add(m);
        list.sort((a, b) -> Long.compare(a.time, b.time));
        return list;
    }

    // ---- JSON shapes ----

    String photoUrl(long photoId, String size) {
        return base + "/img/photo/" + photoId + "/" + size;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public Map<String, Object> uber(User u, User viewer) {
        boolean own = u.id == viewer.id;
        int received = 0;
        for (Message m : messages)
            if (m.to == u.id && m.type.equals("SUPERSNOG"))
                received++;
        Map<String, Object> rd = obj("id", u.id, "username", u.username, "flirtname", u.flirtname,
                "password", own ? u.password : null, "private_flirtlink", bit(u.privateFlirtlink), "barred", u.barred,
                "online", bit(u.online), "points", own ? u.points : 0, "snogDay", u.snogDay, "snog_bank", 1,
                "avg_rating", averageRating(u.id), "num_ratings", ratingsOf(u.id).size(), "face_icon_id", u.faceIconId);
        Photo photo = profilePhoto(u);
        Map<String, Object> ph = photo == null ? null : obj("getThumbURL", photoUrl(photo.id, "55.55"),
                "getPublicURL", photoUrl(photo.id, "320.320"), "getGalleryURL", photoUrl(photo.id, "640.640"), "row", obj("id", photo.id));
        Map<String, Object> sprd = obj("chatup_line", u.chatup, "gender", en(GENDER, u.gender),
                "target_gender", en(GENDER, u.targetGender), "alert_options", u.alertOptions,
                "alert_dest", en("com.selrania.users.ShortProfile$AlertDest", u.alertDest),
                "mood", en("com.selrania.users.ShortProfile$Mood", u.mood));
        for (int i = 0; i < 5; i++)
            sprd.put("age_pref_range" + (i + 1), bit(u.agePrefs[i]));
        List<Object> placeList = new ArrayList<Object>();
        for (long id : u.places)
            placeList.add(place(places.get(id)));
        Map<String, Object> accMap = new LinkedHashMap<String, Object>();
        for (Map.Entry<Long, Integer> e : u.accessories.entrySet())
            accMap.put(String.valueOf(e.getKey()), e.getValue());
        return obj("u", obj("rd", rd, "getSuperSnogs", u.superSnogs, "isDeactivated", u.deactivated),
                "ph", ph, "getFlirtLink", base + "/f/" + u.flirtname,
                "sp", obj("age", u.age, "prettyAgeRange", ageRange(u.agePrefs), "getUserBitsMask", u.userBits, "rd", sprd),
                "xp", obj("rd", obj("description", u.description, "eye_colour", u.eyeColour, "body_type", u.bodyType,
                        "hair_colour", u.hairColour, "status", u.status)),
                "backstageSubscription", (long) u.backstageCost, "backstageRating", "",
                "getStarSign", u.starSign, "getReceivedSnogs", received,
                "media", obj("instanceData", obj("pp", approvedPhotos(u.id, "VISIBLE"), "vp", approvedPhotos(u.id, "PRIVATE"))),
                "canRateBackstage", subscribed(viewer.id, u.id),
                "validWhoRatedMeSubscription", own && u.whoRatedMeUntil > System.currentTimeMillis() ? u.whoRatedMeUntil / 1000 : null,
                "flirtPlaces", placeList,
                "uaAcc", accMap.isEmpty() ? null : obj("rd", obj("val", obj("accMap", accMap))),
                "iso", u.iso);
    }

    static String ageRange(boolean[] prefs) {
        int[] low = { 18, 25, 30, 35, 40 };
        int[] high = { 24, 29, 34, 39, 0 };
        int first = -1, last = -1;
        for (int i = 0; i < prefs.length; i++)
            if (prefs[i]) {
                if (first < 0)
                    first = i;
                last = i;
            }
        if (first < 0)
            return "";
        return low[first] + (last == 4 ? "+" : "-" + high[last]);
    }

    public Map<String, Object> thumb(User u) {
        Photo photo = profilePhoto(u);
        Place home = home(u);
        return obj("id", u.id, "a", u.age, "cl", u.chatup, "fn", u.flirtname, "g", u.gender.equals("FEMALE") ? 2 : 1,
                "ph", photo == null ? null : photoUrl(photo.id, "55.55"),
                "lat", home == null ? null : home.lat, "lon", home == null ? null : home.lon, "ol", bit(u.online),
                "tg", u.targetGender.equals("MALE") ? 1 : u.targetGender.equals("FEMALE") ? 2 : 3, "x", bit(u.barred != 0));
    }

    /** Only users with a profile photo have a summary (the app's latest faces). */
    Map<String, Object> summary(User u) {
        Photo photo = profilePhoto(u);
        Place home = home(u);
        return obj("id", u.id, "flirtname", u.flirtname, "flirtinfo", home == null ? null : home.name,
                "photo", photoUrl(photo.id, "55.55"), "photo_m", photoUrl(photo.id, "90.90"), "photo_l", photoUrl(photo.id, "320.320"),
                "text", u.chatup, "gender", u.gender.equals("MALE") ? 1 : 2, "mood", u.mood.equals("SINNER") ? 2 : u.mood.equals("SAINT") ? 1 : 0,
                "time", u.joined, "age", u.age);
    }

    static Map<String, Object> place(Place p) {
        return obj("getLatitude", p.lat, "getLongitude", p.lon, "getName", p.name, "getDescription", p.description,
                "getID", p.id, "getLimit", p.limit);
    }

    Map<String, Object> gift(Gift g) {
        String img = base + "/img/gift/" + g.id;
        return obj("name", g.name, "canBuy", g.canBuy, "canGive", g.canGive, "getID", g.id,
                "iconImageUrl", img + "/icon", "mediumImageUrl", img + "/medium", "splashImageUrl", base + "/gif/gift/" + g.id,
                "rd", obj("stock", g.stock, "cost", g.cost, "image", g.image));
    }

    static Map<String, Object> category(Category c) {
        return obj("getName", c.name, "getID", c.id, "rd", obj("categoryorder", c.order, "internalname", c.internalname));
    }

    static Map<String, Object> pack(Pack p) {
        return obj("getDescription", p.description, "getPoints", p.points, "getID", p.id, "getArgs", p.args,
                "getAmount", p.amount, "getPaymentProviderClass", "com.selrania.billing.psp." + p.provider);
    }

    static Map<String, Object> flirtogram(Message m) {
        return obj("getID", m.id, "rd", obj("text", escape(m.text), "from_id", m.from, "to_id", m.to, "fg_read", bit(m.read),
                "icon_id", m.icon, "row_created", obj("ms", m.time), "type", en("com.selrania.comms.Flirtogram$Type", m.type)));
    }

    /** The conversation between me and other as me sees it. */
    Map<String, Object> conv(long me, long other) {
        List<Message> list = between(me, other);
        int unread = 0;
        for (Message m : list)
            if (m.to == me && !m.read)
                unread++;
        Message last = list.isEmpty() ? null : list.get(list.size() - 1);
        return obj("row", obj("unread", unread, "num_msgs", list.size(), "other_id", other,
                "last_msg", last == null ? "" : escape(last.text), "last_msg_time", obj("ms", last == null ? 0 : last.time)));
    }

    Map<String, Object> photo(Photo p) {
        boolean approved = p.status.equals("APPROVED");
        String thumb = "/img/photo/" + p.id + "/55.55";
        return obj("row", obj("id", p.id, "caption", p.caption, "meta", obj("notForProfile", p.notForProfile ? "1" : "0"),
                        "status", en("com.selrania.misc.Photo$Status", p.status),
                        "user_set_status", en("com.selrania.misc.Photo$UserSetStatus", p.visibility)),
                "getPendingImageURL", photoUrl(p.id, "pending"), "getThumbURL", approved ? base + thumb : thumb,
                "getGalleryURL", photoUrl(p.id, "640.640"), "getPublicURL", photoUrl(p.id, "320.320"),
                "isApproved", approved, "isAdult", p.adult);
    }

    static Map<String, Object> bid(Bid b) {
        return obj("getID", b.user, "rd", obj("bid", b.amount, "time", b.end / 1000));
    }

    /**
     * Buyers (or sellers) of me's backstage → expiry ms: the passes bought, which the app may not
     * take back; a given one shows as the Backstage relationship only (status).
     */
    Map<String, Object> subscriptions(long me, boolean asSeller) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        long now = System.currentTimeMillis();
        for (Sub s : subs)
            if (!s.given && s.until > now && (asSeller ? s.seller : s.buyer) == me)
                map.put(String.valueOf(asSeller ? s.buyer : s.seller), s.until);
        return map;
    }

    Map<String, Object> initialState(User me) {
        Map<String, Object> rlt = new LinkedHashMap<String, Object>();
        for (User u : users.values()) {
            int s = status(me.id, u.id);
            if (u.id != me.id && s != 0)
                rlt.put(String.valueOf(u.id), obj("rd", obj("status", s)));
        }
        List<Object> peekers = new ArrayList<Object>();
        int perWeek = 0;
        for (int i = peeks.size() - 1; i >= 0; i--) {
            Peek p = peeks.get(i);
            if (p.to == me.id) {
                if (!peekers.contains(p.from))
                    peekers.add(p.from);
                if (p.time > System.currentTimeMillis() - 7 * 86400000L)
                    perWeek++;
            }
        }
        List<Object> convs = new ArrayList<Object>();
        for (long other : conversationPartners(me.id))
            convs.add(conv(me.id, other));
        List<Object> bidList = new ArrayList<Object>();
        for (Bid b : activeBids())
            bidList.add(bid(b));
        return obj("rlt", rlt, "peekers", peekers, "peeksPerWeek", perWeek, "convs", convs, "me", uber(me, me),
                "bids", bidList, "ldd", me.deactivatedAt == 0 ? "" : new SimpleDateFormat("d MMM yyyy").format(new Date(me.deactivatedAt)),
                "vasCost", vasCost, "tuning", tuning,
                "profileBadgesFlagToBadgesMap", labels.get("profileBadgesFlagToBadgesMap"),
                "profileIntentionsToLabelMap", labels.get("profileIntentionsToLabelMap"),
                "profileInterestsToLabelMap", labels.get("profileInterestsToLabelMap"),
                "staticHost", base.substring("http://".length()), "update", false,
                "psubers", obj("getValidSubscribers", subscriptions(me.id, true)),
                "psubs", obj("getValidSubscriptions", subscriptions(me.id, false)));
    }

    /** Ratings of 3 or less are freaks, which the user may pay to delete. */
    Map<String, Object> ratingSummary(User me) {
        Map<String, Object> byValue = new LinkedHashMap<String, Object>();
        int freaks = 0;
        for (int value = 11; value >= 1; value--) {
            List<Object> raters = new ArrayList<Object>();
            for (Rating r : ratingsOf(me.id))
                if (r.value == value)
                    raters.add(r.from);
            if (!raters.isEmpty())
                byValue.put(String.valueOf(value), raters);
            if (value <= 3)
                freaks += raters.size();
        }
        Map<String, Object> deletable = new LinkedHashMap<String, Object>();
        for (int count : new int[] { 1, 5, 10, freaks })
            if (count > 0 && count <= freaks)
                deletable.put(String.valueOf(count), cost("deletemyfreaks"));
        return obj("raters", byValue, "numDeletable", freaks, "deletableFreaks", deletable);
    }

    Map<String, Object> history(User me) {
        Map<String, Object> paMap = new LinkedHashMap<String, Object>();
        List<Object> vpdList = new ArrayList<Object>();
        for (Payment p : payments)
            if (p.user == me.id) {
                Pack pack = packs.get(p.pack);
                paMap.put(String.valueOf(p.id), obj("rd", obj("status", en("com.selrania.billing.PaymentAttempt$Status", p.status))));
                vpdList.add(obj("getID", p.id, "rd", obj("row_created", obj("ms", p.time), "points", pack.points),
                        "getPaymentOption", obj("getDescription", pack.description)));
            }
        List<Object> vasList = new ArrayList<Object>();
        for (Map<String, Object> e : me.ledger)
            // the app walks balances back from now by adding these, so a spend shows as positive
            vasList.add(obj("java$class", e.get("cls"), "rd", obj("row_created", obj("ms", e.get("time")), "points", -((Number) e.get("points")).intValue()),
                    "getRenderableDescription", e.get("text")));
        return obj("moreVAS", false, "paMap", paMap, "vpdList", vpdList, "vasList", vasList);
    }

    /** Takes points for something bought, or fails with a message the app shows. */
    void charge(User u, int points, String what) {
        if (points <= 0)
            return;
        if (u.points < points)
            throw ReplacementServer.presentable("You need " + (points - u.points) + " more flirtpoints for that - top up in your wallet.");
        u.points -= points;
        u.ledger.add(obj("cls", "com.selrania.vas.VasPurchase", "time", System.currentTimeMillis(), "points", -points, "text", what));
    }

    void credit(User u, int points, String what) {
        u.points += points;
        u.ledger.add(obj("cls", "com.selrania.vas.VasCredit", "time", System.currentTimeMillis(), "points", points, "text", what));
    }

    /** Starts a session for the user (who comes on line); its first poll brings everyone's presence. */
    public Session open(User u) {
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), u.id);
        sessions.put(s.token, s);
        s.changes.add(presenceSnapshot());
        setOnline(u, true);
        return s;
    }

    /** The session's URL: the app posts its calls to this + "/rmc/". */
    public String url(Session s) {
        return base + "/s/" + s.token;
    }
}
