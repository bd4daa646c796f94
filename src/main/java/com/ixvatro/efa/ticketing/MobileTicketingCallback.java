package com.ixvatro.efa.ticketing;

import com.ixvatro.efa.basic.Ticket;

public interface MobileTicketingCallback
{
	public void ticketPurchased(Ticket ticket);

	/**
	 * e is null when the user left without logging in.
	 */
	public void exceptionThrown(Exception e);
}
