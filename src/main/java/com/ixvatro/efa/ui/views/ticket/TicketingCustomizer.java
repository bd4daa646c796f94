package com.ixvatro.efa.ui.views.ticket;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvatro.efa.basic.Trip;

/**
 * Fills the ticket panel of a trip in the trip overview; an app overrides it to show its tickets.
 */
public class TicketingCustomizer
{
	/**
	 * Adds nothing; returns whether the panel shows tickets.
	 */
	public boolean fillTicketSummaryViewForTrip(Context context, Trip trip, LinearLayout ticketPanel, View.OnClickListener ticketClickListener, View.OnClickListener ticketPurchaseClickListener)
	{
		return false;
	}
}
