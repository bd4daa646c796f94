package com.ixvatro.efa.basic;

/**
 * A line of the EFA server: its EFA line id and the name shown to the user.
 */
public class Line
{
	private final String efaLineID;
	private final String name;

	public Line(String efaLineID, String name)
	{
		this.efaLineID = efaLineID;
		this.name = name;
	}

	public String getEfaLineID()
	{
		return efaLineID;
	}

	public String getName()
	{
		return name;
	}
}
