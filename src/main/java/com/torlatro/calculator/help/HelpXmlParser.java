/*
 * Reads a help XML stream into the caller's list of Topic objects with a pull parser. parse walks
 * the children of the root help element, hands each topic element to Topic's constructor and
 * passes every other element to skip. The stream is closed whether parsing succeeds or throws.
 */
package com.torlatro.calculator.help;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * Reads a help file: a help element holding topic elements, each read by Topic's constructor.
 * Other elements are skipped.
 */
public class HelpXmlParser {
	public static void parse(InputStream in, LinkedList<Topic> entries) throws XmlPullParserException, IOException {
		try
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			// Moves to the root start tag past any leading whitespace; require then throws unless
			// that tag is help.
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, "help");
			// The first END_TAG met at this level closes help. So Topic's constructor and skip
			// must both leave the parser on the end tag of the element they read; the next next()
			// then steps past it.
			while (parser.next() != XmlPullParser.END_TAG)
			{
				if (parser.getEventType() != XmlPullParser.START_TAG)
					continue;
				if (parser.getName().equals("topic"))
					entries.add(new Topic(parser));
				else
					skip(parser);
			}
		}
		finally
		{ in.close(); }
	}

	/**
	 * Passes over the element the parser stands on, with all its children, and stops on its end tag.
	 */
	public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
		if (parser.getEventType() != XmlPullParser.START_TAG)
			throw new IllegalStateException();
		// depth counts the open elements and reaches 0 only on the end tag of the element skip
		// began on: <a><b/></a> goes 1, 2, 1, 0.
		int depth = 1;
		while (depth != 0)
		{
			switch (parser.next())
			{
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
		}
	}
}
