/*
 * Builds and sends a line-search request for the active profile, retrying up to three times when
 * the request is aborted while still active. generateUrl assembles the query from the profile's
 * configuration and the search text, and start sends it with this object as its own listener. A
 * response is parsed into the shared lines list, which getLines hands out, and then the outer
 * listener is notified with this request as the source.
 */
package com.ixvatro.efa.http.rop;

import android.net.Uri;

import com.ixvatro.common.http.HttpGetRequest;
import com.ixvatro.common.http.HttpRequest;
import com.ixvatro.common.http.IHttpListener;
import com.ixvatro.common.http.LiveUpdateListener;
import com.ixvatro.common.i18n.I18n;
import com.ixvatro.common.util.AppConfig;
import com.ixvatro.efa.basic.Line;
import com.ixvatro.efa.profile.ProfileManager;

import java.util.ArrayList;

public class ROPRequest extends HttpGetRequest implements IHttpListener, LiveUpdateListener {
	private final IHttpListener listener;
	private int retries = 0;

	private String searchText;
	private ArrayList<Line> linesArray = new ArrayList<Line>();

	public ROPRequest(String lineText, IHttpListener listener) {
		super(null);
		this.searchText = lineText;
		this.listener = listener;
	}

	@Override
	public String generateUrl() {
		// The ROP-specific base URL wins, and the profile's general BaseUrl is used only when it
		// is null.
		String url = "";
		String efaKey = ProfileManager.getInstance().getActiveEfaKey();
		String baseUrl = AppConfig.getInstance().EfaConfigs.get(efaKey).ROPRequest_BaseUrl;
		if (baseUrl == null) baseUrl = AppConfig.getInstance().EfaConfigs.get(efaKey).BaseUrl;
		url = baseUrl;
		if (!url.endsWith("/"))
			url += "/";
		url += "XML_ROP_REQUEST?";

		// Common Parameters
		url += "language=";
		url += I18n.usedLanguage;
		url += "&";
		url += "lineReqType=ROP";
		url += "&";
		url += "mode=line";
		url += "&";
		url += "mergeSup=0";
		url += "&";
		// A null or empty search text leaves lineName out entirely, so the query then carries only
		// the fixed parameters.
		if (searchText != null && !"".equals(searchText)) {
			url += "lineName=" + Uri.encode(searchText);
			// The line name is percent-encoded (UTF-8); this also replaces any spaces left in the
			// URL built so far.
			url = url.replace(" ", "%20");
			url += "&";
		}

		// The additional parameters are appended as they are, directly after the trailing '&'.
		String permanentParameters = AppConfig.getInstance().EfaConfigs.get(efaKey).ROPRequest_AdditionalParameters;
		if (permanentParameters != null) {
			url = url + permanentParameters;
		}

		return url;
	}

	public ArrayList<Line> getLines() {
		// The lock only guards the read of the reference; callers receive the live list that
		// onResponseReceived clears and refills.
		synchronized (linesArray) {
			return linesArray;
		}
	}

	@Override
	public void onAborted(HttpRequest request) {
        // On the first three aborts of an active request a fresh URL is sent again; on the fourth,
        // or once inactive, the return code is copied and the listener is told.
        if (isActive() && retries < 3) {
            retries++;
            String url = generateUrl();
            setActive(true);
            HttpRequest.request(url, this);
        } else {
            setReturnCode(request.getReturnCode());
            if (listener != null) {
                listener.onAborted(this);
            }
        }
	}

	@Override
	public void onContentUpdate(HttpRequest request) {

	}

	@Override
	public void onContentUpdate(Object source, Object newContent) {
		if (listener != null) {
			listener.onContentUpdate(this);
		}
	}

	@Override
	public void onResponseReceived(HttpRequest request) {
		// Clearing first means a second response replaces the earlier lines instead of adding to
		// them.
		linesArray.clear();
		ROPResponseHandler handler = new ROPResponseHandler(linesArray);

		byte[] b = HttpRequest.readStreamToArray(request.getInputStream());
		HttpRequest.parseXmlResponse(b, handler);

		if (listener != null)
			listener.onResponseReceived(this);
	}

	public void start() {
		String url = generateUrl();
		HttpRequest.request(url, this);
	}
}
