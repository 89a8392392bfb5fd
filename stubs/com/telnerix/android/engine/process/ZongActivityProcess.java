/*
 * Stand-in for the Zong payment engine's payment activity base (com.telnerix.android.engine, which
 * no registry serves). It runs the engine's side of the payment screens without a carrier: the
 * carrier is reported up, and a confirmed payment runs started, one progress message, then a
 * result that is not paid. The screen subclass shows each step through the on... hooks.
 */
package com.telnerix.android.engine.process;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.telnerix.android.engine.activities.ZongPaymentRequest;

import java.util.HashMap;
import java.util.Map;

import brilezo.NameValuePair;
import brilezo.PaymentResult;
import brilezo.SyncRecord;

public abstract class ZongActivityProcess extends Activity {
    private static final Map<String, String> texts = new HashMap<String, String>();
    static {
        texts.put("ui.ok", "OK");
        texts.put("ui.cancel", "Cancel");
        texts.put("ui.close", "Close");
        texts.put("ui.continue", "Continue");
        texts.put("ui.amount.title", "Amount:");
        texts.put("ui.tc", "Terms and conditions");
        texts.put("ui.tc.charges", "The amount is charged to your mobile phone bill. ");
        texts.put("ui.tc.buying", "By buying you accept your carrier's terms. ");
        texts.put("ui.tc.support", "For help, contact customer support.");
        texts.put("ui.confirm.title", "Confirm your purchase");
        texts.put("ui.confirm.accept", "Buy");
        texts.put("ui.confirm.refuse", "Cancel");
        texts.put("ui.confirm.edit.mobile", "Edit");
        texts.put("ui.dialog.edit.mobile.hint", "Mobile number");
        texts.put("ui.dialog.edit.mobile.title", "Mobile number");
        texts.put("ui.dialog.edit.mobile.message", "Enter the mobile number to bill.");
        texts.put("ui.dialog.error.title", "Payment failed");
        texts.put("ui.error.carrier.down.title", "Carrier unavailable");
        texts.put("ui.error.carrier.down.msg", "Your carrier cannot take payments now. Continue anyway?");
        texts.put("ui.home.title", "Pay by mobile");
        texts.put("ui.home.billto", "Bill to:");
        texts.put("ui.home.package", "Choose a package");
        texts.put("ui.home.buy", "Buy");
        // No logo: the screen shows its text title instead
        texts.put("ui.logo.zong.url", "");
        texts.put("ui.progress.title", "Payment");
        texts.put("ui.progress.start", "Starting the payment...");
    }

    protected int processType;
    private ZongPaymentRequest paymentRequest;
    private PaymentResult lastResult;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.post(new Runnable() {
            @Override
            public void run() {
                onCarrierStatus(carrierRecord());
            }
        });
    }

    public ZongPaymentRequest getPaymentRequest() {
        return paymentRequest;
    }

    public void setPaymentRequest(ZongPaymentRequest request) {
        paymentRequest = request;
    }

    /**
     * The screen text for a key; an unknown key is returned as it is.
     */
    public String localize(String key) {
        return texts.containsKey(key) ? texts.get(key) : key;
    }

    public void onCarrierStatus(SyncRecord record) {
    }

    public void onPaymentStarted() {
    }

    public void onMessageUpdate(NameValuePair message) {
    }

    public void onPaymentResult(PaymentResult result) {
        lastResult = result;
    }

    public void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Returns the request, with the result's details, to the app: RESULT_OK after a paid result.
     */
    public void close() {
        Intent data = lastResult != null ? lastResult.createIntent() : new Intent();
        data.putExtra("com.telnerix.intent.RequestObject", paymentRequest);
        setResult(lastResult != null && lastResult.isSuccess() ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    /**
     * The user goes on although the carrier was reported down.
     */
    public void continueAfterCarrierDown() {
        onCarrierStatus(carrierRecord());
    }

    /**
     * The user confirmed the purchase: the payment starts, and ends unpaid.
     */
    public void acceptConfirmation() {
        onPaymentStarted();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onMessageUpdate(new NameValuePair() {
                    @Override
                    public String getName() {
                        return "progress";
                    }

                    @Override
                    public String getValue() {
                        return "Contacting your carrier...";
                    }
                });
                PaymentResult result = new PaymentResult();
                result.setSuccess(Boolean.FALSE);
                result.setCancelled("0", "The payment was not completed: your carrier did not bill it.");
                onPaymentResult(result);
            }
        });
    }

    private static SyncRecord carrierRecord() {
        SyncRecord record = new SyncRecord();
        record.setActive(Boolean.TRUE);
        return record;
    }
}
