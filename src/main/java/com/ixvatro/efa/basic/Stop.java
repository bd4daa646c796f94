/*
 * Immutable pair of a stop's id and name, stored as given, nulls included.
 */
package com.ixvatro.efa.basic;

public class Stop
{
	private final String id;
	private final String name;

	public Stop(String id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public String getID()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}
}
