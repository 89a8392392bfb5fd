/*
 * Turns a third-party advert map into an MMAdView request. When the map's type is "millennial", in
 * any letter case, and it has an id, a parameter table is built. The table is sent to the flip
 * handler as message 0. Any other map is ignored.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.os.Message;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.SharedData;

import java.util.HashMap;
import java.util.Hashtable;

final class ThirdPartyListener implements com.MASTAdView.ak {
    final AdvertView advertView;

    ThirdPartyListener(AdvertView advertView) {
        this.advertView = advertView;
    }

    @Override
    public final void a(HashMap<String, String> map) {
        if (map != null && map.get("type") != null &&
                map.get("type").equalsIgnoreCase("millennial") &&
                map.get("id") != null) {
            Hashtable<String, String> mmMap = new Hashtable<String, String>();

            // The network country is preferred over the SIM country; with neither, no country
            // entry is sent.
            if (App.networkCountryIso != null) {
                mmMap.put("country", App.networkCountryIso);
            } else if (App.simCountryIso != null) {
                mmMap.put("country", App.simCountryIso);
            }
            mmMap.put("height", "53");
            mmMap.put("width", String.valueOf(advertView.adWidth));
            // Later entries win: the incoming map overrides the shared strings, which override the
            // height and width. Hashtable rejects null values, so neither source may hold any.
            mmMap.putAll(SharedData.getInstance().getSharedStrings());
            mmMap.putAll(map);

            Message msg = advertView.flipHandler.obtainMessage();
            msg.obj = mmMap;
            msg.what = 0;
            advertView.flipHandler.sendMessage(msg);
        }
    }
}
