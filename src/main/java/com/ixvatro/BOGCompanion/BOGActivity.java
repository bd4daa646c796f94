/*
 * Main activity: installs this app's configuration and sets up the ticketing library, then fills
 * the sidebar and opens ticketing when that entry is picked. KVP is passed both to the library
 * setup and to the ticketing screen, so both calls get the same value.
 */
package com.ixvatro.BOGCompanion;

import android.os.Bundle;

import com.ixvatro.MdvCompanion.Companion3SidebarActivity;
import com.ixvatro.MdvCompanion.fragments.DepartureFragment;
import com.ixvatro.MdvCompanion.fragments.DisruptionFragment;
import com.ixvatro.MdvCompanion.fragments.HelpFormFragment;
import com.ixvatro.MdvCompanion.fragments.NetworkPlanFragment;
import com.ixvatro.MdvCompanion.fragments.TripOverviewFragment;
import com.ixvatro.MdvCompanion.ui.SidebarAdapter;
import com.ixvatro.MdvCompanion.ui.SidebarMenuItem;
import com.ixvatro.common.util.AppConfig;
import com.ixvatro.common.util.ImageHelper;

public class BOGActivity extends Companion3SidebarActivity
{
	private static final int KVP = 55;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so every later AppConfig.getInstance() call here, including
		// the network-plan check in initSidebarItems, sees this app's settings.
		AppConfig.init(new BOGAppConfig());
		
		super.onCreate(savedInstanceState);

		// HandyTicketDE-Bibliothek initialisieren
		initHTDLib(KVP, 0);
	}

	@Override
	protected void initSidebarItems(SidebarAdapter sidebarAdapter)
	{
		SidebarMenuItem dep = new SidebarMenuItem("Sidebar.Departures", ImageHelper.getBitmap(this, "departures_tab"), new DepartureFragment(this));
		sidebarAdapter.add(dep);

		SidebarMenuItem trip = new SidebarMenuItem("Sidebar.Trips", ImageHelper.getBitmap(this, "trips_tab"), new TripOverviewFragment(this));
		sidebarAdapter.add(trip);
		
		// Has no fragment; onSidebarItemSelected opens it by its label key instead.
		SidebarMenuItem ticket = new SidebarMenuItem("Sidebar.Ticketing", ImageHelper.getBitmap(this, "menu_icon_tickets"), null);
		sidebarAdapter.add(ticket);
		
		SidebarMenuItem disruption = new SidebarMenuItem("Sidebar.Disruptions", ImageHelper.getBitmap(this, "disruption_tab"), new DisruptionFragment(this));
		sidebarAdapter.add(disruption);
		
		// This entry is optional, so the positions of later items can shift; that is why selection
		// below matches the label key rather than a position.
		if (AppConfig.getInstance().Map_NetworkPlans != null && AppConfig.getInstance().Map_NetworkPlans.length > 0)
		{
			SidebarMenuItem network = new SidebarMenuItem("Sidebar.NetworkPlans", ImageHelper.getBitmap(this, "map_tab"), new NetworkPlanFragment(this));
			sidebarAdapter.add(network);
		}
		
		SidebarMenuItem settings = new SidebarMenuItem("Sidebar.Settings", ImageHelper.getBitmap(this, "settings_tab"), null);
		sidebarAdapter.add(settings);
		
		SidebarMenuItem info = new SidebarMenuItem("Sidebar.Info", ImageHelper.getBitmap(this, "info"), new HelpFormFragment(this));
		sidebarAdapter.add(info);
		
		initAdditionalSidebarItems();
	}
	
	@Override
	protected boolean onSidebarItemSelected(SidebarAdapter sidebarAdapter, int position)
	{
		boolean isHandled = super.onSidebarItemSelected(sidebarAdapter, position);
		
		if(!isHandled)
		{
			SidebarMenuItem item = sidebarAdapter.getItem(position);
			if(item.getLabelKey().equals("Sidebar.Ticketing"))
			{
				// Ticketing der HandyTicketDE-Bibliothek öffnen
				showHTDLibTicketing(KVP);
			}
		}
		
		// Reports the selection as handled in every case, including positions that neither the
		// base class nor the ticketing check acted on.
		return true;
	}

}
