/*
 * Fills a trip's ticket panel with a summary view of at most one ticket, plus an optional cart
 * button and a hint row when the trip has more tickets than are shown. All views are built in
 * code, and their click listeners are the purchase listener passed in; the ticket click listener
 * is not attached to anything here. Which extras appear depends on the flags read from
 * AppConfig.getInstance().
 */
package com.ixvatro.BOGCompanion;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvatro.common.i18n.I18n;
import com.ixvatro.common.util.AppConfig;
import com.ixvatro.efa.basic.Ticket;
import com.ixvatro.efa.basic.Trip;
import com.ixvatro.efa.ui.views.ticket.TicketView;
import com.ixvatro.efa.ui.views.ticket.TicketingCustomizer;

public class BOGTicketingCustomizer extends TicketingCustomizer
{	
	@Override
	public boolean fillTicketSummaryViewForTrip(Context context, Trip trip, LinearLayout ticketPanel, View.OnClickListener ticketClickListener, View.OnClickListener ticketPurchaseClickListener)
	{
		// Ticketinformation anzeigen
		boolean hasTickets = false;
		// An empty ticket list leaves the panel untouched and returns false; any non-empty list
		// returns true, even if no view was added.
		if(trip.getTickets().size() > 0)
		{
			LinearLayout moreTickets = new LinearLayout(context);
			LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rlp.weight = .1f;
			moreTickets.setLayoutParams(rlp);
			moreTickets.setOrientation(LinearLayout.VERTICAL);

			// Caps the display at one ticket. For example, with 3 tickets only index 0 is
			// considered, and the hint check below compares 1 < 3, which is true.
			int maxTickets = trip.getTickets().size();
			if(maxTickets > 1)
				maxTickets = 1;
			
			for(int i = 0; i < maxTickets; ++i)
			{
				Ticket ticket = trip.getTickets().get(i);
				
				// A ticket with a fare of zero or less is skipped, so moreTickets is not added to
				// the panel in this loop.
				if(ticket.getFare() <= 0)
					continue;
				
				TicketView tv = new TicketView(context, R.style.EfaView, R.layout.ticket_view_tripsummary);
				tv.setTicket(ticket);
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.gravity = Gravity.CENTER_VERTICAL;
				tv.setLayoutParams(layout);
				tv.setPadding(10, 10, 10, 10);

				moreTickets.addView(tv);
				// Runs once for each ticket shown; the cap of one keeps moreTickets from being
				// added a second time, which Android rejects with an IllegalStateException because
				// the view already has a parent.
				ticketPanel.addView(moreTickets);
				
				tv.setOnClickListener(ticketPurchaseClickListener);

				// Warenkorb-Button zum direkten Kauf
				if(AppConfig.getInstance().TicketView_ShowShoppingCartIcon)
				{
					ImageButton oneClickPurchase = new ImageButton(context);
					LinearLayout.LayoutParams oneClickPurchaseLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					oneClickPurchaseLayout.gravity = Gravity.CENTER;
					oneClickPurchase.setLayoutParams(oneClickPurchaseLayout);
					oneClickPurchase.setPadding(20, 20, 20, 20);

					int oneClickWidth = 100;
					// Converts 100 dip to pixels for the screen; at a density of 2.0 this gives a
					// minimum width of 200 px.
					oneClickPurchase.setMinimumWidth((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, oneClickWidth, context.getResources().getDisplayMetrics()));

					oneClickPurchase.setImageResource(R.drawable.tripview_shopping_cart);

					oneClickPurchase.setOnClickListener(ticketPurchaseClickListener);

					ticketPanel.addView(oneClickPurchase);
				}
			}

			// Check if there are more tickets
			if(AppConfig.getInstance().TripView_ShowTicketListHint && maxTickets < trip.getTickets().size())
			{
				LinearLayout hintRow = new LinearLayout(context);
				hintRow.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				hintRow.setLayoutParams(params);

				TextView tv = new TextView(context);
				tv.setPadding(10, 0, 0, 20);

				// Prüfe ob Tarifzonen gekauft werden und biete in den Text nen entsprechenden Hinweis ein
				Ticket ticket = trip.getTickets().get(0);
				if(ticket.getUnits().startsWith("A"))
				{
					tv.setText(I18n.get("ClickForMoreTicketInfo") + "\n" + I18n.get("ShortTripTicketPossible"));
				}
				else
					tv.setText(I18n.get("ClickForMoreTicketInfo"));

				tv.setOnClickListener(ticketPurchaseClickListener);
				hintRow.addView(tv);	

				moreTickets.addView(hintRow);
				// Not yet on the panel when the shown ticket was skipped for its fare.
				if(moreTickets.getParent() == null)
					ticketPanel.addView(moreTickets);
				
				// The small cart icon appears only when the per-ticket cart button is turned off
				// and at least one ticketing backend is configured.
				if(!AppConfig.getInstance().TicketView_ShowShoppingCartIcon
						&& AppConfig.getInstance().Ticketing_Backends != null && AppConfig.getInstance().Ticketing_Backends.length > 0)
				{
					ImageView shoppingCartIcon = new ImageView(context);
					shoppingCartIcon.setImageResource(R.drawable.shopping_cart);
					shoppingCartIcon.setPadding(10, 2, 10, 2);
					
					hintRow.addView(shoppingCartIcon);
				}

			}

			// Set for any non-empty ticket list, no matter whether a ticket view or hint was
			// actually shown.
			hasTickets = true;
		}

		return hasTickets;
	}
}
