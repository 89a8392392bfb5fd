/*
 * Builds an advert from server JSON and sorts it into a kind code that decides which extra fields
 * are read and how its link is formed. The constructor checks keyName before the numeric type, so
 * a named advert wins over its type. Fields common to every kind are read after the branch.
 * Accessors expose the parsed values, and getLink builds an in-app link only for house adverts.
 */
package com.selrania.flirtodroid.model;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Advert extends JsonPaths{

    public Advert(JSONObject ad) throws JSONException {
        Log.i("com.selrania.flirtodroid.model.Advert", ad.toString(2));
        advertType = getIntByPath(ad, "type");
        // Stays 0 when neither keyName nor type matches a branch; siteId, zoneId and uid likewise
        // stay 0 unless their kind is chosen.
        kind = 0;

        String name = getStringByPath(ad, "keyName");
        if (name.equals("GetNoticedAd")) {
            kind = 1;
            uid = getLongByPath(ad, "uid");
        } else if (name.equals("HouseAd")) {
            kind = 2;
            screen = getStringByPath(ad, "screen").toLowerCase();
            subScreen = getStringByPath(ad, "subScreen").toLowerCase();

            String tmpParams = getStringByPath(ad, "params");
            if (tmpParams != null) {
                // Strips every question mark, so "?tab=2" becomes "tab=2" and can follow the "&"
                // that getLink adds.
                params = tmpParams.replaceAll("\\?", "");
            }
        } else if (advertType == 2 || name.equals("HostedAd")) {
            kind = 3;
        } else if (advertType == 1) {
            kind = 4;

            // For appName "site=12&zone=34" the map holds site to 12 and zone to 34, giving siteId
            // 12 and zoneId 34.
            String[] targetingParts = getStringByPath(ad, "appName").split("&");
            Map<String, String> targeting = new HashMap<String, String>();
            for (String item : targetingParts) {
                targeting.put(item.split("=")[0], item.split("=")[1]);
            }
            siteId = Integer.parseInt(targeting.get("site"));
            zoneId = Integer.parseInt(targeting.get("zone"));
        } else if (advertType == 3){
            kind = 5;
        }

        id = getLongByPath(ad, "id");
        imageUrl = getStringByPath(ad, "imgUrl");
        targetUrl = getStringByPath(ad, "targetUrl");
        htmlMarkup = getStringByPath(ad, "htmlMarkup");
    }

    public final boolean isPaid() {
        return advertType == 1;
    }

    public final boolean isClickable() {
        // Type 2 adverts are never clickable, even a GetNoticedAd with type 2 that was given kind
        // 1.
        return kind != 3 && advertType != 2;
    }

    public final int getKind() {
        return kind;
    }

    public final int getSiteId() {
        return siteId;
    }

    public final int getZoneId() {
        return zoneId;
    }

    public final long getUid() {
        return uid;
    }

    public final long getAdId() {
        return id;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getLink(String httpScheme) {
        if (kind == 2) {
            StringBuilder sb = new StringBuilder();
            sb.append(httpScheme + "://app?");
            sb.append("screen=");
            sb.append(screen);
            if (subScreen != null && subScreen.length() > 0) {
                sb.append("&subScreen=");
                sb.append(subScreen);
            }
            if (params != null && params.length() > 0) {
                sb.append("&");
                sb.append(params);
            }
            return sb.toString();
        }
        return targetUrl;
    }

    public final String getHtmlMarkup() {
        return htmlMarkup;
    }

    public final String getScreen() {
        return screen;
    }

    // 0 invalid, 1 get noticed, 2 house ad, 3 hosted ad, 4 paid ad with site/zone targeting, 5 event ad
    private int kind;
    private int advertType;
    private long uid;
    private long id;
    private String imageUrl;
    private String screen;
    private String subScreen;
    private String params;
    private String targetUrl;
    private String htmlMarkup;
    private int siteId;
    private int zoneId;
}
