/*
 * Tests the Help and Addons screens and the help.xml data behind them. setUp clears the parsed
 * entries and holds AsyncTask work on a paused executor. A test therefore first sees the loading
 * message, and load() then runs the parse and advances the main looper. Other tests parse help.xml
 * or a small XML string with HelpXmlParser directly and check every link target against the parsed
 * topic ids.
 */
package com.torlatro.calculator.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatro.calculator.Main;
import com.torlatro.calculator.R;
import com.torlatro.calculator.addons.Addons;
import com.torlatro.calculator.library.keyboard.KeyPad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() {
		// help.xml is parsed once per process: start as a fresh process does
		Help.entries = null;
		Addons.entries = null;
		// With this executor, ReadXmlTask does not run until background.runAll. That lets load()
		// read the first loading message before it is replaced.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void tearDown() {
		KeyPad.finish();
	}

	/** Runs ReadXmlTask, then the loading screen's next tick. */
	private void load(Activity a) {
		assertEquals(a.getString(R.string.loading_message_one),
				((TextView) a.findViewById(R.id.help_loading)).getText().toString());
		background.runAll();
		// Half a second of looper time lets the loading screen's delayed tick run and show the
		// loaded page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static ListView findList(View v) {
		// Depth-first search that returns the first ListView found, or null when the tree has
		// none.
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	@Test
	public void helpLoadsMainPageAndFollowsAListItem() {
		KeyPad.start().onOptionsItemSelected(new RoboMenuItem(R.id.help));
		Intent open = shadowOf(Main.instance).getNextStartedActivity();
		Help help = Robolectric.buildActivity(Help.class, open).setup().get();
		load(help);
		assertEquals("Help", help.getTitle().toString());

		ListView list = findList(help.getWindow().getDecorView());
		// Row 5 of the main page is Constants. Clicking it starts another Help activity with page
		// name constants, whose title is then Constants.
		View item = list.getAdapter().getView(5, null, list);
		assertEquals("Constants", ((TextView) item).getText().toString());
		item.performClick();
		Intent next = shadowOf(help).getNextStartedActivity();
		assertEquals(Help.class.getName(), next.getComponent().getClassName());
		assertEquals("constants", next.getStringExtra(Help.PAGE_NAME_INTENT_REFERENCE));

		Help page = Robolectric.buildActivity(Help.class, next).setup().get();
		assertEquals("Constants", page.getTitle().toString());
	}

	@Test
	public void addonsLeavesItsLoadingScreenForTheMainPage() {
		Addons addons = Robolectric.buildActivity(Addons.class).setup().get();
		load(addons);
		assertEquals("Help", addons.getTitle().toString());
		ListView list = findList(addons.getWindow().getDecorView());
		// Addons ends titled Help, with a list of 10 entries.
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void everyHelpLinkAndSearchPagenameNamesATopic() throws Exception {
		LinkedList<Topic> topics = new LinkedList<Topic>();
		HelpXmlParser.parse(asset("help.xml"), topics);
		Set<String> ids = new HashSet<String>();
		for (Topic t : topics)
			ids.add(t.id);
		assertEquals(11, ids.size());
		// Over the text of both files, the pattern catches link attributes and
		// pagename,string,<id> entries. Group 1 or group 2 holds the id, and each id must be one
		// of the 11 topic ids.
		Matcher m = Pattern.compile("link=\"([^\"]*)\"|pagename,string,([^\":]*)")
				.matcher(text("help.xml") + text("search.xml"));
		int links = 0;
		while (m.find()) {
			String id = m.group(1) != null ? m.group(1) : m.group(2);
			assertTrue(id, ids.contains(id));
			links++;
		}
		// The expected 21 is 10 link targets plus 11 page names. Adding or removing a reference in
		// either file changes it.
		assertEquals(10 + 11, links);
	}

	@Test
	public void aTitleAndContentWithoutLangAreTheFallback() throws Exception {
		LinkedList<Topic> topics = new LinkedList<Topic>();
		HelpXmlParser.parse(new ByteArrayInputStream(
				"<help><topic id=\"t\"><title>T</title><content></content></topic></help>".getBytes()), topics);
		topics.getFirst().makeDecisions();
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		topics.getFirst().getView(help);
		assertEquals("T", help.getTitle().toString());
	}

	private static InputStream asset(String name) throws Exception {
		return RuntimeEnvironment.getApplication().getAssets().open(name);
	}

	private static String text(String name) throws Exception {
		return new String(asset(name).readAllBytes(), StandardCharsets.UTF_8);
	}
}
