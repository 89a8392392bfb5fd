/*
 * Looks up a user through getUserAliasForAlias with a username and password and reads the numeric
 * getID field of the response as a Long.
 */
package com.selrania.flirtodroid.tasks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task to fetch the user id asynchronously.
 * 
 */
public final class UserIdTask extends ServerTask {

    private final UserIdListener listener;
    private String username;
    private String password;

    @Override
    protected final Object runInBackground(Object... params1) throws JSONException {

        final JSONObject result = this.connection.getUserAliasForAlias(username, password);
        
        // A null response yields a null id, which still reaches onUserIdLoaded when no error was
        // recorded; a missing getID key throws JSONException instead.
        if (result == null)
        	return null;
        else
        	return Long.valueOf(result.getLong("getID"));
    }

    @Override
    protected final void onPostExecute(Object result) {
    	Long id = (Long)result;
        super.onPostExecute(id);
        
        if (error != null)
            listener.onError4(error);
        else
            listener.onUserIdLoaded(id);
    }

    public UserIdTask(UserIdListener cache, String inUsername, String inPassword) {
        listener = cache;
        username = inUsername;
        password = inPassword;
    }
}
