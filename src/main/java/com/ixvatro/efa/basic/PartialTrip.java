/*
 * Immutable leg record that the trip parser builds once; only genericAttributes changes
 * afterwards.
 */
package com.ixvatro.efa.basic;

import java.util.HashMap;

/**
 * One leg of a trip: one line from origin to destination. Stamps are milliseconds.
 */
public class PartialTrip
{
	private final Stop origin;
	private final Stop destination;
	private final int mot;
	private final Line line;
	/**
	 * Both stamps are parsed straight from the reply's departure and arrival attributes.
	 */
	private final long departureStamp;
	private final long arrivalStamp;
	/**
	 * Returned as the live map, so callers add extras in place; TripRequest stores operatorCode
	 * here only when the reply carries it.
	 */
	private final HashMap<String, String> genericAttributes = new HashMap<String, String>();

	public PartialTrip(Stop origin, Stop destination, int mot, Line line, long departureStamp, long arrivalStamp)
	{
		this.origin = origin;
		this.destination = destination;
		this.mot = mot;
		this.line = line;
		this.departureStamp = departureStamp;
		this.arrivalStamp = arrivalStamp;
	}

	public Stop getOrigin()
	{
		return origin;
	}

	public Stop getDestination()
	{
		return destination;
	}

	public int getMot()
	{
		return mot;
	}

	public Line getLine()
	{
		return line;
	}

	public HashMap<String, String> getGenericAttributes()
	{
		return genericAttributes;
	}

	public long getDepartureStamp()
	{
		return departureStamp;
	}

	public long getArrivalStamp()
	{
		return arrivalStamp;
	}
}
