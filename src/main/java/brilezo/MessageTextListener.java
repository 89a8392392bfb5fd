/*
 * Stores the trimmed text of a message element as the message of the most recently added action in
 * the shared response.
 */
package brilezo;

import android.sax.EndTextElementListener;

final class MessageTextListener implements EndTextElementListener {
    private final ServerResponse response;

    MessageTextListener(ServerResponse response) {
        this.response = response;
    }

    public final void end(String body) {
        // Needs an action start to have run first; with an empty list this becomes get(-1) and
        // throws.
        int actionIndex = response.getActions().size();
        // Use the last action in the list
        response.getActions().get(actionIndex - 1).setMessage(body.trim());
    }
}
