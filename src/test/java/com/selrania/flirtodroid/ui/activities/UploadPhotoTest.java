/*
 * Follows one photo from the library button through the cropper to the replacement server. The
 * pick result is supplied by hand with a content URI whose stream is a 120 by 80 JPEG made with
 * ImageIO. The crop is saved as placed, the cropper's result goes back to the upload screen, and
 * the test finds the last stored photo and checks its owner, its square size and the success
 * dialog.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.resources.ViewIds;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ReplacementServer;
import server.State;

@RunWith(ServerTestRunner.class)
public class UploadPhotoTest {

	/** The add-photo screen as the Dashboard opens it: library pick, cropper, upload to the server. */
	@Test
	public void libraryPictureIsCroppedAndUploadedToTheGallery() throws Exception {
		AppTest.signIn("alice", "alice123");
		UploadPhoto screen = AppTest.open(UploadPhoto.class, new Intent().putExtra("get_started_extra", true));

		screen.findViewById(ViewIds.btn_library).performClick();
		// Only the intent is kept; receiveResult is handed this same intent, which lets the shadow
		// match the result to the original request.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The JPEG bytes are registered for the URI so the content resolver can open the picked
		// picture.
		shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		CropImage crop = (CropImage) AppTest.follow(screen);
		// Save is pressed only once cropHighlight is set, and the highlight is left where the
		// cropper put it.
		AppTest.waitFor(() -> crop.cropHighlight != null);
		crop.findViewById(ViewIds.save).performClick();
		AppTest.waitFor(crop::isFinishing);
		AppTest.returnResult(crop, screen);

		State state = ReplacementServer.state();
		// Six is the number of stored photos the test expects once this upload arrives; the wait
		// also covers the upload still being under way.
		AppTest.waitFor(() -> state.photos.size() == 6);
		// Keeps the last value iterated, which is the new photo only if state.photos iterates in
		// insertion order.
		State.Photo uploaded = null;
		for (State.Photo p : state.photos.values())
			uploaded = p;
		assertEquals(1001, uploaded.owner);
		BufferedImage stored = ImageIO.read(new ByteArrayInputStream(uploaded.data));
		// 80 is the shorter side of the 120 by 80 picture, so the square crop is 80 by 80.
		assertEquals("the square crop of the picture", 80, stored.getWidth());
		assertEquals(80, stored.getHeight());
		AppTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(screen.getString(com.selrania.R.string.success_photo_uploaded),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
