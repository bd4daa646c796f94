package com.ixvatro.common.http;

/**
 * Hears the outcome of an HttpRequest, on the request's background thread.
 */
public interface IHttpListener
{
	public void onResponseReceived(HttpRequest request);

	public void onAborted(HttpRequest request);

	public void onContentUpdate(HttpRequest request);
}
