/*
 * Asks the shop to sell a given ticket type by posting email, password and ticket type to its
 * buy-ticket URL, then reads the XML reply with a SAX handler. start sends the body through
 * HttpsPostRequest with this object as HTTP listener, which later gets onAborted or
 * onResponseReceived. Error code 0 yields onSuccess with the redirect URL the handler built. Any
 * other code yields onFailure with the server's code and text; -4 marks unparsable XML, and a
 * failed body read reports the HTTP return code.
 */
package com.ixvatro.efa.ticketing.vbswebticketing.requests;

import android.net.Uri;
import android.util.Xml;

import com.ixvatro.common.http.HttpRequest;
import com.ixvatro.common.http.HttpsPostRequest;
import com.ixvatro.common.http.IHttpListener;
import com.ixvatro.common.util.MDVLogger;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VBSTicketingPurchaseRequest implements IHttpListener {

	private final String LOG_TAG = "VBSTicketingPurchaseRequest";
	
	public static final String URL_BUYTICKET = "https://www.ticketshop.example/shop/buyTicket.php";
	
	public static final int ERROR_OK = 0;
	public static final int ERROR_PARAMETER_MISSING = 2;
	
	private final String email;
	private final String password;
	/**
	 * The shop ticket type is sent as Ticketart; VBSWebTicketing takes it from its ticket mapping.
	 */
	private final String ticketType;
	private final VBSTicketingPurchaseListener listener;
	
	public VBSTicketingPurchaseRequest(String email, String password, String ticketType, VBSTicketingPurchaseListener listener) {
		super();
		this.email = email;
		this.password = password;
		this.ticketType = ticketType;
		this.listener = listener;
	}
	
	/**
	 * Fields go out in this order, percent-encoded (UTF-8), and null ones are omitted: a, b and c
	 * give "Kunde=a&Passwort=b&Ticketart=c".
	 */
	private String getPostData() {
		String postData = "";
		
		if (this.email != null) {
			postData += "Kunde=";
			postData += Uri.encode(this.email);
			postData += "&";
		}

		if (this.password != null) {
			postData += "Passwort=";
			postData += Uri.encode(this.password);
			postData += "&";
		}
		
		if (this.ticketType != null) {
			postData += "Ticketart=";
			postData += Uri.encode(this.ticketType);
			postData += "&";
		}

		if (postData.endsWith("&")) {
			postData = postData.substring(0, postData.length() - 1);
		}
		
		return postData;
	}
	
	public void start() {
		// post data holds the password and is not logged
		MDVLogger.d(LOG_TAG, "Sending post request");
		HttpsPostRequest loginRequest = new HttpsPostRequest(URL_BUYTICKET, this.getPostData(), this);
		loginRequest.start();
	}

	@Override
	public void onAborted(HttpRequest request) {
		if (listener != null) {
			// Called both by the HTTP layer and after a failed body read in onResponseReceived.
			listener.onFailure(request.getReturnCode(), "Purchase failed! Request aborted!");
		}
	}

	@Override
	public void onResponseReceived(HttpRequest request) {
		VBSTicketingPurchaseResponseHandler responseHandler = new VBSTicketingPurchaseResponseHandler();
		try {
			String response = request.getResponseAsString();
			
			MDVLogger.d(LOG_TAG, "parsing response " + response);
			
			Xml.parse(response, responseHandler);
			
			// With no ErrorCode element, errorCode stays 0 and the purchase counts as successful;
			// onSuccess then gets null if no RedirectURL arrived.
			if (responseHandler.getErrorCode() == ERROR_OK) {
				if (listener != null) {
					listener.onSuccess(responseHandler.getRedirectUrl());
				}
			}
			else {
				if (listener != null) {
					listener.onFailure(responseHandler.getErrorCode(), responseHandler.getErrorText());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			onAborted(request);
		}
		catch (SAXException e) {
			e.printStackTrace();
			if (listener != null) {
				// -4 marks a reply that could not be parsed as XML.
				listener.onFailure(-4, "Parsing error!");
			}
		}
	}

	@Override
	public void onContentUpdate(HttpRequest request) {}
	
	public interface VBSTicketingPurchaseListener {
		public void onSuccess(String redirectUrl);
		public void onFailure(int errorCode, String errorMessage);
	}
	
	class VBSTicketingPurchaseResponseHandler extends DefaultHandler {
		
		/**
		 * startElement clears this and characters appends to it, because SAX may split one
		 * element's text over several calls.
		 */
		private String currentText = "";
		private int errorCode;
		private String errorText;
		private String redirectUrl;
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			this.currentText += new String(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			if (name.equalsIgnoreCase("ErrorCode")) {
				// Empty or non-numeric text makes parseInt throw NumberFormatException.
				this.errorCode = Integer.parseInt(this.currentText);
			}
			else if (name.equalsIgnoreCase("ErrorText")) {
				this.errorText = this.currentText;
			}
			else if (name.equalsIgnoreCase("RedirectURL")) {
				// Adds a fixed store parameter, so "u?id=1" becomes "u?id=1&___store=mobil"; the
				// '&' assumes the URL already has a query part.
				this.redirectUrl = this.currentText + "&___store=mobil";
			}
		}

		public int getErrorCode() {
			return errorCode;
		}

		public String getErrorText() {
			return errorText;
		}
		
		public String getRedirectUrl() {
			return redirectUrl;
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			this.currentText = "";
		}
	}
}
