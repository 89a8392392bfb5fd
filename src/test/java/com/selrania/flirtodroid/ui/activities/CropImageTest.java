/*
 * Builds a 120x80 PNG whose 30x20 top-left block is red, opens the cropper on it and taps the
 * rotate buttons. After each tap the test checks the bitmap's size and which corner is red.
 * corners reads the orientation from the pixels themselves, and tap waits until the button is
 * enabled again and a crop highlight exists before the next step.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.resources.ViewIds;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(ServerTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

	/** A 120x80 picture with a red top-left corner, opened as the upload sheet opens the cropper. */
	@Test
	public void eachRotateTapTurnsThePictureAQuarter() throws Exception {
		BufferedImage picture = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		// The red block covers x 0 to 29 and y 0 to 19; every other pixel stays black.
		for (int x = 0; x < 30; x++)
			for (int y = 0; y < 20; y++)
				picture.setRGB(x, y, 0xff0000);
		File file = File.createTempFile("crop", ".png");
		ImageIO.write(picture, "png", file);
		// The extras are those the upload sheet passes to the cropper, with the temp PNG as the
		// output Uri.
		CropImage crop = AppTest.open(CropImage.class, new Intent().putExtra("outputX", 1000).putExtra("outputY", 1000)
				.putExtra("rotate", 0).putExtra("scale", false).putExtra("output", Uri.fromFile(file)));
		AppTest.waitFor(() -> crop.cropHighlight != null);

		// One right turn makes 120x80 into 80x120 and carries the top-left corner to the top
		// right.
		tap(crop, ViewIds.rotateRight);
		assertEquals("80x120 red at top-right", corners(crop));
		tap(crop, ViewIds.rotateRight);
		assertEquals("120x80 red at bottom-right", corners(crop));
		// A left turn undoes one right turn, so the state matches the one after the first tap.
		tap(crop, ViewIds.rotateLeft);
		assertEquals("80x120 red at top-right", corners(crop));
		assertEquals("one crop area, square on the turned picture", 1, crop.imageView.cropHighlights.size());
		// On the 80x120 picture a square crop of side 80 is centred vertically: (120 - 80) / 2 =
		// 20, which gives y from 20 to 100.
		assertEquals(new Rect(0, 20, 80, 100), crop.cropHighlight.getCropRect());
	}

	private static void tap(CropImage crop, int button) {
		crop.findViewById(button).performClick();
		AppTest.waitFor(() -> crop.findViewById(button).isEnabled() && crop.cropHighlight != null);
	}

	private static String corners(CropImage crop) {
		Bitmap b = crop.sourceBitmap;
		int w = b.getWidth(), h = b.getHeight();
		// getPixel returns ARGB, so the RGB 0xff0000 written above reads back as opaque
		// 0xffff0000. Sampling 2 or 3 pixels in from an edge stays inside the red block whether it
		// lies as 30x20 or 20x30. Corners are tried in a fixed order and the first red one wins.
		String red = b.getPixel(2, 2) == 0xffff0000 ? "top-left" : b.getPixel(w - 3, 2) == 0xffff0000 ? "top-right"
				: b.getPixel(w - 3, h - 3) == 0xffff0000 ? "bottom-right" : b.getPixel(2, h - 3) == 0xffff0000 ? "bottom-left" : "nowhere";
		return w + "x" + h + " red at " + red;
	}
}
