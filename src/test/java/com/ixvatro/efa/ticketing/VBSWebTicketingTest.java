/*
 * Tests VBSWebTicketing against StandInServer. It checks which tickets of a trip become
 * purchasable through the loaded mapping, the purchase flow through a login dialog, and the
 * request that lists purchased tickets. Each test gets fresh fields: settings that keep the
 * logged-in e-mail, the ticketing built on them, and a callback that writes the purchase outcome
 * into outcome[0]. setUp sets up a TicketingBaseActivity and loads the mapping before each test.
 */
package com.ixvatro.efa.ticketing;

import android.app.AlertDialog;
import android.widget.EditText;

import com.ixvatro.common.util.GlobalDataManager;
import com.ixvatro.efa.basic.Ticket;
import com.ixvatro.efa.basic.Trip;
import com.ixvatro.efa.ticketing.vbswebticketing.VBSWebTicketing;
import com.ixvatro.efa.ticketing.vbswebticketing.VBSWebTicketingSettings;
import com.ixvatro.efa.ticketing.vbswebticketing.requests.VBSTicketingListPurchasedTicketsRequest;
import com.ixvatro.template.TicketingBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static com.ixvatro.BOGCompanion.AppTestSupport.await;
import static com.ixvatro.BOGCompanion.AppTestSupport.find;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VBSWebTicketingTest
{
	private final VBSWebTicketingSettings settings = new VBSWebTicketingSettings();
	private final VBSWebTicketing ticketing = new VBSWebTicketing(settings);
	/**
	 * A one-element array lets the anonymous callback hand back the outcome the test polls; null
	 * means no outcome yet.
	 */
	private final String[] outcome = new String[1];
	private final MobileTicketingCallback callback = new MobileTicketingCallback()
	{
		public void ticketPurchased(Ticket ticket)
		{
			outcome[0] = "bought " + ticket.getKey();
		}

		public void exceptionThrown(Exception e)
		{
			outcome[0] = "failed " + e.getMessage();
		}
	};

	@Before
	public void setUp() throws Exception
	{
		StandInServer.ensureStarted();
		Robolectric.buildActivity(TicketingBaseActivity.class).setup();
		// Entries use a comma or a semicolon between the ticket key and the shop key; the entry KS
		// has neither.
		ticketing.loadTicketMapping(Arrays.asList("EZ-A,EZ_A", "4ER-A;4ER_A", "KS", "X,UNKNOWN"));
	}

	private List<Ticket> available(String units)
	{
		Trip trip = new Trip();
		for (String key : new String[]{"EZ-A", "4ER-A", "KS", "X"})
			trip.getTickets().add(new Ticket(key, key, 3.3, units));
		// The result is read straight after the call, without waiting, so the listener is expected
		// to run before loadAvailableTickets returns.
		final List<Ticket>[] result = new List[1];
		ticketing.loadAvailableTickets(trip, null, new TicketingManager.AvailableTicketsSharedResult(new TicketingManager.AvailableTicketsListener()
		{
			public void onTicketsAvailable(Trip trip, List<Ticket> tickets, boolean complete)
			{
				result[0] = tickets;
			}

			public void onError(Exception exception)
			{
				fail(exception.toString());
			}
		}));
		return result[0];
	}

	@Test
	public void onlyMappedTicketsOfBSTripsArePurchasable()
	{
		// Of EZ-A, 4ER-A, KS and X, only KS, mapped without a separator, is not purchasable; X is,
		// even though it maps to UNKNOWN.
		List<Ticket> tickets = available("BS");
		assertEquals(Arrays.asList(true, true, false, true), Arrays.asList(tickets.get(0).isPurchasable(), tickets.get(1).isPurchasable(), tickets.get(2).isPurchasable(), tickets.get(3).isPurchasable()));
		// With units A instead of BS, even a mapped ticket is not purchasable.
		assertFalse(available("A").get(0).isPurchasable());
	}

	private void login(String email, String password)
	{
		// The dialog's fields are found by their German hints in its decor view, and the positive
		// button is then pressed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) find(dialog.getWindow().getDecorView(), "E-Mail")).setText(email);
		((EditText) find(dialog.getWindow().getDecorView(), "Passwort")).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void purchaseAsksForTheLoginThenBuysWithTheRightCredentials() throws Exception
	{
		Ticket ticket = available("BS").get(0);
		ticketing.purchaseTicket(ticket, callback);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// A wrong password shows the shop's error as a toast and stores no e-mail.
		login("kunde@example.org", "falsch");
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Kunde oder Passwort falsch", ShadowToast.getTextOfLatestToast());
		assertNull(settings.getEmail());

		// Resetting the shadow clears the old dialog, so the await below waits for the new one.
		ShadowAlertDialog.reset();
		ticketing.purchaseTicket(ticket, callback);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// A password with &, = and % and an e-mail with + still log in, and the e-mail is then
		// kept in settings.
		login("pendler+bus@example.org", "Tür&Tor=1%");
		await(() -> outcome[0] != null);
		assertEquals("bought EZ-A", outcome[0]);
		assertEquals("pendler+bus@example.org", settings.getEmail());
		// On success the order redirect URL is left in GlobalDataManager under
		// VBSTicketingRedirectURL.
		assertTrue(((String) GlobalDataManager.getInstance().getGlobalValue("VBSTicketingRedirectURL")).matches("https://www.ticketshop.example/shop/order.php\\?order=\\d+&___store=mobil"));

		outcome[0] = null;
		// Ticket X maps to UNKNOWN, which the shop refuses; its message arrives through
		// exceptionThrown.
		ticketing.purchaseTicket(available("BS").get(3), callback);
		await(() -> outcome[0] != null);
		assertEquals("failed Unbekannte Ticketart", outcome[0]);
	}

	@Test
	public void listPurchasedGivesTheCustomerCenterOrTheShopsError() throws Exception
	{
		final String[] answer = new String[2];
		for (final String password : new String[]{"Tür&Tor=1%", "falsch"})
		{
			// Index 0 holds the answer for the right password, index 1 the answer for the wrong
			// one.
			final int i = password.equals("falsch") ? 1 : 0;
			new VBSTicketingListPurchasedTicketsRequest("pendler+bus@example.org", password, new VBSTicketingListPurchasedTicketsRequest.VBSTicketingListTicketsListener()
			{
				public void onSuccess(String redirectUrl)
				{
					answer[i] = redirectUrl;
				}

				public void onFailure(int errorCode, String errorMessage)
				{
					answer[i] = errorCode + " " + errorMessage;
				}
			}).start();
		}
		// Both requests run at the same time; the wait ends once both have answered.
		await(() -> answer[0] != null && answer[1] != null);
		assertEquals("https://www.ticketshop.example/shop/customerCenter.php?customer=4712&___store=mobil", answer[0]);
		// A failure reports the error code and the message; code 1 here.
		assertEquals("1 Kunde oder Passwort falsch", answer[1]);
	}
}
