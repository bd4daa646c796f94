/*
 * Robolectric tests that launch BOGActivity and check its first screen, its sidebar and what the
 * sidebar taps cause. The sidebar is found as the first child of the content view's parent, its
 * labels are read by building each adapter row, and taps are simulated with performItemClick. One
 * test follows the Ticketing tap to the intent it starts. The other drives the activity through an
 * ActivityController so it can be paused, and then reads back the file written on pause.
 */
package com.ixvatro.BOGCompanion;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvatro.MdvCompanion.fragments.DepartureFragment;
import com.ixvatro.common.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.util.Arrays;

import htdlib.HTDLib;
import htdlib.HTDTicketingActivity;

import static com.ixvatro.BOGCompanion.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	@Test
	public void startShowsTheSidebarAndTheDeparturesAndOpensTicketingForKvp55() throws Exception
	{
		BOGActivity activity = startApp();
		assertTrue(AppConfig.getInstance() instanceof BOGAppConfig);
		// The sidebar and the content screen share one parent; the sidebar is at index 0 and the
		// content at index 1, the same layout AppTestSupport.content relies on.
		ListView sidebar = (ListView) ((ViewGroup) content(activity).getParent()).getChildAt(0);
		String[] labels = new String[sidebar.getAdapter().getCount()];
		for (int i = 0; i < labels.length; i++)
			labels[i] = texts(sidebar.getAdapter().getView(i, null, sidebar)).get(0);
		assertEquals(Arrays.asList("Departures", "Trips", "Ticketing", "Disruptions", "Network plans", "Settings", "Info"), Arrays.asList(labels));
		assertEquals("vrr", HTDLib.getNetworkName("55"));
		assertTrue(activity.getFragmentManager().findFragmentById(content(activity).getId()) instanceof DepartureFragment);

		// Position 2 is Ticketing in the label list above; instead of changing the content
		// fragment, the tap starts another activity.
		sidebar.performItemClick(null, 2, 2);
		Intent ticketing = shadowOf(activity).getNextStartedActivity();
		assertEquals(HTDTicketingActivity.class.getName(), ticketing.getComponent().getClassName());
		assertEquals("55", ticketing.getStringExtra(HTDLib.EXTRA_KVP));
		// The tap must start exactly one activity; a second start would be returned here and fail
		// the test.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void screenChangesAreCountedAndSavedWhenTheActivityPauses() throws Exception
	{
		// setup() runs create, start and resume, and the controller is kept so pause can be driven
		// later; unlike startApp, this neither starts the server nor sets the language.
		ActivityController<BOGActivity> controller = Robolectric.buildActivity(BOGActivity.class).setup();
		ListView sidebar = (ListView) ((ViewGroup) content(controller.get()).getParent()).getChildAt(0);
		sidebar.performItemClick(null, 1, 1);
		sidebar.performItemClick(null, 3, 3);
		// Pausing writes the counted transitions to stateChanges.txt in the app's files directory;
		// the file is read as raw bytes in the default charset.
		controller.pause();
		String saved = new String(Files.readAllBytes(controller.get().getFileStreamPath("stateChanges.txt").toPath()));
		// Lines have the form 'from > to=count'; the first tap moves from Departures, the starting
		// screen, to Trips, the second from Trips to Disruptions, each once.
		assertTrue(saved, saved.contains("Sidebar.Departures > Sidebar.Trips=1\n"));
		assertTrue(saved, saved.contains("Sidebar.Trips > Sidebar.Disruptions=1\n"));
	}
}
