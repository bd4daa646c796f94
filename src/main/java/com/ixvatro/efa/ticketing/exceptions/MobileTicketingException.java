/*
 * Checked exception carrying only a message text, with no cause.
 */
package com.ixvatro.efa.ticketing.exceptions;

public class MobileTicketingException extends Exception
{
	public MobileTicketingException(String message)
	{
		super(message);
	}
}
