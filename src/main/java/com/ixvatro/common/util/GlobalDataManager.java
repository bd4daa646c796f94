/*
 * Process-wide key-value store: getInstance lazily creates one shared instance, and both accessors
 * lock that instance so threads see each other's writes; a missing key reads back as null.
 */
package com.ixvatro.common.util;

import java.util.HashMap;

/**
 * Values shared across the app for the lifetime of the process.
 */
public class GlobalDataManager
{
	private static GlobalDataManager instance = null;
	private final HashMap<String, Object> values = new HashMap<String, Object>();

	public static synchronized GlobalDataManager getInstance()
	{
		if (instance == null)
			instance = new GlobalDataManager();
		return instance;
	}

	public synchronized Object getGlobalValue(String key)
	{
		return values.get(key);
	}

	public synchronized void saveGlobalValue(String key, Object value)
	{
		values.put(key, value);
	}
}
