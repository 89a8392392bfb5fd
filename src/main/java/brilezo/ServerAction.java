/*
 * Carries one server action (type, url, event id, message and a list of ActionParams) and moves it
 * through Parcels. writeToParcel writes the four strings, then a param count, then the params as a
 * typed array only when the count is positive. The Parcel constructor reads back in that exact
 * order. The XML listeners fill an instance through the setters and by adding to the list that
 * getParams returns.
 */
package brilezo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ServerAction implements Parcelable { // Wraps the fields of a server action

    private String type, url, eventId, message;
    private ArrayList<ActionParam> params;

    public ServerAction() {
        this.params = new ArrayList<ActionParam>();
    }

    /**
     * Unlike the no-argument constructor, this leaves params null when the count read is zero, so
     * getParams may return null after a round trip with no params.
     */
    public ServerAction(Parcel in) {
        type = in.readString();
        url = in.readString();
        eventId = in.readString();
        message = in.readString();
        int paramsCount = in.readInt();
        if (paramsCount > 0) {
            // The creator makes an array of exactly the written size and readTypedArray fills it
            // in place; for example, a count of 3 gives a three-element list in the order written.
            final ActionParam[] params = ActionParam.CREATOR.newArray(paramsCount);
            in.readTypedArray(params, ActionParam.CREATOR);
            this.params = new ArrayList<ActionParam>();
            for (ActionParam param:params) {
                this.params.add(param);
            }
        }
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Stores the given list itself, so later additions through getParams land in that same list.
     */
    public final void setParams(ArrayList<ActionParam> params) {
        this.params = params;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getEventId() {
        return eventId;
    }

    public final void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final ArrayList<ActionParam> getParams() {
        return params;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(eventId);
        dest.writeString(message);
        // A null list and an empty list both write 0 with nothing after it, and the reader then
        // skips the array read.
        int paramsCount = params == null ? 0 : params.size();
        dest.writeInt(paramsCount);
        if (paramsCount > 0) {
            dest.writeTypedArray(params.toArray(new ActionParam[paramsCount]), flags);
        }
    }

/**
 * ServerResponse's Parcel constructor uses this creator to size and fill its ServerAction array.
 */
public static final Creator<ServerAction> CREATOR = new ActionCreator(); // Force the ability to create a ServerAction from a Parcel
}
