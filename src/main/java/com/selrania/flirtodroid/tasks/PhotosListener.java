/*
 * Callback for a photo gallery load: the Photo list on success, or a WebServiceException.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.Photo;
import com.selrania.flirtodroid.network.WebServiceException;

import java.util.List;

public interface PhotosListener { 

	public void onPhotosLoaded(List<Photo> photos);
	public void onError(WebServiceException error);

}
