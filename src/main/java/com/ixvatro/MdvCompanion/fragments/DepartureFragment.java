/*
 * Builds the departures screen with the UiHttpListener helpers and runs one
 * DepartureMonitorRequest per search. onCreateView must run before onClick, because it creates the
 * field and the list that the click reads and fills. The reply replaces the list's rows on the UI
 * thread. The stop is written to DeparturesWidget.LAST_STOP before the request starts, so the
 * widget and the next opening of this screen get it even when the request fails.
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
import com.ixvatro.common.ui.views.widget.DeparturesWidget;
import com.ixvatro.efa.http.dm.DepartureMonitorRequest;
import com.ixvatro.efa.profile.ProfileManager;

/**
 * Departures: a stop field and a search button; lists the stop's next departures. The stop
 * searched is kept for the departures widget.
 */
public class DepartureFragment extends Fragment implements View.OnClickListener
{
	private final Companion3SidebarActivity activity;
	private EditText stopField;
	private LinearLayout departureList;

	public DepartureFragment(Companion3SidebarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		stopField = UiHttpListener.addField(view, "Departures.Stop");
		// Prefills the stop last searched; the empty default leaves the field blank on first use.
		stopField.setText(ProfileManager.getInstance().getAppPreference(DeparturesWidget.LAST_STOP, ""));
		UiHttpListener.addButton(view, "Search", this);
		departureList = new LinearLayout(activity);
		departureList.setOrientation(LinearLayout.VERTICAL);
		view.addView(departureList);
		return view;
	}

	@Override
	public void onClick(View v)
	{
		// Trimmed so that a field of only spaces counts as empty and gets the toast instead of a
		// request.
		String stop = stopField.getText().toString().trim();
		if (stop.length() == 0)
		{
			UiHttpListener.showMessage(activity, "Departures.EmptyStop");
			return;
		}
		ProfileManager.getInstance().setAppPreference(DeparturesWidget.LAST_STOP, stop);
		new DepartureMonitorRequest(stop, new UiHttpListener(activity)
		{
			@Override
			protected void onResult(HttpRequest request)
			{
				UiHttpListener.showRows(departureList, ((DepartureMonitorRequest) request).getDepartures(), "Departures.None");
			}
		}).start();
	}
}
