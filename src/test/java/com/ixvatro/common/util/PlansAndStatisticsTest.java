/*
 * Tests two helpers of the util package. RemoteNetworkplanManager downloads network-plan PDFs and
 * keeps a stored list of them. StateManager counts transitions between named states, saves them to
 * stateChanges.txt, and sends screen hits and events to Google Analytics. update hands plans to
 * the manager, waits via await until the stored-plans preference changes, and reads the stored
 * list back as key@stamp strings. The StateManager tests clear its static instance by reflection
 * so counts from other tests do not leak in.
 */
package com.ixvatro.common.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.ixvatro.common.util.config.RemoteNetworkplanManager;
import com.ixvatro.efa.profile.ProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static com.ixvatro.BOGCompanion.AppTestSupport.await;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PlansAndStatisticsTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	private static NetworkPlan plan(String key, long stamp, String path)
	{
		NetworkPlan plan = new NetworkPlan();
		plan.key = key;
		plan.modificationStamp = stamp;
		plan.downloadUrl = "http://app.transit.example/plans/" + path;
		return plan;
	}

	private List<String> update(final RemoteNetworkplanManager manager, NetworkPlan... plans) throws Exception
	{
		// The stored value before the call is the baseline; the wait ends only when it changes, so
		// each update here must alter what is stored.
		final String before = ProfileManager.getInstance().getAppPreference(manager.REMOTE_SAVED_NETWORK_PLANS, "");
		manager.updateNetworkPlans(new ArrayList<NetworkPlan>(Arrays.asList(plans)));
		await(() -> !before.equals(ProfileManager.getInstance().getAppPreference(manager.REMOTE_SAVED_NETWORK_PLANS, "")));
		List<String> stored = new ArrayList<String>();
		for (NetworkPlan plan : manager.loadStoredNetworkPlans())
			stored.add(plan.key + "@" + plan.modificationStamp);
		return stored;
	}

	private String pdf(RemoteNetworkplanManager manager, String key) throws Exception
	{
		// readPdfFromInternalStorage gives a File for the key, and its bytes are read as UTF-8.
		return new String(Files.readAllBytes(manager.readPdfFromInternalStorage(key).toPath()), "UTF-8");
	}

	@Test
	public void updatesDownloadNewAndNewerPlansKeepUnchangedAndDeleteDroppedOnes() throws Exception
	{
		StandInServer.ensureStarted();
		ProfileManager.init(context);
		RemoteNetworkplanManager manager = new RemoteNetworkplanManager(context);
		// Plan x, pointing at missing.pdf, is not stored; a and b are stored with stamp 1.
		assertEquals(Arrays.asList("a@1", "b@1"), update(manager, plan("a", 1, "schnellverkehr.pdf"), plan("b", 1, "regional.pdf"), plan("x", 1, "missing.pdf")));
		assertTrue(pdf(manager, "a").contains("Schnellverkehrsplan"));

		// a's stamp rises from 1 to 2, so it is fetched again, now as the regional file; c is new,
		// and b is unchanged and kept, in the order a, c, b.
		assertEquals(Arrays.asList("a@2", "c@1", "b@1"), update(manager, plan("a", 2, "regional.pdf"), plan("c", 1, "schnellverkehr.pdf"), plan("b", 1, "regional.pdf")));
		assertTrue(pdf(manager, "a").contains("Regionalverkehrsplan"));

		// Plans no longer listed, a and b, are dropped and their files deleted.
		assertEquals(Arrays.asList("c@1"), update(manager, plan("c", 1, "schnellverkehr.pdf")));
		assertFalse(manager.readPdfFromInternalStorage("a").exists());
		assertTrue(manager.readPdfFromInternalStorage("c").exists());
		// A key containing '../' is rejected: read gives null and delete gives false.
		assertNull(manager.readPdfFromInternalStorage("../x"));
		assertFalse(manager.deletePdfFromInterStorage("../x"));
	}

	private String saved() throws Exception
	{
		StateManager.getInstance().save(context);
		// Lines are sorted so the comparison does not depend on the order save writes them in.
		String[] lines = new String(Files.readAllBytes(context.getFileStreamPath("stateChanges.txt").toPath())).split("\n");
		Arrays.sort(lines);
		return Arrays.toString(lines);
	}

	@Test
	public void stateChangesAreCountedSavedAndLoaded() throws Exception
	{
		// Clearing the singleton makes getInstance build a fresh one with no counts.
		ReflectionHelpers.setStaticField(StateManager.class, "instance", null);
		StateManager states = StateManager.getInstance();
		states.changeToState("a");
		states.changeToState("b");
		states.changeToState("b");
		states.changeToState("a");
		states.changeToState("b");
		// From the start state root, the sequence a, b, b, a, b gives root>a once, a>b twice and
		// b>a once; the repeated b adds no b>b.
		assertEquals("[a > b=2, b > a=1, root > a=1]", saved());
		states.changeToState("c");
		// load replaces the in-memory counts with the saved file, so the b>c transition from the
		// line before disappears.
		states.load(context);
		assertEquals("[a > b=2, b > a=1, root > a=1]", saved());
	}

	@Test
	public void analyticsGetsTheScreenHitsAndTheSessionEndAtTheLastStop() throws Exception
	{
		ReflectionHelpers.setStaticField(StateManager.class, "instance", null);
		StateManager states = StateManager.getInstance();
		// Hits dispatched earlier are counted first, so only this test's hits are compared.
		int before = GoogleAnalytics.getInstance(context).getDispatchedHits().size();
		states.startGoogleAnalytics("UA-1", context);
		// Analytics is started twice, so two stop calls are needed before it reports that it is
		// not running.
		states.startGoogleAnalytics("UA-1", context);
		states.changeToState("a");
		states.trackEvent("ticket", "buy", "EZ-A", 3);
		states.stopGoogleAnalytics();
		assertTrue(states.isGoogleAnalyticsRunning());
		states.stopGoogleAnalytics();
		assertFalse(states.isGoogleAnalyticsRunning());
		List<Map<String, String>> hits = GoogleAnalytics.getInstance(context).getDispatchedHits();
		hits = hits.subList(before, hits.size());
		// Three hits: the screenview for state a, the buy event with value 3, and the session end
		// sent by the final stop.
		assertEquals(3, hits.size());
		assertEquals("screenview a", hits.get(0).get("&t") + " " + hits.get(0).get("&cd"));
		assertEquals("event buy 3", hits.get(1).get("&t") + " " + hits.get(1).get("&ea") + " " + hits.get(1).get("&ev"));
		assertEquals("event end", hits.get(2).get("&t") + " " + hits.get(2).get("&sc"));
		// After analytics has stopped, state changes send no further hits.
		states.changeToState("b");
		assertEquals(3, GoogleAnalytics.getInstance(context).getDispatchedHits().size() - before);
	}
}
