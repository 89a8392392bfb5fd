/*
 * Part of the stand-in for the app's server, which can't be had (see ReplacementServer): the calls
 * the app makes, each answered from State in the shape the app's code reads. Market calls come
 * without a session; spectre.MarvinSession calls come on a session's URL.
 */
package server;

import static server.State.obj;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.State.Bid;
import server.State.Category;
import server.State.Gift;
import server.State.Message;
import server.State.Pack;
import server.State.Payment;
import server.State.Peek;
import server.State.Photo;
import server.State.Place;
import server.State.Rating;
import server.State.Session;
import server.State.Sub;
import server.State.User;

/**
 * Answers the app's remote calls from the shared State and changes that State. A Calls is built
 * for one call with the caller's session, or null for a market call, and the call's decoded
 * argument list. The caller then picks market or session by the call's name. Each case reads its
 * arguments by position through the typed accessors. It changes State's collections, charges or
 * credits through State, and queues changes for other users through notify and notifyProfile,
 * which getPolledChangeSet later hands back and clears. Failures reach the app as
 * ReplacementServer.Fault; presentable ones carry text for the user.
 */
final class Calls {
    /**
     * Indexed by the app's gender code: 1 is MALE, 2 FEMALE and 3 EITHER, while 0 maps to "none".
     * Any other code throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] GENDERS = { "none", "MALE", "FEMALE", "EITHER" };
    /**
     * Page size for results and near: offset 250 returns users 250 to 349 of the sorted list.
     */
    private static final int PAGE = 100;

    private final State state;
    private final Session session;
    /**
     * Null for market calls; session() reads it at once, so session() needs a non-null session.
     */
    private final User me;
    private final List<Object> args;

    Calls(State state, Session session, List<Object> args) {
        this.state = state;
        this.session = session;
        this.me = session == null ? null : state.user(session.userId);
        this.args = args;
    }

    /**
     * The accessors cast entries by position. Numbers go through Number, so an Integer, Long or
     * Double from the decoder all work. A missing index, a wrong type or a null Boolean throws
     * instead of giving a default.
     */
    private long l(int i) {
        return ((Number) args.get(i)).longValue();
    }

    private int i(int i) {
        return ((Number) args.get(i)).intValue();
    }

    private double d(int i) {
        return ((Number) args.get(i)).doubleValue();
    }

    private String s(int i) {
        return (String) args.get(i);
    }

    private boolean b(int i) {
        return (Boolean) args.get(i);
    }

    @SuppressWarnings("unchecked")
    private List<Object> list(int i) {
        return (List<Object>) args.get(i);
    }

