/*
 * Lets the user pick a photo from the camera or the image library, crops it, and then uploads it
 * for a user. Both sources fill one temp file through photoUri and open CropImage with request
 * code 2010. A crop result whose action equals photoUri starts PhotoUploadTask, while an
 * "action_rotate" result reopens the cropper at the given rotation. The task reports back through
 * onProgress, onSuccess and onFailure, which drive the progress bar and delete the temp file when
 * the upload ends. The host activity must pass its onActivityResult data to handleActivityResult.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.app.ErrorDisplayMode;
import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.tasks.PhotoUploadListener;
import com.selrania.flirtodroid.tasks.PhotoUploadTask;
import com.selrania.flirtodroid.ui.MenuItem2;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.CropImage;
import com.selrania.flirtodroid.util.StreamUtils;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class PhotoUploadSheet implements PhotoUploadListener {

    long userId;

    Base activity;
    /**
     * Points at tempFile once a source has filled it. The crop result's action is compared against
     * its string form.
     */
    Uri photoUri = null;
    /**
     * Set only when the upload sheet is shown, before the task starts, so onProgress can rely on
     * it.
     */
    ProgressBar progressBar = null;
    File tempFile;
    /**
     * False until allowClose is called; it is passed to the success message's last argument.
     */
    private boolean closeAfterSuccess;

    public PhotoUploadSheet(Base activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    public final void showSourceChooser() {
		List<MenuItem2> actions = new ArrayList<MenuItem2>();
		actions.add(new MenuItem2(this.activity.getString(ResourceIds.select_photo_camera_button), new TakePhotoListener(this), true));
		actions.add(new MenuItem2(this.activity.getString(ResourceIds.select_photo_library_button), new PickPhotoListener(this), true));
		actions.add(new MenuItem2(this.activity.getString(ResourceIds.cancel), new CancelPhotoListener(this), true));
		this.activity.showMenuWithHeader(0, null, Layouts.sheet_photo_source_selection, actions);
    }

	
	public final void takePhoto() {
        // The camera is started only when external storage is mounted. Otherwise a "missing card"
        // toast is shown and an event is tracked.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                // A failure to create the file is reported as read-only storage, and the camera is
                // not started.
                this.tempFile = File.createTempFile("photo", "jpg");
        	} catch (IOException e) {
	            App.deviceInfo.put("Action", "PhotoUpload.StorageError");
	            this.activity.trackEvent("PhotoUpload.StorageError", App.deviceInfo);
	            App.showMessage(this.activity, this.activity.getString(ResourceIds.select_photo_sdcard_readonly), Toast.LENGTH_LONG, ErrorDisplayMode.TOAST, false);
                return;
			}
        	this.photoUri = Uri.fromFile(this.tempFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, (Uri)null);
            // "output" is the key of MediaStore.EXTRA_OUTPUT, so the camera writes the full
            // picture into the temp file and not into the returned intent.
            intent.putExtra("output", this.photoUri);
            this.activity.startActivityForResult(intent, 20005);
        } else {
            App.deviceInfo.put("Action", "PhotoUpload.StorageError");
            this.activity.trackEvent("PhotoUpload.StorageError", App.deviceInfo);
            App.showMessage(this.activity, this.activity.getString(ResourceIds.select_photo_sdcard_missing), Toast.LENGTH_LONG, ErrorDisplayMode.TOAST, false);
        }
	}

	public final void pickFromLibrary() {
        Intent intent;
        // Images come from external storage when it is mounted, otherwise from internal storage.
        // The result returns under request code 2006.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        else
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);

        this.activity.startActivityForResult(intent, 2006);
	}

	@SuppressWarnings("deprecation")
	public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancelled picker or cropper, is ignored.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 2006) {
                try {
                    Uri selectedImage = data.getData();
                    // An existing temp file is reused, so a library pick overwrites a photo taken
                    // earlier in this sheet.
                    if(this.tempFile == null)
                        this.tempFile = File.createTempFile("photo", "jpg");

                    FileOutputStream out = new FileOutputStream(this.tempFile);
                    InputStream in = this.activity.getContentResolver().openInputStream(selectedImage);
                    StreamUtils.copy(in, out);
                    this.photoUri = Uri.fromFile(this.tempFile);
                    // Any exception while copying ends the flow here, and the cropper is not
                    // opened.
                    this.openCropper(0, true);
                }
                catch(Exception ex) {
                }
            } else if(requestCode == 20005) {
            	// The camera has already written into photoUri, so the cropper opens straight away
            	// with a rotation of 90.
            	this.openCropper(90, true);
	        } else if (requestCode == 2010 && data != null) {
	            // photoUri must already be set, which the earlier steps do. The action must match
	            // it, ignoring case, to start the upload.
	            if(data.getAction().equalsIgnoreCase(photoUri.toString())) {
	            	Uri selectedImage = photoUri;
	                if(selectedImage != null) {
		                try {
		                    ConnectivityManager connectivityManager = (ConnectivityManager)this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		                    // Throws when there is no active network, which ends in onFailure()
		                    activeNetInfo.getType();
		                    this.activity.showMenuWithHeader(ResourceIds.select_photo_uploading_title, this.activity.getString(ResourceIds.select_photo_sending_to_server), Layouts.sheet_photo_upload_progress, new ArrayList<MenuItem2>());
		                    // The view is looked up through the activity, after the progress
		                    // layout has been shown.
		                    this.progressBar = (ProgressBar)this.activity.findViewById(ViewIds.progressBarPhotoUploadProgress);
		                    // A maximum of 100 matches the percent scale that onProgress produces.
		                    this.progressBar.setMax(100);
		                    PhotoUploadTask uploadPhotoTask = new PhotoUploadTask(selectedImage, this.userId, this);
		                    uploadPhotoTask.execute(new Integer[0]);
		                }
		                catch(Throwable t) {
		                    t.printStackTrace();
		                    this.onFailure();
		                }
	                } else {
	                    if (this.tempFile != null) {
	                        this.tempFile.delete();
	                    }
	                }
	            } else if(data.getAction().equalsIgnoreCase("action_rotate")) {
	            	// Reopens the cropper at the rotation sent back, 0 if the extra is absent.
	            	// Passing false turns off the open animation.
	            	this.openCropper(data.getIntExtra("extra_rotate", 0), false);
	            }
	        }
        }
    }

	private void openCropper(int rotate, boolean firstOpen) {
		// The bundle keys are read by CropImage, and request code 2010 routes its result back to
		// handleActivityResult.
		Intent openIntent = new Intent(this.activity, CropImage.class);
		Bundle bundle = new Bundle();
		bundle.putInt("outputX", 1000);
		bundle.putInt("outputY", 1000);
		bundle.putInt("rotate", rotate);
		bundle.putBoolean("scale", false);
		bundle.putParcelable("output", this.photoUri);
		openIntent.putExtras(bundle);
		// Later reopens for a rotation skip the transition animation; the first open keeps it.
		if(!firstOpen)
		    openIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		this.activity.startActivityForResult(openIntent, 2010);
	}

	@Override
	public final void onFailure() {
        this.activity.hidePopup(true);
        App.showMessage(this.activity, this.activity.getString(ResourceIds.photo_upload_failed), Toast.LENGTH_LONG, ErrorDisplayMode.TOAST, false);
        if (this.tempFile != null) {
            this.tempFile.delete();
        }
	}

	@Override
	public final void onProgress(float progressFloat) {
        // Expects a fraction from 0 to 1, and the cast drops the decimals: 0.375 becomes 37.
        this.progressBar.setProgress((int)(100.0F * progressFloat));
	}

	@Override
	public final void onSuccess() {
        this.activity.onPhotoUploaded();
        App.showMessage(this.activity, this.activity.getString(ResourceIds.success_photo_uploaded), Toast.LENGTH_LONG, ErrorDisplayMode.DIALOG, this.closeAfterSuccess);
        this.activity.hidePopup(true);
        if(this.tempFile != null) {
            this.tempFile.delete();
        }
        // Tells the profile's observers to show the new photo, when the profile is loaded.
        UberProfile profile = SharedData.getInstance().getProfile(this.userId, ProfileSize.Uber);
        if (profile != null) {
            profile.notifyPhotoGallery();
        }
	}

	/**
	 * Sets the flag passed with the success message; once set, it stays set for this sheet.
	 */
	public final void allowClose() {
		this.closeAfterSuccess = true;
	}
}
