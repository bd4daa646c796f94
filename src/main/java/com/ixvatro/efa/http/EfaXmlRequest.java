package com.ixvatro.efa.http;

import com.ixvatro.common.http.HttpGetRequest;
import com.ixvatro.common.http.HttpRequest;
import com.ixvatro.common.http.IHttpListener;
import com.ixvatro.common.i18n.I18n;
import com.ixvatro.common.util.AppConfig;
import com.ixvatro.efa.profile.ProfileManager;

import org.xml.sax.helpers.DefaultHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * An EFA request built like ROPRequest: the active profile's base URL, the command, the language
 * and the subclass's parameters; the reply is parsed by the subclass's handler and passed on.
 */
public abstract class EfaXmlRequest extends HttpGetRequest implements IHttpListener
{
	private final IHttpListener listener;
	private int retries = 0;

	protected EfaXmlRequest(IHttpListener listener)
	{
		super();
		this.listener = listener;
	}

	protected abstract String getCommand();

	protected abstract String getParameters();

	/**
	 * A new handler that collects the reply's results into the subclass.
	 */
	protected abstract DefaultHandler createHandler();

	/**
	 * value encoded in the profile's URL encoding.
	 */
	protected static String encode(String value)
	{
		String efaKey = ProfileManager.getInstance().getActiveEfaKey();
		String encoding = AppConfig.getInstance().EfaConfigs.get(efaKey).URLEncoding;
		try
		{
			return URLEncoder.encode(value, encoding == null ? "UTF-8" : encoding.replace('_', '-'));
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String generateUrl()
	{
		String efaKey = ProfileManager.getInstance().getActiveEfaKey();
		String url = AppConfig.getInstance().EfaConfigs.get(efaKey).BaseUrl;
		if (!url.endsWith("/"))
			url += "/";
		url += getCommand() + "?";
		url += "language=" + I18n.usedLanguage;
		url += "&";
		url += getParameters();
		return url;
	}

	@Override
	public void onAborted(HttpRequest request)
	{
		if (isActive() && retries < 3)
		{
			retries++;
			HttpRequest.request(generateUrl(), this);
		}
		else
		{
			setReturnCode(request.getReturnCode());
			if (listener != null)
				listener.onAborted(this);
		}
	}

	@Override
	public void onResponseReceived(HttpRequest request)
	{
		HttpRequest.parseXmlResponse(HttpRequest.readStreamToArray(request.getInputStream()), createHandler());
		if (listener != null)
			listener.onResponseReceived(this);
	}

	@Override
	public void onContentUpdate(HttpRequest request)
	{
	}

	public void start()
	{
		HttpRequest.request(generateUrl(), this);
	}
}
