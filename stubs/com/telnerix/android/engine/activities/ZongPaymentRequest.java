/*
 * Stand-in for the Zong payment engine's payment request (com.telnerix.android.engine, which no
 * registry serves): what the app asks the payment screen to bill, with the engine's obfuscated
 * setters and getters under the names the app calls.
 */
package com.telnerix.android.engine.activities;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

public final class ZongPaymentRequest implements Parcelable {
    private boolean debugMode;
    private boolean simulationMode;
    private String appName;
    private String customerKey;
    private String url;
    private String language;
    private String country;
    private String currency;
    private String maskedNumber;
    private String mobileNumber;
    private String transactionRef;
    private ArrayList<ZongPricePointsElement> pricePoints = new ArrayList<ZongPricePointsElement>();
    private int selectedPriceIndex;

    public ZongPaymentRequest() {
    }

    private ZongPaymentRequest(Parcel in) {
        debugMode = in.readInt() != 0;
        simulationMode = in.readInt() != 0;
        appName = in.readString();
        customerKey = in.readString();
        url = in.readString();
        language = in.readString();
        country = in.readString();
        currency = in.readString();
        maskedNumber = in.readString();
        mobileNumber = in.readString();
        transactionRef = in.readString();
        in.readTypedList(pricePoints, ZongPricePointsElement.CREATOR);
        selectedPriceIndex = in.readInt();
    }

    /** Sets the debug mode, which turns the engine's log on. */
    public void a(boolean debug) {
        debugMode = debug;
    }

    /** Sets the simulation mode, in which the engine needs no phone number. */
    public void b(boolean simulation) {
        simulationMode = simulation;
    }

    /** Whether the simulation mode is on. */
    public boolean b() {
        return simulationMode;
    }

    /** Sets the application name. */
    public void a(String name) {
        appName = name;
    }

    /** Sets the merchant's customer key. */
    public void b(String key) {
        customerKey = key;
    }

    /** Sets the purchase URL. */
    public void c(String purchaseUrl) {
        url = purchaseUrl;
    }

    /** Sets the language of the payment screens. */
    public void d(String lang) {
        language = lang;
    }

    /** Sets the ISO country of the payment. */
    public void e(String isoCountry) {
        country = isoCountry;
    }

    /** Sets the currency code. */
    public void f(String currencyCode) {
        currency = currencyCode;
    }

    /** Sets the masked form of the phone's number. */
    public void g(String masked) {
        maskedNumber = masked;
    }

    /** Sets the number to bill. */
    public void h(String number) {
        mobileNumber = number;
    }

    /** Sets the merchant's transaction reference. */
    public void i(String reference) {
        transactionRef = reference;
    }

    /** Adds a price point. */
    public void a(String key, float price, int points, String label, String description) {
        pricePoints.add(new ZongPricePointsElement(key, price, points, label, description));
    }

    /** The application name, which the engine uses as the application id. */
    public String f() {
        return appName;
    }

    /** The customer key, which the engine uses as the application key. */
    public String g() {
        return customerKey;
    }

    /** The currency format. */
    public NumberFormat h() {
        return getCurrencyFormat();
    }

    /** The carrier: the stand-in engine detects none. */
    public String j() {
        return null;
    }

    /** The bought price point. */
    public ZongPricePointsElement n() {
        return getSelectedPricePoint();
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String number) {
        mobileNumber = number;
    }

    public NumberFormat getCurrencyFormat() {
        NumberFormat format = NumberFormat.getCurrencyInstance(
                new Locale(language == null ? "en" : language, country == null ? "" : country));
        if (currency != null) {
            format.setCurrency(Currency.getInstance(currency));
        }
        return format;
    }

    public ZongPricePointsElement getSelectedPricePoint() {
        return pricePoints.get(selectedPriceIndex);
    }

    public ArrayList<ZongPricePointsElement> getPricePoints() {
        return pricePoints;
    }

    public void setSelectedPriceIndex(int index) {
        selectedPriceIndex = index;
    }

    public String getCountry() {
        return country;
    }

    /** The country the number is read in: the ISO country. */
    public String getCountryCode() {
        return country;
    }

    /**
     * Whether the engine has checked the number; the stand-in checks none, so a typed number is
     * always normalised first.
     */
    public boolean isValidated() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(debugMode ? 1 : 0);
        dest.writeInt(simulationMode ? 1 : 0);
        dest.writeString(appName);
        dest.writeString(customerKey);
        dest.writeString(url);
        dest.writeString(language);
        dest.writeString(country);
        dest.writeString(currency);
        dest.writeString(maskedNumber);
        dest.writeString(mobileNumber);
        dest.writeString(transactionRef);
        dest.writeTypedList(pricePoints);
        dest.writeInt(selectedPriceIndex);
    }

    public static final Parcelable.Creator<ZongPaymentRequest> CREATOR = new Parcelable.Creator<ZongPaymentRequest>() {
        @Override
        public ZongPaymentRequest createFromParcel(Parcel in) {
            return new ZongPaymentRequest(in);
        }

        @Override
        public ZongPaymentRequest[] newArray(int size) {
            return new ZongPaymentRequest[size];
        }
    };
}
