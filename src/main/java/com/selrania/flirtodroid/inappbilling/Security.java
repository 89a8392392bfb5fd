/*
 * Keeps a set of the nonces this app sent with its Market requests and checks signed purchase
 * messages against it. generateNonce records a random nonce. verifyPurchase first checks the RSA
 * signature over the raw JSON string, then removes the message's nonce from the set so it is
 * accepted once, and only then reads the orders into PurchaseInfo objects. removeNonce drops a
 * nonce with no message. The set is static and shared by all callers, and every access locks on
 * it.
 */
package com.selrania.flirtodroid.inappbilling;

import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Nonces of the requests sent to the Market, and the check of the purchase messages it signs.
 */
final class Security {
    /**
     * The app's Market public key (Base64 X.509). The real key is not part of these sources, so no
     * purchase message verifies until it is put here.
     */
    private static final String PUBLIC_KEY = "PUBLIC_KEY_PLACEHOLDER";
    /**
     * Nonces come from a SecureRandom, so they are hard to predict.
     */
    private static final SecureRandom random = new SecureRandom();
    /**
     * HashSet is not thread-safe, so each read or write below synchronizes on this set.
     */
    private static final HashSet<Long> knownNonces = new HashSet<Long>();

    static long generateNonce() {
        long nonce = random.nextLong();
        synchronized (knownNonces) {
            knownNonces.add(Long.valueOf(nonce));
        }
        return nonce;
    }

    static void removeNonce(long nonce) {
        synchronized (knownNonces) {
            knownNonces.remove(Long.valueOf(nonce));
        }
    }

    /**
     * Returns the orders of signedData when the signature matches it and its nonce is one this app
     * sent, otherwise null.
     */
    static ArrayList<PurchaseInfo> verifyPurchase(String signedData, String signature) {
        if (signedData == null) {
            Log.e("Security", "no purchase message to check");
            return null;
        }
        if (!verify(PUBLIC_KEY, signedData, signature)) {
            Log.w("Security", "the purchase message is not signed with the app's key");
            return null;
        }
        ArrayList<PurchaseInfo> purchases = new ArrayList<PurchaseInfo>();
        try {
            JSONObject json = new JSONObject(signedData);
            // optLong returns 0 when "nonce" is missing or not a number, so such a message passes
            // only if 0 was generated and is still held.
            long nonce = json.optLong("nonce");
            boolean known;
            synchronized (knownNonces) {
                // remove reports whether the nonce was held, so checking and consuming it is one
                // locked step; a replay of the same message finds it gone and is rejected.
                known = knownNonces.remove(Long.valueOf(nonce));
            }
            if (!known) {
                Log.w("Security", "the purchase message answers no request of this app, nonce " + nonce);
                return null;
            }
            JSONArray orders = json.optJSONArray("orders");
            // A missing "orders" array gives an empty list, not null.
            for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                PurchaseInfo info = new PurchaseInfo();
                // purchaseState, productId and purchaseTime are required, and a missing one throws
                // JSONException, which returns null for the whole message after the nonce is
                // already consumed.
                info.state = PurchaseState.fromOrdinal(order.getInt("purchaseState"));
                info.productId = order.getString("productId");
                info.orderId = order.optString("orderId", "");
                info.purchaseTime = order.getLong("purchaseTime");
                info.notificationId = order.has("notificationId") ? order.getString("notificationId") : null;
                info.developerPayload = order.has("developerPayload") ? order.getString("developerPayload") : null;
                purchases.add(info);
            }
        } catch (JSONException e) {
            Log.e("Security", "cannot read the orders of the purchase message", e);
            return null;
        }
        return purchases;
    }

    private static boolean verify(String publicKey, String signedData, String signature) {
        // A null or empty signature fails before the key is decoded.
        if (signature == null || signature.length() == 0) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers the UTF-8 bytes of the exact received string, which is why
            // verification runs before any parsing.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("Security", "cannot verify the purchase: " + e);
            return false;
        }
    }
}
