/*
 * Drives the matrix editor. setUp stores a number-type setting, starts the keypad, taps New matrix
 * on constants page 0 and builds MatrixInput from the intent that tap started. Tests type through
 * the editor's key grid, save through a chain of dialogs, and check the saved matrix in the page's
 * list and its use in an expression. save and ok idle the main looper, so a dialog posted by a
 * click exists before it is read.
 */
package com.torlatro.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ZoomControls;

import com.torlatro.calculator.library.keyboard.KeyPad;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MatrixInputTest {
	/** Grid positions of the editor's keys (MatrixImageAdapter's order). */
	private static final int ONE = 0, TWO = 1, THREE = 2, FOUR = 6, MINUS = 10, COMMA = 15, EXPONENT = 16,
			NEW_LINE = 17;

	private MatrixInput editor;
	private EditText field;

	@Before
	public void setUp() {
		// The setting is committed synchronously before KeyPad.start, so it is already stored when
		// the app starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("number", "2").commit();
		KeyPad.start();
		Button newMatrix = (Button) find(KeyPad.constantsPage(0), "New matrix");
		newMatrix.performClick();
		Intent intent = shadowOf(Main.instance).getNextStartedActivity();
		editor = Robolectric.buildActivity(MatrixInput.class, intent).setup().get();
		field = (EditText) editor.findViewById(R.id.matrix);
	}

	@After
	public void tearDown() {
		KeyPad.finish();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The views under root: a Button with this text, or any ListView. */
	private static View find(View root, String buttonText) {
		// && binds tighter than ||, so a match is either a Button with equal text or, when
		// buttonText is null, a ListView. The depth-first walk returns the first match in child
		// order.
		if (root instanceof Button && ((Button) root).getText().toString().equals(buttonText)
				|| buttonText == null && root instanceof ListView) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), buttonText);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private void type(int... keys) {
		GridView grid = (GridView) editor.findViewById(R.id.matrix_button_gridview);
		for (int k : keys) {
			// Each key view is built from the adapter at position k and clicked. The grid's own
			// children are not used, so the grid needs no layout pass.
			grid.getAdapter().getView(k, null, grid).performClick();
		}
	}

	private AlertDialog save() {
		editor.findViewById(R.id.matrix_save).performClick();
		idle();
		// Returns whichever dialog was created last. After a save that is the editor's answer: an
		// error message or a request for a name.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static AlertDialog ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void gridTypesAndZoomChangesTextSize() {
		type(ONE, COMMA, TWO, NEW_LINE, THREE, COMMA, FOUR);
		assertEquals("1,2\n3,4", field.getText().toString());
		ZoomControls zoom = (ZoomControls) editor.findViewById(R.id.zoom);
		float size = field.getTextSize();
		zoom.getChildAt(1).performClick();
		// Child 1 grows the text by 2 and child 0 shrinks it by 2. The size goes to size+2, and
		// two shrinks then give size-2.
		assertEquals(size + 2, field.getTextSize(), 0.01);
		zoom.getChildAt(0).performClick();
		zoom.getChildAt(0).performClick();
		assertEquals(size - 2, field.getTextSize(), 0.01);
	}

	@Test
	public void textThatIsNoMatrixIsUnreadable() {
		// Rows 1,2 and 3 differ in length, and a lone newline holds no numbers. Both must give the
		// unreadable message.
		type(ONE, COMMA, TWO, NEW_LINE, THREE);
		assertEquals(editor.getString(R.string.matrix_unreadable_message), shadowOf(save()).getMessage());
		field.setText("");
		type(NEW_LINE);
		assertEquals(editor.getString(R.string.matrix_unreadable_message), shadowOf(save()).getMessage());
	}

	@Test
	public void signedExponentIsOneNumber() {
		// 1E-3,2 must read as two numbers. The name dialog shows that the save passed the check.
		type(ONE, EXPONENT, MINUS, THREE, COMMA, TWO);
		assertEquals(editor.getString(R.string.give_name_title), shadowOf(save()).getTitle());
	}

	@Test
	public void savedMatrixIsOnPage0AndItsAnswerOpensTheEditor() {
		type(ONE, COMMA, TWO, NEW_LINE, THREE, COMMA, FOUR);
		// The first OK brings a no-name message and the second brings the name prompt. Only after
		// a name is given does the matrix appear in the list.
		AlertDialog dialog = ok(save());
		assertEquals(editor.getString(R.string.no_name_message), shadowOf(dialog).getMessage());
		dialog = ok(dialog);
		assertEquals(editor.getString(R.string.give_name_title), shadowOf(dialog).getTitle());
		((EditText) shadowOf(dialog).getView()).setText("A");
		ok(dialog);
		ListView list = (ListView) find((View) find(KeyPad.constantsPage(0), "New matrix").getParent(), null);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getItem(i).toString());
		}
		int a = rows.indexOf("A : 2×2 Matrix");
		assertTrue(rows.toString(), a >= 0);

		// Clicking row a enters A, and A×2 doubles 1,2;3,4 to 2,4;6,8. The matrix answer starts a
		// new MatrixInput holding that text.
		list.performItemClick(null, a, a);
		KeyPad.press("×", "2", "equal");
		Intent answer = shadowOf(Main.instance).getNextStartedActivity();
		editor = Robolectric.buildActivity(MatrixInput.class, answer).setup().get();
		assertEquals("2,4\n6,8", ((EditText) editor.findViewById(R.id.matrix)).getText().toString());
	}
}
