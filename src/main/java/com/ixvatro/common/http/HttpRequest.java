package com.ixvatro.common.http;

import com.ixvatro.common.util.MDVLogger;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

/**
 * One HTTP exchange, run on a background thread. The answer reaches the listener's
 * onResponseReceived, a failure (no connection, an HTTP error status) its onAborted, both on that
 * thread.
 */
public class HttpRequest implements Runnable
{
	public static final String BASE_URL = "";
	private static final String LOG_TAG = "HttpRequest";

	private String url;
	private String postData;
	private IHttpListener listener;
	private int returnCode;
	private HttpURLConnection connection;
	private byte[] response;

	public HttpRequest()
	{
	}

	protected HttpRequest(String url, String postData, IHttpListener listener)
	{
		this.url = url;
		this.postData = postData;
		this.listener = listener;
	}

	/**
	 * Sends a GET for url on a background thread.
	 */
	public static void request(String url, IHttpListener listener)
	{
		new Thread(new HttpRequest(url, null, listener)).start();
	}

	@Override
	public void run()
	{
		try
		{
			connection = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			if (postData != null)
			{
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(postData.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			returnCode = connection.getResponseCode();
			if (returnCode >= 400)
				throw new IOException("HTTP " + returnCode + " for " + url);
			response = readStreamToArray(connection.getInputStream());
		}
		catch (IOException e)
		{
			MDVLogger.e(LOG_TAG, e.getMessage(), e);
			listener.onAborted(this);
			return;
		}
		listener.onResponseReceived(this);
	}

	/**
	 * Percent-encodes the characters a URL can't hold (spaces, non-ASCII and the like) as UTF-8,
	 * as Android's client does; what is already %-encoded stays.
	 */
	static String encodeUrl(String url)
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8))
		{
			int c = b & 0xff;
			if (c <= ' ' || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0)
				sb.append(String.format("%%%02X", c));
			else
				sb.append((char) c);
		}
		return sb.toString();
	}

	public static byte[] readStreamToArray(InputStream in)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0)
				out.write(buffer, 0, count);
			in.close();
		}
		catch (IOException e)
		{
			MDVLogger.e(LOG_TAG, e.getMessage(), e);
		}
		return out.toByteArray();
	}

	/**
	 * Parses an XML reply with handler; the encoding is taken from the XML declaration. A parse
	 * error, or a handler stopping the parse, ends it quietly.
	 */
	public static void parseXmlResponse(byte[] data, DefaultHandler handler)
	{
		try
		{
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new ByteArrayInputStream(data)), handler);
		}
		catch (Exception e)
		{
			MDVLogger.e(LOG_TAG, e.getMessage(), e);
		}
	}

	public int getReturnCode()
	{
		return returnCode;
	}

	public void setReturnCode(int returnCode)
	{
		this.returnCode = returnCode;
	}

	public String getConnectionHeader(String name)
	{
		return connection == null ? null : connection.getHeaderField(name);
	}

	public InputStream getInputStream()
	{
		return new ByteArrayInputStream(response);
	}

	public String getResponseAsString() throws IOException
	{
		if (response == null)
			throw new IOException("No response");
		return new String(response, StandardCharsets.UTF_8);
	}
}
