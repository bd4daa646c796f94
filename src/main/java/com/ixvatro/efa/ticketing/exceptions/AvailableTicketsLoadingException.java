/*
 * Checked exception wrapping the failure that stopped loading available tickets.
 */
package com.ixvatro.efa.ticketing.exceptions;

public class AvailableTicketsLoadingException extends Exception
{
	public AvailableTicketsLoadingException(Exception cause)
	{
		super(cause);
	}
}
