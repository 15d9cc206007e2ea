package com.torlatro.calculator.search;

import java.io.InputStream;
import java.util.LinkedList;

public class SearchXmlParser {
	public static void parse(InputStream in, LinkedList<SearchItem> items) throws Exception {
	}
}
