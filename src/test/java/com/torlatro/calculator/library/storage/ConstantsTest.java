/*
 * Tests user constants end to end: through Main's context menu, dialogs and constants page via
 * KeyPad, and directly against DBMS for storage and search. The UI helpers type keys, choose save
 * as constant, fill in the name dialog and confirm, then idle the main looper so the list is
 * rebuilt before page0 reads it. Constants outlive the activity, so tests restart Main with finish
 * and start to check what the database restores.
 */
package com.torlatro.calculator.library.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.torlatro.calculator.Main;
import com.torlatro.calculator.R;
import com.torlatro.calculator.library.NumberType;
import com.torlatro.calculator.library.constants.Constant;
import com.torlatro.calculator.library.keyboard.KeyPad;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {
	/**
	 * Only the storage tests open a DBMS of their own; tearDown closes it after finishing any
	 * Main.
	 */
	private DBMS dbms;

	@After
	public void tearDown() {
		KeyPad.finish();
		if (dbms != null)
			dbms.close();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the keys, chooses "save as constant" in the input's context menu and gives the name. */
	private static AlertDialog saveAs(String name, String... keys) {
		KeyPad.press("clearAll");
		KeyPad.press(keys);
		return save(name);
	}

	/** Chooses "save as constant" for what the input line holds and gives the name. */
	private static AlertDialog save(String name) {
		// Delivers the menu choice straight to Main without opening the menu, so the newest dialog
		// is then the name prompt.
		Main.instance.onContextItemSelected(new RoboMenuItem(R.id.saveConstant));
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(nameDialog).getView()).setText(name);
		nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Returns the newest dialog after confirming, which is the overwrite prompt when the name
		// is taken; usedNameOffersOverwrite relies on this.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Page 0's list of user constants, or null when the page says none is saved. */
	private static ListView page0() {
		ViewGroup page = KeyPad.constantsPage(0);
		View last = page.getChildAt(page.getChildCount() - 1);
		// The list sits last, after the header and, in matrix mode, the new matrix button; a page
		// with no constants ends in its text instead.
		return last instanceof ListView ? (ListView) last : null;
	}

	private static String row(ListView list, int i) {
		return list.getAdapter().getItem(i).toString();
	}

	/** Taps the row of page 0 that lists this name. */
	private static void tap(String name) {
		// Matching the name followed by " :" keeps "u5" from matching a row such as "u50 : ...",
		// since rows read name : value.
		KeyPad.tap(page0(), name + " :");
	}

	/**
	 * An equation is stored as the interpreter reads it (constants as their values, answers as
	 * shown), under the type of its numbers' units, not of its function names.
	 */
	@Test
	public void savedEquationsGiveTheirValueInTheModesOfTheirUnits() {
		KeyPad.start();
		KeyPad.press("clearAll", "3", "×");
		((ListView) KeyPad.constantsPage(1).getChildAt(1)).performItemClick(null, 0, 0);
		save("tp");
		// Pressing 5 then equal leaves the answer 5 in the line, and that is saved as u5.
		saveAs("u5", "5", "equal");
		KeyPad.press("clearAll");
		// u6 is saved from u5 + 1, so it gives 6.
		tap("u5");
		KeyPad.press("+", "1");
		save("u6");
		saveAs("sn", "sin(", "0", ")", "+", "2");
		// tp holds 3×(π to the digits set), so it gives what 3×π typed gives
		String[][] cases = { { "tp", "9.424777962" }, { "u6", "6" }, { "sn", "2" } };
		for (String[] c : cases) {
			KeyPad.press("clearAll");
			tap(c[0]);
			KeyPad.press("equal");
			assertEquals(c[0], c[1], KeyPad.text());
		}

		// Under setting 1, z holds a complex value; the tap succeeds only if the list shows z in
		// that mode.
		KeyPad.setting(Main.instance.getString(R.string.preferences_number), "1");
		saveAs("z", "2", "-", "3", "i");
		tap("z");
		KeyPad.setting(Main.instance.getString(R.string.preferences_number), "0");
		// Back under setting 0, tp, u5, u6 and sn are listed and the complex z is not, so the
		// count is 4.
		assertEquals(4, page0().getAdapter().getCount());
	}

	@Test
	public void savedConstantIsListedInsertsByATapAndOutlivesMain() {
		KeyPad.start();
		// A fresh database holds no constants, so page 0 ends in its text instead of a list.
		assertNull(page0());
		saveAs("x", "1", "2");
		ListView list = page0();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("x : 12", row(list, 0));

		KeyPad.press("clearAll");
		list.performItemClick(null, 0, 0);
		// A tap inserts the constant's name, not its value; trim allows for spaces around it.
		assertEquals("x", KeyPad.text().trim());

		// Destroying Main closes the database, and the new Main must list x again from storage.
		KeyPad.finish();
		KeyPad.start();
		list = page0();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("x : 12", row(list, 0));
	}

	@Test
	public void usedNameOffersOverwriteAndLongPressDeletes() {
		KeyPad.start();
		saveAs("x", "1", "2");
		AlertDialog overwrite = saveAs("x", "7");
		assertEquals(Main.instance.getString(R.string.name_used_message), shadowOf(overwrite).getMessage().toString());
		// Confirming overwrites rather than adds: there is still one row, now 7.
		overwrite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ListView list = page0();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("x : 7", row(list, 0));

		// The long-click listener is called directly, then the confirm dialog's positive button
		// deletes the row; the restart shows that the deletion was stored.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(page0());
		KeyPad.finish();
		KeyPad.start();
		assertNull(page0());
	}

	@Test
	public void saveReplacesAUsedNameInPlaceAndTypesComeBackThroughFromDB() {
		dbms = new DBMS(RuntimeEnvironment.getApplication());
		dbms.save("a", NumberType.REAL, "1");
		dbms.save("b", NumberType.COMPLEX, "2i");
		dbms.save("c", NumberType.BI_COMPLEX, "3j");
		// Saving under a used name replaces both value and type, so getValue now gives the matrix
		// value.
		dbms.save("a", NumberType.MATRIX, "1@@2");
		assertEquals("1@@2", dbms.getValue("a"));

		LinkedList<Constant> list = new LinkedList<Constant>();
		list.add(Constant.fromDB("stale", 0));
		// The stale entry is gone after the restore, and three remain in the order a, b, c; a
		// keeps first place even though it was saved again.
		dbms.restoreConstants(list);
		assertEquals(3, list.size());
		// getRealHTML gives the name here, and isOfType matches the stored type but not the other
		// type checked.
		assertEquals("a", list.get(0).getRealHTML());
		assertTrue(list.get(0).isOfType(NumberType.MATRIX));
		assertFalse(list.get(0).isOfType(NumberType.BI_COMPLEX));
		assertTrue(list.get(1).isOfType(NumberType.COMPLEX));
		assertFalse(list.get(1).isOfType(NumberType.REAL));
		assertTrue(list.get(2).isOfType(NumberType.BI_COMPLEX));
		assertFalse(list.get(2).isOfType(NumberType.MATRIX));

		// Removing a leaves b alone, and a name that is gone reads back as null.
		dbms.removeConstant("a");
		assertFalse(dbms.exists("a"));
		assertTrue(dbms.exists("b"));
		assertNull(dbms.getValue("a"));
	}

	@Test
	public void searchMatchesTitleOrDescriptionIgnoringCase() {
		dbms = new DBMS(RuntimeEnvironment.getApplication());
		dbms.saveSearchable("Angle type", "degrees or radians", "settings", "k,string,v");
		dbms.saveSearchable("Help", "the ANGLE page", "help", "pagename,string,main");
		dbms.saveSearchable("Theme", "background", "appearance", "k,string,v");
		// Angle type matches by title, Help by the ANGLE in its description, and Theme by neither.
		// Each row holds title, description, category and the extra string, in that order, and
		// here the rows come in the order they were saved.
		String[][] rows = dbms.querySearchable("angle");
		assertEquals(2, rows.length);
		assertEquals("Angle type", rows[0][0]);
		assertEquals("the ANGLE page", rows[1][1]);
		assertEquals("help", rows[1][2]);
		assertEquals("pagename,string,main", rows[1][3]);
		dbms.clearSearch();
		// After clearSearch even an empty query finds no rows.
		assertEquals(0, dbms.querySearchable("").length);
	}
}
