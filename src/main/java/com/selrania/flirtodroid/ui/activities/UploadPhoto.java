/*
 * Activity that asks the user to add a profile photo by camera or gallery, or to skip. onCreate
 * sets onboarding texts when get_started_extra is present and closes without a profile. It builds
 * a PhotoUploadSheet for the profile's id and binds the camera, gallery and skip handlers. Results
 * of launched activities go to that sheet. Back shows a confirm-skip dialog instead of closing,
 * and dismissing the flow raises Dashboard's pending-dialogs flag.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrania.R;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.sheets.PhotoUploadSheet;
import com.selrania.flirtodroid.ui.widgets.IndexView;
import com.selrania.flirtodroid.util.ViewUtils;

public class UploadPhoto extends Base {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);

        final TextView photoHeading = (TextView) findViewById(R.id.photo_upload_heading);
        final TextView photoDescription = (TextView) findViewById(R.id.photo_upload_description);

        //if we are coming from get started
        if (getIntent().getBooleanExtra("get_started_extra", false)) {
            this.enableGetStarted();
            setTitle(R.string.get_started_heading);
            photoHeading.setText(R.string.photo_upload_heading);
            photoDescription.setText(R.string.photo_upload_description);

            // With hide_index_view_extra the full heading is kept and the index view is set to
            // step (3, 2) and shown.
            if (getIntent().getBooleanExtra("hide_index_view_extra", false)) {
                photoHeading.setText(R.string.photo_upload_heading);
                final IndexView indexView = (IndexView) ViewUtils.findView(this, R.id.indexView);
                indexView.setStep(3, 2);
                ViewUtils.setViewVisibility(this, R.id.indexView, View.VISIBLE);
            } else {
                String message = getString(R.string.photo_upload_heading);
                // Drops everything up to the first space. Example: "Add your photo" becomes "your
                // photo"; with no space indexOf returns -1 and substring(0) keeps the whole text.
                int index = message.indexOf(" ");
                message = message.substring(index + 1);
                photoHeading.setText(message);
            }
        }

        final UberProfile profile = SharedData.getInstance().getMyProfile();
        // Without a profile there is no id to upload for, so the screen closes and the dashboard
        // is flagged to show its startup dialogs.
        if (profile == null) {
            Dashboard.pendingStartupDialogs = true;
            finish();
            return;
        }

        // The sheet is created only once, and onActivityResult depends on it existing to route
        // camera and gallery results.
        if (photoPicker == null) {
            photoPicker = new PhotoUploadSheet(this, profile.getId());
            photoPicker.allowClose();
        }

        final Button cameraButton = (Button) findViewById(R.id.btn_take_photo);
        cameraButton.setOnClickListener(new UploadPhotoCameraClickListener(this));

        final Button galleryButton = (Button) findViewById(R.id.btn_library);
        galleryButton.setOnClickListener(new UploadPhotoGalleryClickListener(this));

        final TextView btnSkip = (TextView) findViewById(R.id.skip_photo);
        btnSkip.setOnClickListener(new UploadPhotoClickListener(this));

        App.deviceInfo.put("Action", getScreenName() + ".Opened");
        trackEvent(getScreenName() + ".Opened", App.deviceInfo);
    }

    PhotoUploadSheet photoPicker = null;

    @Override
    public final String getScreenName() {
        // Onboarding and standalone visits are tracked under different prefixes.
        if (getIntent().getBooleanExtra("get_started_extra", false)) {
            return "GetStarted.AddPhoto";
        } else {
            return "AddPhoto";
        }
    }

    @Override
    public void onBackPressed() {
        // Back is tracked as a skip and opens the confirmation dialog; super isn't called, so the
        // screen stays until the user confirms.
        App.deviceInfo.put("Action", getScreenName() + ".SkipPressed");
        trackEvent(getScreenName() + ".SkipPressed", App.deviceInfo);
        showSkipDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false hides the options menu during onboarding.
        if (getIntent().getBooleanExtra("get_started_extra", false)) {
            return false;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    /**
     * Cancelable, so tapping outside or pressing back dismisses it like the Back button. Skip goes
     * to UploadPhotoSkipListener.
     */
    final void showSkipDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(R.string.app_name);
        dialog.setCancelable(true);
        dialog.setMessage(getString(R.string.skip_photo_message));

        dialog.setButton(getString(R.string.back), new UploadPhotoDialogDismissListener(this));
        dialog.setButton2(getString(R.string.skip), new UploadPhotoSkipListener(this));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every request's result to the sheet when it exists, leaving it to match request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
        if (photoPicker != null) {
            photoPicker.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onFlowDismissed() {
        // Leaving the photo flow raises the dashboard's startup-dialog flag, as when there is no
        // profile.
        Dashboard.pendingStartupDialogs = true;
    }
}
