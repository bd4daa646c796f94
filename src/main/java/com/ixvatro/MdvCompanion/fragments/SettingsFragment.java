/*
 * Builds a radio group with one button per LANGUAGES entry and checks the one whose code equals
 * I18n.usedLanguage. A click sets I18n.usedLanguage, which every I18n.get reads. It then stores
 * the code under Companion3SidebarActivity.LANGUAGE, so onCreate restores it on the next start,
 * and redraws the views that show translated text.
 */
package com.ixvatro.MdvCompanion.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvatro.MdvCompanion.Companion3SidebarActivity;
import com.ixvatro.common.i18n.I18n;
import com.ixvatro.efa.profile.ProfileManager;

/**
 * Settings: the language of the app, de or en. The choice is kept as an app preference and the
 * sidebar and this screen's heading follow it at once.
 */
public class SettingsFragment extends Fragment
{
	/**
	 * Pairs of I18n language code and button text; the button texts stay in their own language
	 * whatever is chosen.
	 */
	private static final String[][] LANGUAGES = {{"de", "Deutsch"}, {"en", "English"}};

	private final Companion3SidebarActivity activity;

	public SettingsFragment(Companion3SidebarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		final TextView heading = UiHttpListener.addRow(view, I18n.get("Settings.Language"));
		RadioGroup languages = new RadioGroup(activity);
		for (final String[] language : LANGUAGES)
		{
			RadioButton button = new RadioButton(activity);
			button.setText(language[1]);
			languages.addView(button);
			button.setChecked(language[0].equals(I18n.usedLanguage));
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					I18n.usedLanguage = language[0];
					ProfileManager.getInstance().setAppPreference(Companion3SidebarActivity.LANGUAGE, language[0]);
					// Views already built keep their old text, so the sidebar and the heading are
					// redrawn by hand; other screens change when they are next created.
					activity.refreshSidebar();
					heading.setText(I18n.get("Settings.Language"));
				}
			});
		}
		view.addView(languages);
		return view;
	}
}
