/*
 * Keeps a local SQLite copy of profiles, gifts and flirt places, and rebuilds model objects from
 * it. One shared instance is reached through getInstance(), and its connection opens lazily on the
 * first call that finds the database field null. Save methods turn model fields into rows with
 * replace or "insert or replace", so a later save of the same key takes the place of the earlier
 * row. Per-profile lists live in link tables (user_flirt_place, user_gift) that the readers join
 * back to flirt_place and gift. Read methods return null on any exception and null or empty
 * results when nothing matches.
 */
package com.selrania.flirtodroid.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.FlirtPlace;
import com.selrania.flirtodroid.model.Gift;
import com.selrania.flirtodroid.model.GenderPreference;
import com.selrania.flirtodroid.model.Persona;
import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.PurchaseOption;
import com.selrania.flirtodroid.model.UberProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton wrapper around one writable SQLiteDatabase; callers never open or close it themselves,
 * since every public method opens it on demand.
 */
public final class ProfileCache {
    /**
     * Application context taken from getInstance(); it builds the DatabaseHelper and is passed to
     * the profile URL getters when rows are written.
     */
    private Context context;

    /**
     * Stays null until open() runs; each method checks it and calls open() first, so no method
     * relies on an earlier call having opened it.
     */
    private SQLiteDatabase database;
    private DatabaseHelper helper;

    private static ProfileCache instance;

    /**
     * Static and overwritten on every open(), so it holds the path of the most recently opened
     * database file.
     */
    private static String databasePath;

