/*
 * Robolectric tests of the Appearance screen: picking white keys, and choosing a background theme
 * through the selector screens. Each test starts the app with KeyPad.start before building the
 * screen. Each ends with BackgroundTheme.resetDefault and KeyPad.finish, so the static theme and
 * key settings do not carry into the next test.
 */
package com.torlatro.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.keyboard.KeyPad;
import com.torlatro.calculator.themes.BackgroundTheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppearanceTest {
	private Appearance screen;

	@Before
	public void setUp() {
		KeyPad.start();
		screen = Robolectric.buildActivity(Appearance.class).setup().get();
	}

	@After
	public void tearDown() {
		BackgroundTheme.resetDefault();
		KeyPad.finish();
	}

	@Test
	public void keyColourListSetsWhiteKeys() {
		assertTrue(GlobalConstants.keys_black);
		shadowOf(PreferencesTest.click(screen, "key_colour")).clickOnItem(1);
		// Runs the work the click posted to the main looper before the setting is read.
		shadowOf(Looper.getMainLooper()).idle();
		// List item 1 is white keys, stored as the string "false".
		assertEquals("false", GlobalConstants.settings.getString("key_colour", ""));
		assertFalse(GlobalConstants.keys_black);
	}

	/** A finger moving from x = from to x = to across the screen. */
	private static void swipe(BackgroundSelectorTheme theme, float from, float to) {
		// Three events 20 ms apart at y = 300, with the move halfway. A swipe from 400 to 50 goes
		// leftwards, which the test's comments count as next.
		long t = SystemClock.uptimeMillis();
		theme.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
		theme.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 300, 0));
		theme.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 300, 0));
	}

	private static int mainBackground() {
		// The resource id that the window background's bitmap was made from, compared against
		// R.drawable ids.
		return shadowOf(((BitmapDrawable) Main.instance.getWindow().getDecorView().getBackground()).getBitmap()).getCreatedFromResId();
	}

	@Test
	public void themeSelectorSwipeBackAndSetIsKept() {
		PreferencesTest.click(screen, "theme");
		Intent intent = shadowOf(screen).getNextStartedActivity();
		BackgroundSelector selector = Robolectric.buildActivity(BackgroundSelector.class, intent).setup().get();
		GridView grid = (GridView) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(6, grid.getAdapter().getCount());
		// Tapping the second theme opens the theme screen with index 1 in its intent.
		grid.getAdapter().getView(1, null, grid).performClick();
		intent = shadowOf(selector).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("index", -1));
		BackgroundSelectorTheme theme = Robolectric.buildActivity(BackgroundSelectorTheme.class, intent).setup().get();
		swipe(theme, 400, 50); // next: 2
		swipe(theme, 400, 50); // next: 3
		theme.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // back to 2
		theme.findViewById(R.id.background_selector_theme_layout_button).performClick();
		assertEquals(R.drawable.grey_dots, mainBackground());

		// a restart: a new process starts with theme 0 until Main reads the settings
		KeyPad.finish();
		// grey_dots surviving a restart with the default reset shows that the choice was stored in
		// the settings.
		BackgroundTheme.resetDefault();
		KeyPad.start();
		assertEquals(R.drawable.grey_dots, mainBackground());

		// a process restored on the theme screen: no Main and no settings read yet
		KeyPad.finish();
		// With Main.instance and the settings null, the set button must still work: index 1
		// without swipes gives blue once Main starts.
		Main.instance = null;
		GlobalConstants.settings = null;
		theme = Robolectric.buildActivity(BackgroundSelectorTheme.class, intent).setup().get();
		theme.findViewById(R.id.background_selector_theme_layout_button).performClick();
		KeyPad.start();
		assertEquals(R.drawable.blue, mainBackground());
	}
}
