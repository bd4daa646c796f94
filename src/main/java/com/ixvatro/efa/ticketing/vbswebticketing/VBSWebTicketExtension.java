package com.ixvatro.efa.ticketing.vbswebticketing;

/**
 * Set on a ticket the web shop sells: the shop's ticket type for it.
 */
public class VBSWebTicketExtension
{
	public String ticketType;
}
