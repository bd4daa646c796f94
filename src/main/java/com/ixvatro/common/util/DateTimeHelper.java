package com.ixvatro.common.util;

public class DateTimeHelper
{
	/**
	 * The current time in milliseconds.
	 */
	public static long now()
	{
		return System.currentTimeMillis();
	}
}
