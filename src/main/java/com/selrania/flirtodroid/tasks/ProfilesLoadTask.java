/*
 * Fetches several profiles at a chosen ProfileSize and delivers the list or the error to the
 * listener; the shorter constructors default to a single id or to Thumb size.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.UberProfile;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

/**
 * Task to fetch multiple profiles.
 * 
 */
public final class ProfilesLoadTask extends ServerTask {

    private final List<Long> ids;
    protected ProfilesListener listener;
    private final ProfileSize size;

    @Override
    protected final Object runInBackground(Object... params1) throws JSONException {

    	return this.connection.getProfilesOfType(ids, size);
    }

    @Override
    protected final void onPostExecute(Object result) {
    	try {
    		List<UberProfile> profiles = (List<UberProfile>)result;
    		// The connection is dropped before the listener runs, so the task cannot make further
    		// requests after this point.
    		connection = null;

    		if (error != null) {
    			listener.onError(error);
    		} else {
    			listener.onProfilesLoaded(profiles);
    		}
    	} catch(Throwable e){
    		// Anything thrown by a listener callback is printed and not rethrown.
    		e.printStackTrace();
    	}
    }

    public ProfilesLoadTask(ProfilesListener cache, long id) {
        // Arrays.asList gives a fixed-size one-element list.
        this(cache, Arrays.asList(id));
    }

    public ProfilesLoadTask(ProfilesListener cache, List<Long> ids) {
        this(cache, ids, ProfileSize.Thumb);
    }

    public ProfilesLoadTask(ProfilesListener cache, List<Long> ids, ProfileSize size) {
        this.ids = ids;
        listener = cache;
        this.size = size;
    }
}
