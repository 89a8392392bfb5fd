package com.milazo.tmodroid;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.ui.activities.Login;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests share: waiting for the app's background work, signing in through the Login screen
 * as a user would, and following the screens the app itself starts.
 */
public final class AppTest {
	private AppTest() {
	}

	/** Runs the main looper (and lets the app's worker threads run) until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		// Up to 300 rounds with a 50 ms sleep each, so about 15 seconds before the test fails.
		for (int i = 0; i < 300; i++) {
			// Idling comes first, so work that worker threads posted to the main thread has run
			// before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// Idling runs only main-thread work; the sleep gives the app's own threads real
				// time to progress.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt fails the test rather than being swallowed and leaving the wait
				// half done.
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting");
	}

	/** Lets queued work settle for a moment when there is nothing particular to wait for. */
	public static void settle() {
		// Ten rounds of 50 ms, about half a second, with no condition to end early.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last idle runs whatever the final sleep let worker threads post.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen the given one asked for last, as the system would. */
	public static Activity follow(Activity from) {
		// Takes the most recent start and removes it, so a second follow needs a second start.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", next);
		return open(next);
	}

	/** Starts the app as the home screen does: the launch intent of the manifest's launcher activity. */
	public static Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) {
		try {
			// The intent must name its component; a null component throws before any screen opens.
			return open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands a finished screen's result to the screen that started it for result, as the system would. */
	public static void returnResult(Activity from, Activity to) {
		// The finished screen's own intent is passed as the request, so it must be the intent it
		// was opened with, as follow does.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Taps the shown text: a button, a popup's menu row, a list's row, or the clickable view holding it. */
	public static void tap(Activity screen, String label) {
		View view = shown(screen, label);
		assertNotNull("nothing shows " + label, view);
		// Climbs to the nearest clickable ancestor, but stops at a list row so the list handles
		// the tap, and stops at the root.
		while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View)
			view = (View) view.getParent();
		// List rows go through performItemClick so the list's item-click listener runs, as a real
		// tap would.
		if (view.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else
			view.performClick();
		// Runs the work the click posted before the caller looks at the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown view of the screen whose text is the label, or null. */
	public static View shown(Activity screen, String label) {
		shadowOf(Looper.getMainLooper()).idle();
		return find(screen.getWindow().getDecorView(), label);
	}

	private static View find(View view, String label) {
		// isShown also checks every ancestor, so a hidden subtree is skipped whole and only
		// visible text matches.
		if (!view.isShown())
			return null;
		// The whole text must match exactly, case included; the first match in depth-first order
		// wins.
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), label);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Signs in on the Login screen with a flirtname and password of the server's seed data. */
	public static void signIn(String flirtname, String password) {
		signIn(open(Login.class), flirtname, password);
	}

	/** Signs in on a Login screen the app opened. */
	public static void signIn(Login login, String flirtname, String password) {
		((EditText) login.findViewById(ViewIds.formFlirtname)).setText(flirtname);
		((EditText) login.findViewById(ViewIds.formPassword)).setText(password);
		login.findViewById(ViewIds.loginButton).performClick();
		// Both must hold: the Login screen closing and the profile having loaded.
		waitFor(() -> login.isFinishing() && SharedData.getInstance().getMyProfile() != null);
	}

	/**
	 * Long-presses a list row as a user would and, when a title is given, picks that item of the
	 * context menu that opens. Returns the titles the menu offered.
	 */
	public static List<String> contextMenu(View row, String choice) {
		row.performLongClick();
		// The context menu is taken to be the latest dialog, an AlertDialog with a list.
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < items.getCount(); i++) {
			titles.add(String.valueOf(items.getItemAtPosition(i)));
		}
		if (choice != null) {
			assertTrue("no menu item " + choice + " in " + titles, titles.contains(choice));
			// No row view is passed; the position is given as the item id as well.
			items.performItemClick(null, titles.indexOf(choice), titles.indexOf(choice));
		}
		return titles;
	}
}
