/*
 * Loads a profile's photo gallery from the server, keeps only the photos that have a public URL
 * and delivers the list, or the error, to the listener.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.JsonPaths;
import com.selrania.flirtodroid.model.Photo;
import com.selrania.flirtodroid.model.UberProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PhotosLoadTask extends ServerTask {

    private final PhotosListener listener;
    private UberProfile profile;

    @Override
	protected final Object runInBackground(Object... params) throws JSONException {
    	return fetchPhotos();
	}

	/**
	 * Public, so it can also be called directly, in which case the gallery request runs on the
	 * caller's thread. A gallery of 5 entries, 2 without a public URL, yields 3 photos.
	 */
	public final List<Photo> fetchPhotos()
			throws JSONException {
		final JSONArray response = this.connection.getPhotoGallery(profile.getId());
		List<Photo> model = new ArrayList<Photo>(response.length());
		for (JSONObject obj : JsonPaths.toJSONObjectList(response)) {
			Photo photo = new Photo(obj);
			if ( photo.getPublicUrl() != null ) {
				model.add(photo);
			}
		}
		return model;
	}

    @Override
    protected final void onPostExecute(Object result) {
    	List<Photo> photos = (List<Photo>)result;
        
        if (error != null)
            listener.onError(error);
        else
            listener.onPhotosLoaded(photos);
    }

    public PhotosLoadTask(PhotosListener listener, UberProfile inProfile) {
        this.listener = listener;
        profile = inProfile;
        
    }
}
