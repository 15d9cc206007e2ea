/*
 * Starts the calculator through KeyPad, then checks the first screen's top bar, its empty input
 * line, the pager position and the digit keys, presses a function key, and rotates to landscape.
 * KeyPad.finish runs after every test to close what KeyPad.start opened.
 */
package com.torlatro.calculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.keyboard.KeyPad;
import com.torlatro.calculator.library.keyboard.Layout;
import com.torlatro.calculator.library.keyboard.Parser;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@After
	public void tearDown() {
		KeyPad.finish();
	}

	@Test
	public void startsOnTheFirstKeyPadPageAndTurns() {
		Main main = KeyPad.start();
		assertArrayEquals(new String[] { "Real", "Normal", "Radians" }, KeyPad.topBar());
		assertEquals("", KeyPad.text());
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals(0, GlobalConstants.orientation);
		assertTrue(KeyPad.labels(0).containsAll(Arrays.asList("1", "2", "+", "equal")));
		KeyPad.press("sin(");
		assertEquals(4, GlobalConstants.pageNum);
		Layout portrait = Parser.current;

		// Rotating must swap in a new Layout. The portrait one kept above is compared by identity,
		// not by content.
		KeyPad.rotate("+land");
		assertEquals(1, GlobalConstants.orientation);
		assertNotSame(portrait, Parser.current);
	}
}
