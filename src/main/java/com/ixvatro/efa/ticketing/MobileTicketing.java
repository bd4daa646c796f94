package com.ixvatro.efa.ticketing;

import android.content.Context;

import com.ixvatro.efa.basic.Ticket;
import com.ixvatro.efa.basic.Trip;

/**
 * A ticketing backend: finds which tickets of a trip it sells and buys them.
 */
public abstract class MobileTicketing
{
	/**
	 * The backend's name, set on the tickets it can sell.
	 */
	public String getName()
	{
		return getClass().getSimpleName();
	}

	public abstract void initStorageBackend(TicketingStorageManager storageManager);

	public abstract boolean supportsPurchasedTicketsManagement();

	public abstract void purchaseTicket(Ticket ticket, MobileTicketingCallback mobileTicketingCallback);

	public abstract void loadAvailableTickets(Trip trip, Context context, TicketingManager.AvailableTicketsSharedResult result);

	public abstract boolean userIsAuthenticated();
}
