/*
 * Asks the server's departure monitor about one stop by name and turns each itdDeparture element
 * of the reply into a Departure in departures.
 */
package com.ixvatro.efa.http.dm;

import com.ixvatro.common.http.IHttpListener;
import com.ixvatro.efa.basic.Departure;
import com.ixvatro.efa.http.EfaXmlRequest;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * The next departures of one stop, by its name.
 */
public class DepartureMonitorRequest extends EfaXmlRequest
{
	private final String stopName;
	private final ArrayList<Departure> departures = new ArrayList<Departure>();

	public DepartureMonitorRequest(String stopName, IHttpListener listener)
	{
		super(listener);
		this.stopName = stopName;
	}

	@Override
	protected String getCommand()
	{
		return "XML_DM_REQUEST";
	}

	@Override
	protected String getParameters()
	{
		// The name goes through encode, so with UTF-8 "Bochum Hbf" becomes "Bochum+Hbf".
		return "type_dm=stop&name_dm=" + encode(stopName) + "&mode=direct";
	}

	@Override
	protected DefaultHandler createHandler()
	{
		// Emptied for each parse so results from an earlier reply do not remain.
		departures.clear();
		return new DefaultHandler()
		{
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes)
			{
				// Attributes missing from the element are stored as null.
				if ("itdDeparture".equals(qName))
					departures.add(new Departure(attributes.getValue("time"), attributes.getValue("line"), attributes.getValue("direction")));
			}
		};
	}

	public ArrayList<Departure> getDepartures()
	{
		return departures;
	}
}
