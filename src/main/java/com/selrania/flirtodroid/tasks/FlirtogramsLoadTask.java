/*
 * Fetches the flirtograms for a user from the server, starting at an offset the constructor fixes
 * at 0, builds one Flirtogram per array element and hands the list to the listener unless the task
 * was cancelled.
 */
package com.selrania.flirtodroid.tasks;

import android.util.Log;

import com.selrania.flirtodroid.model.Flirtogram;
import com.selrania.flirtodroid.model.JsonPaths;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FlirtogramsLoadTask extends ServerTask {

	
    private final FlirtogramsListener listener;
    private long userId;
    private final long offset;

    @Override
    protected final Object runInBackground(Object... params1) throws JSONException {
    	
    	JSONArray array = this.connection.getFlirtogramsSince(userId, offset);     

        final List<Flirtogram> flirtograms = new ArrayList<Flirtogram>(array.length());
        final Iterator<JSONObject> iterator = JsonPaths.toJSONObjectList(array).iterator();
        int index = 0;
        while (iterator.hasNext()) {
                final JSONObject obj = iterator.next();
                flirtograms.add(new Flirtogram(obj));
                // index always equals the position of the element just added, so this logs the new
                // flirtogram's id.
                Log.d("GetFlirtogramsTask", "Flirtogram id: "+flirtograms.get(index).getId());
                index++;
        }

        return flirtograms;
    }

    @Override
    protected final void onPostExecute(Object result) {
    	
    	List<Flirtogram> flirtograms = (List<Flirtogram>)result;
    	
        // A cancelled task notifies nobody; otherwise a set error takes precedence over the list.
        if (!isCancelled()) {
            if (error != null)
                listener.onError(error);
            else if (!isCancelled())
                listener.onFlirtogramsLoaded(flirtograms);
        }
    }

    public FlirtogramsLoadTask(FlirtogramsListener listener, long userId) {
        this.listener = listener;
        this.userId = userId;
        offset = 0;
    }
}
