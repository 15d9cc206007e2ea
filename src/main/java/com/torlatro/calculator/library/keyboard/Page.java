/*
 * Collects one page's keys in document order from the shared Parser key list, and pads the last
 * row so the count is a multiple of columnNum.
 */
package com.torlatro.calculator.library.keyboard;

import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Page {
	protected LinkedList<KeyInfo> keys = new LinkedList<KeyInfo>();
	
    public Page(Element e, int columnNum) {
    	int i;
    	NodeList nl = e.getElementsByTagName("Key");
    	for (i = 0; i < nl.getLength(); i++) {
    		keys.add(Parser.getKey(Integer.parseInt(((Element)nl.item(i)).getAttribute("id"))));
		}
    	
    	// fill the last row with blank keys
    	int extra = keys.size() % columnNum;
    	if (extra != 0) {
    		// For 12 keys in 5 columns, 12 % 5 = 2, so 3 keys are added, making 15.
    		extra = columnNum - extra;
    		
    		for (i = 0; i < extra; i++) {
        		keys.add(Parser.getKey(68));
    		}
    	}
    }
}