    /** A call on the market URL; null session calls fall through to LoginRequired. */
    Object market(String call) {
        switch (call) {
        case "spectre.MarvinSession.performLogin": {
            // An unknown name and a wrong password give the same fault and text, so the reply does
            // not say which one failed.
            User u = state.byName(s(0));
            if (u == null || !u.password.equals(s(1)))
                throw new ReplacementServer.Fault(ReplacementServer.LOGIN_EXCEPTION, true,
                        "Sorry, that flirtname and password don't match.");
            // Opens a new session for the user and returns its URL; the app's later
            // spectre.MarvinSession calls go to that URL.
            return obj("commandUrl", state.url(state.open(u)));
        }
        case "misc.AnonymousUserInfo.get":
            return obj("numUsers", state.onlineCount());
        case "misc.AnonymousUserInfo.getLocalLatestFaces": {
            // Only users who are not barred, not deactivated and have a profile photo count as
            // faces. They are sorted newest join first and cut to the count in argument 0.
            List<User> faces = new ArrayList<User>();
            for (User u : state.users.values())
                if (u.barred == 0 && !u.deactivated && state.profilePhoto(u) != null)
                    faces.add(u);
            faces.sort((a, b) -> Long.compare(b.joined, a.joined));
            List<Object> result = new ArrayList<Object>();
            for (User u : faces.subList(0, Math.min(i(0), faces.size())))
                result.add(state.summary(u));
            return result;
        }
        case "users.UserAlias.create": {
            // The app sends (user id, alias, namespace).
            User u = state.user(l(0));
            if (u == null)
                return null;
            // Stored as "namespace|alias". alias() also tries the reversed key, so a lookup that
            // passes the two values in either order finds it.
            state.aliases.put(s(2) + "|" + s(1), u.id);
            return obj("getID", u.id, "rd", obj("user_id", u.id, "alias", s(1), "namespace", s(2)));
        }
        case "users.UserAlias.createSessionForAlias": {
            // The alias and namespace come in arguments 1 and 2. The reply is a two-element list:
            // the user's id, then a new session URL.
            User u = alias(s(1), s(2));
            if (u == null)
                throw new ReplacementServer.Fault(ReplacementServer.LOGIN_EXCEPTION, true, "No account is linked to that login yet.");
            List<Object> result = new ArrayList<Object>();
            result.add(u.id);
            result.add(state.url(state.open(u)));
            return result;
        }
        case "users.UserAlias.getUserAliasForAlias": {
            User u = alias(s(0), s(1));
            return u == null ? null : obj("getID", u.id);
        }
        case "users.UserAlias.getFlirtnameForAlias": {
            User u = alias(s(0), s(1));
            return u == null ? null : u.flirtname;
        }
        case "users.Registrar.createUserAccount4":
            // (nickname, password, email, gender, looking for, date of birth, time zone, referral)
            return createAccount(s(0), s(2), s(1), i(3), i(4), l(5));
        case "users.Registrar.createUserAccount5":
            // (flirtname, device id, password, email, gender, looking for, date of birth, newsletter, id type)
            return createAccount(s(0), s(3), s(2), i(4), i(5), l(6));
        case "users.Registrar.requestAccountCreation":
            // Nothing is created here: the request is only recorded, and the reply echoes the
            // email address with requested true.
            state.recorded.add("requestAccountCreation " + args);
            return obj("email", s(1), "requested", true);
        case "misc.Flirtname.isAvailable":
            return state.byName(s(0)) == null;
        case "users.Registrar.requestDevicePasswordReminder": {
            User u = state.byName(s(0));
            if (u == null)
                throw ReplacementServer.presentable("We couldn't find an account called " + s(0) + ".");
            state.recorded.add("passwordReminder " + u.username);
            return "We've sent a password reminder to " + u.flirtname + "'s email address.";
        }
        case "vas.GiftDescription.getGiftDescription": {
            Gift g = state.gifts.get(l(0));
            return g == null ? null : state.gift(g);
        }
        case "vas.GiftDescription.getGiftDescriptionsByIDs": {
            List<Object> result = new ArrayList<Object>();
            // Ids arrive as Numbers; an id with no gift is skipped, so the reply can be shorter
            // than the list sent.
            for (Object id : list(0))
                if (state.gifts.containsKey(((Number) id).longValue()))
                    result.add(state.gift(state.gifts.get(((Number) id).longValue())));
            return result;
        }
        default:
            throw new ReplacementServer.Fault("java.lang.NoSuchMethodException", false, "No such call: " + call);
        }
    }

    /** Aliases are looked up in either argument order: the app sends both. */
    private User alias(String a, String b) {
        // Example: create with alias "x" and namespace "n" stores "n|x". alias("x", "n") misses
        // "x|n", then finds "n|x".
        Long id = state.aliases.get(a + "|" + b);
        if (id == null)
            id = state.aliases.get(b + "|" + a);
        return id == null ? null : state.user(id);
    }

