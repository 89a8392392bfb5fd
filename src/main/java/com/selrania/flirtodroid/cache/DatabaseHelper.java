package com.selrania.flirtodroid.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables of the profile cache. Each table has a unique key, so ProfileCache's replace
 * calls overwrite the row they clash with. The cache holds nothing that can't be fetched again,
 * so an upgrade drops the tables and starts empty.
 */
final class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "profilecache.db";
    private static final int DATABASE_VERSION = 1;

    private static final String[] TABLES = new String[]{"thumb_profile", "uber_profile", "gift",
            "user_gift", "flirt_place", "user_flirt_place", "user_photo"};

    DatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table thumb_profile (profileId integer unique, age integer, flirtname text,"
                + " gender integer, chatupLine text, thumbnailURL text, latitude real, longitude real,"
                + " isOnline integer, publicURL text, targetGender integer, isBarred integer)");
        db.execSQL("create table uber_profile (profileId integer unique, age integer, flirtname text,"
                + " gender integer, chatupLine text, thumbnailURL text, latitude real, longitude real,"
                + " isOnline integer, publicURL text, targetGender integer, isBarred integer,"
                + " username text, cacheDate integer, password text, galleryURL text,"
                + " profilePhotoId integer, flirtLink text, privateFlirtLink integer, earnLink text,"
                + " points integer, supersnogs integer, receivedSnogs integer, deactivated integer,"
                + " targetAgePretty text, userDescription text, backstageSubscription integer,"
                + " backstageRating text, eyeColour integer, bodyType integer, hairColour integer,"
                + " status integer, starsign text, userBits integer, avgRating real, numRatings integer,"
                + " alertOptions integer, noAlerts integer, publicPhotos integer, backstagePhotos integer,"
                + " canRateBackstage integer, validWhoRatedMeSubscription integer, mood integer,"
                + " targetAgeRange1 integer, targetAgeRange2 integer, targetAgeRange3 integer,"
                + " targetAgeRange4 integer, targetAgeRange5 integer, newUser integer, iso text)");
        db.execSQL("create table gift (giftId integer unique, canBuy integer, canGive integer, name text,"
                + " internalGiftName text, iconImageURL text, mediumImageURL text, splashImageURL text,"
                + " stock integer, cost integer)");
        db.execSQL("create table user_gift (giftId integer, profileId integer, numberInPossession integer,"
                + " unique (giftId, profileId))");
        db.execSQL("create table flirt_place (flirtPlaceId integer unique, latitude real, longitude real,"
                + " name text, description text, placeLimit integer)");
        db.execSQL("create table user_flirt_place (flirtPlaceId integer, profileId integer,"
                + " unique (flirtPlaceId, profileId))");
        db.execSQL("create table user_photo (photoId integer unique, profileId integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            db.execSQL("drop table if exists " + table);
        }
        onCreate(db);
    }
}
