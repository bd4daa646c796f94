package com.ixvatro.common.util;

/**
 * A network plan to download; the list of them is stored as JSON by Gson.
 */
public class NetworkPlan
{
	public String key;
	public long modificationStamp;
	public String downloadUrl;
}
