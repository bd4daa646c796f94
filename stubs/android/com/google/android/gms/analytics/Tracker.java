// Stand-in for Google's analytics tracker: each hit it is sent goes to its GoogleAnalytics
// stand-in's queue, with the tracking id and the current screen name.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker
{
	private final GoogleAnalytics analytics;
	private final String trackingId;
	private String screenName;
	private long sessionTimeout;

	Tracker(GoogleAnalytics analytics, String trackingId)
	{
		this.analytics = analytics;
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName)
	{
		this.screenName = screenName;
	}

	public void setSessionTimeout(long sessionTimeout)
	{
		this.sessionTimeout = sessionTimeout;
	}

	public void send(Map<String, String> params)
	{
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("&tid", trackingId);
		if (screenName != null)
			hit.put("&cd", screenName);
		analytics.enqueue(hit);
	}
}