    /**
     * Shared by both account versions; each case above maps its own argument positions onto
     * flirtname, email and password.
     */
    private Object createAccount(String flirtname, String email, String password, int gender, int looking, long dob) {
        // The email is also checked through byName, so an email that is already in use under that
        // lookup blocks the new account just as a taken flirtname does.
        if (flirtname == null || flirtname.isEmpty() || state.byName(flirtname) != null || state.byName(email) != null)
            throw new ReplacementServer.Fault(ReplacementServer.NOT_UNIQUE, true, "That flirtname or email is already taken.");
        User u = new User();
        u.id = state.newId();
        u.username = email;
        u.flirtname = flirtname;
        u.password = password;
        u.gender = GENDERS[gender];
        u.targetGender = GENDERS[looking];
        Calendar born = Calendar.getInstance(), now = Calendar.getInstance();
        born.setTimeInMillis(dob);
        // Years apart, minus one if this year's birthday has not come yet. month*32+day orders
        // dates because a day is at most 31. Example: born in month 5 on day 15, now month 2 on
        // day 10 in a year 24 later: 2*32+10 = 74 < 5*32+15 = 175, so the age is 23.
        u.age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR) - (now.get(Calendar.MONTH) * 32 + now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.MONTH) * 32 + born.get(Calendar.DAY_OF_MONTH) ? 1 : 0);
        u.joined = u.lastSeen = System.currentTimeMillis();
        // The face icon becomes the gift whose image is "lplates". If several gifts match, the
        // last one iterated wins; if none match, faceIconId keeps its default.
        for (Gift g : state.gifts.values())
            if ("lplates".equals(g.image))
                u.faceIconId = g.id;
        state.users.put(u.id, u);
        return obj("getID", u.id, "username", email, "flirtname", flirtname, "password", password);
    }

    /** A spectre.MarvinSession call on the caller's session. */
    Object session(String method) {
        long now = System.currentTimeMillis();
        // Every session call counts as activity, whatever the method.
        me.lastSeen = now;
        switch (method) {
        case "getInitialState":
            return state.initialState(me);
        case "getPolledChangeSet": {
            // The changes are copied before the queue is cleared, so each queued change is handed
            // out once.
            List<Object> changes = new ArrayList<Object>(session.changes);
            session.changes.clear();
            return changes;
        }
        case "getProfileLabels": {
            Map<String, Object> labels = new LinkedHashMap<String, Object>(state.labels);
            // Every label whose key starts with "profile" is dropped from the copy; the stored
            // labels keep them.
            labels.keySet().removeIf(k -> k.startsWith("profile"));
            return labels;
        }
        case "getUberProfiles":
        case "getThumbs": {
            List<Object> result = new ArrayList<Object>();
            for (Object o : list(0)) {
                // Unknown ids are skipped in both calls. Only getUberProfiles records a view.
                User u = state.user(((Number) o).longValue());
                if (u == null)
                    continue;
                if (method.equals("getThumbs")) {
                    result.add(state.thumb(u));
                    continue;
                }
                result.add(state.uber(u, me));
                if (u.id != me.id) {
                    // At most one peek per viewer and viewed pair: the earlier one is replaced
                    // with the new time. The viewed user is then notified with reason 3.
                    state.peeks.removeIf(p -> p.from == me.id && p.to == u.id);
                    Peek p = new Peek();
                    p.from = me.id;
                    p.to = u.id;
                    p.time = now;
                    state.peeks.add(p);
                    state.notify(u.id, obj("reason", 3, "so", obj("java$class", "com.selrania.users.ProfilePeeks", "rd", obj("peek_id", me.id))));
                }
            }
            return result;
        }
        case "getPaymentOptions": {
            List<Object> result = new ArrayList<Object>();
            for (Pack p : state.packs.values())
                if (!(b(0) && p.kind.equals("pay")) && !(b(1) && p.kind.equals("accessory")))
                    result.add(State.pack(p));
            return result;
        }
        case "getEarnPaymentLink":
            return state.base + "/earn/" + i(0) + "?uid=" + me.id;
        case "initializePaymentTransaction": {
            // An unknown pack id gives -1. Otherwise a pending Payment is stored and its id is
            // returned cast to int.
            if (!state.packs.containsKey(l(1)))
                return -1;
            Payment p = new Payment();
            p.id = state.newId();
            p.user = me.id;
            p.pack = l(1);
            p.time = now;
            state.payments.add(p);
            return (int) p.id;
        }
        case "updatePaymentStatus":
            // recorded, and never paid: a payment here stays pending
            state.recorded.add("updatePaymentStatus " + args);
            return false;
        case "getTransactionHistory":
            return state.history(me);
        case "getMatchIDsCursorFromProfile": {
            List<User> live = new ArrayList<User>();
            // Only online candidates for my target gender are listed, most recently seen first,
            // and paged from the offset in argument 0.
            for (User u : state.candidates(me, me.targetGender))
                if (u.online)
                    live.add(u);
            live.sort((a, b) -> Long.compare(b.lastSeen, a.lastSeen));
            return results(live, i(0));
        }
        case "getBackstageSellers": {
            List<User> sellers = new ArrayList<User>();
            for (User u : state.candidates(me, "EITHER"))
                if (u.backstageCost > 0 && state.approvedPhotos(u.id, "PRIVATE") > 0)
                    sellers.add(u);
            return results(sellers, i(0));
        }
        case "getContestants": {
            List<User> top = new ArrayList<User>();
            for (User u : state.candidates(me, "EITHER"))
                if (state.profilePhoto(u) != null)
                    top.add(u);
            // The highest average rating comes first, among candidates of either gender who have a
            // profile photo.
            top.sort((a, b) -> Double.compare(state.averageRating(b.id), state.averageRating(a.id)));
            return results(top, i(0));
        }
        case "getMatchIDsCursorFromPoint":
            return near(d(0), d(1), i(2), state.candidates(me, me.targetGender));
        case "getMatchIDsCursorFromPointUsingAdvanced": {
            // (lat, lon, offset, gender 1/2/3, age ranges, here-to bits, distance km, online only)
            List<User> found = new ArrayList<User>();
            List<Object> ages = list(4);
            for (User u : state.candidates(me, GENDERS[i(3)])) {
                // One Boolean per age range, index 0 to 4 (see inRange). If none is true, every
                // age passes. Example: [false, true, false, false, false] accepts ages 25 to 29.
                boolean ageOk = !ages.contains(Boolean.TRUE);
                for (int k = 0; k < ages.size(); k++)
                    if ((Boolean) ages.get(k) && inRange(u.age, k))
                        ageOk = true;
                Place home = state.home(u);
                // A 0 bit mask means no filter; otherwise at least one bit must be shared. b(7)
                // keeps only online users. A distance of 0 or less means no limit; with a limit,
                // users with no home place are left out.
                if (ageOk && (l(5) == 0 || (u.userBits & l(5)) != 0) && (!b(7) || u.online)
                        && (i(6) <= 0 || (home != null && State.km(d(0), d(1), home.lat, home.lon) <= i(6))))
                    found.add(u);
            }
            return near(d(0), d(1), i(2), found);
        }
        case "getAdvert": {
            // The first active bid from someone else replaces all the adverts with one
            // GetNoticedAd for that bidder.
            for (Bid b : state.activeBids())
                if (b.user != me.id)
                    return List.of(obj("type", 0, "keyName", "GetNoticedAd", "uid", b.user, "screen", "", "subScreen", "",
                            "id", b.user, "imgUrl", state.thumb(state.user(b.user)).get("ph"), "targetUrl", "", "htmlMarkup", ""));
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> ad : state.adverts) {
                // The copy gets an absolute image URL (base plus path), so the stored advert keeps
                // its relative path for the next call.
                Map<String, Object> copy = new LinkedHashMap<String, Object>(ad);
                copy.put("imgUrl", state.base + ad.get("imgUrl"));
                result.add(copy);
            }
            return result;
        }
        case "adFeedback":
            state.recorded.add("adFeedback " + args);
            return null;
        case "getFlirtBombs":
            return state.flirtbombs;
        case "getFlirtogramsSince": {
            List<Object> result = new ArrayList<Object>();
            for (Message m : state.between(me.id, l(0)))
                if (m.id > l(1))
                    result.add(State.flirtogram(m));
            return result;
        }
        case "markRead":
            for (Message m : state.between(me.id, l(0)))
                if (m.to == me.id)
                    m.read = true;
            return state.conv(me.id, l(0));
        case "markDeleted":
            for (Message m : state.between(me.id, l(0))) {
                // Each side has its own deletion flag, so deleting hides the messages for me only.
                if (m.from == me.id)
                    m.deletedByFrom = true;
                else
                    m.deletedByTo = true;
            }
            return null;
        case "sendFlirtogram":
            return sendFlirtogram(l(0), s(1), i(2), l(3));
        case "sendFlirtbomb": {
            // (how many, template id): to the online flirts first
            List<User> targets = state.candidates(me, me.targetGender);
            // List.sort is stable, so online users come first and each group keeps its candidate
            // order. The list is then cut to the count in argument 0.
            targets.sort((a, b) -> Boolean.compare(b.online, a.online));
            return flirtbomb(l(1), targets.subList(0, Math.min(i(0), targets.size())));
        }
        case "sendTargettedFlirtbomb": {
            List<User> targets = new ArrayList<User>();
            // Here the template is argument 0 and the ids are argument 1, the other way round from
            // sendFlirtbomb; unknown ids are dropped.
            for (Object id : list(1))
                if (state.user(((Number) id).longValue()) != null)
                    targets.add(state.user(((Number) id).longValue()));
            return flirtbomb(l(0), targets);
        }
        case "getRecentRatings": {
            // 0 reads the summary; n > 0 pays to delete n of the lowest ratings (3 or less)
            if (i(0) > 0) {
                // Example: argument 2 with my ratings 5, 1 and 3 gives sorted freaks [1, 3]. n =
                // 2, the charge is 2 times the "deletemyfreaks" cost, and both are removed by
                // their "from:to" key.
                List<Rating> freaks = new ArrayList<Rating>();
                for (Rating r : state.ratingsOf(me.id))
                    if (r.value <= 3)
                        freaks.add(r);
                freaks.sort((a, b) -> a.value - b.value);
                int n = Math.min(i(0), freaks.size());
                state.charge(me, n * state.cost("deletemyfreaks"), "Deleted " + n + " freaks");
                for (Rating r : freaks.subList(0, n))
                    state.ratings.remove(r.from + ":" + r.to);
                state.notifyProfile(me, null, null);
            }
            return state.ratingSummary(me);
        }
        case "buyWhoRatedMeSubscription":
            // Charged only when the subscription has run out; buying while it is active does
            // nothing. The duration cost counts days.
            if (me.whoRatedMeUntil <= now) {
                state.charge(me, state.cost("whoratedme"), "Who rated me");
                me.whoRatedMeUntil = now + state.cost("whoratedmeduration") * 86400000L;
                state.notifyProfile(me, null, null);
            }
            return null;
        case "logout":
            // Ending the session and setting the user offline are separate steps; both are needed.
            session.ended = true;
            state.setOnline(me, false);
            return null;
        case "rateUser": {
            User u = user(l(0));
            // Only a rating of exactly 11 is charged. The stored value is clamped to 1..11, so 0
            // is stored as 1. Rating the same user again replaces the rating under the same key.
            if (i(1) == 11)
                state.charge(me, state.cost("egoboost"), "Rated " + u.flirtname + " 11");
            Rating r = new Rating();
            r.from = me.id;
            r.to = u.id;
            r.value = Math.max(1, Math.min(11, i(1)));
            r.time = now;
            state.ratings.put(r.from + ":" + r.to, r);
            state.notifyProfile(u, null, null);
            return null;
        }
        case "setBackground":
            session.background = b(0);
            return null;
        case "setBackstageCost":
            // the app sends the seller's share of the price (bsPercentage of it), so the minimum is scaled alike
            if (i(0) != 0 && i(0) * 100 < ((Number) state.tuning.get("minBSPrice")).intValue() * state.cost("bsPercentage"))
                throw ReplacementServer.presentable("Backstage passes cost at least " + state.tuning.get("minBSPrice") + " flirtpoints.");
            me.backstageCost = i(0);
            return null;
        case "setDeactivated":
            me.deactivated = b(0);
            // Reactivating resets deactivatedAt to 0.
            me.deactivatedAt = b(0) ? now : 0;
            state.recorded.add("setDeactivated " + args);
            return null;
        case "setAlertOption":
            // Argument 0 is a bit mask that is set or cleared as a whole, depending on argument 1.
            me.alertOptions = b(1) ? me.alertOptions | i(0) : me.alertOptions & ~i(0);
            return null;
        case "setPushAlerts":
            // Turning push alerts off forgets the token.
            me.pushToken = b(1) ? s(0) : null;
            return null;
        case "setFlirtPlaceTop":
            // The place moves to the front only if the user already has it; an unknown id changes
            // nothing.
            if (me.places.remove(Long.valueOf(l(0))))
                me.places.add(0, l(0));
            return null;
        case "removeFlirtPlace":
            me.places.remove(Long.valueOf(l(0)));
            return null;
        case "setFlirtPlaceName":
            // Only the user's own places can be renamed.
            if (!me.places.contains(l(0)))
                throw ReplacementServer.presentable("That place isn't one of yours.");
            state.places.get(l(0)).name = s(1);
            return null;
        case "setRelationshipStatus":
            return relate(l(0), i(1), b(2));
        case "setStatusForManyRelationships": {
            List<Object> ids = list(0), sets = list(2);
            // ids and the Booleans in argument 2 are matched by index, and all of them use the one
            // flag in argument 1.
            for (int k = 0; k < ids.size(); k++)
                relate(((Number) ids.get(k)).longValue(), i(1), (Boolean) sets.get(k));
            return null;
        }
        case "setPhotoStatus": {
            Photo p = state.photos.get(l(0));
            if (p == null || p.owner != me.id)
                return false;
            // "none" keeps the visibility, while the caption is always replaced. Deleting the
            // current photo clears currentPhotoId.
            if (!s(1).equals("none"))
                p.visibility = s(1);
            p.caption = s(2);
            if (p.visibility.equals("DELETED") && me.currentPhotoId == p.id)
                me.currentPhotoId = 0;
            state.notifyProfile(me, null, obj("java$class", "com.selrania.misc.Photo", "rd", obj("id", p.id)));
            return true;
        }
        case "buyBackstage":
            return buyBackstage(user(l(0)), i(1));
        case "buyAccessory": {
            Gift g = state.gifts.get(l(0));
            if (g == null || !g.canBuy)
                throw ReplacementServer.presentable("That can't be bought.");
            state.charge(me, g.cost, "Bought " + g.name);
            // The count of that accessory goes up by one, starting at 1.
            me.accessories.merge(g.id, 1, Integer::sum);
            state.notifyProfile(me, null, null);
            return true;
        }
        case "placeBid": {
            if (i(0) <= 0)
                throw ReplacementServer.presentable("Bid at least 1 flirtpoint.");
            // The bid is charged at once. It lasts one hour, and a later bid by the same user
            // replaces it in the map. The insertion goes to every user with reason 5.
            state.charge(me, i(0), "Look at me bid");
            state.notifyProfile(me, null, null);
            Bid bid = new Bid();
            bid.user = me.id;
            bid.amount = i(0);
            bid.end = now + 3600000L;
            state.bids.put(me.id, bid);
            Map<String, Object> change = obj("reason", 5, "so", obj("inserted", List.of(State.bid(bid)), "deleted", List.of()));
            for (User u : state.users.values())
                state.notify(u.id, change);
            return true;
        }
        case "setLocation": {
            // The app sends latitude first, then longitude and the place's name.
            Place p = new Place();
            p.id = state.newId();
            p.lat = d(0);
            p.lon = d(1);
            p.name = p.description = s(2);
            state.places.put(p.id, p);
            // The new place goes to the front of the user's place list.
            me.places.add(0, p.id);
            return State.place(p);
        }
        case "updateProfile":
            updateProfile(s(0), s(1), s(2));
            return obj("me", state.uber(me, me));
        case "getAccessoryCategories":
        case "getGiftingCategories": {
            // Accessory lists use gifts that can be bought, and gifting lists use gifts that can
            // be given. A category is listed if it has any such gift; WishList is listed even when
            // empty.
            boolean own = method.equals("getAccessoryCategories");
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            for (Category c : state.categories.values())
                if (c.internalname.equals("WishList") || !giftIds(c.id, own).isEmpty())
                    result.put(String.valueOf(c.id), State.category(c));
            return result;
        }
        case "getAccessoriesPerCategoryPerUser":
        case "getGiftsPerCategoryPerUser": {
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            // Every category is keyed here, even one whose id list is empty.
            for (Category c : state.categories.values())
                result.put(String.valueOf(c.id), giftIds(c.id, method.equals("getAccessoriesPerCategoryPerUser")));
            return result;
        }
        case "getPhotoGallery": {
            state.recorded.add("getPhotoGallery " + args);
            User u = user(l(0));
            List<Object> result = new ArrayList<Object>();
            // My own gallery shows every photo. For others, only approved photos are shown:
            // VISIBLE ones always, PRIVATE ones only with a subscription to that user.
            for (Photo p : state.photosOf(u.id))
                if (u.id == me.id || (p.status.equals("APPROVED")
                        && (p.visibility.equals("VISIBLE") || (p.visibility.equals("PRIVATE") && state.subscribed(me.id, u.id)))))
                    result.add(state.photo(p));
            return result;
        }
        case "changePassword":
            // The old password must match and the new one must be non-empty and repeated exactly.
            // Otherwise the reply is false rather than a fault.
            if (!me.password.equals(s(0)) || s(1).isEmpty() || !s(1).equals(s(2)))
                return false;
            me.password = s(1);
            return true;
        default:
            throw new ReplacementServer.Fault("java.lang.NoSuchMethodException", false, "No such call: " + method);
        }
    }

    /**
     * Turns a missing user into text shown to the caller, where state.user gives null.
     */
    private User user(long id) {
        User u = state.user(id);
        if (u == null)
            throw ReplacementServer.presentable("That flirt has left.");
        return u;
    }

    /**
     * k picks a range: 0 is 18-24, 1 is 25-29, 2 is 30-34, 3 is 35-39 and 4 is 40 and over.
     * Example: age 30 with k 2 gives 30 >= 30 and 30 < 35, so true.
     */
    private static boolean inRange(int age, int k) {
        int[] low = { 18, 25, 30, 35, 40 };
        return age >= low[k] && (k == 4 || age < low[k + 1]);
    }

    private static Map<String, Object> results(List<User> users, int offset) {
        List<Object> ids = new ArrayList<Object>();
        // An offset past the end gives an empty list; both ends are clamped to the size.
        for (User u : users.subList(Math.min(offset, users.size()), Math.min(offset + PAGE, users.size())))
            ids.add(u.id);
        return obj("results", ids);
    }

    /**
     * {results: {id: metres from the point}}: pages of the nearest first, users with no place last
     * with 0; an object has no order, so each page lists its ids by id and the app sorts them.
     */
    private Map<String, Object> near(double lat, double lon, int offset, List<User> users) {
        List<User> sorted = new ArrayList<User>(users);
        // Users with no place get Double.MAX_VALUE, so they sort after everyone with a place.
        sorted.sort((a, b) -> Double.compare(metres(lat, lon, a), metres(lat, lon, b)));
        List<User> page = new ArrayList<User>(sorted.subList(Math.min(offset, sorted.size()), Math.min(offset + PAGE, sorted.size())));
        page.sort((a, b) -> Long.compare(a.id, b.id));
        Map<String, Object> distances = new LinkedHashMap<String, Object>();
        for (User u : page) {
            double m = metres(lat, lon, u);
            // Example: A at 1.2 km gives 1200, and B with no place gives 0. A user at the point
            // itself rounds to 0 but is raised to 1, so 0 only ever means no place.
            distances.put(String.valueOf(u.id), m == Double.MAX_VALUE ? 0L : Math.max(1L, Math.round(m)));
        }
        return obj("results", distances);
    }

    private double metres(double lat, double lon, User u) {
        Place home = state.home(u);
        return home == null ? Double.MAX_VALUE : State.km(lat, lon, home.lat, home.lon) * 1000;
    }

    private List<Object> giftIds(long category, boolean forSelf) {
        List<Object> ids = new ArrayList<Object>();
        for (Gift g : state.gifts.values())
            if (g.category == category && (forSelf ? g.canBuy : g.canGive))
                ids.add(g.id);
        return ids;
    }

    /** kind 1 is a supersnog, 4 a gift (item = gift id); otherwise item is the icon (203 kiss, 204 wink). */
    private Object sendFlirtogram(long to, String text, int kind, long item) {
        // Messages to the team skip the blocking, supersnog and gift rules, and cost nothing.
        if (to == State.ADMIN) // the team's profile: abuse reports come to it as messages
            return state.send(me.id, to, text, "NORMAL", 0);
        User u = user(to);
        // blocks(recipient, sender): the recipient has blocked me.
        if (state.blocks(u.id, me.id))
            throw ReplacementServer.presentable(u.flirtname + " has blocked you.");
        String type = "NORMAL";
        long icon = item;
        if (kind == 1) {
            type = "SUPERSNOG";
            icon = 0;
            // The day counts from the epoch in UTC. The first supersnog of a day is free; later
            // ones that day use up superSnogs, and once it is 0 they are refused.
            long today = System.currentTimeMillis() / 86400000L;
            if (me.snogDay != today)
                me.snogDay = today;
            else if (me.superSnogs > 0)
                me.superSnogs--;
            else
                throw ReplacementServer.presentable("You've used today's supersnog.");
        } else if (kind == 4) {
            type = "GIFT";
            Gift g = state.gifts.get(item);
            // The gift must exist, be giveable and be in stock. It is charged before stock drops,
            // and it lands in the recipient's accessories.
            if (g == null || !g.canGive || g.stock <= 0)
                throw ReplacementServer.presentable("That gift can't be sent.");
            state.charge(me, g.cost, "Sent " + g.name + " to " + u.flirtname);
            g.stock--;
            u.accessories.merge(g.id, 1, Integer::sum);
            state.notifyProfile(u, null, null);
        }
        return state.send(me.id, u.id, text, type, icon);
    }

    private Object flirtbomb(long template, List<User> targets) {
        String text = null;
        for (Map<String, Object> bomb : state.flirtbombs)
            if (((Number) bomb.get("getID")).longValue() == template)
                text = (String) bomb.get("localizedText");
        if (text == null)
            throw ReplacementServer.presentable("No such flirtbomb.");
        // Blocking users are removed before charging, so the cost is the number actually sent
        // times the per-message cost; no targets cost 0.
        targets.removeIf(u -> state.blocks(u.id, me.id));
        state.charge(me, targets.size() * state.cost("flirtbombpointspermessage"), "Flirtbomb to " + targets.size() + " flirts");
        for (User u : targets)
            state.send(me.id, u.id, text, "NORMAL", 0);
        return targets.size();
    }

    /** Sets or clears the flag on other; the Backstage flag grants or takes back a backstage pass. */
    private Object relate(long other, int flag, boolean set) {
        User u = user(other);
        String key = me.id + ":" + u.id;
        // "me:other" holds my flags toward the other. Only OWN_FLAGS bits are changed; example:
        // own 0 with flag 8 set gives 8.
        int own = state.relations.getOrDefault(key, 0);
        int bits = flag & State.OWN_FLAGS;
        state.relations.put(key, set ? own | bits : own & ~bits);
        // Declining a friend request (BeFriendedBy cleared) takes back the other's BeFriends.
        if ((flag & 16384) != 0 && !set)
            state.relations.computeIfPresent(u.id + ":" + me.id, (k, v) -> v & ~8192);
        if ((flag & 8) != 0) {
            // Any pass this user holds from me is dropped first, so setting the flag leaves
            // exactly one fresh, given pass. Clearing it only tells both sides.
            state.subs.removeIf(s -> s.buyer == u.id && s.seller == me.id);
            if (set)
                addSub(u, me, true);
            else
                notifySubs(u, me);
        }
        // The other user is notified with reason 3, while the caller gets the relationship in the
        // reply.
        state.notify(u.id, obj("reason", 3, "so", relationship(u.id, me.id)));
        return obj("so", relationship(me.id, u.id));
    }

    private Map<String, Object> relationship(long from, long to) {
        return obj("java$class", "com.selrania.misc.Relationship", "rd", obj("from_id", from, "to_id", to, "status", state.status(from, to)));
    }

    private Object buyBackstage(User seller, int cost) {
        if (seller.backstageCost <= 0)
            throw ReplacementServer.presentable(seller.flirtname + " has no backstage.");
        // The price sent must equal the current one. Example: with cost 50 and bsPercentage 70,
        // the buyer pays ceil(5000/70) = ceil(71.43) = 72 and the seller is credited 50.
        if (cost != seller.backstageCost)
            throw ReplacementServer.presentable(seller.flirtname + "'s backstage costs " + seller.backstageCost + " flirtpoints.");
        // the app sends the seller's share and shows the buyer that share scaled back up, rounded up
        state.charge(me, (int) Math.ceil(cost * 100.0 / state.cost("bsPercentage")), "Backstage pass for " + seller.flirtname);
        state.credit(seller, cost, "Backstage pass sold to " + me.flirtname);
        addSub(me, seller, false);
        return null;
    }

    private void addSub(User buyer, User seller, boolean given) {
        Sub s = new Sub();
        s.buyer = buyer.id;
        s.seller = seller.id;
        s.given = given;
        // bsPeriod counts hours.
        s.until = System.currentTimeMillis() + state.cost("bsPeriod") * 3600000L;
        state.subs.add(s);
        notifySubs(buyer, seller);
    }

    /** Both sides' lists of passes, after one is given or taken back. */
    private void notifySubs(User buyer, User seller) {
        String attr = "com.selrania.users.attributes.";
        state.notifyProfile(buyer, attr + "PhotoSubscription", obj("java$class", "com.selrania.users.UserAttribute",
                "rd", obj("val", obj("java$class", attr + "PhotoSubscription", "getValidSubscriptions", state.subscriptions(buyer.id, false)))));
        state.notifyProfile(seller, attr + "PhotoSubscribers", obj("java$class", "com.selrania.users.UserAttribute",
                "rd", obj("val", obj("java$class", attr + "PhotoSubscribers", "getValidSubscribers", state.subscriptions(seller.id, true)))));
    }

    private void updateProfile(String cls, String field, String value) {
        // For a user bit, field holds the bit's value in decimal and value holds "true" or
        // "false".
        if (cls.endsWith("UserBitMapper$UserBit")) {
            long bit = Long.parseLong(field);
            me.userBits = Boolean.parseBoolean(value) ? me.userBits | bit : me.userBits & ~bit;
            return;
        }
        switch (field) {
        case "flirtname":
            User other = state.byName(value);
            // An empty name is refused, and so is one another user has; keeping my own name is
            // allowed.
            if (value.isEmpty() || (other != null && other != me))
                throw new ReplacementServer.Fault(ReplacementServer.NOT_UNIQUE, true, "The flirtname " + value + " is taken.");
            me.flirtname = value;
            break;
        case "private_flirtlink":
            me.privateFlirtlink = Boolean.parseBoolean(value);
            break;
        case "target_gender":
            me.targetGender = value;
            break;
        case "mood":
            me.mood = value;
            break;
        case "chatup_line":
            me.chatup = value;
            break;
        case "description":
            me.description = value;
            break;
        case "current_photo_id":
            // A value that is not a number throws NumberFormatException, as the integer fields
            // below do.
            Photo p = state.photos.get(Long.parseLong(value));
            if (p == null || p.owner != me.id)
                throw ReplacementServer.presentable("That photo isn't yours.");
            me.currentPhotoId = p.id;
            break;
        case "status":
            me.status = Integer.parseInt(value);
            break;
        case "body_type":
            me.bodyType = Integer.parseInt(value);
            break;
        case "hair_colour":
            me.hairColour = Integer.parseInt(value);
            break;
        case "eye_colour":
            me.eyeColour = Integer.parseInt(value);
            break;
        default:
            if (!field.matches("age_pref_range[1-5]"))
                throw ReplacementServer.presentable("Unknown profile field " + field + ".");
            // "age_pref_range" is 14 characters long, so index 14 is the digit. Example:
            // age_pref_range3 gives '3' - '1' = 2.
            me.agePrefs[field.charAt(14) - '1'] = Boolean.parseBoolean(value);
        }
    }
}
