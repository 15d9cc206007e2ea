/*
 * Reads the search index XML into SearchItem objects and checks the structure strictly: each step
 * requires the expected tag, and any other layout throws XmlPullParserException. The stream is
 * closed in every case.
 */
package com.torlatro.calculator.search;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * Reads assets/search.xml: a search element holding empty item elements whose attributes are
 * title, description, class and extras.
 */
public class SearchXmlParser {
	public static void parse(InputStream in, LinkedList<SearchItem> items) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, "search");
			// nextTag skips whitespace and throws on other text. An END_TAG ends the loop.
			while(parser.nextTag() == XmlPullParser.START_TAG){
				parser.require(XmlPullParser.START_TAG, null, "item");
				// A missing attribute comes back as null and is stored as null.
				items.add(new SearchItem(parser.getAttributeValue(null, "title"),
						parser.getAttributeValue(null, "description"),
						parser.getAttributeValue(null, "class"),
						parser.getAttributeValue(null, "extras")));
				// Items must be empty: the next tag has to be the item's own end tag.
				parser.nextTag();
				parser.require(XmlPullParser.END_TAG, null, "item");
			}
			// The END_TAG that stopped the loop must belong to search, so a stray end tag is
			// rejected.
			parser.require(XmlPullParser.END_TAG, null, "search");
		} finally {
			in.close();
		}
	}
}
