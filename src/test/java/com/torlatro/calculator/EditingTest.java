/*
 * Robolectric tests of editing on the input line: caret snapping, the long-press context menu with
 * its copy, cut and select items, and drag selection. Helpers drive CustomEditText.self directly
 * and read results through KeyPad.text, the clipboard service and the latest AlertDialog. Each
 * test starts with KeyPad.start and ends with KeyPad.finish.
 */
package com.torlatro.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.torlatro.calculator.library.CustomEditText;
import com.torlatro.calculator.library.keyboard.KeyPad;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditingTest {

	@After
	public void tearDown() {
		KeyPad.finish();
	}

	/** Long-presses the input line and returns its context menu's items. */
	private static List<String> menu() {
		// Resetting first makes a long press that shows no dialog give an empty list instead of
		// the previous menu.
		ShadowAlertDialog.reset();
		CustomEditText.self.performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<String> items = new ArrayList<String>();
		if (dialog != null) {
			ListAdapter adapter = dialog.getListView().getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				items.add(adapter.getItem(i).toString());
			}
		}
		return items;
	}

	/** Opens the context menu and taps its item with this title. */
	private static void choose(String title) {
		// Opens a fresh menu so that the click goes to the dialog just shown.
		int i = menu().indexOf(title);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
		// Idles the main looper so that the item's posted action has run before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String clipboard(Main main) {
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void caretSnapsToItemEndsAndAnAnswerGivesWayToItsExpression() {
		KeyPad.start();
		KeyPad.press("sin(", "2");
		// Offset 2 lies inside the item "sin(", and the caret moves to its end, 4. Backspace then
		// removes the whole item.
		CustomEditText.self.setSelection(2);
		assertEquals(4, CustomEditText.self.getSelectionStart());
		KeyPad.press("backspace");
		assertEquals("2", KeyPad.text());

		KeyPad.press("clearAll", "2", "+", "3", "equal");
		assertEquals("5", KeyPad.text());
		// After equal shows 5, a key press brings back the expression 2+3 and does not append 4 to
		// the answer.
		KeyPad.press("4");
		assertEquals("2+3", KeyPad.text());
	}

	@Test
	public void contextMenuCopiesCutsAndSelects() {
		Main main = KeyPad.start();
		// An empty line shows no menu at all.
		assertEquals(new ArrayList<String>(), menu());

		KeyPad.press("7", "×", "sin(");
		assertEquals(List.of("Select", "Copy", "Cut", "Copy all", "Save as constant"), menu());
		choose("Copy all");
		assertEquals("7×sin(", clipboard(main));

		CustomEditText.self.setSelection(0, 1);
		// With a selection, the first item reads Stop select in place of Select.
		assertEquals(List.of("Stop select", "Copy", "Cut", "Copy all", "Save as constant"), menu());
		choose("Cut");
		assertEquals("×sin(", KeyPad.text());
		assertEquals("7", clipboard(main));

		// After the cut the selection is gone, and Copy takes the whole line ×sin(. The next Cut
		// empties the line.
		choose("Copy");
		assertEquals("×sin(", clipboard(main));
		choose("Cut");
		assertEquals("", KeyPad.text());

		KeyPad.press("1", "÷", "0", "equal");
		// While the error from 1÷0 is shown, only Copy all is offered.
		assertEquals(List.of("Copy all"), menu());
	}

	/** A finger drag across the line at these text offsets, as the platform delivers it. */
	private static void drag(int from, int to) {
		Layout layout = CustomEditText.self.getLayout();
		// One pixel above the first line's baseline, so the touch lands inside that line.
		float y = CustomEditText.self.getTotalPaddingTop() + layout.getLineBaseline(0) - 1;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		int[] offsets = { from, to, to };
		for (int i = 0; i < 3; i++) {
			// The screen x of the offset is the left padding plus the glyph position, minus the
			// horizontal scroll of a long line.
			float x = CustomEditText.self.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offsets[i]) - CustomEditText.self.getScrollX();
			// Event times are 0, 50 and 100 ms: down at from, then move and up at to.
			MotionEvent event = MotionEvent.obtain(0, i * 50, actions[i], x, y, 0);
			CustomEditText.self.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Native graphics, so that the characters have widths and a drag can tell them apart. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void selectThenADragSelectsAndStopSelectLeavesTheCaretAtItsEnd() {
		KeyPad.start();
		KeyPad.press("1", "2", "+", "3", "4", "5", "6");
		choose("Select");
		// In select mode, a drag from offset 1 to 5 selects the characters 2+34 of 12+3456.
		drag(1, 5);
		assertEquals(1, CustomEditText.self.getSelectionStart());
		assertEquals(5, CustomEditText.self.getSelectionEnd());
		assertEquals(List.of("Stop select", "Copy", "Cut"), menu().subList(0, 3));
		choose("Stop select");
		// Stop select collapses the selection to its end, 5.
		assertEquals(5, CustomEditText.self.getSelectionStart());
		assertEquals(5, CustomEditText.self.getSelectionEnd());
	}
}
