package com.ixvatro.common.http;

/**
 * Base of the EFA requests: the subclass builds its URL and hears its own HttpRequest. A request
 * is active until aborted; only an active one resends after a failure.
 */
public abstract class HttpGetRequest extends HttpRequest
{
	private boolean active = true;
	private String baseUrl;

	public HttpGetRequest()
	{
	}

	public HttpGetRequest(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}

	public abstract String generateUrl();

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public void abort()
	{
		active = false;
	}

	public void setBaseUrl(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}
}
