/*
 * Inflates the given layout into itself under the given style; setTicket then fills three views
 * that the layout must provide.
 */
package com.ixvatro.efa.ui.views.ticket;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvatro.common.util.AppConfig;
import com.ixvatro.efa.R;
import com.ixvatro.efa.basic.Ticket;

import java.util.Locale;

/**
 * Shows a ticket's name, fare and units in the given layout, styled with the given style.
 */
public class TicketView extends LinearLayout
{
	public TicketView(Context context, int style, int layout)
	{
		// Wrapping the context applies the style to every view inflated below.
		super(new ContextThemeWrapper(context, style));
		setOrientation(VERTICAL);
		inflate(getContext(), layout, this);
	}

	/**
	 * The fare uses German number format, so 2.8 shows as "2,80 €".
	 */
	public void setTicket(Ticket ticket)
	{
		((TextView) findViewById(R.id.ticket_name)).setText(ticket.getName());
		((TextView) findViewById(R.id.ticket_fare)).setText(String.format(Locale.GERMANY, "%.2f €", ticket.getFare()));
		TextView units = (TextView) findViewById(R.id.ticket_units);
		// When units are shown, they read as the units followed by a space and the configured unit
		// name.
		if (AppConfig.getInstance().Ticket_HideUnits)
			units.setVisibility(View.GONE);
		else
			units.setText(ticket.getUnits() + " " + AppConfig.getInstance().Ticket_UnitName);
	}
}
