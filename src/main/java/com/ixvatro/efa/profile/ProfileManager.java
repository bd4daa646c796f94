package com.ixvatro.efa.profile;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The active EFA profile and the app's preferences, kept in the app's SharedPreferences. The app
 * hands in its context through init when it starts.
 */
public class ProfileManager
{
	private static ProfileManager instance = null;
	private SharedPreferences preferences;

	public static synchronized ProfileManager getInstance()
	{
		if (instance == null)
			instance = new ProfileManager();
		return instance;
	}

	public static void init(Context context)
	{
		getInstance().preferences = context.getApplicationContext().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
	}

	public String getActiveEfaKey()
	{
		return "Efa1";
	}

	public String getAppPreference(String key, String defaultValue)
	{
		return preferences.getString(key, defaultValue);
	}

	public void setAppPreference(String key, String value)
	{
		preferences.edit().putString(key, value).apply();
	}
}
