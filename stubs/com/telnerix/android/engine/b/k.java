/*
 * Stand-in for the Zong payment engine's dispatcher under its obfuscated name
 * (com.telnerix.android.engine, which no registry serves). It reaches no Zong server, so the
 * price points it finds for a merchant are none.
 */
package com.telnerix.android.engine.b;

import android.content.Context;

import com.telnerix.android.engine.payment.model.PurchaseOrder;

public final class k {
    private static final k instance = new k();

    private k() {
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
        return order;
    }
}
