package com.selrania.flirtodroid.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Holds the logged-in account in static fields and persists it to the "FlirtoApp" shared
 * preferences.
 */
public final class SessionStore {
	public static String username;
	public static String password;
	public static String authToken;
	public static long profileId;
	
	public static boolean isLoggedIn() {
		// Both username and password must be non-empty, so the null password written by
		// saveUsername reads as logged out.
		return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
	}	
	
    public static void saveSession(Context context, String username, String password, final long profileId)
    {
    	//Store in shared prefs
        final SharedPreferences settings = context.getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        
        editor.putString("username", username);
        editor.putString("password", password);
        
        // Without a stored id the default is -1, so a first save with any other id sets
        // user_changed to true.
        final long oldUserId = settings.getLong("profileId", -1);
        
        if(oldUserId != profileId) {
        	editor.putBoolean("user_changed", true);
        } else {
        	editor.putBoolean("user_changed", false);
        }
        
        editor.putLong("profileId", profileId);
        // Clears the "un" and "pw" entries so only the current keys remain.
        editor.remove("un");
        editor.remove("pw");
        // commit writes synchronously before the in-memory fields are updated below.
        editor.commit();
        
        //Store in memory
        SessionStore.username = username;
        SessionStore.password = password;
        SessionStore.profileId = profileId;
    }
	
    /**
     * Saves the current username and profile id, clearing the stored password.
     */
    public static void saveUsername(Context context)
    {
    	// Writes the password as null.
    	saveSession(context,SessionStore.username,null,SessionStore.profileId);
    }
}
