/*
 * Requests trips between two stop names and rebuilds them from the reply: each itdRoute opens a
 * new Trip, and the itdPartialRoute and itdTicket elements after it join that latest Trip as legs
 * and tickets.
 */
package com.ixvatro.efa.http.trip;

import com.ixvatro.common.http.IHttpListener;
import com.ixvatro.efa.basic.Line;
import com.ixvatro.efa.basic.PartialTrip;
import com.ixvatro.efa.basic.Stop;
import com.ixvatro.efa.basic.Ticket;
import com.ixvatro.efa.basic.Trip;
import com.ixvatro.efa.http.EfaXmlRequest;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * The trips from one stop to another, by their names, each with its legs and tickets.
 */
public class TripRequest extends EfaXmlRequest
{
	private final String origin;
	private final String destination;
	private final ArrayList<Trip> trips = new ArrayList<Trip>();

	public TripRequest(String origin, String destination, IHttpListener listener)
	{
		super(listener);
		this.origin = origin;
		this.destination = destination;
	}

	@Override
	protected String getCommand()
	{
		return "XML_TRIP_REQUEST2";
	}

	@Override
	protected String getParameters()
	{
		// Both names pass through encode with the active profile's URL encoding.
		return "type_origin=stop&name_origin=" + encode(origin) + "&type_destination=stop&name_destination=" + encode(destination);
	}

	@Override
	protected DefaultHandler createHandler()
	{
		// Cleared for each parse so a second reply replaces the list instead of extending it.
		trips.clear();
		return new DefaultHandler()
		{
			@Override
			public void startElement(String uri, String localName, String qName, Attributes a)
			{
				if ("itdRoute".equals(qName))
				{
					trips.add(new Trip());
				}
				else if ("itdPartialRoute".equals(qName))
				{
					// mot, departure and arrival are parsed as numbers, so a missing or
					// non-numeric one throws NumberFormatException out of the handler.
					PartialTrip leg = new PartialTrip(new Stop(a.getValue("originID"), a.getValue("origin")),
							new Stop(a.getValue("destinationID"), a.getValue("destination")), Integer.parseInt(a.getValue("mot")),
							new Line(a.getValue("lineID"), a.getValue("line")), Long.parseLong(a.getValue("departure")), Long.parseLong(a.getValue("arrival")));
					// operatorCode is stored only when present, so its absence means no map entry
					// rather than a null value.
					if (a.getValue("operatorCode") != null)
						leg.getGenericAttributes().put("operatorCode", a.getValue("operatorCode"));
					// A leg that comes before any itdRoute has no Trip to join, and get(-1)
					// throws.
					trips.get(trips.size() - 1).getPartialTrips().add(leg);
				}
				else if ("itdTicket".equals(qName))
				{
					// Fare text such as "2.80" becomes 2.8 euros.
					trips.get(trips.size() - 1).getTickets().add(new Ticket(a.getValue("key"), a.getValue("name"), Double.parseDouble(a.getValue("fare")), a.getValue("units")));
				}
			}
		};
	}

	public ArrayList<Trip> getTrips()
	{
		return trips;
	}
}
