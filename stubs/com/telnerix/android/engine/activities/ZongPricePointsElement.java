/*
 * Stand-in for the Zong payment engine's price point (com.telnerix.android.engine, which no
 * registry serves): one package the user can buy.
 */
package com.telnerix.android.engine.activities;

import android.os.Parcel;
import android.os.Parcelable;

public final class ZongPricePointsElement implements Parcelable {
    private final String key;
    private final float amount;
    private final int points;
    private final String label;
    private final String description;

    ZongPricePointsElement(String key, float amount, int points, String label, String description) {
        this.key = key;
        this.amount = amount;
        this.points = points;
        this.label = label;
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public float getAmount() {
        return amount;
    }

    /**
     * The points the package buys.
     */
    public int c() {
        return points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeFloat(amount);
        dest.writeInt(points);
        dest.writeString(label);
        dest.writeString(description);
    }

    public static final Parcelable.Creator<ZongPricePointsElement> CREATOR = new Parcelable.Creator<ZongPricePointsElement>() {
        @Override
        public ZongPricePointsElement createFromParcel(Parcel in) {
            return new ZongPricePointsElement(in.readString(), in.readFloat(), in.readInt(), in.readString(), in.readString());
        }

        @Override
        public ZongPricePointsElement[] newArray(int size) {
            return new ZongPricePointsElement[size];
        }
    };
}
