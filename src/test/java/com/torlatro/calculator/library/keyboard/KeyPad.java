/*
 * Drives Main under Robolectric for the tests. start and finish own one ActivityController, and
 * every other helper reaches the running activity through Main.instance, so start must have run
 * first. A key press maps a label to a page and key index through Parser.current, turns the pager
 * there, and clicks a view that the page's adapter builds. Constants helpers find a constants page
 * by its header text and click list rows by their text. After each view change the main looper is
 * idled, so posted work has run before a test reads the input line.
 */
package com.torlatro.calculator.library.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatro.calculator.Main;
import com.torlatro.calculator.R;
import com.torlatro.calculator.library.CustomEditText;
import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.TopBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: presses the keys of the current key pad layout by their labels, as a person does:
 * it turns the pager to the key's page and clicks the key's view, which the layout's own
 * ImageAdapter and KeyInfo build. A key's label is its html as text ("7", "sin(", "×"), or the
 * name of its operation ("equal", "backspace", "clearAll", "e^", "ans", ...).
 */
public class KeyPad {
	/**
	 * The running test's one activity controller, null before start and after finish.
	 */
	private static ActivityController<Main> controller;

	/**
	 * Starts Main as a fresh process would: the app's static state survives between tests in one
	 * JVM, so the page and the input line are set back first.
	 */
	public static Main start() {
		// Set before the activity is built, because the static value survives from an earlier test
		// in the same JVM.
		GlobalConstants.pageNum = 2;
		controller = Robolectric.buildActivity(Main.class).setup();
		CustomEditText.clearAll();
		return controller.get();
	}

	/** Destroys the Main that start() made, as the system does (it closes the database). */
	public static void finish() {
		if (controller != null) {
			// Runs the lifecycle down to destroy in order; nulling the field makes a second finish
			// a no-op.
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	/** Turns the device as a person does: "+land" or "+port". */
	public static void rotate(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		controller.configurationChange(Main.instance.getResources().getConfiguration());
	}

	/** The three labels the top bar draws (number, answer and angle type). */
	public static String[] topBar() {
		try {
			// getText is private and is invoked with a null target, so it is a static method of
			// TopBar; any reflection failure becomes an assertion failure.
			Method getText = TopBar.class.getDeclaredMethod("getText");
			getText.setAccessible(true);
			return (String[]) getText.invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Turns the pager to constants page 0 (user) or 1 (system) and returns that page: its header
	 * button, the "new matrix" button in matrix mode, then its list or its "no constants" text.
	 */
	public static ViewGroup constantsPage(int position) {
		ViewPager pager = (ViewPager) Main.instance.findViewById(R.id.viewPager);
		// Turning without smooth scroll changes the page at once, and idling lets the pager attach
		// its page views before they are searched.
		pager.setCurrentItem(position, false);
		shadowOf(Looper.getMainLooper()).idle();
		String header = Main.instance.getString(position == 0 ? R.string.personal_constants : R.string.systems_constants);
		// Instead of indexing children by position, each attached child is matched by the header
		// text in its first view.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup page = (ViewGroup) pager.getChildAt(i);
			if (page.getChildAt(0) instanceof TextView && ((TextView) page.getChildAt(0)).getText().toString().equals(header)) {
				return page;
			}
		}
		throw new AssertionError("constants page " + position + " not shown");
	}

	/** Taps the row of a constants list that starts with this text. */
	public static void tap(ListView list, String start) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().startsWith(start)) {
				// The first row whose text starts with the prefix wins, so a short prefix can
				// match an earlier row; the click passes a null view and the index as both
				// position and id.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(start + " not in the list");
	}

	/** Changes a list setting as the Settings screen does: stored, then handed to GlobalConstants. */
	public static void setting(String key, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Main.instance);
		// commit writes before the listener is called by hand, so GlobalConstants finds the new
		// value when it reads the key from prefs.
		prefs.edit().putString(key, value).commit();
		GlobalConstants.onSharedPreferenceChanged(prefs, key);
	}

	/** The input line's text. */
	public static String text() {
		return CustomEditText.self.getText().toString();
	}

	/**
	 * The label is the operation name when that field is not empty, otherwise the html rendered to
	 * plain text; so "equal" names an action key and "×" names an inserting key.
	 */
	public static String label(KeyInfo key) {
		String operation = field(key, "operation");
		return operation.length() > 0 ? operation : Html.fromHtml(field(key, "html")).toString();
	}

	/** The labels of the keys on layout page {@code page} (pager page {@code page + 2}). */
	public static List<String> labels(int page) {
		List<String> out = new ArrayList<String>();
		// Reads the layout Parser.current holds now, so the result changes when a setting switches
		// the layout.
		for (KeyInfo key : Parser.current.pages.get(page).keys) {
			out.add(label(key));
		}
		return out;
	}

	/**
	 * Each label gets its own search, page turn and click, in the order given.
	 */
	public static void press(String... labels) {
		for (String label : labels) {
			press(label, false);
		}
	}

	/** Long-presses the key with this label. */
	public static void longPress(String label) {
		press(label, true);
	}

	private static void press(String label, boolean longPress) {
		// Layout pages are searched from 0, and the first page holding the label is used; a label
		// on two pages is always pressed on the earlier one.
		for (int p = 0; p < Parser.current.pages.size(); p++) {
			int i = labels(p).indexOf(label);
			if (i < 0) {
				continue;
			}
			ViewPager pager = (ViewPager) Main.instance.findViewById(R.id.viewPager);
			// without the smooth scroll, which only moves on as frames are drawn
			pager.setCurrentItem(p + 2, false);
			shadowOf(Looper.getMainLooper()).idle();
			// A fresh GridView of the page is built at 480 by 640, and its adapter makes a new
			// view for index i; the key's listener on that view writes to the shared input line.
			GridView page = Parser.current.getPage(Main.instance, p, 480, 640);
			if (longPress) {
				// A long press that is not consumed asks the key's parent for a context menu.
				View key = page.getAdapter().getView(i, null, page);
				// The throwaway FrameLayout serves as that parent.
				new FrameLayout(Main.instance).addView(key);
				key.performLongClick();
			} else {
				page.getAdapter().getView(i, null, page).performClick();
			}
			// Idles again, so whatever the click posted has run before the caller reads the text.
			shadowOf(Looper.getMainLooper()).idle();
			return;
		}
		throw new AssertionError("no key labelled " + label + " in this layout");
	}

	private static String field(KeyInfo key, String name) {
		try {
			// Reads a private String field of KeyInfo by reflection; a missing field becomes an
			// assertion error.
			Field f = KeyInfo.class.getDeclaredField(name);
			f.setAccessible(true);
			return (String) f.get(key);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
