package com.torlatro.calculator.addons;

import android.content.Context;
import android.view.View;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One downloadable item read from an XML element, with its title and description stored per
 * language code and its images kept in the order added.
 */
public class Addon {
	
	/**
	 * An unique identification number to refer to the Addon
	 */
	long id;
	
	/**
	 * the type of item to be downloaded
	 */
	String type;
	
	/**
	 * Stores the titles in different languages
	 */
	private HashMap<String, String> titles = new HashMap<String, String>();
	
	/**
	 * stores the resource name of the icon
	 */
	 private String icon;
	 
	 /**
	  * the images of the Addon
	  */
	 private LinkedList<String> images = new LinkedList<String>();
	 
	 /**
	 * Stores the descriptions in different languages
	 */
	private HashMap<String, String> descriptions = new HashMap<String, String>();
	
	/**
	 * Holds the sizes, codes and availability flags that decide where this Addon's file and zip
	 * may be stored.
	 */
	private Download download;
	
	/**
	 * creates an AddOn entry with the given XmlPullParser
	 * @param parser the parser to parse the element
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public Addon(XmlPullParser parser) throws XmlPullParserException, IOException{
		
	}
	
	/**
	 * Always returns null, so callers get no View from an Addon.
	 */
	public View getView(Context context) {
		
		return null;
	}

}
