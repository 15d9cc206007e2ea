/*
 * Reads topic XML from asset files on a background thread and publishes the topics as a map keyed
 * by id. doInBackground hands each named asset stream and a shared list to HelpXmlParser.parse.
 * onPostExecute runs on the UI thread, lets each topic pick its locale variant, and stores the
 * same map in Help.entries and Addons.entries, which ends Help's polling.
 */
package com.torlatro.calculator.help;

import android.content.Context;
import android.os.AsyncTask;

import com.torlatro.calculator.addons.Addons;

import java.util.HashMap;
import java.util.LinkedList;

public class ReadXmlTask extends AsyncTask<String, Void, Topic[]>
{
	
	private static Context context;
	/**
	 * A static list shared by every run; it is cleared at the start of each run.
	 */
	private static LinkedList<Topic> entries = new LinkedList<Topic>();
	
	public ReadXmlTask(Context context)
	{ ReadXmlTask.context = context; }
	
	@Override
	protected Topic[] doInBackground(String... fnames)
	{
		entries.clear();
		
		for(String fname : fnames)
		{
			try
			{ HelpXmlParser.parse( context.getAssets().open(fname), entries ); }
			catch(Exception e) {}
		}
			
		return entries.toArray(new Topic[entries.size()]);
	}
	
	@Override
	protected void onPostExecute(Topic[] result)
	{
		HashMap<String,Topic> map = new HashMap<String,Topic>();
		processList(result,map);
		Help.entries=map;
		Addons.entries=map;
	}
	
	private static void processList(Topic[] result, HashMap<String,Topic> map)
	{
		for(Topic topic:result)
		{
			// Resolves the title and content for the device locale at the moment loading finishes.
			topic.makeDecisions();
			// When two topics share an id, the later one replaces the earlier.
			map.put(topic.id, topic);
		}
	}
}
