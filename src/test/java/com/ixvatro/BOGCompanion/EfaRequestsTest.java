/*
 * Drives the EFA request classes directly against StandInServer, without any screen. Each request
 * is started with a Heard listener; a response or an abort releases its latch. Heard.await blocks
 * the test thread until one of these arrives, so results are read only after it returns. setUp
 * starts the server and initialises AppConfig with BOGAppConfig and ProfileManager before any
 * request is built. The last test points the base URL at port 9 and expects every request to retry
 * and then report an abort.
 */
package com.ixvatro.BOGCompanion;

import com.ixvatro.common.http.HttpRequest;
import com.ixvatro.common.http.IHttpStateListener;
import com.ixvatro.common.util.AppConfig;
import com.ixvatro.efa.basic.Line;
import com.ixvatro.efa.basic.PartialTrip;
import com.ixvatro.efa.basic.Stop;
import com.ixvatro.efa.http.rop.ROPRequest;
import com.ixvatro.efa.http.stat.StatRequest;
import com.ixvatro.efa.http.timetable.TimetableRequest;
import com.ixvatro.efa.profile.ProfileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EfaRequestsTest
{
	/**
	 * Records what a request tells its listener.
	 */
	static class Heard implements IHttpStateListener
	{
		/**
		 * Counted down once, by either onResponseReceived or onAborted, so await returns after the
		 * first outcome.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		/**
		 * Stays null unless the request is aborted; tests use it to tell success from failure.
		 */
		HttpRequest aborted;
		int retries;

		public void onResponseReceived(HttpRequest request)
		{
			done.countDown();
		}

		public void onAborted(HttpRequest request)
		{
			aborted = request;
			done.countDown();
		}

		public void onContentUpdate(HttpRequest request)
		{
		}

		/**
		 * Each reported resend adds one to the count; the abort test expects 3.
		 */
		public synchronized void onRetry(HttpRequest request, int attempt, int maxAttempts)
		{
			retries++;
		}

		Heard await() throws InterruptedException
		{
			// Fails the test if neither a response nor an abort arrives within 20 seconds.
			assertTrue(done.await(20, TimeUnit.SECONDS));
			// the last resend is reported after it is sent, so its report may trail the abort
			for (int i = 0; i < 20 && retries > 0 && retries < 3; i++)
				Thread.sleep(50);
			return this;
		}
	}

	@Before
	public void setUp() throws Exception
	{
		StandInServer.ensureStarted();
		// A new BOGAppConfig is installed before each test, and the abort test then changes its
		// base URL.
		AppConfig.init(new BOGAppConfig());
		ProfileManager.init(RuntimeEnvironment.getApplication());
	}

	private List<String> lines(String text) throws Exception
	{
		Heard heard = new Heard();
		ROPRequest request = new ROPRequest(text, heard);
		request.start();
		// A null aborted means the request answered; the lines are read only after that.
		assertNull(heard.await().aborted);
		List<String> lines = new ArrayList<String>();
		for (Line line : request.getLines())
			lines.add(line.getName() + "=" + line.getEfaLineID());
		return lines;
	}

	@Test
	public void lineSearchGivesTheMatchingLines() throws Exception
	{
		assertEquals(List.of("U35=bog:0U35_: :H:j26"), lines("U3"));
		assertEquals(List.of("SB37=bog:00SB37: :R:j26"), lines("SB"));
		// An empty search text is accepted and returns five lines.
		assertEquals(5, lines("").size());
	}

	@Test
	public void timetableLinkNamesTheLinesFileUnderTheBaseUrl() throws Exception
	{
		Heard heard = new Heard();
		TimetableRequest request = new TimetableRequest(heard);
		request.setLine(new Line(":bog:00302: :H:j26", "302"));
		request.start();
		assertNull(heard.await().aborted);
		// The link is expected under the base URL, with a file name of 302.pdf.
		assertEquals("http://app.transit.example/app-android/FILELOAD?Filename=302.pdf", request.getTimetableLink());
		// Opening the link checks that the file is really served at that address, not only that
		// the string matches.
		try (InputStream pdf = new URL(request.getTimetableLink()).openStream())
		{
			assertTrue(new String(pdf.readAllBytes(), "UTF-8").startsWith("%PDF-1.4\n% Fahrplan 302: Gelsenkirchen Hbf, Bochum Hbf"));
		}
	}

	private String statistics(int mot, String requestId) throws Exception
	{
		// Both times are epoch milliseconds, 360000 ms (6 minutes) apart; the start time reappears
		// in the logged call.
		PartialTrip leg = new PartialTrip(new Stop("20016100", "Bochum Rathaus (Süd)"), new Stop("20016300", "Herne Bf"), mot,
				new Line("bog:0U35_: :H:j26", "U35"), 1765900800000L, 1765901160000L);
		leg.getGenericAttributes().put("operatorCode", "BOG");
		Heard heard = new Heard();
		new StatRequest(leg, "S1", requestId, 0, heard).start();
		assertNull(heard.await().aborted);
		// target/standin-stat.log is searched for the line with this request id; the trailing
		// comma keeps id N from matching id N9, which the second call below uses.
		for (String logged : Files.readAllLines(Paths.get("target/standin-stat.log")))
		{
			if (logged.contains("reqID=" + requestId + ","))
				return logged;
		}
		return null;
	}

	@Test
	public void statisticsCallReachesTheServerWhole() throws Exception
	{
		// A nanoTime id keeps this run's log line apart from lines left by earlier runs.
		String id = String.valueOf(System.nanoTime());
		String logged = statistics(3, id);
		assertTrue(logged, logged.contains("legFrom=Bochum Rathaus (Süd), legFromID=20016100, legPos=0, legTime=, legTo=Herne Bf, legToID=20016300"));
		assertTrue(logged, logged.contains("line=U35, opCode=BOG, pool=ALLJPPAY, reqID=" + id + ", seID=S1, startTime=1765900800000"));
		// With mot 96 instead of 3, the logged stop ids differ from the leg's own ids.
		assertTrue(statistics(96, id + "9").contains("legFromID=99999997, legPos=0, legTime=, legTo=Herne Bf, legToID=99999998"));
	}

	@Test
	public void eachRequestRetriesThreeTimesThenReportsTheAbort() throws Exception
	{
		// Points the Efa1 base URL at port 9; the requests below are expected to abort after their
		// retries.
		AppConfig.getInstance().EfaConfigs.get("Efa1").BaseUrl = "http://app.transit.example:9/app-android";
		Heard rop = new Heard();
		ROPRequest ropRequest = new ROPRequest("U3", rop);
		ropRequest.start();
		// assertSame checks that the abort report names this very request.
		assertSame(ropRequest, rop.await().aborted);

		Heard timetable = new Heard();
		TimetableRequest timetableRequest = new TimetableRequest(timetable);
		timetableRequest.setLine(new Line("bog:00302: :H:j26", "302"));
		timetableRequest.start();
		assertSame(timetableRequest, timetable.await().aborted);
		assertEquals(3, timetable.retries);

		Heard stat = new Heard();
		// StatRequest is expected to retry three times as well and then report an abort.
		new StatRequest(new PartialTrip(new Stop("1", "A"), new Stop("2", "B"), 3, new Line("l", "L"), 0, 0), "S", "R", 0, stat).start();
		assertEquals(3, stat.await().retries);
		assertNotNull(stat.aborted);
	}
}
