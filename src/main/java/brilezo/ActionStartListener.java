/*
 * Handles the start of each action element during response parsing. It turns the type, url and
 * eventId attributes into a new ServerAction with an empty param list and appends it to the shared
 * response, so the message and param listeners can later find it as the last action.
 */
package brilezo;

import android.sax.StartElementListener;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class ActionStartListener implements StartElementListener {
    private final ServerResponse response;

    ActionStartListener(ServerResponse response) {
        this.response = response;
    }

    public final void start(Attributes attributes) {
        final ServerAction action = new ServerAction();
        // Attributes.getValue returns null for a missing attribute, and that null is stored as is.
        final String type = attributes.getValue("type");
        final String url = attributes.getValue("url");
        final String eventId = attributes.getValue("eventId");

        action.setType(type);
        action.setUrl(url);
        action.setEventId(eventId);
        action.setParams(new ArrayList<ActionParam>());
        response.getActions().add(action);
    }
}
