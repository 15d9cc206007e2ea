package com.torlatro.calculator.help;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

public class HelpXmlParser {
	public static void parse(InputStream in, LinkedList<Topic> entries) throws XmlPullParserException, IOException {
	}

	public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
	}
}
