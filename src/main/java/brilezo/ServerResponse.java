/*
 * Holds the parsed view text and the ordered list of ServerActions for one response, and moves
 * them through a Parcel. It writes the view first, then an action count, then the actions as a
 * typed array only when the count is positive, and each action writes its own params in turn.
 */
package brilezo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ServerResponse implements Parcelable { // Wrapper of a server response

    private String view;
    private ArrayList<ServerAction> actions;

    public ServerResponse() {
        this.actions = new ArrayList();
    }

    /**
     * A zero count leaves actions null here, while the no-argument constructor starts with an
     * empty list.
     */
    public ServerResponse(Parcel in) {
        view = in.readString();
        int actionsCount = in.readInt();
        if (actionsCount > 0) {
            // The array is sized to the written count and filled in place, keeping the original
            // action order.
            final ServerAction[] actions = ServerAction.CREATOR.newArray(actionsCount);
            in.readTypedArray(actions, ServerAction.CREATOR);
            this.actions = new ArrayList();
            for (ServerAction action:actions) {
                this.actions.add(action);
            }
        }
    }

    public final ArrayList<ServerAction> getActions() {
        return actions;
    }

    public final void setView(String view) {
        this.view = view;
    }

    /**
     * ResponseParser replaces the list here before parsing; its listeners then add to whatever
     * getActions returns.
     */
    public final void setActions(ArrayList<ServerAction> actions) {
        this.actions = actions;
    }

    public final String getView() {
        return view;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(view);
        // Null and empty lists both write a count of 0 and no array.
        int actionsCount = actions == null ? 0 : actions.size();
        dest.writeInt(actionsCount);
        if (actionsCount > 0) {
            dest.writeTypedArray(actions.toArray(new ServerAction[actionsCount]), flags);
        }
    }

    public static final Creator<ServerResponse> CREATOR = new PayloadCreator(); // Force the ability to create a ServerResponse from a Parcel
}
