package com.ixvatro.common.http;

/**
 * Posts a form body (application/x-www-form-urlencoded) to an HTTPS URL on a background thread.
 */
public class HttpsPostRequest extends HttpRequest
{
	public HttpsPostRequest(String url, String postData, IHttpListener listener)
	{
		super(url, postData, listener);
	}

	public void start()
	{
		new Thread(this).start();
	}
}
