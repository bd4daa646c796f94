// Stand-in for Google's analytics library (not served from a registry here): it keeps the hits
// its trackers are sent, queued until dispatchLocalHits, and sends nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics
{
	private static GoogleAnalytics instance;

	private final List<Map<String, String>> queuedHits = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> dispatchedHits = new ArrayList<Map<String, String>>();
	private int localDispatchPeriod = 1800;

	public static synchronized GoogleAnalytics getInstance(Context context)
	{
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public void setLocalDispatchPeriod(int seconds)
	{
		localDispatchPeriod = seconds;
	}

	public Tracker newTracker(String trackingId)
	{
		return new Tracker(this, trackingId);
	}

	synchronized void enqueue(Map<String, String> hit)
	{
		queuedHits.add(hit);
		if (localDispatchPeriod == 0)
			dispatchLocalHits();
	}

	public synchronized void dispatchLocalHits()
	{
		dispatchedHits.addAll(queuedHits);
		queuedHits.clear();
	}

	/**
	 * The hits dispatched so far, oldest first.
	 */
	public synchronized List<Map<String, String>> getDispatchedHits()
	{
		return new ArrayList<Map<String, String>>(dispatchedHits);
	}
}
