package com.ixvatro.efa.basic;

import java.util.ArrayList;

/**
 * A trip of the EFA trip request: its legs in order and the tickets that cover it.
 */
public class Trip
{
	private final ArrayList<PartialTrip> partialTrips = new ArrayList<PartialTrip>();
	private final ArrayList<Ticket> tickets = new ArrayList<Ticket>();

	public ArrayList<PartialTrip> getPartialTrips()
	{
		return partialTrips;
	}

	public ArrayList<Ticket> getTickets()
	{
		return tickets;
	}
}
