package com.torlatro.calculator.library.storage;

import android.content.Context;

import com.torlatro.calculator.library.NumberType;
import com.torlatro.calculator.library.constants.Constant;

import java.util.LinkedList;

public class DBMS {
	public DBMS(Context context) {
	}

	public void restoreConstants(LinkedList<Constant> list) {
	}

	public boolean exists(String name) {
		return false;
	}

	public void save(String name, NumberType type, String value) {
	}

	public String getValue(String name) {
		return "";
	}

	public void removeConstant(String name) {
	}

	public void clearSearch() {
	}

	public String[][] querySearchable(String query) {
		return new String[0][];
	}

	public void close() {
	}
}
