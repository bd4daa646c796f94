/*
 * Collects each itdAdditionalTravelInformation into messages as a {title, text} pair, taking the
 * text from the itdText after it.
 */
package com.ixvatro.efa.http.addinfo;

import com.ixvatro.common.http.IHttpListener;
import com.ixvatro.efa.http.EfaXmlRequest;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * The current disruption messages, each as {title, text}.
 */
public class AdditionalInfoRequest extends EfaXmlRequest
{
	private final ArrayList<String[]> messages = new ArrayList<String[]>();

	public AdditionalInfoRequest(IHttpListener listener)
	{
		super(listener);
	}

	@Override
	protected String getCommand()
	{
		return "XML_ADDINFO_REQUEST";
	}

	@Override
	protected String getParameters()
	{
		return "filterPublished=1";
	}

	@Override
	protected DefaultHandler createHandler()
	{
		// Cleared for each new handler so a repeated parse does not append to the previous
		// messages.
		messages.clear();
		return new DefaultHandler()
		{
			private final StringBuilder text = new StringBuilder();

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes)
			{
				// Reset at every start tag, so at itdText's end it holds only the text after the
				// latest opening tag.
				text.setLength(0);
				if ("itdAdditionalTravelInformation".equals(qName))
					messages.add(new String[]{attributes.getValue("title"), ""});
			}

			@Override
			public void characters(char[] ch, int start, int length)
			{
				text.append(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName)
			{
				// Writes into the latest message, so an itdText before any
				// itdAdditionalTravelInformation fails on the empty list, and a second itdText
				// overwrites the first.
				if ("itdText".equals(qName))
					messages.get(messages.size() - 1)[1] = text.toString().trim();
			}
		};
	}

	public ArrayList<String[]> getMessages()
	{
		return messages;
	}
}
