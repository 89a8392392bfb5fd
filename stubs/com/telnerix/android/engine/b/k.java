/*
 * Stand-in for the Zong payment engine's dispatcher under its obfuscated name
 * (com.telnerix.android.engine, which no registry serves). It reaches no Zong server, so the
 * price points it finds for a merchant are none, unless a test has offered some through offer.
 */
package com.telnerix.android.engine.b;

import android.content.Context;

import com.telnerix.android.engine.payment.model.PurchaseItem;
import com.telnerix.android.engine.payment.model.PurchaseOrder;

import java.util.ArrayList;
import java.util.Arrays;

public final class k {
    private static final k instance = new k();

    private static final ArrayList<PurchaseItem> offered = new ArrayList<PurchaseItem>();

    private k() {
    }

    /**
     * For tests only: the price points the next look-ups find; offer() finds none again.
     */
    public static void offer(PurchaseItem... items) {
        offered.clear();
        offered.addAll(Arrays.asList(items));
    }

    /** The dispatcher. */
    public static k a() {
        return instance;
    }

    /** Prepares the dispatcher; the stand-in needs nothing. */
    public static void a(Context context) {
    }

    /**
     * The merchant's price points at the given address, as an order holding one item each.
     */
    public static PurchaseOrder a(Context context, String url, String reference, String appId, String appKey) {
        PurchaseOrder order = new PurchaseOrder();
        order.setOrderId(reference);
        order.getItems().addAll(offered);
        return order;
    }
}
