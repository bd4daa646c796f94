package com.ixvatro.common.http;

/**
 * A listener that also hears each resend of a failed request.
 */
public interface IHttpStateListener extends IHttpListener
{
	public void onRetry(HttpRequest request, int attempt, int maxAttempts);
}
