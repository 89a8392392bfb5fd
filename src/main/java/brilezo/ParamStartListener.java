/*
 * Turns each param element's name, value and isAndroidParameter attributes into an ActionParam and
 * appends it to the params of the last action in the shared response.
 */
package brilezo;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class ParamStartListener implements StartElementListener {
    private final ServerResponse response;

    ParamStartListener(ServerResponse response) {
        this.response = response;
    }

    public final void start(Attributes attributes) {
        final ActionParam param = new ActionParam();
        final String name = attributes.getValue("name");
        final String value = attributes.getValue("value");
        final String androidParam = attributes.getValue("isAndroidParameter");

        param.setName(name);
        param.setValue(value);
        param.setAndroidParam(androidParam);

        // Relies on an earlier action start having added an action with a non-null param list; an
        // empty action list makes get(-1) throw.
        int actionIndex = response.getActions().size();
        // Use the last action in the list
        response.getActions().get(actionIndex - 1).getParams().add(param);
    }
}
