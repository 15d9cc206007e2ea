/*
 * Runs the Searchable activity with ACTION_SEARCH intents and reads its result list, the screens
 * its rows open, and the search history counted through MySuggestionProvider. A reset from
 * Preferences is then checked to clear stored user variables, the angle setting and that history
 * together. Rows are built through the list's adapter, so no layout is needed.
 */
package com.torlatro.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatro.calculator.help.Help;
import com.torlatro.calculator.library.AngleType;
import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.constants.Constant;
import com.torlatro.calculator.library.keyboard.KeyPad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchableTest {
	private static final Uri SUGGESTIONS = Uri.parse("content://" + MySuggestionProvider.AUTHORITY + "/suggestions");

	@Before
	public void setUp() {
		KeyPad.start();
	}

	@After
	public void tearDown() {
		KeyPad.finish();
	}

	private static Searchable search(String query) {
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
		return Robolectric.buildActivity(Searchable.class, intent).setup().get();
	}

	private static int suggestions() {
		Cursor c = Main.instance.getContentResolver().query(SUGGESTIONS, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	private static ListView results(Searchable s) {
		// The result list is taken as the first child of the activity's content frame.
		return (ListView) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Taps result row i and returns the intent it started. */
	private static Intent tap(Searchable s, int i) {
		ListView list = results(s);
		list.getAdapter().getView(i, null, list).performClick();
		return shadowOf(s).getNextStartedActivity();
	}

	private static String title(Searchable s, int i) {
		ListView list = results(s);
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
	}

	@Test
	public void searchListsMatchesOpensTheirScreensAndKeepsTheQuery() {
		Searchable s = search("Angle");
		assertEquals(1, results(s).getAdapter().getCount());
		assertEquals("Angle type", title(s, 0));
		assertEquals(Preferences.class.getName(), tap(s, 0).getComponent().getClassName());

		s = search("colour");
		assertEquals("Appearance", title(s, 0));
		assertEquals(Appearance.class.getName(), tap(s, 0).getComponent().getClassName());

		// An uppercase query still matches, so matching ignores case. The second match opens Help
		// at the bicomplex page.
		s = search("BICOMPLEX");
		assertEquals(2, results(s).getAdapter().getCount());
		assertEquals("Bicomplex mode", title(s, 1));
		Intent help = tap(s, 1);
		assertEquals(Help.class.getName(), help.getComponent().getClassName());
		assertEquals("bicomplex", help.getStringExtra(Help.PAGE_NAME_INTENT_REFERENCE));

		// Three searches leave three suggestions, so each query is recorded once. The next test's
		// count of 1 shows that each test starts from an empty history.
		assertEquals(3, suggestions());
	}

	@Test
	public void resetDialogClearsUserVariablesAndSearchHistory() {
		GlobalConstants.save(Constant.saveUserVariable("x", "12"));
		search("angle");
		assertEquals(1, suggestions());

		Preferences prefs = Robolectric.buildActivity(Preferences.class).setup().get();
		// Committing "0" under angle switches GlobalConstants.angleType to DEGREES at once, which
		// gives the reset below something to restore.
		GlobalConstants.settings.edit().putString("angle", "0").commit();
		assertEquals(AngleType.DEGREES, GlobalConstants.angleType);
		Preference reset = prefs.getPreferenceScreen().findPreference("default");
		// The click listener is called directly instead of through the list. The looper is then
		// idled so that the confirmation dialog exists.
		reset.getOnPreferenceClickListener().onPreferenceClick(reset);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// One OK clears the stored constants, removes x from dbms, returns the angle to RADIANS
		// and empties the search history.
		assertTrue(GlobalConstants.noStoredConstants());
		assertFalse(GlobalConstants.dbms.exists("x"));
		assertEquals(AngleType.RADIANS, GlobalConstants.angleType);
		assertEquals(0, suggestions());
	}
}
