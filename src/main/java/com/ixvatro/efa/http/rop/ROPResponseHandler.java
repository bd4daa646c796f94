package com.ixvatro.efa.http.rop;

import com.ixvatro.efa.basic.Line;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Adds a Line for each itdServingLine of the ROP reply (EFA line id in "stateless", name in
 * "number") to the given list.
 */
public class ROPResponseHandler extends DefaultHandler
{
	private final ArrayList<Line> lines;

	public ROPResponseHandler(ArrayList<Line> lines)
	{
		this.lines = lines;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		if ("itdServingLine".equals(qName))
		{
			synchronized (lines)
			{
				lines.add(new Line(attributes.getValue("stateless"), attributes.getValue("number")));
			}
		}
	}
}
