/*
 * Keeps user constants and a search index in one SQLite database through SQLiteOpenHelper. The
 * constructor opens one writable connection, held in db, which every method queries. onCreate
 * makes both tables the first time the file is opened. Constants are keyed by name and read back
 * in insertion order. Search rows are appended by saveSearchable, usually after clearSearch, and
 * matched with LIKE by querySearchable.
 */
package com.torlatro.calculator.library.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torlatro.calculator.library.NumberType;
import com.torlatro.calculator.library.constants.Constant;

import java.util.LinkedList;

/**
 * The app's SQLite database: the user constants (name, type code, value) and the search table
 * (title, description, class id, extras). Type codes are those Constant.fromDB reads: 0 real,
 * 1 complex, 2 bicomplex, 3 matrix.
 */
public class DBMS extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "calculator.db";
	/**
	 * onUpgrade is empty, so a different version number leaves the existing tables as they are.
	 */
	private static final int DATABASE_VERSION = 1;
	
	private static final String CONSTANTS = "constants";
	private static final String SEARCH = "search";
	
	/**
	 * Opened once in the constructor and used by every method for the object's lifetime.
	 */
	private SQLiteDatabase db;
	
	public DBMS(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// The first open of a new database file runs onCreate, so both tables exist before any
		// other method is called.
		db = getWritableDatabase();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// name is the primary key, which is why save updates a used name rather than inserting it
		// again.
		db.execSQL("CREATE TABLE " + CONSTANTS + " (name TEXT PRIMARY KEY, type INTEGER, value TEXT)");
		// The search table has no key: a row saved twice is stored twice.
		db.execSQL("CREATE TABLE " + SEARCH + " (title TEXT, description TEXT, class_id TEXT, extras TEXT)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Replaces the list's contents with the stored constants, in the order they were first saved.
	 */
	public void restoreConstants(LinkedList<Constant> list) {
		list.clear();
		// Only name and type are read here; a value is fetched later by name through getValue.
		// Ordering by rowid gives insertion order, and an update keeps the rowid.
		Cursor c = db.query(CONSTANTS, new String[]{"name", "type"}, null, null, null, null, "rowid");
		while(c.moveToNext()){
			list.add(Constant.fromDB(c.getString(0), c.getInt(1)));
		}
		c.close();
	}
	
	public boolean exists(String name) {
		Cursor c = db.query(CONSTANTS, new String[]{"name"}, "name = ?", new String[]{name}, null, null, null);
		boolean found = c.moveToFirst();
		c.close();
		return found;
	}
	
	/**
	 * A new name is inserted; a used one keeps its row (and its place in the list) and takes the
	 * new type and value.
	 */
	public void save(String name, NumberType type, String value) {
		ContentValues cv = new ContentValues();
		cv.put("type", typeCode(type));
		cv.put("value", value);
		// Two statements: a lookup, then either an update or an insert.
		if(exists(name)){
			db.update(CONSTANTS, cv, "name = ?", new String[]{name});
		}
		else{
			cv.put("name", name);
			db.insert(CONSTANTS, null, cv);
		}
	}
	
	/**
	 * Every NumberType other than the three listed, real included, gets 0.
	 */
	private static int typeCode(NumberType type) {
		switch(type){
		case COMPLEX:
			return 1;
		case BI_COMPLEX:
			return 2;
		case MATRIX:
			return 3;
		default:
			return 0;
		}
	}
	
	/**
	 * Returns null when no constant has this name.
	 */
	public String getValue(String name) {
		String value = null;
		Cursor c = db.query(CONSTANTS, new String[]{"value"}, "name = ?", new String[]{name}, null, null, null);
		if(c.moveToFirst())
			value = c.getString(0);
		c.close();
		return value;
	}
	
	public void removeConstant(String name) {
		db.delete(CONSTANTS, "name = ?", new String[]{name});
	}
	
	public void clearSearch() {
		db.delete(SEARCH, null, null);
	}
	
	public void saveSearchable(String title, String description, String classId, String extras) {
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("description", description);
		cv.put("class_id", classId);
		cv.put("extras", extras);
		db.insert(SEARCH, null, cv);
	}
	
	/**
	 * Rows of title, description, class id and extras whose title or description holds the query.
	 * LIKE ignores the case of ASCII letters.
	 */
	public String[][] querySearchable(String query) {
		// A % or _ inside the query acts as a LIKE wildcard. An empty query gives "%%" and matches
		// every row whose title or description is not null.
		String like = "%" + query + "%";
		Cursor c = db.query(SEARCH, new String[]{"title", "description", "class_id", "extras"},
				"title LIKE ? OR description LIKE ?", new String[]{like, like}, null, null, "rowid");
		// The array is sized from getCount before reading. Rows come in rowid order, which is the
		// order saveSearchable wrote them.
		String[][] rows = new String[c.getCount()][];
		int i = 0;
		while(c.moveToNext()){
			rows[i++] = new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)};
		}
		c.close();
		return rows;
	}
}
