package com.selrania.flirtodroid.inappbilling;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The purchases database: every order the Market reported ("history", keyed by order id) and, per
 * product, how many of its orders stand purchased ("purchased", keyed by product id in _id).
 */
public final class BillingHelper {
    private static final String DATABASE_NAME = "purchase.db";
    private static final int DATABASE_VERSION = 1;

    private final DatabaseHelper databaseHelper;
    private final SQLiteDatabase db;

    public BillingHelper(Context context) {
        databaseHelper = new DatabaseHelper(context);
        db = databaseHelper.getWritableDatabase();
    }

    public final void close() {
        databaseHelper.close();
    }

    /**
     * Stores the order's new state and returns how many orders of the product now stand purchased;
     * a product with none leaves the purchased table.
     */
    public final synchronized int updatePurchase(String productId, String orderId, PurchaseState state,
            long purchaseTime, String developerPayload) {
        ContentValues order = new ContentValues();
        order.put("_id", orderId);
        order.put("productId", productId);
        order.put("state", state.ordinal());
        order.put("purchaseTime", purchaseTime);
        order.put("developerPayload", developerPayload);
        db.replace("history", null, order);

        Cursor cursor = db.query("history", new String[]{"_id"}, "productId=? AND state=?",
                new String[]{productId, String.valueOf(PurchaseState.PURCHASED.ordinal())}, null, null, null);
        int quantity;
        try {
            quantity = cursor.getCount();
        } finally {
            cursor.close();
        }
        if (quantity == 0) {
            db.delete("purchased", "_id=?", new String[]{productId});
        } else {
            ContentValues item = new ContentValues();
            item.put("_id", productId);
            item.put("quantity", quantity);
            db.replace("purchased", null, item);
        }
        return quantity;
    }

    public final Cursor queryPurchasedItems() {
        return db.query("purchased", new String[]{"_id", "quantity"}, null, null, null, null, null);
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table history (_id text primary key, state integer, productId text,"
                    + " developerPayload text, purchaseTime integer)");
            db.execSQL("create table purchased (_id text primary key, quantity integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
