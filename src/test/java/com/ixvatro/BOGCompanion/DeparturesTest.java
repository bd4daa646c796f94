/*
 * Tests the departures screen and the departures widget against StandInServer. search fills the
 * stop field, found by its localized hint, taps Search, and waits through tapAndWait until the
 * screen's texts change. The widget test creates a widget through the shadow AppWidgetManager and
 * takes the update-service intent that creation starts. It then runs that service by hand twice,
 * before and after a last stop is stored in the app preferences.
 */
package com.ixvatro.BOGCompanion;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvatro.common.i18n.I18n;
import com.ixvatro.common.ui.views.widget.DeparturesWidget;
import com.ixvatro.efa.profile.ProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;
import java.util.concurrent.Callable;

import static com.ixvatro.BOGCompanion.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeparturesTest
{
	private List<String> search(final View screen, String stop) throws Exception
	{
		((EditText) find(screen, I18n.get("Departures.Stop"))).setText(stop);
		List<String> texts = tapAndWait(screen, I18n.get("Search"));
		// Texts before index 2 are dropped, so the assertions below start at the result rows; e.g.
		// [a, b, row1, row2] gives [row1, row2].
		return texts.subList(2, texts.size());
	}

	@Test
	public void listsTheDeparturesOfEachStopAndKeepsTheStop() throws Exception
	{
		View screen = content(startApp());
		List<String> hbf = search(screen, "Bochum Hbf");
		// A row reads 'HH:MM  line  destination', with two spaces between the parts.
		assertTrue(hbf.toString(), hbf.get(0).matches("\\d\\d:\\d\\d  \\S+  .+"));
		assertTrue(hbf.toString().contains("318  Witten Hbf"));
		List<String> herne = search(screen, "Herne Bf");
		assertFalse(herne.toString().contains("Witten"));
		assertTrue(herne.toString().contains("U35  Bochum Ruhr-Universität"));
		// The last searched stop is kept under DeparturesWidget.LAST_STOP; the widget test below
		// reads the same preference.
		assertEquals("Herne Bf", ProfileManager.getInstance().getAppPreference(DeparturesWidget.LAST_STOP, ""));
	}

	@Test
	public void refusesAnEmptyStop() throws Exception
	{
		View screen = content(startApp());
		find(screen, I18n.get("Search")).performClick();
		// The toast may only appear after the main looper runs, so await idles it until a toast
		// exists, for at most 10 s.
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(I18n.get("Departures.EmptyStop"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void widgetShowsTheDeparturesOfTheLastStop() throws Exception
	{
		StandInServer.ensureStarted();
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		int id = shadowOf(manager).createWidget(BOGDeparturesWidget.class, R.layout.widget_departures);
		// Creating the widget starts the update service; its intent is reused for both manual runs
		// below.
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(BOGDeparturesWidget.BOGUpdateService.class.getName(), update.getComponent().getClassName());
		Callable<String> widget = () -> ((TextView) shadowOf(manager).getViewFor(id)).getText().toString();

		// The first run expects the NoStop text, so no LAST_STOP may be stored yet; start ids 1
		// and 2 keep the two runs apart.
		Robolectric.buildService(BOGDeparturesWidget.BOGUpdateService.class, update).create().startCommand(0, 1);
		await(() -> widget.call().length() > 0);
		assertEquals(I18n.get("Departures.NoStop"), widget.call());

		ProfileManager.getInstance().setAppPreference(DeparturesWidget.LAST_STOP, "Witten Hbf");
		Robolectric.buildService(BOGDeparturesWidget.BOGUpdateService.class, update).create().startCommand(0, 2);
		await(() -> widget.call().contains("318"));
		// The widget text begins with the stop name and a newline, followed by the departure rows.
		assertTrue(widget.call().startsWith("Witten Hbf\n"));
		assertTrue(widget.call().contains("CE31  Hattingen Mitte"));
	}
}
