/*
 * Keeps the settings in one static instance shared by all callers; getInstance throws
 * IllegalStateException until init has run. Fields without initializers stay null, 0 or false
 * until the subclass sets them, so the screens that read them depend on the subclass filling what
 * they use.
 */
package com.ixvatro.common.util;

import com.ixvatro.efa.ui.views.ticket.TicketingCustomizer;

import java.util.HashMap;

/**
 * Settings of the app. The app's subclass sets the public fields in its constructor and hands
 * itself to init before anything calls getInstance.
 */
public class AppConfig
{
	/**
	 * Set only through init; a later init replaces it for all callers.
	 */
	private static AppConfig instance = null;

	public HashMap<String, EfaConfig> EfaConfigs = new HashMap<String, EfaConfig>();

	public String HelpForm_OnlineHelpURL;
	public String HelpForm_SupportEmail;

	public int Map_DefaultZoomlevelInterchange;
	public int Map_InitZoomlevel;
	public int Map_InitY;
	public int Map_InitX;
	public String Map_Layer1_ConfigFile;
	public String Map_Layer1_BaseUrl;
	public String Map_Name;
	public String Map_Copyright;
	public int Map_MaxZoomLevel;
	/**
	 * Each entry is "title;url", split at the first semicolon by the network plan screen.
	 */
	public String[] Map_NetworkPlans;
	public String Map_Surroundings_POIDrawClasses;
	public int Map_Surroundings_MinZoomlevel;

	public String[] Departures_ShowNotesForMots;
	public HashMap<String, String> MessageOfTheDayUrl;

	public boolean TripEvents_ShowPlatform;
	public int TripCalculation_NumberOfTrips;
	public boolean TripCalculation_FirstLastEnabled;
	public int TripCalculation_TripOverviewMotCharacterNum;
	public boolean TripView_ShowTicketListHint = true;

	/**
	 * Defaults to a plain TicketingCustomizer; the trip screen calls it to fill each trip's ticket
	 * panel.
	 */
	public TicketingCustomizer Ticketing_Customizer = new TicketingCustomizer();
	public boolean Ticket_HideUnits;
	public String Ticket_UnitName;
	public String[] Ticketing_Backends;
	public boolean TicketView_ShowShoppingCartIcon;

	public String HandyTicketDEAuskunftServerBaseURL;
	/**
	 * Keyed by any name; initHTDLib searches the values by kvp, not by key.
	 */
	public HashMap<String, HandyTicketDETrafficNetworkConfig> HandyTicketDETrafficNetworkConfigs;

	protected AppConfig()
	{
		// Every config starts with one EfaConfig under "Efa1", whose fields the subclass can then
		// fill.
		EfaConfigs.put("Efa1", new EfaConfig());
	}

	public static void init(AppConfig config)
	{
		instance = config;
	}

	public static AppConfig getInstance()
	{
		if (instance == null)
			throw new IllegalStateException("AppConfig.init has not been called");
		return instance;
	}

	/**
	 * One EFA backend; a request uses its own base URL where set, else BaseUrl.
	 */
	public static class EfaConfig
	{
		public String BaseUrl;
		public String XMLEncoding;
		public String URLEncoding;
		public String StopFinderRequest_AdditionalParameters;
		public String ROPRequest_BaseUrl;
		public String ROPRequest_AdditionalParameters;
		public String TimeTableRequest_BaseUrl;
		public String StatRequest_BaseUrl;
		public String StatRequest_AdditionalParameters;
	}

	/**
	 * One traffic network of the HandyTicketDE library, found by its kvp number.
	 */
	public static class HandyTicketDETrafficNetworkConfig
	{
		public String name;
		/**
		 * Kept as a String, while initHTDLib takes an int and compares its decimal form, so 24
		 * matches "24" but not "024".
		 */
		public String kvp;
		public String organisationId;
		public String clientName;
		public String efaName;

		public HandyTicketDETrafficNetworkConfig(String name, String kvp, String organisationId, String clientName, String efaName)
		{
			this.name = name;
			this.kvp = kvp;
			this.organisationId = organisationId;
			this.clientName = clientName;
			this.efaName = efaName;
		}
	}
}
