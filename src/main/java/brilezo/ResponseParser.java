/*
 * Parses a UTF-8 XML stream rooted at ZgRespond into a ServerResponse, using Android's SAX element
 * tree. Each bound element path gets a listener that writes into the one shared response as the
 * stream is read: action starts add actions, message text and param starts fill in the latest
 * action, and view text sets the view. IO and SAX failures are logged and rethrown, so callers get
 * either a fully parsed response or an exception.
 */
package brilezo;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.telnerix.android.engine.error.EngineLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.SAXException;

public class ResponseParser {

    private static final String TAG = ResponseParser.class.getSimpleName();

    public static ServerResponse parse(InputStream inputStream) throws IOException, SAXException {
        final ServerResponse response = new ServerResponse();
        // The listeners append into this list, so it must be in place before parsing starts.
        response.setActions(new ArrayList<ServerAction>());
        // RootElement
        final RootElement root = new RootElement("ZgRespond");
        // Level 1
        final Element elActions = root.getChild("actions");
        final Element elView = root.getChild("view");
        // Level 2
        final Element elAction = elActions.getChild("action");
        // Paths match exactly, so only message and params elements directly inside actions/action
        // reach the listeners; same-named elements elsewhere are ignored.
        final Element elMessage = elAction.getChild("message");
        final Element elParams = elAction.getChild("params");
        // Level 3
        final Element elParam = elParams.getChild("param");
        // Listener binding
        elAction.setStartElementListener(new ActionStartListener(response));
        elMessage.setEndTextElementListener(new MessageTextListener(response));
        elParam.setStartElementListener(new ParamStartListener(response));
        elView.setEndTextElementListener(new ViewTextListener(response));
        try {
            // The listeners run during this call, so the response is complete when it returns.
            Xml.parse(inputStream, Xml.Encoding.UTF_8, root.getContentHandler());
            return response;
        } catch (IOException e) {
            EngineLog.error(TAG, "Parse IOException");
            throw e;
        } catch (SAXException e) {
            EngineLog.error(TAG, "Parse SAXException");
            throw e;
        }
    }
}
