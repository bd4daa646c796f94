/*
 * Reports a single partial trip (one leg) to a statistics endpoint as a GET request built from the
 * trip, session and request IDs. start builds the URL, marks the request active and sends it.
 * Aborts are retried up to three times while the request stays active, and an IHttpStateListener
 * is told of each retry. Content and response callbacks go straight to the outer listener.
 */
package com.ixvatro.efa.http.stat;

import android.net.Uri;

import com.ixvatro.common.http.HttpGetRequest;
import com.ixvatro.common.http.HttpRequest;
import com.ixvatro.common.http.IHttpListener;
import com.ixvatro.common.http.IHttpStateListener;
import com.ixvatro.common.util.AppConfig;
import com.ixvatro.common.util.DateTimeHelper;
import com.ixvatro.efa.basic.PartialTrip;
import com.ixvatro.efa.profile.ProfileManager;

import java.util.Calendar;

public class StatRequest extends HttpGetRequest implements IHttpListener 
{
	private int retries;
	private PartialTrip partialTrip;
	private String sessionId;
	private String requestId;
	private int pos;
	private IHttpListener listener;

	public StatRequest(PartialTrip pt, String sessionId, String requestId, int pos, IHttpListener listener) {
		super();
		this.partialTrip = pt;
		this.sessionId = sessionId;
		this.requestId = requestId;
		this.pos = pos;
		this.listener = listener;
		
		// Sets the shared default base URL, but generateUrl builds its own URL from the profile
		// configuration instead.
		setBaseUrl(HttpRequest.BASE_URL);
	}


	@Override
	public void onAborted(HttpRequest request)
	{
        // retries is increased before onRetry is called, so the listener receives 0, 1 and 2 as
        // the attempt index and 3 as the maximum.
        if (isActive() && retries < 3)
        {
            retries++;
        	String url = generateUrl();
        	setActive(true);
        	HttpRequest.request(url, this);
            if (listener instanceof IHttpStateListener)
            {
            	IHttpStateListener stateListener = (IHttpStateListener)listener;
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
		// Passes on the inner request rather than this object, and the listener must not be null
		// here.
		listener.onContentUpdate(request);
		
	}


	@Override
	public void onResponseReceived(HttpRequest request) 
	{
		listener.onResponseReceived(request);
		
	}

	public void start(String url)
	{
		// Marking the request active before sending is what allows onAborted to retry.
		setActive(true);
		HttpRequest.request(url, this);
	}
	
	public void start()
	{
		String url = generateUrl();
		start(url);
	}
	
	@Override
	public String generateUrl() {
		String url = "";
		String efaKey = ProfileManager.getInstance().getActiveEfaKey();
		url = AppConfig.getInstance().EfaConfigs.get(efaKey).StatRequest_BaseUrl;
        if (url == null) url = AppConfig.getInstance().EfaConfigs.get(efaKey).BaseUrl;
		if (!url.endsWith("/"))
        {
        	url += "/";
        }
		url += "XML_STAT_REQUEST?";
		
		url += "command=wStat";

		url += "&pool="+"ALLJPPAY";
		
		url += "&seID="+sessionId;
		url += "&";
		url += "reqID="+requestId;
		url += "&";

		url += "clientID=ultraLite";
		url += "&clientIP=";
		url += "&elem=jpUnit";
		url += "&legPos=" +pos;
		url += "&legFrom="+ Uri.encode(partialTrip.getOrigin().getName());
		// Real stop IDs are sent only when getMot() is below 96; otherwise fixed IDs replace both
		// the origin and the destination.
		url += "&legFromID="+ (partialTrip.getMot() < 96 ? partialTrip.getOrigin().getID():"99999997");
		url += "&legTo="+ Uri.encode(partialTrip.getDestination().getName());
		url += "&legToID="+ (partialTrip.getMot() < 96 ? partialTrip.getDestination().getID():"99999998");    //99999997+1
		url += "&legTime=";
		url += "&tripTime=";
		url += "&jpUnit=";
		url += "&line="+ Uri.encode(partialTrip.getLine().getName());
		// A missing operatorCode attribute sends an empty opCode instead of the text "null".
		String opCode = partialTrip.getGenericAttributes().get("operatorCode");
		url += "&opCode="+ (  opCode == null? "":Uri.encode(opCode));
		url += "&divaCode=";
		url+= "&startTime=" +partialTrip.getDepartureStamp();
		url+= "&endTime=" +partialTrip.getArrivalStamp();
		url += "&userName=";
		
		// current time encoded as a yyyyMMddHHmmss number
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(DateTimeHelper.now());
		long year = c.get(Calendar.YEAR);
		long month = c.get(Calendar.MONTH)+1;
		long day = c.get(Calendar.DAY_OF_MONTH);
		long hr = c.get(Calendar.HOUR_OF_DAY);
		long min = c.get(Calendar.MINUTE);
		long sec = c.get(Calendar.SECOND);
		// Each field is shifted into its own pair of decimal digits, with the year above them. For
		// example, hour 9, minute 5 and second 7 add 90000 + 500 + 7 = 90507.
		long dateTime = (long)(year*1e10 + month*1e8 + day*1e6 + hr*1e4 + min*1e2 + sec);
		url += "&cTime="+dateTime;
		
		String permanentParameters = AppConfig.getInstance().EfaConfigs.get(efaKey).StatRequest_AdditionalParameters;
		if(permanentParameters!=null){
			url += permanentParameters;
		}
		
		return url;
	}
}
