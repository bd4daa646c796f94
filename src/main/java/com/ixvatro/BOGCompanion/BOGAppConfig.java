/*
 * Builds this app's settings by overwriting fields inherited from AppConfig: backend request
 * options, help links, map start values and network plans, departure and trip display options, and
 * ticketing with its customizer and traffic network entry. BOGActivity and the widget update
 * service pass an instance to AppConfig.init, and the protected constructor allows creation only
 * from this package or subclasses.
 */
package com.ixvatro.BOGCompanion;

import com.ixvatro.common.util.AppConfig;

import java.util.HashMap;

/**
 * Diese Klasse enthält die Settings der App.
 */
public class BOGAppConfig extends AppConfig
{
	protected BOGAppConfig()
	{
		// efa-Backend
		EfaConfigs.get("Efa1").XMLEncoding = "ISO_8859_1";
		// These assignments need an "Efa1" entry to exist once the implicit superclass constructor
		// has run.
		EfaConfigs.get("Efa1").BaseUrl = "http://app.transit.example/app-android";
		EfaConfigs.get("Efa1").URLEncoding = "UTF_8";

		EfaConfigs.get("Efa1").StopFinderRequest_AdditionalParameters = "anyObjFilter_sf=126&reducedAnyPostcodeObjFilter_sf=64&reducedAnyTooManyObjFilter_sf=2&useHouseNumberList=true&w_regPrefAm=1";


		// Hilfe
		HelpForm_OnlineHelpURL = "http://app.transit.example/apphelp/Android/help_start.html";
		HelpForm_SupportEmail = "dialog@operator.example";

		// Karte
		Map_DefaultZoomlevelInterchange = 11;
		Map_InitZoomlevel = 10;
		Map_InitY = 5292976;
		Map_InitX = 803554;
		Map_Layer1_ConfigFile = "http://203.0.113.63/map/script/mdvMapSettings.js";
		Map_Layer1_BaseUrl = "http://203.0.113.63/map/";
		Map_Name = "MRCV";
		Map_Copyright = "OSM";
		Map_MaxZoomLevel = 5;
		// Each entry is a display name and an asset URL joined by a semicolon; the array is not
		// empty, so BOGActivity adds the network-plan sidebar item.
		Map_NetworkPlans = new String[]{"Schnellverkehrsplan Verbund;file:///android_asset/linienplan_schnellverkehr_2012.png", "Regionalverkehrsplan NRW;file:///android_asset/nrw_regionalverkehrsplan_2012.png"};

		// Abfahrten-Anzeige
		Departures_ShowNotesForMots = new String[]{"0", "1", "2", "3", "4", "5", "6", "10", "11", "12", "13", "14", "15", "99"};

		// Umgebungskarte
		Map_Surroundings_POIDrawClasses = "36:37:38:39:40:41:42:43:44:45:46:47:48:49:50:51:52:53:54:55:56:57:58:59:60:61:62:63:64:65:66:67:68:69:70:71:72:78:79:80:81:82:83:84:85:88";
		Map_Surroundings_MinZoomlevel = 12;

		// Message of the day
		MessageOfTheDayUrl = new HashMap<String, String>();
		MessageOfTheDayUrl.put("de", "http://www.operator.example/index.php?id=1989");
		MessageOfTheDayUrl.put("en", "http://www.operator.example/index.php?id=1989");

		// Trip-Anzeige
		TripEvents_ShowPlatform = true;
		// Anzahl geladener Trips
		TripCalculation_NumberOfTrips = -1;
		// Fahrzeitfindung letzte/erste Meile aktivieren
		TripCalculation_FirstLastEnabled = true;
		
		// Anzahl der MOT-Zeichen auf den Buttons im TripOverview-Fragment
		TripCalculation_TripOverviewMotCharacterNum = 0;

		// Ticketing
		Ticketing_Customizer = new BOGTicketingCustomizer();

		Ticket_HideUnits = false;
		Ticket_UnitName = "Waben";
		// Verfügbare Ticketing-Anbindungen
		Ticketing_Backends = new String[]{"HandyTicketDELib"};

		// With this set to true, BOGTicketingCustomizer puts a cart button next to each ticket it
		// shows and leaves out the cart icon in the hint row.
		TicketView_ShowShoppingCartIcon = true;

		HandyTicketDEAuskunftServerBaseURL = "http://www.handyticket.de/axis/services/HTD_VBAuskunftIDServer_01";

		HandyTicketDETrafficNetworkConfigs = new HashMap<String, HandyTicketDETrafficNetworkConfig>();
		HandyTicketDETrafficNetworkConfig config = new HandyTicketDETrafficNetworkConfig("vrr", "55", "70", "Transit (Android)", "efa-vrr");
		// The map key comes from the config's own name field, so a lookup by that name finds this
		// entry.
		HandyTicketDETrafficNetworkConfigs.put(config.name, config);
	}

}
