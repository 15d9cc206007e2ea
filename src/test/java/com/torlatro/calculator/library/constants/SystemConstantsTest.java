/*
 * Checks the system constants page against the running Main under Robolectric. KeyPad.start builds
 * the activity, and systemPage turns the pager to page 1 and takes that page's list. Row taps and
 * key presses go through KeyPad, and the evaluated input line is read back with KeyPad.text.
 */
package com.torlatro.calculator.library.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.torlatro.calculator.library.keyboard.KeyPad;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemConstantsTest {

	@After
	public void tearDown() {
		// Destroys the Main that start made, so each test's start begins with a new activity;
		// finish does nothing when no activity was started.
		KeyPad.finish();
	}

	/** Turns the pager to page 1 and returns its list of system constants. */
	private static ListView systemPage() {
		// Child 1 is the list because child 0 is the page's header button; outside matrix mode no
		// new matrix button comes between them.
		return (ListView) KeyPad.constantsPage(1).getChildAt(1);
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(list.getAdapter().getItem(i).toString());
		}
		return out;
	}

	@Test
	public void listedPerModeAndATapInserts() {
		KeyPad.start();
		ListView list = systemPage();
		assertEquals("π : 3.141592654", names(list).get(0));
		assertTrue(names(list).contains("c : 299792458 ms-1"));
		assertTrue(names(list).contains("G : 6.67384E-11 m3kg-1s-2"));
		assertTrue(names(list).contains("RND#"));
		// Tapping two rows one after the other leaves π and e side by side, and the answer is
		// their product, π×e ≈ 8.539734222.
		KeyPad.tap(list, "π");
		KeyPad.tap(list, "e");
		KeyPad.press("equal");
		assertEquals("8.539734222", KeyPad.text());

		// The setting rebuilds what the page lists, so the old ListView is dropped and the page is
		// fetched again.
		KeyPad.setting("number", "3");
		list = systemPage();
		assertEquals(List.of("i", "j", "k", "π"), List.of(names(list).get(0).substring(0, 1),
				names(list).get(1).substring(0, 1), names(list).get(2).substring(0, 1), names(list).get(3).substring(0, 1)));
		KeyPad.press("clearAll");
		// j followed by k multiplies them, and j×k gives i, the answer checked below.
		KeyPad.tap(list, "j");
		KeyPad.tap(list, "k");
		KeyPad.press("equal");
		assertEquals("i", KeyPad.text());
		// ANS lists and inserts the last answer
		assertTrue(names(systemPage()).contains("ANS : i"));
		// The line is cleared so the ANS row's insertion alone makes the expression that is
		// evaluated.
		KeyPad.press("clearAll");
		KeyPad.tap(systemPage(), "ANS");
		KeyPad.press("equal");
		assertEquals("i", KeyPad.text());
	}
}
