/*
 * Posts the customer's email and password to the shop's customer-center URL and reports the
 * outcome to a listener. start builds the form body and sends it through HttpsPostRequest, with
 * this object as HTTP listener, which then gets onAborted or onResponseReceived. A SAX handler
 * reads the XML reply. Error code 0 yields onSuccess with the redirect URL; any other code yields
 * onFailure with the server's code and text.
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

public class VBSTicketingListPurchasedTicketsRequest implements IHttpListener {

	private final String LOG_TAG = "VBSTicketingListPurchasedTicketsRequest";
	
	public static final String URL_CUSTOMERCENTER = "https://www.ticketshop.example/shop/customerCenter.php";
	
	/**
	 * Only ERROR_OK is compared against; other codes reach the listener as received.
	 */
	public static final int ERROR_OK = 0;
	public static final int ERROR_PARAMETER_MISSING = 2;
	
	private final String email;
	private final String password;
	private final VBSTicketingListTicketsListener listener;
	
	public VBSTicketingListPurchasedTicketsRequest(String email, String password, VBSTicketingListTicketsListener listener) {
		super();
		this.email = email;
		this.password = password;
		this.listener = listener;
	}
	
	/**
	 * Values are sent percent-encoded (UTF-8) and null fields are left out: email a and password b
	 * give "Kunde=a&Passwort=b".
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

		if (postData.endsWith("&")) {
			postData = postData.substring(0, postData.length() - 1);
		}
		
		return postData;
	}
	
	public void start() {
		// post data holds the password and is not logged
		MDVLogger.d(LOG_TAG, "Sending post request");
		HttpsPostRequest loginRequest = new HttpsPostRequest(URL_CUSTOMERCENTER, this.getPostData(), this);
		loginRequest.start();
	}

	@Override
	public void onAborted(HttpRequest request) {
		// The listener may be null, and every callback checks for it, so a null listener simply
		// discards the result.
		if (listener != null) {
			listener.onFailure(request.getReturnCode(), "Login failed! Request aborted!");
		}
	}

	@Override
	public void onResponseReceived(HttpRequest request) {
		VBSTicketingListPurchasedResponseHandler responseHandler = new VBSTicketingListPurchasedResponseHandler();
		try {
			String response = request.getResponseAsString();
			
			MDVLogger.d(LOG_TAG, "parsing response " + response);
			
			Xml.parse(response, responseHandler);
			
			// If there is no ErrorCode element, errorCode stays 0 and the reply counts as success;
			// onSuccess then gets null if no RedirectURL element was seen.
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
			// Reading the body failed, so this is reported like an aborted request, with the
			// request's return code.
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
	
	public interface VBSTicketingListTicketsListener {
		public void onSuccess(String redirectUrl);
		public void onFailure(int errorCode, String errorMessage);
	}
	
	class VBSTicketingListPurchasedResponseHandler extends DefaultHandler {
		
		/**
		 * Holds the text since the last start tag: startElement clears it and characters appends
		 * to it, because SAX may deliver one element's text in several chunks.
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
				// Appends a fixed store parameter, so "u?id=1" becomes "u?id=1&___store=mobil";
				// the '&' assumes the URL already has a query part.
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
