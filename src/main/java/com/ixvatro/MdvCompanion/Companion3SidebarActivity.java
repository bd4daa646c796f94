package com.ixvatro.MdvCompanion;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvatro.MdvCompanion.fragments.SettingsFragment;
import com.ixvatro.MdvCompanion.ui.SidebarAdapter;
import com.ixvatro.MdvCompanion.ui.SidebarMenuItem;
import com.ixvatro.common.i18n.I18n;
import com.ixvatro.common.util.AppConfig;
import com.ixvatro.common.util.StateManager;
import com.ixvatro.efa.profile.ProfileManager;
import com.ixvatro.template.TicketingBaseActivity;

import htdlib.HTDLib;

/**
 * Main screen of the app template: a sidebar on the left, the selected item's screen beside it.
 * The app fills the sidebar in initSidebarItems; the first item shows at the start.
 */
public abstract class Companion3SidebarActivity extends TicketingBaseActivity
{
	/**
	 * App preference that holds the language chosen in the settings.
	 */
	public static final String LANGUAGE = "Language";

	private SidebarAdapter sidebarAdapter;
	private FrameLayout content;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ProfileManager.init(this);
		I18n.usedLanguage = ProfileManager.getInstance().getAppPreference(LANGUAGE, I18n.usedLanguage);
		StateManager.getInstance().load(this);

		LinearLayout root = new LinearLayout(this);
		ListView sidebar = new ListView(this);
		root.addView(sidebar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		content = new FrameLayout(this);
		content.setId(View.generateViewId());
		root.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));

		sidebarAdapter = new SidebarAdapter(this);
		initSidebarItems(sidebarAdapter);
		sidebar.setAdapter(sidebarAdapter);
		sidebar.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				selectSidebarItem(position);
			}
		});
		setContentView(root);
		selectSidebarItem(0);
	}

	@Override
	protected void onPause()
	{
		StateManager.getInstance().save(this);
		super.onPause();
	}

	protected abstract void initSidebarItems(SidebarAdapter sidebarAdapter);

	/**
	 * Hook for items beyond the app's own; the template adds none.
	 */
	protected void initAdditionalSidebarItems()
	{
	}

	/**
	 * Selects an item as a tap on it does: counts the screen change, then shows the item.
	 */
	public void selectSidebarItem(int position)
	{
		StateManager.getInstance().changeToState(sidebarAdapter.getItem(position).getLabelKey());
		onSidebarItemSelected(sidebarAdapter, position);
	}

	public void selectSidebarItem(String labelKey)
	{
		for (int i = 0; i < sidebarAdapter.getCount(); i++)
		{
			if (sidebarAdapter.getItem(i).getLabelKey().equals(labelKey))
				selectSidebarItem(i);
		}
	}

	/**
	 * Shows the item's screen and returns true; returns false for an item without one, except
	 * the settings, which show the settings screen.
	 */
	protected boolean onSidebarItemSelected(SidebarAdapter sidebarAdapter, int position)
	{
		SidebarMenuItem item = sidebarAdapter.getItem(position);
		if (item.getFragment() != null)
		{
			getFragmentManager().beginTransaction().replace(content.getId(), item.getFragment()).commit();
			return true;
		}
		if (item.getLabelKey().equals("Sidebar.Settings"))
		{
			getFragmentManager().beginTransaction().replace(content.getId(), new SettingsFragment(this)).commit();
			return true;
		}
		return false;
	}

	/**
	 * Shows the sidebar's labels again, in the current language.
	 */
	public void refreshSidebar()
	{
		sidebarAdapter.notifyDataSetChanged();
	}

	/**
	 * Initialises the HandyTicketDE library with the traffic network whose kvp is the given one.
	 */
	protected void initHTDLib(int kvp, int mode)
	{
		for (AppConfig.HandyTicketDETrafficNetworkConfig config : AppConfig.getInstance().HandyTicketDETrafficNetworkConfigs.values())
		{
			if (config.kvp.equals(String.valueOf(kvp)))
				HTDLib.init(this, config.name, config.kvp, config.organisationId, config.clientName, config.efaName,
						AppConfig.getInstance().HandyTicketDEAuskunftServerBaseURL, mode);
		}
	}

	/**
	 * Opens the HandyTicketDE library's ticketing for the network of that kvp.
	 */
	protected void showHTDLibTicketing(int kvp)
	{
		HTDLib.showTicketing(this, String.valueOf(kvp));
	}
}
