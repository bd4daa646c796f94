/*
 * Works synchronously: setCallback must be called first, and loadTickets always reports
 * onTicketLoadingStarted and then exactly one of failed or loaded.
 */
package com.ixvatro.efa.ticketing.availableTickets;

import android.content.Context;

import com.ixvatro.efa.basic.Ticket;
import com.ixvatro.efa.basic.Trip;

import java.util.List;

/**
 * Loads the tickets of a trip (those its EFA trip answer carries) and reports them to the
 * callback.
 */
public class AvailableTicketsLoader
{
	private AvailableTicketsLoaderCallback callback;

	public void setCallback(AvailableTicketsLoaderCallback callback)
	{
		this.callback = callback;
	}

	public void loadTickets(Context context, Trip trip)
	{
		callback.onTicketLoadingStarted();
		// A null trip fails, while a trip with no tickets still counts as loaded, passing the
		// trip's own list and the fixed provider name "EFA".
		if (trip == null)
			callback.onTicketsLoadingFailed(new IllegalArgumentException("No trip"));
		else
			callback.onTicketsLoaded(trip.getTickets(), "EFA", this);
	}

	public interface AvailableTicketsLoaderCallback
	{
		public void onTicketLoadingStarted();

		public void onTicketsLoaded(List<Ticket> tickets, String mobilityProviderName, AvailableTicketsLoader loader);

		public void onTicketsLoadingFailed(Exception exception);
	}
}
