/*
 * Holds one search entry read from XML until saveInDB appends it to the search table.
 */
package com.torlatro.calculator.search;

import com.torlatro.calculator.library.GlobalConstants;

/**
 * One row of the search table. class id names the screen a result opens (help, settings or
 * appearance); extras are "key,type,value" entries joined by ':', as Searchable reads them.
 */
public class SearchItem {
	private String title;
	private String description;
	private String classId;
	private String extras;
	
	public SearchItem(String title, String description, String classId, String extras) {
		this.title = title;
		this.description = description;
		this.classId = classId;
		this.extras = extras;
	}
	
	/**
	 * Writes through the shared GlobalConstants.dbms, which must be set before this runs. Each
	 * call adds a new row.
	 */
	public void saveInDB() {
		GlobalConstants.dbms.saveSearchable(title, description, classId, extras);
	}
}
