package com.ixvatro.efa.basic;

/**
 * One departure of a stop: its time (HH:mm), line name and direction.
 */
public class Departure
{
	private final String time;
	private final String line;
	private final String direction;

	public Departure(String time, String line, String direction)
	{
		this.time = time;
		this.line = line;
		this.direction = direction;
	}

	@Override
	public String toString()
	{
		return time + "  " + line + "  " + direction;
	}
}
