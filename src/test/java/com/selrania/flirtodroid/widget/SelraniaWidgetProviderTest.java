/*
 * Creates the home-screen widget under Robolectric, then runs the update service by hand with the
 * intent the provider started. The test checks that the online count matches the users the
 * replacement server marks online, that the first female face opens carol's profile by id, and
 * that refresh starts the service for this widget's id.
 */
package com.selrania.flirtodroid.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.ui.activities.ProfileView;
import com.selrania.resources.Layouts;
import com.selrania.resources.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import server.ReplacementServer;
import server.State;

@RunWith(ServerTestRunner.class)
public class SelraniaWidgetProviderTest {

	@Test
	public void updateShowsTheOnlineCountAndTheFacesOpenTheirProfiles() {
		State state = ReplacementServer.state();
		// carol, id 1003, is put online first, and the expected count is taken from the same state
		// afterwards.
		state.setOnline(state.users.get(1003L), true);
		long online = state.users.values().stream().filter(u -> u.online).count();

		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(SelraniaWidgetProvider.class, Layouts.widget_layout);
		// the provider asks for its update service, which the system starts
		Intent update = shadowOf(app).getNextStartedService();
		// startCommand with flags 0 and start id 1 runs the update as the system would.
		Robolectric.buildService(WidgetUpdateService.class, update).create().startCommand(0, 1);
		// The service may finish its work later, so the test waits for the text to read the count
		// followed by " people online".
		AppTest.waitFor(() -> ((TextView) widgets.getViewFor(id).findViewById(ViewIds.widget_online_count)).getText()
				.toString().equals(online + " people online"));

		// the newest woman's face (carol's) opens her profile
		widgets.getViewFor(id).findViewById(ViewIds.photo_female_1).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(ProfileView.class.getName(), opened.getComponent().getClassName());
		// The profile id travels in this extra; 0 is returned if it is missing.
		assertEquals(1003L, opened.getLongExtra("com.selrania.flirtodroid.intent.extra.profileid", 0));
		// refresh asks the service to update this widget
		widgets.getViewFor(id).findViewById(ViewIds.btnWidgetRefresh).performClick();
		// The default of -1 makes a missing widget id fail the comparison.
		assertEquals(id, shadowOf(app).getNextStartedService().getIntExtra("widget_id_extra", -1));
	}
}
