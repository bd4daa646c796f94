package com.ixvatro.efa.http.timetable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the timetable file's URL (the text of itdFile) from the XML_TTB_REQUEST reply. After
 * abort the parse stops at the next element.
 */
public class TimetableResponseHandler extends DefaultHandler
{
	private volatile boolean active = true;
	private StringBuilder text = new StringBuilder();
	private String fileURL;

	public void abort()
	{
		active = false;
	}

	public boolean isActive()
	{
		return active;
	}

	public String getFileURL()
	{
		return fileURL;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		if (!active)
			throw new SAXException("aborted");
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (!active)
			throw new SAXException("aborted");
		if ("itdFile".equals(qName))
			fileURL = text.toString().trim();
	}
}
