/*
 * Answers a search intent by saving the query to recent suggestions, looking it up with
 * GlobalConstants.dbms.querySearchable and listing the matching rows. Each row holds a title, a
 * description, a target id and an extras string. Tapping a row starts Help, Preferences or
 * Appearance with extras decoded from that string.
 */
package com.torlatro.calculator;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatro.calculator.help.Help;
import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.themes.MySherlockActivity;

import java.util.Locale;

public class Searchable extends MySherlockActivity {	
    /* Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout stays only when the intent is not a search; doMySearch replaces it with a
        // list.
        setContentView(R.layout.search);
        // Get the intent, verify the action and get the query
        Intent intent = getIntent();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            saveQuery(query);
            doMySearch(query);
        }
    }

    private void saveQuery(String query)
    {
    	SearchRecentSuggestions srs = new SearchRecentSuggestions(this, MySuggestionProvider.AUTHORITY, MySuggestionProvider.MODE);
    	// null leaves the saved suggestion without a second line.
    	srs.saveRecentQuery(query, null);
    }
    
	private void doMySearch(String query) {
		ListView lv = new ListView(this);
		lv.setAdapter(new SearchAdapter(this,query));
		setContentView(lv); 
	}
    
	private static class SearchOnClickListener implements OnClickListener
	{
		Context context;
		String class_id;
		String extras;
		
		public SearchOnClickListener(Context context, String class_id, String extras)
		{
			this.context = context;
			this.class_id = class_id;
			this.extras = extras;			
		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			if(class_id.equalsIgnoreCase("help"))
			{
				i.setClass(context, Help.class);
			}
			else if(class_id.equalsIgnoreCase("settings"))
			{
				i.setClass(context, Preferences.class);
			}
			else if(class_id.equalsIgnoreCase("appearance"))
			{
				i.setClass(context, Appearance.class);
			}
			// Extras are ':'-separated entries of the form key,type,value, so "tab,int,2" puts key
			// tab with value 2. A type equal to "string" keeps the text, a type containing "bool"
			// or "int" is converted with valueOf, and any other type is skipped.
			String[] xtra = extras.split(":");
			for(String x : xtra)
			{
				String[] array = x.split(",");
				if(array[1].equalsIgnoreCase("string"))
				{
					i.putExtra(array[0], array[2]);
				}
				else if(array[1].toLowerCase(Locale.US).contains("bool"))
				{
					i.putExtra(array[0], Boolean.valueOf(array[2]));
				}
				else if(array[1].toLowerCase(Locale.US).contains("int"))
				{
					i.putExtra(array[0], Integer.valueOf(array[2]));
				}
				
			}
			context.startActivity(i);
		}		
	}

	public static class SearchAdapter extends BaseAdapter {
		Context context = null;
		/**
		 * Each row holds the title at 0, the description at 1, the target id at 2 and the extras
		 * at 3.
		 */
		String values[][];
		public SearchAdapter(Context context, String query){
			this.context = context;
			values = GlobalConstants.dbms.querySearchable(query);
			
		}

		@Override
		public int getCount() {
			return values.length;
		}

		/**
		 * Rows expose no item objects or ids; each row view gets its own click listener in getView
		 * instead.
		 */
		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
				
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			@SuppressLint("InflateParams")
			View listItem = li.inflate(android.R.layout.simple_list_item_2, null);
			TextView title = (TextView)listItem.findViewById(android.R.id.text1);
			TextView description = (TextView)listItem.findViewById(android.R.id.text2);
			title.setText(values[pos][0]);
			description.setText(values[pos][1]);			
			listItem.setOnClickListener(new SearchOnClickListener(context, values[pos][2], values[pos][3]));
			return listItem;
		}
	}

	@Override
	public CharSequence getTitle(Context c)
	{
		return c.getString(R.string.menu_search);
	}

	
}
