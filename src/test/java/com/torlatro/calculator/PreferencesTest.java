/*
 * Opens the Preferences activity over a started keypad and taps preferences by key. Each test then
 * checks that a choice reaches GlobalConstants, the stored settings, the top bar and the next
 * result. click returns the dialog the tap opened, after idling the main looper.
 */
package com.torlatro.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;

import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.keyboard.KeyPad;
import com.torlatro.calculator.widget.NumberPicker;

import java.math.MathContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	private Preferences screen;

	@Before
	public void setUp() {
		KeyPad.start();
		screen = Robolectric.buildActivity(Preferences.class).setup().get();
	}

	@After
	public void tearDown() {
		KeyPad.finish();
		// The precision test changes the shared MathContext, so it is set back to 10 digits for
		// the tests that follow.
		GlobalConstants.mc = new MathContext(10);
	}

	/** Taps the preference with this key in the screen's list, as a finger does. */
	static AlertDialog click(PreferenceActivity screen, String key) {
		Preference p = screen.findPreference(key);
		ListAdapter list = screen.getListView().getAdapter();
		for (int i = 0; i < list.getCount(); i++) {
			// Matching is by identity against the adapter's items. If the key is not in the list,
			// nothing is clicked and the latest earlier dialog comes back.
			if (list.getItem(i) == p) {
				screen.getListView().performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void precisionPickerStepsAndOkApplies() {
		AlertDialog dialog = click(screen, "precision");
		NumberPicker picker = (NumberPicker) shadowOf(dialog).getView();
		assertEquals("10", NumberPicker.mText.getText().toString());
		picker.getChildAt(2).performClick();
		picker.getChildAt(2).performClick();
		// From 10, two taps on child 2 and one on child 0 give 11. So child 2 steps up and child 0
		// steps down.
		picker.getChildAt(0).performClick();
		assertEquals("11", NumberPicker.mText.getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(11, GlobalConstants.mc.getPrecision());
		assertEquals("11", GlobalConstants.settings.getString("precision", ""));
		KeyPad.press("1", "÷", "3", "equal");
		// With 11 digits of precision, 1÷3 shows eleven threes.
		assertEquals("0.33333333333", KeyPad.text());

		dialog = click(screen, "precision");
		assertEquals("11", NumberPicker.mText.getText().toString());
		// A value typed straight into the field is not applied by OK, so precision stays 11.
		NumberPicker.mText.setText("3");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(11, GlobalConstants.mc.getPrecision());
	}

	@Test
	public void numberTypeListShowsInTopBarAndResults() {
		assertEquals("Real", KeyPad.topBar()[0]);
		AlertDialog dialog = click(screen, "number");
		// Item 1 of the number list stores "1" and the top bar then reads Complex, where i×i gives
		// -1.
		shadowOf(dialog).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", GlobalConstants.settings.getString("number", ""));
		assertEquals("Complex", KeyPad.topBar()[0]);
		KeyPad.press("i", "×", "i", "equal");
		assertEquals("-1", KeyPad.text());
	}

	@Test
	public void answerTypeShowsInResultsAndResetRestoresIt() {
		shadowOf(click(screen, "answer")).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Scientific", KeyPad.topBar()[1]);
		KeyPad.press("1", "2", "3", "4", "5", "6", "7", "equal");
		assertEquals("1.234567E6", KeyPad.text());
		// The reset preference asks for confirmation. After OK the answer key is gone, so
		// getString falls back to its empty default.
		click(screen, "default").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Normal", KeyPad.topBar()[1]);
		assertEquals("", GlobalConstants.settings.getString("answer", ""));
	}
}
