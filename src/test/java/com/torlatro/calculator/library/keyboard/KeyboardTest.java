/*
 * Tests the key pad layouts through the running Main. Each test gets a fresh activity from
 * KeyPad.start, presses keys by label through KeyPad and reads the input line back. The layout
 * checks walk Parser.layouts_list and build each page's GridView so that every key image is
 * opened.
 */
package com.torlatro.calculator.library.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import com.torlatro.calculator.Main;
import com.torlatro.calculator.R;
import com.torlatro.calculator.library.NumberType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Native graphics gives decoded bitmaps real pixels, which keyPixel reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardTest {
	/**
	 * Labels of keys that act rather than insert text; everyModeOffersItsKeys does not check what
	 * they insert.
	 */
	private static final List<String> OPERATIONS = Arrays.asList("equal", "backspace", "clearAll", "ans",
			"random", "e^", "2^", "^2", "^3", "^-1", "blank");
	/**
	 * Labels every mode's layouts must offer; each mode's extra labels are added to these.
	 */
	private static final List<String> REAL = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
			".", "E", "+", "-", "×", "÷", "(", ")", "^", "!", "P", "C", ",", "sin(", "cos(", "tan(", "csc(",
			"sec(", "cot(", "asin(", "acos(", "atan(", "acsc(", "asec(", "acot(", "sinh(", "cosh(", "tanh(",
			"csch(", "sech(", "coth(", "asinh(", "acosh(", "atanh(", "acsch(", "asech(", "acoth(", "abs(",
			"√(", "ln(", "lb(", "lg(", "atan2(", "equal", "backspace", "clearAll", "ans", "random", "e^",
			"2^", "^2", "^3", "^-1");

	private Main main;

	@Before
	public void setUp() {
		main = KeyPad.start();
	}

	@After
	public void tearDown() {
		KeyPad.finish();
	}


	@Test
	public void typesAndEdits() {
		// KeyPad.start left the pager on item 2, the first layout page, whose labels labels(0)
		// reads.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
		assertTrue(KeyPad.labels(0).containsAll(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8",
				"9", ".", "E", "+", "-", "×", "÷", "(", ")", "equal", "backspace", "clearAll", "ans")));

		KeyPad.press("7", "×", "sin(");
		assertEquals("7×sin(", KeyPad.text());
		// Backspace removes the whole sin( token, not only its bracket, and a long press clears
		// the line.
		KeyPad.press("backspace");
		assertEquals("7×", KeyPad.text());
		KeyPad.longPress("backspace");
		assertEquals("", KeyPad.text());
		KeyPad.press("2^", "3", "^2", "^3", "^-1");
		assertEquals("2^3^2^3^-1", KeyPad.text());
		KeyPad.press("clearAll");
		assertEquals("", KeyPad.text());
	}

	/** Each mode's keys insert their labels, and together offer what the mode's Bracket evaluates. */
	@Test
	public void everyModeOffersItsKeys() {
		// Each row is a number setting value followed by the labels only that setting's layouts
		// add; the 0 row adds none, as subList(1, 1) is empty.
		String[][] modes = { { "0" }, { "1", "i", "arg(", "re(", "im(", "conj(", "cis(" },
				{ "3", "i", "j", "k", "re(", "im(", "J(", "K(", "cis(" },
				{ "2", "i", "arg(", "re(", "im(", "conj(", "cis(", "det(", "inverse(", "transpose(", "adj(",
						"I(", "diag(", "tr(" } };
		for (String[] mode : modes) {
			// The setting swaps Parser.current, so the page loop below walks the new layout.
			KeyPad.setting(main.getString(R.string.preferences_number), mode[0]);
			Set<String> offered = new HashSet<String>();
			for (int p = 0; p < Parser.current.pages.size(); p++) {
				for (String label : KeyPad.labels(p)) {
					offered.add(label);
					// Every inserting key must put exactly its label into a cleared line, so a key
					// whose html and inserted text differ fails here.
					if (!OPERATIONS.contains(label)) {
						KeyPad.press("clearAll", label);
						assertEquals(label, KeyPad.text());
					}
				}
			}
			List<String> wanted = new ArrayList<String>(REAL);
			wanted.addAll(Arrays.asList(mode).subList(1, mode.length));
			assertTrue(mode[0] + " lacks keys", offered.containsAll(wanted));
			// Exactly one distinct label outside wanted may appear; keys repeated across pages
			// count once, since offered is a set.
			assertEquals(mode[0] + " has other keys", wanted.size() + 1, offered.size());
		}
	}

	/** Every layout of keyboard.xml parses, and each key's image opens. */
	@Test
	public void everyLayoutParsesAndItsImagesOpen() {
		Set<String> kinds = new HashSet<String>();
		for (Layout layout : Parser.layouts_list) {
			kinds.add(layout.numberType + " " + layout.orientation);
			for (int p = 0; p < layout.pages.size(); p++) {
				// Each page must fill whole rows: 20 keys in 4 columns pass, 21 would fail.
				assertEquals(0, layout.pages.get(p).keys.size() % layout.columnNum);
				GridView page = layout.getPage(main, p, 480, 640);
				for (int i = 0; i < page.getAdapter().getCount(); i++) {
					assertNotNull(layout.pages.get(p).keys.get(i));
					ImageView key = (ImageView) page.getAdapter().getView(i, null, page);
					// The message names the layout, page and key, so a missing image can be traced
					// to its place.
					assertNotNull(layout.numberType + " page " + p + " key " + i, key.getDrawable());
				}
			}
		}
		// There are eight layouts in all, and each number type needs one per orientation, coded 0
		// for portrait and 1 for landscape in the kind strings.
		assertEquals(8, Parser.layouts_list.size());
		for (NumberType type : NumberType.values()) {
			assertTrue(type + " portrait", kinds.contains(type + " 0"));
			assertTrue(type + " landscape", kinds.contains(type + " 1"));
		}
	}

	@Test
	public void keyColourPicksTheImageSet() {
		// The top-left pixel of the first key's bitmap tells the two image sets apart; setting the
		// key colour preference to false makes the same key come from the other set.
		assertEquals(0xFF2B2B2B, keyPixel());
		KeyPad.setting(main.getString(R.string.preferences_key_colour), "false");
		assertEquals(0xFFE8E8E8, keyPixel());
	}

	private int keyPixel() {
		GridView page = Parser.current.getPage(main, 0, 480, 640);
		ImageView key = (ImageView) page.getAdapter().getView(0, null, page);
		return ((BitmapDrawable) key.getDrawable()).getBitmap().getPixel(0, 0);
	}
}
