/*
 * Shows the settings screen from an XML resource and attaches click handlers to three of its
 * entries. The precision entry opens a number-picker dialog, the appearance entry starts the
 * Appearance activity, and the default entry opens a checklist for resetting data. While the
 * screen is in the foreground, every shared-preference change is forwarded to GlobalConstants.
 */
package com.torlatro.calculator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceScreen;
import android.provider.SearchRecentSuggestions;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.themes.BackgroundTheme;
import com.torlatro.calculator.themes.MySherlockPreferenceActivity;
import com.torlatro.calculator.widget.NumberPicker;

public class Preferences extends MySherlockPreferenceActivity implements OnSharedPreferenceChangeListener
{
	

    /* Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {        
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(R.xml.preferences);
        PreferenceScreen prefs = getPreferenceScreen();
        Preference precision = prefs.findPreference("precision");
        precision.setOnPreferenceClickListener(new OnPreferenceClickListener(){        	
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				@SuppressLint("InflateParams")
				View view = li.inflate(R.layout.number_picker_pref, null);
				AlertDialog.Builder adb = new AlertDialog.Builder(Preferences.this);
				adb.setTitle(R.string.pref_significant);
				adb.setView(view);
				adb.setPositiveButton(R.string.button_ok, new OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						try
						{
							// The picker's text is read through a static field; if it does not
							// parse as an integer, the exception is swallowed and precision stays
							// as it was.
							int n = Integer.parseInt(NumberPicker.mText.getText().toString());
							GlobalConstants.changePrecision(n);
						}
						catch(Exception e)
						{
						}
					}
				});
				adb.setNegativeButton(R.string.button_cancel, null);

				adb.show();
				// Returning false reports the click as not handled, so the preference's own click
				// handling still runs after the dialog opens.
				return false;
			} 
        });
        Preference appearance = prefs.findPreference("appearance");
        appearance.setOnPreferenceClickListener(new OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Intent i = new Intent();
				i.setClass(Preferences.this, Appearance.class);
				startActivity(i);				
				return false;
			}        	
        });
        Preference preDefault = prefs.findPreference("default");
        preDefault.setOnPreferenceClickListener(new OnPreferenceClickListener(){
        	
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				CharSequence[] items = getResources().getStringArray(R.array.preferences_checkbox_names);
				// Every reset option starts ticked.
				boolean[] checked = allTrue(items.length);

				AlertDialog.Builder builder = new AlertDialog.Builder(Preferences.this);
				builder.setTitle(R.string.reset_default_title);
				builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener()
				{
					// The dialog's list keeps the ticks itself and they are read back on OK, so
					// nothing is needed here.
					public void onClick(DialogInterface dialogInterface, int item, boolean state)
					{

					}
				});
				builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// keyAt(n) gives the n-th stored position and get reports whether that
						// position is ticked. The first option clears preferences, resets the
						// background theme and reloads the search entries. The second clears user
						// variables and the third clears recent searches.
						SparseBooleanArray checkedPositions = ((AlertDialog) dialog).getListView().getCheckedItemPositions();
						if(checkedPositions.get(checkedPositions.keyAt(0)))
						{
							GlobalConstants.clearAllPreferences();
							BackgroundTheme.resetDefault();
							GlobalConstants.loadSearchables();
						}
						if(checkedPositions.get(checkedPositions.keyAt(1)))
						{
							GlobalConstants.clearUserVariables();
						}
						if(checkedPositions.get(checkedPositions.keyAt(2)))
						{
							// Uses the provider's authority and mode, so the history cleared is
							// the one Searchable saves into.
							SearchRecentSuggestions srs = new SearchRecentSuggestions(Preferences.this, MySuggestionProvider.AUTHORITY, MySuggestionProvider.MODE);
							srs.clearHistory();
						}
					}
				});
				builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener()
				{
					// Builder buttons dismiss the dialog themselves, so cancel needs no code.
					public void onClick(DialogInterface dialog, int id)
					{
					}
				});

				builder.create().show();			
				return false;
			}
        });      
    }
    /**
     * Returns length true values; 0 gives an empty array.
     */
    private static boolean[] allTrue(int length)
	{
		boolean[] ans = new boolean[length];
		for(int i = 0; i < length; i++)
		{
			ans[i] = true;
		}
		return ans;
	}
       
    @Override
    protected void onResume()
    {
    	// Paired with onPause so the listener is registered only while the screen is visible, and
    	// the shared settings object holds no reference to this activity once it leaves the
    	// foreground.
    	super.onResume(); 
    	// Set up a listener whenever a key changes 
    	GlobalConstants.settings.registerOnSharedPreferenceChangeListener(this); 
    } 
    @Override
    protected void onPause()
    {
    	super.onPause(); 
    	// Unregister the listener
    	GlobalConstants.settings.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch(item.getItemId())
    	{
    		case android.R.id.home:
    			finish();
    			return true;
    		default:
    			return super.onOptionsItemSelected(item);
    	}
    } 
    
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key)
	{
		// Delegates so GlobalConstants applies the changed setting.
		GlobalConstants.onSharedPreferenceChanged(sp, key);
	}
	
	@Override
	public CharSequence getTitle(Context c)
	{
		return c.getText(R.string.menu_settings);
	}

	
}
