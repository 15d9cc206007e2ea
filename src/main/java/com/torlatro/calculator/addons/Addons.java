package com.torlatro.calculator.addons;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.torlatro.calculator.R;
import com.torlatro.calculator.help.ReadXmlTask;
import com.torlatro.calculator.help.Topic;

import java.util.HashMap;

/**
 * Shows a loading screen until the static entries map is filled, then shows the page named in the
 * intent.
 */
public class Addons extends SherlockActivity {
	
	public static final String PAGE_NAME_INTENT_REFERENCE = "pagename";	
	
	/**
	 * The delay in milliseconds between each message change in the waiting screen.
	 */
	private static final long DELAY = 500;
	
	/**
	 * Points at the most recently created or resumed instance, because both onCreate and onResume
	 * reassign it.
	 */
	protected static Addons addons;
	
	/**
	 * Storing the entries of organized in a HashTable organized by their names
	 */
	public static HashMap<String, Topic> entries  = null;
	
	
	protected static int DEFAULT_ENTRIE = 0;
	
	/**
	 * The name of the page shown when the intent provides no page name.
	 */
	private static final String DEFAULT_FIRST_HELP_PAGE = "main";
	
	private boolean loading = true;
	
	private TextView tv;

	/**
	 * identifies the current state of the loading_screen.
	 */
	private int state = 2;
	
	/**
	 * The handler is responsible for executing the <code>Runnable</code> 
	 * when a certain amount of time passes.
	 */
	private Handler handler;
	
	/**
	 * This runnable is responsible for changing the messages of the waiting screen.
	 */
	private Runnable runnable;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        addons = this;
        
        // The entries map is static and outlives this Activity, so a second launch skips the
        // loading screen entirely.
        if(entries == null)
        	init();
        else
        	stopLoading();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		addons = this;
	}
	
	@Override
	protected void onDestroy() {
		// A screen left while loading stops polling.
		if(handler != null)
			handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
	private void init() {
		setContentView(R.layout.loading);
	
		new ReadXmlTask(this).execute("help.xml");
		tv = (TextView) findViewById(R.id.help_loading);
		
        handler = new Handler();
        // Each tick shows the next message, then stops once entries exist or loading is false;
        // otherwise it reposts itself every DELAY ms.
        runnable = new Runnable() {
			@Override
			public void run() { 
				change();
				
				if(entries != null) {//finished loading
					stopLoading();
				}
				else if(loading) {
					handler.postDelayed(runnable, DELAY);
				}
			}
        };
        if(loading)
        	handler.postDelayed(runnable, DELAY);
	}
	
	private void change() {
		/////////// Changing the text on the loading screen ///////
		switch (state) {
		case 0:
			tv.setText(R.string.loading_message_one);
			break;
		case 1:
			tv.setText(R.string.loading_message_two);
			break;
		case 2:
			tv.setText(R.string.loading_message_three);
			break;
		default:
			break;
		}
		state++;
		if(state == 3)
			state = 0; //cycling through the messages
	}
	
	/**
	 * This is being called when the <code>ReadXmlTask</code>
	 * has finished loading and has stopped the loading screen.
	 */
	protected void stopLoading() {
		loading = false;
		
		// Whatever name is used must be a key in entries; an unknown name makes get return null
		// and getView throw.
		String page_name = getIntent().getStringExtra(PAGE_NAME_INTENT_REFERENCE);
		if(page_name == null) //intent has not provided any infomation
			setContentView(entries.get(DEFAULT_FIRST_HELP_PAGE).getView(this));
		else
			setContentView(entries.get(page_name).getView(this));
	}
}
