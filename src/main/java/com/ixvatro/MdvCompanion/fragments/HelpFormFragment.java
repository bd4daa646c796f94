/*
 * Builds the info screen in code: a support mail button above a WebView. Both targets are read
 * from AppConfig when the view is created, so AppConfig.init must have run before.
 */
package com.ixvatro.MdvCompanion.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixvatro.MdvCompanion.Companion3SidebarActivity;
import com.ixvatro.common.util.AppConfig;

/**
 * Info: the online help in a WebView and a button that starts an e-mail to the support.
 */
public class HelpFormFragment extends Fragment
{
	private final Companion3SidebarActivity activity;

	public HelpFormFragment(Companion3SidebarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		UiHttpListener.addButton(view, "Help.SendMail", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// ACTION_SENDTO with a mailto: URI is aimed at mail apps, with the configured
				// support address filled in as recipient.
				startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConfig.getInstance().HelpForm_SupportEmail)));
			}
		});
		WebView help = new WebView(activity);
		help.loadUrl(AppConfig.getInstance().HelpForm_OnlineHelpURL);
		// MATCH_PARENT height lets the page take the space left below the button.
		view.addView(help, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return view;
	}
}
