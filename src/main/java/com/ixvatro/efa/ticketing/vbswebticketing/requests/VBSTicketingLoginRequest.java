/*
 * Checks a customer's email and password against the shop's check-user URL and reports the result
 * to a listener. start posts the form body through HttpsPostRequest with this object as HTTP
 * listener. A SAX handler then reads the XML reply and collects the error code, error text and
 * login flag. Login succeeds only when the flag is "1" and the error code is 0. Every other
 * outcome goes to onFailure: -4 for unparsable XML, or the HTTP return code when the body cannot
 * be read.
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

public class VBSTicketingLoginRequest implements IHttpListener {

	private final String LOG_TAG = "VBSTicketingLoginRequest";
	
	public static final String URL_CHECKUSER = "https://www.ticketshop.example/shop/checkUser.php";
	
	public static final int ERROR_OK = 0;
	public static final int ERROR_PARAMETER_WRONG = 1;
	public static final int ERROR_PARAMETER_MISSING = 2;
	
	private final String email;
	private final String password;
	private final VBSTicketingLoginListener listener;
	
	public VBSTicketingLoginRequest(String email, String password, VBSTicketingLoginListener listener) {
		super();
		this.email = email;
		this.password = password;
		this.listener = listener;
	}
	
	/**
	 * Values go out percent-encoded (UTF-8) and null fields are omitted: email a and password b
	 * give "Kunde=a&Passwort=b". Both null give an empty body.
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
		HttpsPostRequest loginRequest = new HttpsPostRequest(URL_CHECKUSER, this.getPostData(), this);
		loginRequest.start();
	}

	@Override
	public void onAborted(HttpRequest request) {
		// The message mentions login even when the failure comes from a failed body read.
		if (listener != null) {
			listener.onFailure(request.getReturnCode(), "Login failed! Request aborted!");
		}
	}

	@Override
	public void onResponseReceived(HttpRequest request) {
		VBSTicketingLoginResponseHandler responseHandler = new VBSTicketingLoginResponseHandler();
		try {
			String response = request.getResponseAsString();
			
			MDVLogger.d(LOG_TAG, "parsing response " + response);
			
			Xml.parse(response, responseHandler);
			
			// A reply with LoginSuccessful "1" but ErrorCode 2 fails with code 2. With no
			// ErrorCode element the code stays 0, and the flag alone decides.
			if (responseHandler.isLoginSuccessful()) {
				if (listener != null) {
					listener.onSuccess();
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
				listener.onFailure(-4, "Parsing error!");
			}
		}
	}

	@Override
	public void onContentUpdate(HttpRequest request) {}
	
	public interface VBSTicketingLoginListener {
		public void onSuccess();
		public void onFailure(int errorCode, String errorMessage);
	}
	
	class VBSTicketingLoginResponseHandler extends DefaultHandler {
		
		/**
		 * startElement resets this and characters extends it, so at endElement it holds the text
		 * after the most recent start tag.
		 */
		private String currentText = "";
		private boolean isLoginSuccessful;
		private int errorCode;
		private String errorText;
		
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
			else if (name.equalsIgnoreCase("LoginSuccessful")) {
				// Only the exact text "1" counts; " 1" or "true" leave the flag false.
				this.isLoginSuccessful = this.currentText.equals("1");
			}
		}

		public int getErrorCode() {
			return errorCode;
		}

		public String getErrorText() {
			return errorText;
		}

		public boolean isLoginSuccessful() {
			return isLoginSuccessful && getErrorCode() == ERROR_OK;
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			this.currentText = "";
		}
	}
}
