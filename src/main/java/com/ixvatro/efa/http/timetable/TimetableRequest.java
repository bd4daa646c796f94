/*
 * Requests the timetable of one line and turns the XML answer into a link to a timetable file.
 * setLine must be called before start, because generateUrl reads the line's EFA ID. When a
 * response arrives while the request is active, the XML is parsed by a handler that abort also
 * stops. The session cookie is kept and the file link is built from the handler's file URL before
 * the listener is called. Aborts are retried up to three times, and any IHttpStateListener is told
 * of each retry.
 */
package com.ixvatro.efa.http.timetable;

import android.util.Log;

import com.ixvatro.common.http.HttpGetRequest;
import com.ixvatro.common.http.HttpRequest;
import com.ixvatro.common.http.IHttpListener;
import com.ixvatro.common.http.IHttpStateListener;
import com.ixvatro.common.i18n.I18n;
import com.ixvatro.common.util.AppConfig;
import com.ixvatro.efa.basic.Line;
import com.ixvatro.efa.profile.ProfileManager;

public class TimetableRequest extends HttpGetRequest implements IHttpListener {

	private IHttpListener listener = null;

	private Line line;

	private String timetableLink;

	private int retries = 0;

	private String cookie;

	private TimetableResponseHandler handler;
	
	private byte[] response;

	public TimetableRequest(IHttpListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void abort() {
		// The parsing handler is stopped as well, so a response already being parsed does not
		// reach the listener.
		super.abort();
		if (handler != null) {
			handler.abort();
		}
	}

	/**
	 * Joins the configured base URL and the suffix with exactly one '/'. For example, base "x/y"
	 * and suffix "/tt/a.xml" give "x/y/tt/a.xml".
	 */
	private String buildTimetableLink(String suffix) {
		String url = "";
		String efaKey = ProfileManager.getInstance().getActiveEfaKey();
		String baseUrl = AppConfig.getInstance().EfaConfigs.get(efaKey).TimeTableRequest_BaseUrl;
		if(baseUrl==null){
			baseUrl = AppConfig.getInstance().EfaConfigs.get(efaKey).BaseUrl;
		}
		url = baseUrl;
		if (!url.endsWith("/"))
		{
			url += "/";
		}
		
		String fileLink = suffix;
		if (fileLink.startsWith("/"))
		{
			fileLink = fileLink.substring(1);
		}
		url += fileLink;

		return url;
	}

	@Override
	public String generateUrl() {
		String url = "";
		String efaKey = ProfileManager.getInstance().getActiveEfaKey();
		String baseUrl = AppConfig.getInstance().EfaConfigs.get(efaKey).TimeTableRequest_BaseUrl;
		if(baseUrl==null){
			baseUrl = AppConfig.getInstance().EfaConfigs.get(efaKey).BaseUrl;
		}
		url = baseUrl;
		if (!url.endsWith("/"))
		{
			url += "/";
		}
		url += "XML_TTB_REQUEST?";

		url += "language=";
		url += I18n.usedLanguage;
		url += "&";
		url += "command=direct";
		url += "&";
		
		// Spaces become '+' and one leading ':' is dropped, so ":ab 12" is sent as "ab+12".
		// charAt(0) needs an ID with at least one character.
		String id = line.getEfaLineID().replace(" ", "+");
		if(':'==id.charAt(0)){
			id = id.substring(1);
		}
		url += "line=" + id;
		
		url += "&";
		url += "outputFormat=1";
		url += "&";
		url += "contentFilter=TimingPoints";
		
		return url;
		
	}
	
	public String getCookie() {
		return cookie;
	}

	public Line getLine() {
		return line;
	}
	
	public String getTimetableLink() {
		// Removes a single trailing '&' and stores the shortened link back. The link is only set
		// after a successful response.
		if (timetableLink.endsWith("&")) {
			timetableLink = timetableLink.substring(0,
					timetableLink.length() - 1);
		}

		return timetableLink;
	}

	@Override
	public void onAborted(HttpRequest request) {
        if (isActive() && retries < 3)
        {
            retries++;
        	String url = generateUrl();
        	setActive(true);
        	HttpRequest.request(url, this);
            if (listener instanceof IHttpStateListener)
            {
            	IHttpStateListener stateListener = (IHttpStateListener)listener;
    			// The first argument is the aborted inner request, not this object.
    			stateListener.onRetry(request, retries - 1, 3);
            }
        }
        else
        {
            setReturnCode(request.getReturnCode());
            if (listener != null)
            {
            	listener.onAborted(this);
            }
        }		
	}

	@Override
	public void onContentUpdate(HttpRequest request) 
	{
	}

	@Override
	public void onResponseReceived(HttpRequest request) 
	{
		if (isActive())
		{
			// The Set-Cookie header is kept so callers can fetch it through getCookie.
			cookie = request.getConnectionHeader("Set-Cookie");
			handler = new TimetableResponseHandler();
			long begin = System.currentTimeMillis();
			response = HttpRequest.readStreamToArray(request.getInputStream());
			HttpRequest.parseXmlResponse(response, handler);
			// If abort stopped the handler during parsing, there is no return code, no link and no
			// callback.
			if (handler.isActive())
			{
				long dif = System.currentTimeMillis() - begin;
				Log.v("TimetableRequest", "Parsing took " + dif + "ms.");

				setReturnCode(request.getReturnCode());
				if (listener != null)
				{
					// The link is built only when there is a listener to receive it.
					timetableLink = buildTimetableLink(handler.getFileURL());
					listener.onResponseReceived(this);
				}
			}
		}
	}


	public void setLine(Line line) {
		this.line = line;
	}

	public void start() {
		String url = generateUrl();
		setActive(true);
		HttpRequest.request(url, this);
	}
}
