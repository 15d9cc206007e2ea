/*
 * Loads keyboard.xml from assets into static lists of key definitions and layouts, then chooses
 * the current layout for the active number type and orientation. Key definitions are parsed before
 * layouts, because each Page resolves its key ids through getKey against keys_list. All state is
 * static, so the lists and current are shared by every caller.
 */
package com.torlatro.calculator.library.keyboard;

import android.content.Context;
import android.util.Log;

import com.torlatro.calculator.library.GlobalConstants;

import java.io.InputStream;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Parser {
	protected static LinkedList<KeyInfo> keys_list = new LinkedList<KeyInfo>();
	protected static LinkedList<Layout> layouts_list = new LinkedList<Layout>();
	public static Layout current = null;
	
	private static Document doc = null;
	
	public static void setup(Context context) {
		// The doc check means parsing happens once; later calls only reselect the layout.
		if (doc == null) {
			Element root, keys, layouts;
			NodeList nodelist;
			int i;
			
			doc = getKeyboard(context, "keyboard.xml");
			
			root = doc.getDocumentElement();
			keys = (Element)root.getElementsByTagName("Keys").item(0);
			layouts = (Element)root.getElementsByTagName("Layouts").item(0);
			
			nodelist = keys.getElementsByTagName("KeyInfo");
	    	for (i = 0; i < nodelist.getLength(); i++) {
	    		keys_list.add(new KeyInfo((Element)nodelist.item(i)));
			}
	    	
	    	nodelist = layouts.getElementsByTagName("Layout");
	    	for (i = 0; i < nodelist.getLength(); i++) {
	    		layouts_list.add(new Layout((Element)nodelist.item(i)));
	    	}
		}
		
		setLayout();
	}
	
	/**
	 * Linear search that returns the first key with this id, or null when none matches.
	 */
	protected static KeyInfo getKey(int id) {
		for (KeyInfo ki : keys_list) {
			if (ki.isID(id)) {
				return ki;
			}
		}
		
		return null;
	}
	
	/**
	 * Any failure while building the parser, opening the asset or parsing is logged, and null is
	 * returned.
	 */
	private static Document getKeyboard(Context context, String file) {
		Document document;
		
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        factory.setIgnoringComments(true);
	        factory.setIgnoringElementContentWhitespace(true);
	        factory.setValidating(false);
	
			DocumentBuilder doc_builder = factory.newDocumentBuilder();
			try (InputStream in = context.getAssets().open("keyboard/" + file)) {
				document = doc_builder.parse(in);
			}
		} catch (Exception e) {
			Log.e("msg", e.getMessage());
			document = null;
		}
		
		return document;
	}
	
	/**
	 * Stops on the first layout that matches both number type and orientation. Failing that, it
	 * keeps the last layout that matches the number type. If none match, current keeps its
	 * previous value and false is returned.
	 */
	public static boolean setLayout() {
		boolean found = false;
		
		for (Layout l : layouts_list) {
			if (l.numberType != GlobalConstants.numberType) {
				continue;
			}
			
			found = true;
			current = l;
			
			if (l.orientation == GlobalConstants.orientation) {
				break;
			}
		}
		
		// The page count is the layout's page count plus 2. With 3 pages it is 5, and a pageNum of
		// 5 or more is reset to 2.
		GlobalConstants.pageCount = current.pages.size() + 2;
		if (GlobalConstants.pageNum >= GlobalConstants.pageCount) {
			GlobalConstants.pageNum = 2;
		}
		
		return found;
	}
}
