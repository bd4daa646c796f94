/*
 * Opens screens from the sidebar by position through select and checks what each one shows. The
 * disruptions test writes a changed copy of the file named by the standin.data system property. It
 * then reopens the screen, expects the new data, and restores the property afterwards. Other tests
 * check the network plan list and the WebView a tapped plan loads, the language switch in Settings
 * and how it persists, and the help page and mail intent of Info.
 */
package com.ixvatro.BOGCompanion;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixvatro.MdvCompanion.Companion3SidebarActivity;
import com.ixvatro.common.i18n.I18n;
import com.ixvatro.efa.profile.ProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static com.ixvatro.BOGCompanion.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
	@Test
	public void disruptionsFollowTheServersData() throws Exception
	{
		BOGActivity activity = startApp();
		final ViewGroup screen = select(activity, 3);
		// Disruptions load in the background, so the test waits until exactly two entries are
		// shown.
		await(() -> texts(screen).size() == 2);
		assertTrue(texts(screen).get(0).startsWith("U35: Bauarbeiten\nZwischen Bochum Rathaus (Süd)"));

		String data = System.getProperty("standin.data");
		File changed = File.createTempFile("efa-data", ".txt");
		// The multiline regex blanks every line starting with 'disruption|', then one new
		// disruption line is appended, so the screen should list exactly one.
		Files.write(changed.toPath(), (new String(Files.readAllBytes(new File(data).toPath()), "UTF-8").replaceAll("(?m)^disruption\\|.*$", "")
				+ "disruption|Aufzug Herne Bf|Der Aufzug zu Gleis 1 ist außer Betrieb.\n").getBytes("UTF-8"));
		// The copy's path replaces the property; finally puts the original path back so later
		// tests see the old data.
		System.setProperty("standin.data", changed.getPath());
		try
		{
			// Selecting another item before position 3 makes the second Disruptions selection a
			// fresh one.
			select(activity, 0);
			final ViewGroup again = select(activity, 3);
			await(() -> texts(again).size() == 1);
			// The title and the text of an entry are joined by a newline in one view.
			assertEquals("Aufzug Herne Bf\nDer Aufzug zu Gleis 1 ist außer Betrieb.", texts(again).get(0));
		}
		finally
		{
			System.setProperty("standin.data", data);
		}
	}

	@Test
	public void networkPlansListTheirTitlesAndShowTheTappedPlan() throws Exception
	{
		ViewGroup screen = select(startApp(), 4);
		assertEquals(Arrays.asList("Schnellverkehrsplan Verbund", "Regionalverkehrsplan NRW"), texts(screen));
		find(screen, "Regionalverkehrsplan NRW").performClick();
		// The plan WebView is the third child of the screen's first child.
		WebView plan = (WebView) ((ViewGroup) screen.getChildAt(0)).getChildAt(2);
		assertEquals("file:///android_asset/nrw_regionalverkehrsplan_2012.png", shadowOf(plan).getLastLoadedUrl());
	}

	@Test
	public void settingsChangeTheLanguageOfTheSidebarAndKeepIt() throws Exception
	{
		BOGActivity activity = startApp();
		ListView sidebar = (ListView) ((ViewGroup) content(activity).getParent()).getChildAt(0);
		// Position 5 is Settings; tapping Deutsch switches I18n.usedLanguage at once, and sidebar
		// rows built afterwards are in German.
		find(select(activity, 5), "Deutsch").performClick();
		assertEquals("de", I18n.usedLanguage);
		assertEquals("Abfahrten", texts(sidebar.getAdapter().getView(0, null, sidebar)).get(0));
		assertEquals("Sprache", texts(content(activity)).get(0));
		find(content(activity), "English").performClick();
		assertEquals("Departures", texts(sidebar.getAdapter().getView(0, null, sidebar)).get(0));

		// The stored LANGUAGE must win over the 'en' that startApp sets before building the
		// activity.
		ProfileManager.getInstance().setAppPreference(Companion3SidebarActivity.LANGUAGE, "de");
		startApp();
		assertEquals("de", I18n.usedLanguage);
	}

	@Test
	public void infoShowsTheOnlineHelpAndWritesToSupport() throws Exception
	{
		BOGActivity activity = startApp();
		ViewGroup screen = select(activity, 6);
		// Position 6 is Info; the help WebView is the second child of the screen's first child.
		WebView help = (WebView) ((ViewGroup) screen.getChildAt(0)).getChildAt(1);
		assertEquals("http://app.transit.example/apphelp/Android/help_start.html", shadowOf(help).getLastLoadedUrl());
		((View) find(screen, I18n.get("Help.SendMail"))).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:dialog@operator.example", mail.getDataString());
	}
}
