package com.torlatro.calculator.search;

public class SearchItem {
	public void saveInDB() {
	}
}
