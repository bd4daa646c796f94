/*
 * Key, name, fare and units are fixed at construction from the trip reply; a ticketing backend can
 * later mark the ticket purchasable, record its own name and attach an extension object.
 */
package com.ixvatro.efa.basic;

/**
 * A ticket of a trip's tariff answer. The fare is in euros; units name the tariff zones.
 */
public class Ticket
{
	private final String key;
	private final String name;
	private final double fare;
	private final String units;
	/**
	 * Starts false, so a ticket counts as not purchasable until something sets it.
	 */
	private boolean purchasable;
	private String selectedTicketingBackend;
	/**
	 * Typed as Object so each backend can attach its own kind; readers must cast it.
	 */
	private Object ticketExtension;

	public Ticket(String key, String name, double fare, String units)
	{
		this.key = key;
		this.name = name;
		this.fare = fare;
		this.units = units;
	}

	public String getKey()
	{
		return key;
	}

	public String getName()
	{
		return name;
	}

	public double getFare()
	{
		return fare;
	}

	public String getUnits()
	{
		return units;
	}

	public boolean isPurchasable()
	{
		return purchasable;
	}

	public void setPurchasable(boolean purchasable)
	{
		this.purchasable = purchasable;
	}

	public void setSelectedTicketingBackend(String selectedTicketingBackend)
	{
		this.selectedTicketingBackend = selectedTicketingBackend;
	}

	public Object getTicketExtension()
	{
		return ticketExtension;
	}

	public void setTicketExtension(Object ticketExtension)
	{
		this.ticketExtension = ticketExtension;
	}
}
