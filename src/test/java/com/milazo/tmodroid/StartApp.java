/*
 * Opens the launcher screen, waits until its grid has loaded at least one face and queued work has
 * settled, then draws the whole window into a bitmap and saves it as a PNG. Next it walks the view
 * tree to collect every visible, non-empty text, and lists each face's name and age from the
 * grid's adapter. The report goes to standard output in one print.
 */
package com.milazo.tmodroid;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.selrania.flirtodroid.model.ProfileSummary;
import com.selrania.resources.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README: mvn -q test -Dtest=StartApp): starts the replacement server, opens
 * the launcher activity the manifest declares through the real TMOApp, prints what its first
 * screen shows and writes a screenshot to target/start-screen.png. Not named *Test, so the normal
 * test run leaves it out.
 */
@RunWith(ServerTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity screen = AppTest.launch();
		Adapter faces = ((GridView) screen.findViewById(ViewIds.grid)).getAdapter();
		// waitFor idles the main looper and polls every 50 ms, up to 300 times (about 15 s),
		// failing if the grid stays empty; settle then allows about half a second more for images.
		AppTest.waitFor(() -> faces.getCount() > 0);
		AppTest.settle();

		View decor = screen.getWindow().getDecorView();
		// The bitmap takes the window's laid-out size; under NATIVE graphics mode the draw
		// produces real pixels.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		File png = new File("target/start-screen.png");
		// The stream closes even if compress throws; PNG is lossless, so the quality of 100 is
		// ignored.
		try (OutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		StringBuilder shown = new StringBuilder();
		shown.append("Application ").append(RuntimeEnvironment.getApplication().getClass().getName())
				.append(", launcher ").append(screen.getClass().getName()).append('\n');
		shown.append("Texts on the screen:\n");
		texts(decor, shown);
		shown.append("Faces from the server (").append(faces.getCount()).append("):");
		for (int i = 0; i < faces.getCount(); i++) {
			// Each grid item must be a ProfileSummary, or this cast fails.
			ProfileSummary face = (ProfileSummary) faces.getItem(i);
			shown.append(' ').append(face.name).append(" (").append(face.age).append(')');
		}
		shown.append("\nScreenshot ").append(png.getAbsolutePath()).append('\n');
		System.out.print(shown);
	}

	/**
	 * Depth-first walk: isShown is false when the view or any ancestor is hidden, so the whole
	 * hidden subtree is skipped.
	 */
	private static void texts(View view, StringBuilder shown) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			shown.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
