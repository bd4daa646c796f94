/*
 * Builds a bare vertical list and starts an AdditionalInfoRequest each time the view is created,
 * so every return to this screen reloads the messages. The list is returned empty at once and
 * filled later on the UI thread, when UiHttpListener hands over the reply.
 */
package com.ixvatro.MdvCompanion.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvatro.MdvCompanion.Companion3SidebarActivity;
import com.ixvatro.common.http.HttpRequest;
import com.ixvatro.efa.http.addinfo.AdditionalInfoRequest;

import java.util.ArrayList;

/**
 * Disruptions: the current disruption messages, title and text, loaded each time it shows.
 */
public class DisruptionFragment extends Fragment
{
	private final Companion3SidebarActivity activity;

	public DisruptionFragment(Companion3SidebarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final LinearLayout messageList = new LinearLayout(activity);
		messageList.setOrientation(LinearLayout.VERTICAL);
		new AdditionalInfoRequest(new UiHttpListener(activity)
		{
			@Override
			protected void onResult(HttpRequest request)
			{
				ArrayList<String> rows = new ArrayList<String>();
				// Each message is read as a pair, element 0 as title and element 1 as text, joined
				// by a line break into one row.
				for (String[] message : ((AdditionalInfoRequest) request).getMessages())
					rows.add(message[0] + "\n" + message[1]);
				UiHttpListener.showRows(messageList, rows, "Disruptions.None");
			}
		}).start();
		return messageList;
	}
}
