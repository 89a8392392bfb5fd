/*
 * Holds one parameter of a server action as three strings: a name, a value and a flag text. The
 * Parcel constructor must read the strings in the same order writeToParcel writes them, so the two
 * change together.
 */
package brilezo;

import android.os.Parcel;
import android.os.Parcelable;

public final class ActionParam implements Parcelable {

    private String name, value;
    /**
     * Kept as raw text so it can be parcelled as a string and printed as given by toString, where
     * null shows as "null".
     */
    private String androidParam;

    public ActionParam() { super(); }

    public ActionParam(Parcel in) { // Required for Parcelable
        name = in.readString();
        value = in.readString();
        androidParam = in.readString();
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final void setAndroidParam(String androidParam) {
        this.androidParam = androidParam;
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case; null or any other text, such
     * as "yes" or "1", gives false.
     */
    public final boolean isAndroidParam() {
        return Boolean.valueOf(androidParam);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder msg = new StringBuilder();
        msg.append("name");
        msg.append(':');
        msg.append(name);
        msg.append(" | ");
        msg.append("value");
        msg.append(':');
        msg.append(value);
        msg.append(" | ");
        msg.append("isAndroidParam");
        msg.append(':');
        msg.append(androidParam);
        return msg.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) { // Store all values as Strings
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(androidParam);
    }

    /**
     * ServerAction's Parcel constructor uses this creator to size and fill its ActionParam array.
     */
    public static final Creator<ActionParam> CREATOR = new RequestParamCreator(); // Force the ability to create a ActionParam from a Parcel
}
