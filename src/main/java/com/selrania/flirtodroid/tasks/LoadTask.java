/*
 * AsyncTask that loads one page of latest local faces and splits them into two lists of at most
 * size profiles each, by whether ProfileSummary.isMale() is true. Any failure is stored in error.
 * onPostExecute then calls onError3 instead of onMatchesLoaded, so the callback gets exactly one
 * of the two.
 */
package com.selrania.flirtodroid.tasks;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selrania.flirtodroid.model.ProfileSummary;
import com.selrania.flirtodroid.network.SelraniaServices;
import com.selrania.flirtodroid.network.WebServiceException;

public final class LoadTask extends AsyncTask {
    protected Exception error;
    protected MatchListListener callback;
    /**
     * Receives the profiles whose isMale() is true, and offlineProfiles receives the rest.
     */
    protected List<ProfileSummary> onlineProfiles = new ArrayList<ProfileSummary>();
    protected List<ProfileSummary> offlineProfiles = new ArrayList<ProfileSummary>();
    protected int page;
    protected int size;
    
    public LoadTask(MatchListListener callback, int size, int page) {
        this.callback = callback;
        this.size = size;
        this.page = page;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return fetchProfiles();
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        if (error != null)
            callback.onError3(error);
        else
            callback.onMatchesLoaded(onlineProfiles, offlineProfiles);
    }

    private Integer fetchProfiles() {
        SelraniaServices services = new SelraniaServices();
        try {
            JSONArray profileIds = services.getLocalLatestFaces(page);
            Set<Long> scrap = new HashSet<Long>();
            for (int i = 0; i < profileIds.length(); i++) {
                // Stops early once both lists are full. With size 0 this breaks on the first pass,
                // and both lists stay empty.
                if (onlineProfiles.size() == size && offlineProfiles.size() == size)
                    break;

                JSONObject object = profileIds.getJSONObject(i);
                long id = object.getLong("id");
                // skip duplicate entries
                if (!scrap.contains(id)) {
                    scrap.add(id);
                    ProfileSummary matchSummary = new ProfileSummary(object);
                    if (matchSummary.isMale()) {
                        if (onlineProfiles.size() != size)
                            onlineProfiles.add(matchSummary);
                    }
                    else {
                        if (offlineProfiles.size() != size)
                            offlineProfiles.add(matchSummary);
                    }
                }
            }
        } catch (WebServiceException ex) {
            error = ex;
        } catch (JSONException ex) {
            error = ex;
        } catch (ClassCastException ex) {
            error = ex;
        } catch (NullPointerException ex) {
            // NullPointerException and OutOfMemoryError are wrapped in WebServiceException, so
            // onPostExecute still reports them through onError3.
            error = new WebServiceException("No anonymous user returned", ex);
        } catch (OutOfMemoryError ex) {
            error = new WebServiceException("No anonymous user returned", ex);
        }

        return 1;
    }
}
