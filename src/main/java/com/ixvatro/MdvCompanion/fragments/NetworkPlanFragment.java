/*
 * Builds one tappable row per configured network plan and a single shared WebView below them, so a
 * tap replaces whatever plan is showing. Nothing loads until the first tap.
 */
package com.ixvatro.MdvCompanion.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixvatro.MdvCompanion.Companion3SidebarActivity;
import com.ixvatro.common.util.AppConfig;

/**
 * Network plans: the titles of AppConfig's Map_NetworkPlans ("title;url"); a tap shows that
 * plan.
 */
public class NetworkPlanFragment extends Fragment
{
	private final Companion3SidebarActivity activity;

	public NetworkPlanFragment(Companion3SidebarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		final WebView plan = new WebView(activity);
		for (String networkPlan : AppConfig.getInstance().Map_NetworkPlans)
		{
			// Limit 2 splits only at the first semicolon, so a URL that itself holds ';' stays
			// whole: "Day;plan;v2" gives the title "Day" and the URL "plan;v2".
			final String[] titleAndUrl = networkPlan.split(";", 2);
			UiHttpListener.addRow(view, titleAndUrl[0]).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					plan.loadUrl(titleAndUrl[1]);
				}
			});
		}
		// Zoom controls let large plans be enlarged inside the WebView.
		plan.getSettings().setBuiltInZoomControls(true);
		view.addView(plan, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return view;
	}
}
