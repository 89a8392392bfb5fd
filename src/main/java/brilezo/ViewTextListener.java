/*
 * Copies the view element's full text, untrimmed unlike action messages, into the shared response.
 */
package brilezo;

import android.sax.EndTextElementListener;

final class ViewTextListener implements EndTextElementListener {
    private final ServerResponse response;

    ViewTextListener(ServerResponse response) {
        this.response = response;
    }

    public final void end(String body) {
        response.setView(body);
    }
}
