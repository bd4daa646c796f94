package com.ixvatro.efa.ticketing;

import com.ixvatro.efa.basic.Ticket;
import com.ixvatro.efa.basic.Trip;

import java.util.List;

public class TicketingManager
{
	/**
	 * Takes a backend's available tickets for a trip, or its error, and hands them to whoever
	 * asked.
	 */
	public static class AvailableTicketsSharedResult
	{
		private final AvailableTicketsListener listener;

		public AvailableTicketsSharedResult(AvailableTicketsListener listener)
		{
			this.listener = listener;
		}

		public void addResult(Trip trip, List<Ticket> tickets, boolean complete)
		{
			listener.onTicketsAvailable(trip, tickets, complete);
		}

		public void reportError(Exception exception)
		{
			listener.onError(exception);
		}
	}

	public interface AvailableTicketsListener
	{
		public void onTicketsAvailable(Trip trip, List<Ticket> tickets, boolean complete);

		public void onError(Exception exception);
	}
}
