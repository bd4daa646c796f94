/*
 * Holds the texts in a table that is indexed by key into a map once, when the class loads; get
 * then picks the German or English column from usedLanguage. Any usedLanguage other than "en"
 * gives German. An unknown key comes back unchanged, so a missing entry shows its key on screen
 * instead of failing.
 */
package com.ixvatro.common.i18n;

import java.util.HashMap;
import java.util.Locale;

/**
 * The app's texts in German and English. usedLanguage starts with the device's language and is
 * changed in the settings.
 */
public class I18n
{
	/**
	 * Only a device set to German starts with "de"; any other device language starts with English.
	 */
	public static String usedLanguage = "de".equals(Locale.getDefault().getLanguage()) ? "de" : "en";

	/**
	 * Each row is key, German text, English text; get reads indices 1 and 2, so every row needs
	 * all three.
	 */
	private static final String[][] TEXTS = {
		// key, de, en
		{"Sidebar.Departures", "Abfahrten", "Departures"},
		{"Sidebar.Trips", "Verbindungen", "Trips"},
		{"Sidebar.Ticketing", "Tickets", "Ticketing"},
		{"Sidebar.Disruptions", "Störungen", "Disruptions"},
		{"Sidebar.NetworkPlans", "Netzpläne", "Network plans"},
		{"Sidebar.Settings", "Einstellungen", "Settings"},
		{"Sidebar.Info", "Info", "Info"},
		{"ClickForMoreTicketInfo", "Weitere Tickets: hier tippen", "Tap here for more tickets"},
		{"ShortTripTicketPossible", "Kurzstrecke möglich", "Short trip ticket possible"},
		{"Search", "Suchen", "Search"},
		{"RequestFailed", "Die Anfrage ist fehlgeschlagen", "The request failed"},
		{"Departures.Stop", "Haltestelle", "Stop"},
		{"Departures.EmptyStop", "Bitte eine Haltestelle eingeben", "Please enter a stop"},
		{"Departures.None", "Keine Abfahrten", "No departures"},
		{"Departures.NoStop", "Noch keine Haltestelle gesucht", "No stop searched yet"},
		{"Trips.Origin", "Start", "Origin"},
		{"Trips.Destination", "Ziel", "Destination"},
		{"Trips.EmptyFields", "Bitte Start und Ziel eingeben", "Please enter origin and destination"},
		{"Trips.None", "Keine Verbindungen gefunden", "No trips found"},
		{"Disruptions.None", "Keine Störungen", "No disruptions"},
		{"Settings.Language", "Sprache", "Language"},
		{"Help.SendMail", "E-Mail an den Support", "E-mail to support"},
	};

	private static final HashMap<String, String[]> texts = new HashMap<String, String[]>();

	static
	{
		// With a duplicate key the later row replaces the earlier one in the map.
		for (String[] text : TEXTS)
			texts.put(text[0], text);
	}

	/**
	 * The text of key in usedLanguage, or the key itself where there is none.
	 */
	public static String get(String key)
	{
		String[] text = texts.get(key);
		if (text == null)
			return key;
		return "en".equals(usedLanguage) ? text[2] : text[1];
	}
}
