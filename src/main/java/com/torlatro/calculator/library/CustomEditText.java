package com.torlatro.calculator.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torlatro.calculator.Main;
import com.torlatro.calculator.MatrixInput;
import com.torlatro.calculator.R;
import com.torlatro.calculator.library.errors.BracketError;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.errors.SyntaxError;
import com.torlatro.calculator.library.matrix.Matrix;

import java.util.LinkedList;

/**
 * Custom EditText Library
 * Main Text Input of the app.
 * Has its own logic so that operators and numbers remain together as expected.
 */
public class CustomEditText extends EditText {
	/**
	 * All state is static and survives view recreation. Only the most recently constructed view is
	 * held in self.
	 */
	private static Context context;
	private static InputMethodManager imm; // Hides Soft Keyboard
	/**
	 * Each item's length is its displayed character count. Cursor offsets map to items by summing
	 * these lengths in order.
	 */
	private static LinkedList<Item> text = new LinkedList<Item>(); // Basically a String, but with custom elements that each have a HTML component
	public static EditText self = null;
	private static String savedValue = ""; // Used when an answer is the text
	private static int position = 0;
	private static ClipboardManager clipboard = null; // Copy/Paste
	public static boolean answer = false; // Is true if there is an answer as text
	public static boolean error = false;
	private static LinkedList<Item> saved = new LinkedList<Item>(); // Saved when enter is pressed in case of error
	private static int pos = 0; // Position saved when enter is pressed in case of error
	private static Intent intent = new Intent();

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// self must be set before run, because run and restore work through it.
		self = this;
		Main.activityInstance.registerForContextMenu(self.getRootView());
		run(context);
	}
	
	/**
	 * Rebuilds the text input from the stored items or the saved answer
	 */
	private static void restore() {
		if (!answer) {
			// Each item is re-added through add(), which inserts at the current selection. This
			// relies on answer being false in this branch.
			LinkedList<Item> tmp = text;
			text = new LinkedList<Item>();
			for (Item i : tmp) {
				add(i);
			}
			self.setSelection(position);
		} else {
			self.setText(savedValue);
			self.setSelection(position);
		}
		self.requestFocus();
		setCursor();
	}
	
	/**
	 * Stores the shown answer and the cursor position
	 */
	public static void save() {
		if (self!=null) {
			if (answer) {
				savedValue = self.getText().toString();
			}
			position = self.getSelectionStart();
		}
	}
	
	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		self = this;
		Main.activityInstance.registerForContextMenu(self.getRootView());
		run(context);
	}
	
	public CustomEditText(Context context) {
		super(context);
		self = this;
		Main.activityInstance.registerForContextMenu(self.getRootView());
		run(context);
	}

	private static void run(Context ctx) {
		context = ctx;
		clipboard = new ClipboardManager(ctx);
		// TYPE_NULL keeps the soft keyboard from typing. Text only changes through add, backspace
		// and the other static methods.
		self.setInputType(InputType.TYPE_NULL);
		imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(self.getWindowToken(), 0);
		restore();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		setCursor();
	}
	
	/**
	 * This makes the cursor disappear if the text input is empty
	 */
	public static void setCursor() {
		if (self!=null){
			if (text.size()==0) {
				self.setCursorVisible(false);
			} else {
				self.setCursorVisible(true);
			}
		}
	}
	
	/**
	 * @return true if the clipboard holds no text
	 */
	public static boolean removePaste() {
		if (clipboard.hasText()) return false;
		return true;
	}

	/**
	 * Adds an item at cursor position
	 * If the input text currently shows an answer, then this takes away the answer to restore the input text
	 * @param i
	 */
	public static void add(Item i) {
		// The first key after an answer restores the expression saved before enter. Item i itself
		// is not inserted in that case.
		if (answer) {
			answer = false;
			text.clear();
			self.getText().clear();
			for (Item item : saved) { // Restore saved text
				text.add(item.clone());
				self.getText().insert(self.getText().length(), item.getDisplay());
			}
			self.setSelection(pos); // Restore saved position
		} else {
			text.add(positionToIndex(self.getSelectionStart()), i); // Add to "Hidden Text"
			// The new cursor position is computed from the selection before the insert moves it.
			int pos = self.getSelectionStart()+i.length; //HTML Length vs TXT Length
			//Add to EditText
			self.getText().insert(self.getSelectionStart(), i.getDisplay());
			self.setSelection(pos);
		}
		setCursor();
	}
	
	/**
	 * Removes one item, but updates position so that element before cursor is removed
	 * If the input text currently shows an answer, then this takes away the answer to restore the input text
	 */
	public static void backspace() {
		if (answer) {
			answer = false;
			text.clear();
			self.getText().clear();
			for (Item i : saved) {
				text.add(i.clone());
				self.getText().insert(self.getText().length(), i.getDisplay());
			}
		} else {
			if (text.size()!=0) {
				// With item lengths 3,1,2 and the cursor at 4, the index is 2, then 1 after the
				// decrement. len becomes 4, so text 3..4 is deleted. At cursor 0 the first item is
				// removed.
				int pos = positionToIndex(self.getSelectionStart());
				//Compute index to remove
				if (pos!=0) {
					pos--;
				}
				//Compute actual position before cursor
				int len = 0;
				for (int i=0; i<=pos; i++) {
					len += text.get(i).length;
				}
				self.getText().delete(len-text.get(pos).length, len);
				text.remove(pos);
			}
		}
		setCursor();
	}
	
	/**
	 * If the input text currently shows an answer, then this takes away the answer to restore the input text
	 * Also checks if there is something other than an answer in the text input
	 * @return true if the text is not an answer, false otherwise
	 */
	public static boolean notAnswer() {
		// Returns false when an answer was showing. In that case the expression has just been
		// restored.
		boolean ret = answer;
		if (answer) {
			answer = false;
			text.clear();
			self.getText().clear();
			for (Item i : saved) {
				text.add(i.clone());
				self.getText().insert(self.getText().length(), i.getDisplay());
			}
		}
		return (!ret);
	}
	
	public static boolean isAnswer() {
		return answer;
	}

	/**
	 * Clears the text input
	 */
	public static void clearAll() {
		answer = false;
		self.getText().clear();
		text.clear();
		setCursor();
	}

	/**
	 * Takes the text and returns it as an expression parsable by the interpreter.
	 * @return
	 */
	public static String interpreterText() {
		String out = "";
		for (Item i : text) {
			out += i.getValue();
		}
		return out;
	}

	/**
	 * Most important function.
	 * Gets the expression text that are ready for parsing and actually runs the interpreter.
	 */
	public static void runInterpreter() {
		if (!answer) if(text.size()!=0) {
			try {
				String txt = interpreterText(); // Get string that can be interpreted
				{
					// The snapshot is taken before interpreting so that add, backspace and
					// notAnswer can rebuild the expression after an error.
					saved.clear();
					for (Item i : text) saved.add(i.clone()); // Save text in case of error
					pos = self.getSelectionStart(); // Save position in case of error
				}
				String ret = GlobalConstants.interpreter.interpret(txt); // Interpret
				// A blank result counts as a syntax error. A result equal to the input leaves the
				// text and flags unchanged.
				if (ret.replace(" ","").length()==0) {
					throw new SyntaxError();
				} else if (ret.equals(txt)) {

				} else {
					// Matrix results open MatrixInput instead of replacing the text, and answer
					// stays false.
					if (ret.contains("[")) { // Show matrix input
						MatrixInput.setMatrix(Matrix.fromInterpretString(ret));
						intent.setClass(context, MatrixInput.class);
						context.startActivity(intent);
					} else {
						text.clear();
						self.setText(ret);
						answer = true;
					}
					error = false;
				}
			} catch (MathError e) {
				self.setText(e.getMessage());
				e.printStackTrace();
				answer = true;
				error = true;
			} catch (SyntaxError e) {
				self.setText(e.getMessage());
				e.printStackTrace();
				answer = true;
				error = true;
			} catch (BracketError e) {
				self.setText(e.getMessage());
				e.printStackTrace();
				answer = true;
				error = true;
			} catch (Exception e) {
				// Any other exception is shown as the generic syntax error string.
				self.setText(context.getString(R.string.syntax_error));
				answer = true;
				error = true;
			}
		}
	}
	
	/**
	 * @param pos
	 * @return the text position at the end of the item containing pos
	 */
	private static int itemEndPosition(int pos) {
		// Snaps forward to the end of the containing item. With lengths 3,1,2: 2→3, 5→6, and
		// offsets past the end give the total.
		if (pos==0) return 0;
		// Get text length before selected
		int cmp = 0;
		for (int i=0; i<text.size(); i++) { // Go through items
			cmp += text.get(i).length; // Check beginning
			if (pos <= cmp) {
				return cmp; // return position
			}
		}
		return cmp;
	}

	/**
	 * @param pos
	 * @return the text position at the beginning of the item containing pos
	 */
	private static int itemStartPosition(int pos) {
		//Get text length before selected
		if (pos==0) return 0;
		// Snaps back to the start of the containing item. With lengths 3,1,2: 2→0, 4→4.
		int cmp = 0;
		int i=0;
		for (; i<text.size(); i++) {
			if (pos<cmp+text.get(i).length) return cmp;
			cmp += text.get(i).length;
		}
		return cmp;
	}

	/**
	 * @param pos
	 * @return the index of the item containing pos
	 */
	private static int positionToIndex(int pos) {
		// A boundary offset gives the item after it. With lengths 3,1,2, 3→1; offsets at or past
		// the end give text.size().
		if (pos==0) return 0;
		//Get text length before selected
		int cmp = 0;
		for (int i=0; i<text.size(); i++) {
			cmp += text.get(i).length;
			if (pos < cmp) {
				return i;
			}
		}
		return text.size();
	}

	/**
	 * Display the position correctly
	 */
	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		// Only a bare caret is snapped, so the caret never rests inside an item while selection
		// ranges stay as made.
		if (selStart == selEnd) {
			if (!answer) {
				int correct = itemEndPosition(selStart);
				if (correct != selStart) {
					setSelection(correct);
				}
			}
		}
		setCursor();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		imm.hideSoftInputFromWindow(self.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreateContextMenu(ContextMenu menu) {
		super.onCreateContextMenu(menu);
		// Removing from the last index down keeps the remaining indices valid.
		for (int i=menu.size()-1; i>-1; i--) {
			menu.removeItem(menu.getItem(i).getItemId());
		}
	}

	public static boolean cut() {
		if (self==null) return false;
		else if (self.getSelectionStart()!=self.getSelectionEnd()) {
			// Compute the range of items that are to be copied/cut
			int last;
			int first;
			if (self.getSelectionEnd()>self.getSelectionStart()) {
				last = self.getSelectionEnd();
				first = self.getSelectionStart();
			} else {
				first = self.getSelectionEnd();
				last = self.getSelectionStart();
			}
			last = positionToIndex(last - 1);
			// An offset at the very end maps to text.size(), which is one past the last item.
			if (last==text.size()) last--;
			first = itemStartPosition(first);
			// beg is the start offset of the first cut item, used for the caret after the rebuild.
			int beg = first;
			first = positionToIndex(first);

			self.setSelection(0);

			String out = ""; // string to put on clipboard
			// Walking down lets removals leave the unvisited lower indices intact. Prepending
			// keeps the original order.
			for (int i=last; i>first-1; i--) { // Copy cut text to string
				out = text.get(i).HTML + out;
				text.remove(i);
			}
			String left = ""; // standard string to display
			for (int i=0; i<text.size(); i++) left += text.get(i).HTML; // Compute what is left of the original text
			// Update edittext
			self.getText().clear();
			self.getText().insert(0, Html.fromHtml(left));
			self.setSelection(beg);
			clipboard.setText(Html.fromHtml(out));
		} else {
			// With no selection, cut takes the whole text.
			text.clear();
			clipboard.setText(self.getText());
			self.getText().clear();
		}
		return true;
	}

	public static boolean copy() {
		if (self==null) return false;
		else if (self.getSelectionStart()==self.getSelectionEnd()) {
			String out = "";
			for (Item i : text) out += i.HTML;
			clipboard.setText(Html.fromHtml(out));
		} else {
			// Compute the range of items that are to be copied/cut
			int last;
			int first;
			if (self.getSelectionEnd()>self.getSelectionStart()) {
				last = self.getSelectionEnd();
				first = self.getSelectionStart();
			} else {
				first = self.getSelectionEnd();
				last = self.getSelectionStart();
			}
			last = positionToIndex(last - 1);
			if (last==text.size()) last--;
			first = positionToIndex(itemStartPosition(first));

			String out = ""; // string to put on clipboard
			for (int i=last; i>first-1; i--) { // Copy selected text to string
				out = text.get(i).HTML + out;
			}
			clipboard.setText(Html.fromHtml(out));
		}
		return true;
	}

	public static boolean copyAll() {
		if (self==null) return false;
		else clipboard.setText(self.getText());
		return true;
	}

	public static boolean paste() {
		return false;
	}

	/**
	 * Toggles text selection and keeps the soft keyboard hidden
	 * @return
	 */
	public static boolean select() {
		// The platform's selecting mode: the next drag across the line selects what it passes.
		if (self.getSelectionStart()!=self.getSelectionEnd()){
			MetaKeyKeyListener.stopSelecting(self, self.getText());
			self.setSelection(self.getSelectionEnd());
		} else MetaKeyKeyListener.startSelecting(self, self.getText());
		self.setInputType(InputType.TYPE_NULL);
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(self.getWindowToken(), 0);
		return true;
	}

	public static CharSequence getCipText() {
		return clipboard.getText();
	}

	/**
	 * Wrapper around the system clipboard service
	 */
	private static class ClipboardManager {
		/**
		 * Held as Object and cast to android.text.ClipboardManager on each call.
		 */
		Object clipboardManager = null;

		public ClipboardManager(Context context) {
			clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE);
		}

		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		public void setText(CharSequence text) {
			((android.text.ClipboardManager) clipboardManager).setText(text);
		}

		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		public CharSequence getText() {
			return ((android.text.ClipboardManager) clipboardManager).getText();
		}

		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		public boolean hasText() {
			return ((android.text.ClipboardManager) clipboardManager).hasText();
		}
	}
}
