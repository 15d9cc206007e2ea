/*
 * Shows the appearance preferences loaded from R.xml.appearance, and a tap on the "theme" entry
 * opens BackgroundSelector. While the screen is in front it listens for shared-preference changes
 * on GlobalConstants.settings and passes each one to GlobalConstants.onSharedPreferenceChanged.
 * The home action closes the screen.
 */
package com.torlatro.calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.actionbarsherlock.view.MenuItem;
import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.themes.MySherlockPreferenceActivity;

/**
 * Class for appearance of the app.
 * 
 */
public class Appearance extends MySherlockPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.appearance);
		// findPreference returns null when no preference has the key, so "theme" must stay defined
		// in R.xml.appearance or this line throws.
		getPreferenceScreen().findPreference("theme").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(final Preference preference) {
				Intent intent = new Intent();
				intent.setClass(Appearance.this, BackgroundSelector.class);
				startActivity(intent);
				// Returning false does not mark the click as consumed, so the preference's own
				// click handling still runs after the selector is started.
				return false;
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration here is paired with removal in onPause, so changes are forwarded only while
		// this screen is resumed, and it is never registered twice.
		GlobalConstants.settings.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GlobalConstants.settings.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
		GlobalConstants.onSharedPreferenceChanged(sharedPreferences, key);
	}

	@Override
	public CharSequence getTitle(Context context) {
		return context.getString(R.string.pref_appearance);
	}

}
