/*
 * Shows one help topic chosen by the "pagename" intent extra, or the "main" topic when there is
 * none. On the first launch in a process the topic map is still null, so the activity shows a
 * loading layout, starts a ReadXmlTask on the help.xml asset and polls every 500 ms, cycling three
 * loading messages until that task stores the map. stopLoading then shows the action bar and
 * replaces the loading layout with the topic's view. The map is static and outlives the activity,
 * so later launches skip loading and render at once.
 */
package com.torlatro.calculator.help;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torlatro.calculator.R;

import java.util.HashMap;

public class Help extends SherlockActivity {

	public final static String PAGE_NAME_INTENT_REFERENCE="pagename";
	/**
	 * Set in both onCreate and onResume, so it refers to the instance created or resumed most
	 * recently.
	 */
	protected static Help help = null;
	private boolean loading = true;
	/**
	 * Topics keyed by id, filled by ReadXmlTask.onPostExecute; null means parsing has not finished
	 * yet.
	 */
	protected static HashMap<String,Topic> entries = null;
	protected static int DEFAULT_ENTRIE = 0;
	private static final String DEFAULT_FIRST_HELP_PAGE="main";
	private static final int SEARCH_BUTTON_ID = 1;
	
	private Handler handler;
	private Runnable runnable;
	/**
	 * Milliseconds between polls, which is also how often the loading text changes.
	 */
	private static final long DELAY = 500;
	
	/**
	 * Index of the next loading message, 0 to 2; starting at 2 makes the first tick show the third
	 * message and then wrap to 0.
	 */
	private int state = 2;
	private TextView tv;
	
	AsyncTask<String, Void, Topic[]> task = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); 
		this.setTheme(R.style.myAppTheme);
		// Hidden while loading; stopLoading shows it again with the up arrow and icon.
		this.getSupportActionBar().hide();
		help = this;
		
		// Only a launch that finds no map triggers parsing, so help.xml is read once per process.
		if (Help.entries==null)
			init();
		else
			stopLoading();
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, SEARCH_BUTTON_ID, 0, "search").setIcon(R.drawable.ic_menu_search)
        	.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
    	return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case SEARCH_BUTTON_ID:
				this.onSearchRequested();
				return true;
			// Each linked page is its own Help activity, so finishing returns to the page that
			// opened it.
			case android.R.id.home:
				// app icon in action bar clicked
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		help = this;
		// Once the map exists, the content view is rebuilt on every resume.
		if (Help.entries!=null)
			stopLoading();
	}

	@Override
	protected void onDestroy()
	{
		// A screen left while loading stops polling.
		if (handler != null)
			handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
	private void init()
	{
		this.setContentView(R.layout.loading);
		
		// Starts parsing unless this instance already has a task that was not cancelled.
		if (null == task || task.isCancelled())
			task = new ReadXmlTask(this).execute("help.xml");
		
		tv = (TextView) findViewById(R.id.help_loading);
		
		handler = new Handler();
		runnable = new Runnable()
		{
			@Override
			public void run() {
				// Each tick advances the message first, then checks for the map; stopLoading
				// clears loading, so reposting stops after the map arrives.
				change();
				if (!(entries==null))
					stopLoading();
				else if(loading)
					handler.postDelayed(runnable, DELAY);
			}
		};
		
		if(loading)
			handler.postDelayed(runnable, DELAY);
	}
	
	private void change() {
		// Trace: with state 2 the third message is shown, state becomes 3 and wraps to 0, so the
		// messages repeat in the order three, one, two.
		switch(state){
		case 0:
			tv.setText(R.string.loading_message_one);
			break;
		case 1:
			tv.setText(R.string.loading_message_two);
			break;
		case 2:
			tv.setText(R.string.loading_message_three);
			break;
		}
		state++;
		if (state==3)
			state=0;
		
	}
	
	protected void stopLoading()
	{
		loading = false;
		this.getSupportActionBar().show();
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setIcon(R.drawable.ic_launcher);
		
		// Any name given must be a topic id in entries, because the lookup result is used
		// directly.
		String pagename = this.getIntent().getStringExtra(PAGE_NAME_INTENT_REFERENCE);
		
		if (pagename == null)
			setContentView(entries.get(DEFAULT_FIRST_HELP_PAGE).getView(this));
		else
			setContentView(entries.get(pagename).getView(this));
	}
	
}
