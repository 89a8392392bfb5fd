/*
 * Base class for objects that receive in-app billing results, with subclasses implementing the
 * four abstract callbacks. The constructor looks up startIntentSender on the activity's runtime
 * class once, and startIntent then launches a PendingIntent through that method or through send.
 * postPurchaseState wraps its arguments in a PurchaseStateNotifier and posts it to the given
 * handler, so onPurchaseStateChanged runs on that handler's thread, not the caller's.
 */
package com.selrania.flirtodroid.inappbilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;

public abstract class BillingObserver {
	/**
	 * Matches Activity.startIntentSender(IntentSender, Intent, int flagsMask, int flagsValues, int
	 * extraFlags), and getMethod needs these exact parameter types.
	 */
	private static final Class[] startIntentSenderSignature = { 
			IntentSender.class, Intent.class, int.class, int.class, int.class };

	private final Activity activity;
	private final Handler handler;
	private Method startIntentSenderMethod;
	/**
	 * Reused by every startIntent call, and each call overwrites all five slots before invoking.
	 */
	private Object[] startIntentArgs = new Object[5];

	public BillingObserver(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		
        // startIntentSender is looked up reflectively; fall back to PendingIntent.send when absent
        try {
            startIntentSenderMethod = this.activity.getClass().getMethod(
                    "startIntentSender", startIntentSenderSignature);
        } catch (SecurityException e) {
            startIntentSenderMethod = null;
        } catch (NoSuchMethodException e) {
        	startIntentSenderMethod = null;
        }
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseRequestResult(BillingRequest request, BillingResponse response);

	public abstract void onPurchaseStateChanged(PurchaseState state, String itemId,
			String purchaseTime, String orderId, String productId, String signedData);

	public abstract void onRestoreTransactionsResult(BillingResponse response);

	final void startIntent(PendingIntent pendingIntent, Intent intent) {
        if (startIntentSenderMethod != null) {
            try {
                startIntentArgs[0] = pendingIntent.getIntentSender();
                startIntentArgs[1] = intent;
                // With all three flag arguments 0, no flags of the launched intent are changed.
                startIntentArgs[2] = 0;
                startIntentArgs[3] = 0;
                startIntentArgs[4] = 0;
                startIntentSenderMethod.invoke(activity, startIntentArgs);
            } catch (Exception e) {
                Log.e("PurchaseObserver", "error starting activity", e);
            }
        } else {
            try {
				pendingIntent.send(activity, 0, intent);
			} catch (PendingIntent.CanceledException e) {
                Log.e("PurchaseObserver", "error starting activity", e);
			}
        }		
	}

	final void postPurchaseState(PurchaseState state,
			String productId, int quantity, long purchaseTime, String orderId,
			String signedData, String developerPayload, String signature) {
		// Arguments are matched by position, so quantity, purchaseTime and signature land in the
		// notifier's responseCode, requestId and purchaseToken slots.
		PurchaseStateNotifier notifier = new PurchaseStateNotifier(this, state,
				signedData, quantity, purchaseTime, productId, orderId, signature, developerPayload);
		handler.post(notifier);
	}
}
