/*
 * Background task that asks the server for profile ids around a point. It uses the plain query, or
 * the advanced one with paging and filters when built with the long constructor. The reply's
 * results object maps id strings to numbers: ids with a positive number go into an ordered map
 * returned to onPostExecute, and the rest go into unresolvedIds. The listener then receives either
 * onSearchComplete alone on error, or both collections with the search mode.
 */
package com.selrania.flirtodroid.tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationSearchTask2 extends ServerTask {
    LocationListener2 listener;
    SearchType mode;
    double latitude;
    double longitude;
    int radius;
    int pageSize;
    Boolean[] filters;
    long maxAge;
    int pageIndex;
    boolean includeHidden;
    /**
     * Set to true only by the second constructor. The first leaves pageSize, filters, maxAge,
     * pageIndex and includeHidden at their defaults, and the plain query does not take them.
     */
    boolean useExtendedQuery = false;
    
    List<Long> unresolvedIds = new ArrayList<Long>();

    public LocationSearchTask2(
            LocationListener2 listener, SearchType mode,
            double latitude, double longitude, int radius) {
        this.listener = listener;
        this.mode = mode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }
    
    public LocationSearchTask2(
            LocationListener2 listener, SearchType mode, double latitude,
            double longitude, int radius, int pageSize, Boolean[] filters,
            long maxAge, int pageIndex, boolean includeHidden) {
        this.listener = listener;
        this.mode = mode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.pageSize = pageSize;
        this.filters = filters;
        this.maxAge = maxAge;
        this.pageIndex = pageIndex;
        this.includeHidden = includeHidden;
        
        this.useExtendedQuery = true;
    }
    
    @Override
    protected final Object runInBackground(Object... params) throws JSONException {
        // LinkedHashMap keeps the ids in the order the JSON keys are iterated.
        Map<Long, Long> result = new LinkedHashMap<Long, Long>();
        JSONObject response = useExtendedQuery 
                ? this.connection.getMatchIDsCursorFromPointUsingAdvanced(latitude, longitude, radius, pageSize, filters, maxAge, pageIndex, includeHidden)
                : this.connection.getMatchIDsCursorFromPoint(latitude, longitude, radius);
        JSONObject object = response.getJSONObject("results");
        for (Iterator<String> i = object.keys(); i.hasNext(); ) {
            String key = i.next();
            long ts = object.getLong(key);
            // Example: results {"12": 5, "15": 0} yields the map {12=5} and unresolvedIds [15]. A
            // non-numeric key makes Long.parseLong throw NumberFormatException.
            long l = Long.parseLong(key);

            // ids without a positive value are reported separately
            if (ts > 0)
                result.put(l, ts);
            else
                unresolvedIds.add(l);
        }
        
        return result;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Object result) {
        Map<Long, Long> profileIds = (Map<Long, Long>)result;
        if (error != null)
            listener.onSearchComplete();
        else
            listener.onSearchResults(profileIds, unresolvedIds, mode);
    }
}
