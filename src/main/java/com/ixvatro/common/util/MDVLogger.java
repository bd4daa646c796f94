/*
 * Static pass-throughs that hand tag, message and throwable unchanged to Android's Log.
 */
package com.ixvatro.common.util;

import android.util.Log;

public class MDVLogger
{
	public static void d(String tag, String message)
	{
		Log.d(tag, message);
	}

	public static void e(String tag, String message, Throwable t)
	{
		Log.e(tag, message, t);
	}
}
