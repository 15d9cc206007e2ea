/*
 * Registers a recent-search suggestions provider under AUTHORITY that records queries; Searchable
 * and Preferences use the same authority and mode.
 */
package com.torlatro.calculator;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "com.torlatro.calculator.MySuggestionProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;
 
    public MySuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
