/*
 * Background task that fetches the advert for a nickname through the inherited connection and
 * hands either the advert or the failure to an AdvertListener.
 */
package com.selrania.flirtodroid.tasks;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

import com.selrania.flirtodroid.model.Advert;
import com.selrania.flirtodroid.network.WebServiceException;

public final class AdvertFetchTask extends ServerTask {
    AdvertListener listener;
    
    public AdvertFetchTask(AdvertListener listener) {
        this.listener = listener;
    }

    @Override
    protected final Object runInBackground(Object... params) throws JSONException {
        // Arrays.copyOf into a String[] throws ArrayStoreException if any parameter is not a
        // String.
        return fetchProfile(Arrays.copyOf(params, params.length, String[].class));
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        Advert advert = (Advert)result;
        super.onPostExecute(advert);
        try {
            // With a null advert, onFailure receives the stored error, which stays null when the
            // server returned an empty array. Listener exceptions are printed and swallowed.
            if (advert != null)
                listener.onProfileLoaded(advert);
            else
                listener.onFailure(this.error);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    private Advert fetchProfile(String... nickname) throws JSONException {
        try {
            JSONArray advertIds = 
                this.connection.getAdvert(nickname.length > 0 ? nickname[0] : null);
            if (advertIds.length() > 0)
                return new Advert(advertIds.getJSONObject(0));
        } catch (WebServiceException ex) {
            error = ex;
        }
        return null;
    }
}
