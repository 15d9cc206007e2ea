/*
 * Holds one keyboard layout read from an XML element: its column count, orientation, number type
 * and pages in document order. Parser compares numberType and orientation when choosing the
 * current layout. getPage turns one page into a GridView whose cells are sized from the page area.
 */
package com.torlatro.calculator.library.keyboard;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torlatro.calculator.library.NumberType;

import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Layout {
	private final static int ORIENTATION_PORTRAIT = 0;
	private final static int ORIENTATION_LANDSCAPE = 1;
	
	int columnNum = 0;
	int orientation = 0;
	NumberType numberType = null;
	LinkedList<Page> pages = new LinkedList<Page>();
	
	public Layout(Element e) {
    	columnNum = Integer.parseInt(e.getAttribute("columnNum"));
    	
    	// Any value other than "portrait", including a missing attribute, counts as landscape.
    	if (e.getAttribute("orientation").equals("portrait")) {
    		orientation = ORIENTATION_PORTRAIT;
    	} else {
    		orientation = ORIENTATION_LANDSCAPE;
    	}
    	
    	// An unrecognised number type leaves the field null.
    	String n = e.getAttribute("numberType");
    	if (n.equals("real")) {
    		numberType = NumberType.REAL;
    	} else if (n.equals("complex")) {
    		numberType = NumberType.COMPLEX;
    	} else if (n.equals("tessarine")) {
    		numberType = NumberType.BI_COMPLEX;
    	} else if (n.equals("matrix")) {
    		numberType = NumberType.MATRIX;
    	}
       	   	
    	// Pages are built after columnNum is read, because each Page pads itself to a multiple of
    	// it.
    	NodeList pages = e.getElementsByTagName("Page");
    	for (int i = 0; i < pages.getLength(); i++) {
    		this.pages.add(new Page((Element)pages.item(i), columnNum));
    	}
    }
	
	public GridView getPage(Context context, int page, int pageWidth, int pageHeight) {
		GridView gv = null;
		
		// Returns null when the index is past the last page.
		if (page >= pages.size()) {
	    	// the layout has fewer pages than requested
		} else {
			Page p = pages.get(page);
			
			int width = pageWidth / columnNum;
    		// Page pads its keys to a multiple of columnNum, so keys.size() / columnNum is the row
    		// count, and this equals pageHeight divided by rows. For example, 800 px, 5 columns
    		// and 20 keys give 4 rows of 200 px.
    		int height = (pageHeight * columnNum) / p.keys.size();

	    	gv = new GridView(context);
	    	gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	    	gv.setNumColumns(columnNum);
	    			
			gv.setAdapter(new ImageAdapter(context, p, width, height));
		}
		
		return gv;
	}
}
