/*
 * Builds the trips screen and runs a TripRequest for each search that has both fields filled. The
 * reply reaches showTrips on the UI thread through UiHttpListener. Both tap listeners handed to
 * the customizer call selectSidebarItem("Sidebar.Ticketing"), which shows something only if the
 * app's initSidebarItems added an item with that key.
 */
package com.ixvatro.MdvCompanion.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvatro.MdvCompanion.Companion3SidebarActivity;
import com.ixvatro.common.http.HttpRequest;
import com.ixvatro.common.i18n.I18n;
import com.ixvatro.common.util.AppConfig;
import com.ixvatro.efa.basic.PartialTrip;
import com.ixvatro.efa.basic.Trip;
import com.ixvatro.efa.http.trip.TripRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Trips: origin and destination fields and a search button; lists the trips, each with its times,
 * the lines of its legs and a ticket panel filled by the app's TicketingCustomizer. A tap on a
 * ticket opens the app's ticketing.
 */
public class TripOverviewFragment extends Fragment implements View.OnClickListener
{
	private final Companion3SidebarActivity activity;
	private EditText originField;
	private EditText destinationField;
	private LinearLayout tripList;

	public TripOverviewFragment(Companion3SidebarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		originField = UiHttpListener.addField(view, "Trips.Origin");
		destinationField = UiHttpListener.addField(view, "Trips.Destination");
		UiHttpListener.addButton(view, "Search", this);
		tripList = new LinearLayout(activity);
		tripList.setOrientation(LinearLayout.VERTICAL);
		view.addView(tripList);
		return view;
	}

	@Override
	public void onClick(View v)
	{
		String origin = originField.getText().toString().trim();
		String destination = destinationField.getText().toString().trim();
		if (origin.length() == 0 || destination.length() == 0)
		{
			UiHttpListener.showMessage(activity, "Trips.EmptyFields");
			return;
		}
		new TripRequest(origin, destination, new UiHttpListener(activity)
		{
			@Override
			protected void onResult(HttpRequest request)
			{
				showTrips(((TripRequest) request).getTrips());
			}
		}).start();
	}

	private void showTrips(ArrayList<Trip> trips)
	{
		// Results of an earlier search are removed first, so repeated searches don't pile up.
		tripList.removeAllViews();
		if (trips.isEmpty())
			UiHttpListener.addRow(tripList, I18n.get("Trips.None"));
		// One listener serves all trips and both of the customizer's click hooks, so any ticket
		// tap leads to the ticketing screen.
		View.OnClickListener openTicketing = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				activity.selectSidebarItem("Sidebar.Ticketing");
			}
		};
		// Gives 24-hour "HH:mm" in the default time zone; the Locale only sets the symbols. The
		// stamps passed to new Date are read as epoch milliseconds.
		SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.GERMANY);
		for (Trip trip : trips)
		{
			ArrayList<PartialTrip> legs = trip.getPartialTrips();
			// The row runs from the first leg's departure to the last leg's arrival, then each
			// leg's line name follows after two spaces, e.g. "08:05 - 08:47  S1  12".
			String text = time.format(new Date(legs.get(0).getDepartureStamp())) + " - " + time.format(new Date(legs.get(legs.size() - 1).getArrivalStamp()));
			for (PartialTrip leg : legs)
				text += "  " + leg.getLine().getName();
			UiHttpListener.addRow(tripList, text);
			LinearLayout ticketPanel = new LinearLayout(activity);
			tripList.addView(ticketPanel);
			AppConfig.getInstance().Ticketing_Customizer.fillTicketSummaryViewForTrip(activity, trip, ticketPanel, openTicketing, openTicketing);
		}
	}
}