    private ProfileCache(final Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh DatabaseHelper and takes its writable database; a second call replaces both
     * fields with new objects.
     */
    synchronized public void open() {
        helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();

        databasePath = database.getPath();
    }

    /**
     * Synchronized on the class, so concurrent first calls still create exactly one instance; the
     * constructor does not open the database.
     */
    synchronized public static ProfileCache getInstance() {
        if (instance == null) {
            instance = new ProfileCache(App.getAppContext());
        }

        return instance;
    }

    /**
     * A null where-clause deletes every row of each table; these deletes run outside a
     * transaction, so an exception stops at the failing table, is printed, and leaves the tables
     * after it untouched.
     */
    synchronized public void clearAll() {
        try {
            if (database == null) {
                open();
            }

            database.delete("thumb_profile", null, null);

            database.delete("uber_profile", null, null);

            database.delete("gift", null, null);
            database.delete("user_gift", null, null);

            database.delete("flirt_place", null, null);
            database.delete("user_flirt_place", null, null);

            database.delete("user_photo", null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes only the link between one profile and one place; the flirt_place row itself stays,
     * so other profiles linked to it keep it in getFlirtPlaces results.
     */
    synchronized public void deleteUserFlirtPlace(long profileId, long flirtPlaceId) {
        try {
            if (database == null) {
                open();
            }

            String where = "flirtPlaceId=? AND profileId=?";
            // The argument order must match the placeholders in the where-clause: place id first,
            // then profile id.
            String[] whereArgs = new String[]{String.valueOf(flirtPlaceId),
                    String.valueOf(profileId)};

            database.delete("user_flirt_place", where, whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null gift is ignored; otherwise one gift row is written with replace, outside any
     * transaction.
     */
    synchronized public void saveGift(final Gift gift) {
        if (gift != null) {
            ContentValues values = new ContentValues();

            values.put("giftId", gift.getId());
            // Booleans are stored as 1 or 0, and the readers treat only 1 as true.
            values.put("canBuy", gift.isCanBuy() ? 1 : 0);
            values.put("canGive", gift.isCanGive() ? 1 : 0);
            values.put("name", gift.getName());
            values.put("internalGiftName", gift.getImage());
            values.put("mediumImageURL", gift.getMediumImageUrl());
            values.put("splashImageURL", gift.getSplashImageUrl());
            values.put("stock", gift.getStock());
            values.put("cost", gift.getCost());

            if (database == null) {
                open();
            }

            // Checked again because open() may fail to set the field; in that case nothing is
            // written and no error is raised.
            if (database != null) {
                database.replace("gift", null, values);
            }
        }
    }

    /**
     * Writes each option's gift row and a matching user_gift row in one transaction; a null or
     * empty list returns without opening the database.
     */
    synchronized public void saveUserGifts(List<PurchaseOption> gifts) {
        if (gifts != null && gifts.size() != 0) {
            // Both ContentValues objects are reused across iterations; each put overwrites the
            // same keys, so every row carries the full column set of the current item.
            ContentValues values = new ContentValues();
            ContentValues values2 = new ContentValues();

            if (database == null) {
                open();
            }

            try {
                // Wrapping the loop in a transaction commits all rows at once; if an SQLException
                // escapes the loop, none of them are kept.
                database.beginTransaction();

                for (int i = 0; i < gifts.size(); i++){
                    values.put("giftId", gifts.get(i).getItem().getId());
                    values.put("canBuy", gifts.get(i).getItem().isCanBuy() ? 1 : 0);
                    values.put("canGive", gifts.get(i).getItem().isCanGive() ? 1 : 0);
                    values.put("name", gifts.get(i).getItem().getName());
                    values.put("internalGiftName", gifts.get(i).getItem().getImage());
                    values.put("mediumImageURL", gifts.get(i).getItem().getMediumImageUrl());
                    values.put("splashImageURL", gifts.get(i).getItem().getSplashImageUrl());
                    values.put("stock", gifts.get(i).getItem().getStock());
                    values.put("cost", gifts.get(i).getItem().getCost());

                    // The gift row is written before its user_gift link so that the join in
                    // getUserGifts finds both.
                    database.replace("gift", null, values);

                    values2.put("giftId", gifts.get(i).getItem().getId());
                    values2.put("profileId", gifts.get(i).getUnitCost());
                    values2.put("numberInPossession", gifts.get(i).getQuantity());

                    database.replace("user_gift", null, values2);
                }

                // Only reached when every replace succeeded; without this call endTransaction
                // rolls the whole batch back.
                database.setTransactionSuccessful();
            } catch (SQLException ex) {
            } finally {
                if (database != null) {
                    // Runs on both success and failure; it commits if the transaction was marked
                    // successful and rolls back otherwise.
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * Single-place writer used by saveUserFlirtPlace; it runs outside any transaction and ignores
     * a null place.
     */
    synchronized private void saveFlirtPlace(final FlirtPlace flirtPlace) {
        if (flirtPlace != null) {
            ContentValues values = new ContentValues();

            values.put("flirtPlaceId", flirtPlace.getId());
            values.put("latitude", flirtPlace.getLatitude());
            values.put("longitude", flirtPlace.getLongitude());
            values.put("name", flirtPlace.getName());
            values.put("description", flirtPlace.getDescription());
            values.put("placeLimit", flirtPlace.getLimit());

            if (database == null) {
                open();
            }

            if (database != null) {
                database.replace("flirt_place", null, values);
            }
        }
    }

    /**
     * Writes the place rows only, with no profile links, in one transaction; a null or empty list
     * is ignored.
     */
    synchronized public void saveFlirtPlaces(List<FlirtPlace> flirtPlaces) {
        if (flirtPlaces != null && flirtPlaces.size() != 0) {
            ContentValues values1 = new ContentValues();

            if (database == null) {
                open();
            }

            try {
                database.beginTransaction();

                // values1 is refilled each pass with the same six keys, so each replace writes one
                // complete row.
                for (int i = 0; i < flirtPlaces.size(); i++){
                    values1.put("flirtPlaceId", flirtPlaces.get(i).getId());
                    values1.put("latitude", flirtPlaces.get(i).getLatitude());
                    values1.put("longitude", flirtPlaces.get(i).getLongitude());
                    values1.put("name", flirtPlaces.get(i).getName());
                    values1.put("description", flirtPlaces.get(i).getDescription());
                    values1.put("placeLimit", flirtPlaces.get(i).getLimit());

                    database.replace("flirt_place", null, values1);
                }

                database.setTransactionSuccessful();
            } catch (SQLException ex) {
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * Stores one place and links it to profileId; the two writes are separate statements, not one
     * transaction.
     */
    synchronized public void saveUserFlirtPlace(final long profileId, final FlirtPlace flirtPlace) {
        if (flirtPlace != null) {
            ContentValues values = new ContentValues();
            values.put("flirtPlaceId", flirtPlace.getId());
            values.put("profileId", profileId);

            if (database == null) {
                open();
            }

            if (database != null) {
                // The place row goes in before the link so that the join in getFlirtPlaces can
                // match it.
                saveFlirtPlace(flirtPlace);

                database.replace("user_flirt_place", null, values);
            }
        }
    }

    /**
     * For each place, writes the flirt_place row and then its user_flirt_place link inside one
     * transaction, so a failure part-way keeps neither kind of row.
     */
    synchronized public void saveUserFlirtPlaces(final long profileId, List<FlirtPlace> flirtPlaces) {
        if (flirtPlaces != null && flirtPlaces.size() != 0) {
            ContentValues values2 = new ContentValues();
            ContentValues values1 = new ContentValues();

            if (database == null) {
                open();
            }

            try {
                database.beginTransaction();

                for (int i = 0; i < flirtPlaces.size(); i++){
                    values1.put("flirtPlaceId", flirtPlaces.get(i).getId());
                    values1.put("latitude", flirtPlaces.get(i).getLatitude());
                    values1.put("longitude", flirtPlaces.get(i).getLongitude());
                    values1.put("name", flirtPlaces.get(i).getName());
                    values1.put("description", flirtPlaces.get(i).getDescription());
                    values1.put("placeLimit", flirtPlaces.get(i).getLimit());

                    database.replace("flirt_place", null, values1);

                    values2.put("flirtPlaceId", flirtPlaces.get(i).getId());
                    // profileId is the same for every iteration; only flirtPlaceId changes between
                    // link rows.
                    values2.put("profileId", profileId);

                    database.replace("user_flirt_place", null, values2);
                }

                database.setTransactionSuccessful();
            } catch (SQLException ex) {
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * Writes the full profile row and then its flirt places and gifts; those two lists are saved
     * by their own calls, each in a separate transaction from the profile row.
     */
    public void saveUberProfile(final UberProfile profile) {
        // Values bind to the column list in the statement by position alone, so the 50 entries
        // here and the 50 columns there must stay in the same order when either changes.
        Object[] objects = new Object[]{
                profile.getId(),
                profile.getAge(),
                profile.getName(),
                profile.getGender() == GenderPreference.MALE ? 1 : 0,
                profile.getChatUpLine(),
                profile.getThumbUrl(context),
                profile.getGeoPoint() != null ? profile.getGeoPoint().getLatitudeE6() / 1E6 : 0.0,
                profile.getGeoPoint() != null ? profile.getGeoPoint().getLongitudeE6() / 1E6 : 0.0,
                profile.isOnline() ? 1 : 0,
                profile.getPublicUrl(context),
                profile.getTargetGender().ordinal(),
                profile.isBarred() ? 1 : 0,
                profile.getUsername(),
                profile.getFetchedAt().getTime(),
                profile.getPassword(),
                profile.getGalleryUrl(),
                profile.getProfileId(),
                profile.getFlirtLink(),
                profile.isPrivateFlirtLink() ? 1 : 0,
                profile.getPictureUri() == null ? "" : profile.getPictureUri().toString(),
                profile.getPoints(),
                profile.getSnogBank(),
                profile.getReceivedSnogs(),
                profile.isDeactivated() ? 1 : 0,
                profile.getAgeRange(),
                profile.getDescription(),
                profile.getBackstageSubscription(),
                profile.getBackstageRating(),
                profile.getEyeColour(),
                profile.getBodyType(),
                profile.getHairColour(),
                profile.getStatus(),
                profile.getStarSign(),
                profile.getUserBitsMask(),
                profile.getAverageRating(),
                profile.getRatingCount(),
                profile.getAlertOptions(),
                profile.isAlertsNone() ? 1 : 0,
                profile.getPictureCount(),
                profile.getVideoCount(),
                profile.canRateBackstage() ? 1 : 0,
                profile.getWhoRatedMeSubscription(),
                profile.getMood().ordinal(),
                profile.isAgePrefRange1() ? 1 : 0,
                profile.isAgePrefRange2() ? 1 : 0,
                profile.isAgePrefRange3() ? 1 : 0,
                profile.isAgePrefRange4() ? 1 : 0,
                profile.isAgePrefRange5() ? 1 : 0,
                profile.isLPlates() ? 1 : 0,
                profile.getCountryCode()
        };

        if (database == null) {
            open();
        }

        if (database != null) {
            // "insert or replace" replaces any existing row that conflicts on a unique key of
            // uber_profile instead of failing.
            database.execSQL("insert or replace into uber_profile(profileId,age,flirtname,gender,chatupLine,thumbnailURL,latitude,longitude,isOnline,publicURL,targetGender,isBarred,username,cacheDate,password,galleryURL,profilePhotoId,flirtLink,privateFlirtLink,earnLink,points,supersnogs,receivedSnogs,deactivated,targetAgePretty,userDescription,backstageSubscription,backstageRating,eyeColour,bodyType,hairColour,status,starsign,userBits,avgRating,numRatings,alertOptions,noAlerts,publicPhotos,backstagePhotos,canRateBackstage,validWhoRatedMeSubscription,mood,targetAgeRange1,targetAgeRange2,targetAgeRange3,targetAgeRange4,targetAgeRange5,newUser,iso) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    objects);
        }

        // These calls return at once for null or empty lists, so a profile without places or gifts
        // leaves their tables unchanged.
        saveUserFlirtPlaces(profile.getId(), profile.getFlirtPlaces());

        saveUserGifts(profile.getAccessories());
    }

    /**
     * Stores only the 12 summary columns, in the same order as the first 12 values of
     * saveUberProfile.
     */
    synchronized public void saveThumbProfile(final UberProfile profile) {
        Object[] objects = new Object[]{
                profile.getId(),
                profile.getAge(),
                profile.getName(),
                profile.getGender() == GenderPreference.MALE ? 1 : 0,
                profile.getChatUpLine(),
                profile.getThumbUrl(context),
                profile.getGeoPoint() != null ? profile.getGeoPoint().getLatitudeE6() / 1E6 : 0.0,
                profile.getGeoPoint() != null ? profile.getGeoPoint().getLongitudeE6() / 1E6 : 0.0,
                profile.isOnline() ? 1 : 0,
                profile.getPublicUrl(context),
                profile.getTargetGender().ordinal(),
                profile.isBarred() ? 1 : 0
        };

        if (database == null) {
            open();
        }

        if (database != null) {
            database.execSQL("insert or replace into thumb_profile(profileId,age,flirtname,gender,chatupLine,thumbnailURL,latitude,longitude,isOnline,publicURL,targetGender,isBarred) values (?,?,?,?,?,?,?,?,?,?,?,?)",
                    objects);
        }
    }

    /**
     * Returns null when no thumb_profile row matches or when any exception occurs.
     */
    synchronized public UberProfile getThumbProfile(final long profileId) {
        UberProfile profile = null;
        try {
            if (database == null) {
                open();
            }

            final Cursor cursor = database.rawQuery("select * from thumb_profile where profileId=?",
                    new String[]{String.valueOf(profileId)});
            // Only the first matching row is read.
            if (cursor != null && cursor.moveToFirst()) {
                long profileId1 = cursor.getLong(cursor.getColumnIndex("profileId"));
                int age = cursor.getInt(cursor.getColumnIndex("age"));
                String flirtname = cursor.getString(cursor.getColumnIndex("flirtname"));
                final GenderPreference genderPreference;
                // Gender is stored as 1 for MALE and 0 otherwise, so any value but 1 reads back as
                // FEMALE.
                if (1 == cursor.getInt(cursor.getColumnIndex("gender"))) {
                    genderPreference = GenderPreference.MALE;
                } else {
                    genderPreference = GenderPreference.FEMALE;
                }
                String chatUpLine = cursor.getString(cursor.getColumnIndex("chatupLine"));
                String thumbNailUrl = cursor.getString(cursor.getColumnIndex("thumbnailURL"));
                double latitude = cursor.getFloat(cursor.getColumnIndex("latitude"));
                double longitude = cursor.getFloat(cursor.getColumnIndex("longitude"));
                boolean online = 1 == cursor.getInt(cursor.getColumnIndex("isOnline"));
                String publicUrl = cursor.getString(cursor.getColumnIndex("publicURL"));
                final GenderPreference targetGenderPreference;
                // Maps the stored integer by explicit cases: 1 gives MALE, 2 FEMALE, 3 EITHER, and
                // 0 or any other value gives none.
                switch (cursor.getInt(cursor.getColumnIndex("targetGender"))) {
                    case 3:
                        targetGenderPreference = GenderPreference.EITHER;
                        break;
                    case 0:
                    default:
                        targetGenderPreference = GenderPreference.none;
                        break;
                    case 2:
                        targetGenderPreference = GenderPreference.FEMALE;
                        break;
                    case 1:
                        targetGenderPreference = GenderPreference.MALE;
                        break;
                }
                boolean isBarred = 1 == cursor.getInt(cursor.getColumnIndex("isBarred"));

                profile = new UberProfile(profileId1, age, flirtname, genderPreference, chatUpLine, thumbNailUrl,
                        latitude, longitude, online, publicUrl, targetGenderPreference, isBarred);
            }

            // The cursor is closed on the normal path, whether or not a row was found.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {
            profile = null;
        }

        return profile;
    }

    /**
     * Rebuilds a full profile from its uber_profile row plus its linked places and gifts; no row
     * or any exception yields null.
     */
    synchronized public UberProfile getUberProfile(final long profileId) {
        UberProfile profile = null;
        try {
            if (database == null) {
                open();
            }

            final Cursor cursor = database.rawQuery("select * from uber_profile where profileId=?",
                    new String[]{String.valueOf(profileId)});
            if (cursor != null && cursor.moveToFirst()) {
                long profileId1 = cursor.getLong(cursor.getColumnIndex("profileId"));
                int age = cursor.getInt(cursor.getColumnIndex("age"));
                String flirtname = cursor.getString(cursor.getColumnIndex("flirtname"));
                final GenderPreference genderPreference;
                if (1 == cursor.getInt(cursor.getColumnIndex("gender"))) {
                    genderPreference = GenderPreference.MALE;
                } else {
                    genderPreference = GenderPreference.FEMALE;
                }
                String chatUpLine = cursor.getString(cursor.getColumnIndex("chatupLine"));
                String thumbNailUrl = cursor.getString(cursor.getColumnIndex("thumbnailURL"));
                double latitude = cursor.getFloat(cursor.getColumnIndex("latitude"));
                double longitude = cursor.getFloat(cursor.getColumnIndex("longitude"));
                boolean online = 1 == cursor.getInt(cursor.getColumnIndex("isOnline"));
                String publicUrl = cursor.getString(cursor.getColumnIndex("publicURL"));
                // Indexes the enum by the stored ordinal; a value outside the enum's range throws,
                // which the catch turns into a null result.
                final GenderPreference targetGenderPreference = GenderPreference.values()[cursor.getInt(cursor.getColumnIndex("targetGender"))];
                boolean isBarred = 1 == cursor.getInt(cursor.getColumnIndex("isBarred"));
                String username = cursor.getString(cursor.getColumnIndex("username"));
                String password = cursor.getString(cursor.getColumnIndex("password"));
                String galleryUrl = cursor.getString(cursor.getColumnIndex("galleryURL"));
                long profilePhotoId = cursor.getLong(cursor.getColumnIndex("profilePhotoId"));
                String flirtLink = cursor.getString(cursor.getColumnIndex("flirtLink"));
                boolean privateLink = 1 == cursor.getInt(cursor.getColumnIndex("privateFlirtLink"));
                String earnLink = cursor.getString(cursor.getColumnIndex("earnLink"));
                int points = cursor.getInt(cursor.getColumnIndex("points"));
                int snogBank = cursor.getInt(cursor.getColumnIndex("supersnogs"));
                int receivedSnogs = cursor.getInt(cursor.getColumnIndex("receivedSnogs"));
                boolean deactivated = 1 == cursor.getInt(cursor.getColumnIndex("deactivated"));
                String targetAgePretty = cursor.getString(cursor.getColumnIndex("targetAgePretty"));
                String description = cursor.getString(cursor.getColumnIndex("userDescription"));
                long backstageSubscription = cursor.getLong(cursor.getColumnIndex("backstageSubscription"));
                String backstageRating = cursor.getString(cursor.getColumnIndex("backstageRating"));
                int eyeColour = cursor.getInt(cursor.getColumnIndex("eyeColour"));
                int bodyType = cursor.getInt(cursor.getColumnIndex("bodyType"));
                int hairColour = cursor.getInt(cursor.getColumnIndex("hairColour"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                String starSign = cursor.getString(cursor.getColumnIndex("starsign"));
                long userBits = cursor.getLong(cursor.getColumnIndex("userBits"));
                float avgRating = cursor.getFloat(cursor.getColumnIndex("avgRating"));
                int numRatings = cursor.getInt(cursor.getColumnIndex("numRatings"));
                int alertOptions = cursor.getInt(cursor.getColumnIndex("alertOptions"));
                boolean noAlerts = 1 == cursor.getInt(cursor.getColumnIndex("noAlerts"));
                int publicPhotos = cursor.getInt(cursor.getColumnIndex("publicPhotos"));
                int backstagePhotos = cursor.getInt(cursor.getColumnIndex("backstagePhotos"));
                boolean canRateBackstage = 1 == cursor.getInt(cursor.getColumnIndex("canRateBackstage"));
                long whoRatedMeSubscription = cursor.getLong(cursor.getColumnIndex("validWhoRatedMeSubscription"));
                // Mood is decoded the same way, by ordinal into Persona.values().
                final Persona persona = Persona.values()[cursor.getInt(cursor.getColumnIndex("mood"))];
                boolean agePrefRange1 = 1 == cursor.getInt(cursor.getColumnIndex("targetAgeRange1"));
                boolean agePrefRange2 = 1 == cursor.getInt(cursor.getColumnIndex("targetAgeRange2"));
                boolean agePrefRange3 = 1 == cursor.getInt(cursor.getColumnIndex("targetAgeRange3"));
                boolean agePrefRange4 = 1 == cursor.getInt(cursor.getColumnIndex("targetAgeRange4"));
                boolean agePrefRange5 = 1 == cursor.getInt(cursor.getColumnIndex("targetAgeRange5"));
                // Runs its own query while this cursor is still open; on failure it returns null,
                // and that null is passed on to the constructor.
                ArrayList<FlirtPlace> flirtPlaces = getFlirtPlaces(profileId1);
                boolean newUser = 1 == cursor.getInt(cursor.getColumnIndex("newUser"));
                // Same as above for gifts: an empty list means no links were found, and null means
                // the query failed.
                ArrayList<PurchaseOption> userGifts = getUserGifts(profileId1);
                String iso = cursor.getString(cursor.getColumnIndex("iso"));

                profile = new UberProfile(ProfileSize.Uber, profileId1, age, flirtname, genderPreference, chatUpLine, thumbNailUrl,
                        latitude, longitude, online, publicUrl, targetGenderPreference, isBarred,
                        username, password, galleryUrl, profilePhotoId, flirtLink, privateLink, earnLink,
                        points, snogBank, receivedSnogs, deactivated, targetAgePretty, description,
                        backstageSubscription, backstageRating, eyeColour, bodyType, hairColour, status,
                        starSign, userBits, avgRating, numRatings, alertOptions, noAlerts, publicPhotos,
                        backstagePhotos, canRateBackstage, whoRatedMeSubscription, persona,
                        agePrefRange1, agePrefRange2, agePrefRange3, agePrefRange4, agePrefRange5,
                        flirtPlaces, newUser, userGifts, iso);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {
            profile = null;
        }

        return profile;
    }

    /**
     * Joins flirt_place to user_flirt_place on flirtPlaceId and keeps the rows linked to
     * profileId; no links gives an empty list, and an exception gives null.
     */
    public ArrayList<FlirtPlace> getFlirtPlaces(final long profileId) {
        ArrayList<FlirtPlace> flirtPlaces = new ArrayList<>();
        try {
            if (database == null) {
                open();
            }

            final Cursor cursor = database.rawQuery("select * from flirt_place F, user_flirt_place UF where F.flirtPlaceId=UF.flirtPlaceId and UF.profileId=?",
                    new String[]{String.valueOf(profileId)});
            if (cursor != null && cursor.moveToFirst()) {
                // Steps through rows until isLast(); with 3 rows it reads rows 0, 1 and 2 and then
                // stops, without calling moveToNext past the end.
                while (true) {
                    long flirtplaceid = cursor.getLong(cursor.getColumnIndex("flirtPlaceId"));
                    double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                    double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    int limit = cursor.getInt(cursor.getColumnIndex("placeLimit"));

                    FlirtPlace flirtPlace = new FlirtPlace(flirtplaceid, latitude, longitude, name,
                            description, limit);

                    flirtPlaces.add(flirtPlace);

                    if (cursor.isLast()) {
                        break;
                    }

                    cursor.moveToNext();
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {
            flirtPlaces = null;
        }

        return flirtPlaces;
    }

    /**
     * Joins gift to user_gift and pairs each gift with how many the profile holds; no links gives
     * an empty list, and an exception gives null.
     */
    public ArrayList<PurchaseOption> getUserGifts(final long profileId) {

        ArrayList<PurchaseOption> purchaseOptions = new ArrayList<>();

        try {
            if (database == null) {
                open();
            }

            // Column names are listed explicitly, so the getColumnIndex lookups below find each
            // one by its plain name despite the table aliases.
            final Cursor cursor = database.rawQuery("select G.giftId,G.canBuy,G.canGive,G.name,G.internalGiftName,G.iconImageURL,G.mediumImageURL, G.splashImageURL,G.stock,G.cost,UG.numberInPossession from gift G, user_gift UG where G.giftId=UG.giftId and UG.profileId=?",
                    new String[]{String.valueOf(profileId)});

            if (cursor != null && cursor.moveToFirst()) {
                while (true) {
                    long giftid = cursor.getLong(cursor.getColumnIndex("giftId"));
                    boolean canBuy = cursor.getInt(cursor.getColumnIndex("canBuy")) == 1;
                    boolean canGive = cursor.getInt(cursor.getColumnIndex("canGive")) == 1;
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String internalGiftName = cursor.getString(cursor.getColumnIndex("internalGiftName"));
                    String iconImage = cursor.getString(cursor.getColumnIndex("iconImageURL"));
                    String mediumImage = cursor.getString(cursor.getColumnIndex("mediumImageURL"));
                    String splashImage = cursor.getString(cursor.getColumnIndex("splashImageURL"));
                    int stock = cursor.getInt(cursor.getColumnIndex("stock"));
                    int cost = cursor.getInt(cursor.getColumnIndex("cost"));
                    int numberInPossession = cursor.getInt(cursor.getColumnIndex("numberInPossession"));

                    Gift gift = new Gift(giftid, canBuy, canGive, name, internalGiftName, iconImage,
                            mediumImage, splashImage, stock, cost);

                    // The profile id passed in is attached to each option, not a value read from
                    // the row.
                    PurchaseOption purchaseOption = new PurchaseOption(gift, numberInPossession, profileId);

                    purchaseOptions.add(purchaseOption);

                    if (cursor.isLast()) {
                        break;
                    }

                    cursor.moveToNext();
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {
            purchaseOptions = null;
        }

        return purchaseOptions;
    }

    /**
     * Looks up one gift by id; it returns null if no row matches or any exception occurs.
     */
    public Gift getGift(final long giftId) {
        Gift gift = null;
        try {
            if (database == null) {
                open();
            }

            final Cursor cursor = database.rawQuery("select * from gift where giftId=?",
                    new String[]{String.valueOf(giftId)});

            if (cursor != null && cursor.moveToFirst()) {
                boolean canBuy = cursor.getInt(cursor.getColumnIndex("canBuy")) == 1;
                boolean canGive = cursor.getInt(cursor.getColumnIndex("canGive")) == 1;
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String internalGiftName = cursor.getString(cursor.getColumnIndex("internalGiftName"));
                String iconImage = cursor.getString(cursor.getColumnIndex("iconImageURL"));
                String mediumImage = cursor.getString(cursor.getColumnIndex("mediumImageURL"));
                String splashImage = cursor.getString(cursor.getColumnIndex("splashImageURL"));
                int stock = cursor.getInt(cursor.getColumnIndex("stock"));
                int cost = cursor.getInt(cursor.getColumnIndex("cost"));

                // Uses the giftId argument rather than reading it back, since the query already
                // matched on it.
                gift = new Gift(giftId, canBuy, canGive, name, internalGiftName, iconImage,
                        mediumImage, splashImage, stock, cost);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {
            gift = null;
        }

        return gift;
    }

    /**
     * Loads the whole gift table into a map keyed by giftId; an empty table gives an empty map,
     * and an exception gives null.
     */
    public HashMap<Long, Gift> getAllGifts() {

        HashMap<Long, Gift> gifts = new HashMap<>();
        try {
            if (database == null) {
                open();
            }

            final Cursor cursor = database.rawQuery("select * from gift", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (true) {
                    long giftId = cursor.getLong(cursor.getColumnIndex("giftId"));
                    boolean canBuy = cursor.getInt(cursor.getColumnIndex("canBuy")) == 1;
                    boolean canGive = cursor.getInt(cursor.getColumnIndex("canGive")) == 1;
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String internalGiftName = cursor.getString(cursor.getColumnIndex("internalGiftName"));
                    String iconImage = cursor.getString(cursor.getColumnIndex("iconImageURL"));
                    String mediumImage = cursor.getString(cursor.getColumnIndex("mediumImageURL"));
                    String splashImage = cursor.getString(cursor.getColumnIndex("splashImageURL"));
                    int stock = cursor.getInt(cursor.getColumnIndex("stock"));
                    int cost = cursor.getInt(cursor.getColumnIndex("cost"));

                    Gift gift = new Gift(giftId, canBuy, canGive, name, internalGiftName, iconImage,
                            mediumImage, splashImage, stock, cost);

                    // Keys are the gift ids, so a repeated id would overwrite the earlier entry
                    // with the later row.
                    gifts.put(giftId, gift);

                    if (cursor.isLast()) {
                        break;
                    }

                    cursor.moveToNext();
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {
            gifts = null;
        }

        return gifts;
    }
}
