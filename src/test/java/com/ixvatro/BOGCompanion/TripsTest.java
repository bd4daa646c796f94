/*
 * Tests the trip search screen and BOGTicketingCustomizer, which fills the ticket panel under a
 * trip. The @Before forces English so field hints and labels can be matched as literal strings.
 * panel builds a bare Trip holding the given tickets, lets the customizer fill a new LinearLayout,
 * and returns it. count walks a view tree and counts the views of one type, which tells the cart
 * button apart from a plain image.
 */
package com.ixvatro.BOGCompanion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvatro.common.i18n.I18n;
import com.ixvatro.common.util.AppConfig;
import com.ixvatro.efa.basic.Ticket;
import com.ixvatro.efa.basic.Trip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import htdlib.HTDLib;

import static com.ixvatro.BOGCompanion.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripsTest
{
	@Before
	public void english()
	{
		I18n.usedLanguage = "en";
	}

	@Test
	public void listsTripsWithTicketPanelsWhoseCartOpensTicketing() throws Exception
	{
		BOGActivity activity = startApp();
		ViewGroup screen = select(activity, 1);
		((EditText) find(screen, "Origin")).setText("Bochum Hbf");
		((EditText) find(screen, "Destination")).setText("Herne Bf");
		// tapAndWait returns all texts of the screen once they differ from the texts before the
		// tap.
		List<String> texts = tapAndWait(screen, "Search");
		// Index 3 is the first trip row, 'HH:MM - HH:MM  line'; either U35 or 302 is accepted.
		assertTrue(texts.toString(), texts.get(3).matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d  (U35|302)"));
		// Texts 4 to 7 are that trip's ticket panel: name, price with a decimal comma, units, and
		// the hint with its short-trip line.
		assertEquals(Arrays.asList("EinzelTicket A", "3,30 €", "A Waben", "Tap here for more tickets\nShort trip ticket possible"), texts.subList(4, 8));
		assertFalse(texts.toString().contains("318"));

		((View) find(screen, "EinzelTicket A").getParent()).performClick();
		assertEquals("55", shadowOf(activity).getNextStartedActivity().getStringExtra(HTDLib.EXTRA_KVP));
	}

	@Test
	public void refusesEmptyFields() throws Exception
	{
		ViewGroup screen = select(startApp(), 1);
		((EditText) find(screen, "Origin")).setText("Bochum Hbf");
		find(screen, "Search").performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		// Only the origin is filled, so the search is refused with a toast.
		assertEquals("Please enter origin and destination", ShadowToast.getTextOfLatestToast());
	}

	private LinearLayout panel(Ticket... tickets)
	{
		Trip trip = new Trip();
		trip.getTickets().addAll(Arrays.asList(tickets));
		LinearLayout panel = new LinearLayout(RuntimeEnvironment.getApplication());
		// The customizer returns true once it has filled the panel; its last two arguments are
		// null here.
		assertTrue(new BOGTicketingCustomizer().fillTicketSummaryViewForTrip(RuntimeEnvironment.getApplication(), trip, panel, null, null));
		return panel;
	}

	private static int count(View view, Class<?> type)
	{
		// The view counts itself if it is of the type, then adds each child subtree; e.g. a layout
		// holding one ImageButton gives 1.
		int count = type.isInstance(view) ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			count += count(((ViewGroup) view).getChildAt(i), type);
		return count;
	}

	@Test
	public void customizerShowsOnlyAPricedFirstTicketAndTheHintOnlyWithMoreTickets()
	{
		// Installs a fresh BOGAppConfig, because this test later turns the shopping-cart flag off.
		AppConfig.init(new BOGAppConfig());
		LinearLayout one = panel(new Ticket("EZ-B", "EinzelTicket B", 6.8, "B"));
		assertEquals(Arrays.asList("EinzelTicket B", "6,80 €", "B Waben"), texts(one));
		// A single priced ticket gets one ImageButton while the cart flag is on.
		assertEquals(1, count(one, ImageButton.class));

		// If the first ticket costs 0, no name, price or units are shown; only the hint appears,
		// because a second ticket exists.
		assertEquals(Arrays.asList("Tap here for more tickets\nShort trip ticket possible"), texts(panel(new Ticket("FREE", "Freifahrt", 0, "A"), new Ticket("EZ-A", "EinzelTicket A", 3.3, "A"))));

		AppConfig.getInstance().TicketView_ShowShoppingCartIcon = false;
		LinearLayout two = panel(new Ticket("EZ-B", "EinzelTicket B", 6.8, "B"), new Ticket("4ER-B", "4erTicket B", 25.4, "B"));
		// With two B tickets the hint is the fourth text, without the short-trip line that the A
		// tickets above carried.
		assertEquals("Tap here for more tickets", texts(two).get(3));
		assertEquals(0, count(two, ImageButton.class));
		// With the cart flag off, the panel holds a single ImageView and no button.
		assertEquals(1, count(two, ImageView.class));
	}
}
