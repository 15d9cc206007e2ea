/*
 * Lets the user type a matrix of complex numbers into a text box, parse it, and store it under a
 * name as a user variable. The box takes no keyboard input; text is edited through the static
 * addString, clearAll and backspace methods, and the view references are static so those methods
 * can reach the current screen. Pressing save rebuilds the dialogs and parses the text into the
 * static M through saveMatrix, fromStrings, stringToComplex and termToComplex. It then asks for a
 * name and saves or overwrites through GlobalConstants. A matrix passed to setMatrix before the
 * screen opens is shown as its starting text.
 */
package com.torlatro.calculator;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.actionbarsherlock.view.MenuItem;
import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.constants.Constant;
import com.torlatro.calculator.library.matrix.Matrix;
import com.torlatro.calculator.themes.MySherlockActivity;

import java.math.BigDecimal;

public class MatrixInput extends MySherlockActivity {
	/**
	 * Holds the matrix shown when the screen opens and, after a successful parse, the matrix to be
	 * saved; each successful parse replaces it even if naming is then cancelled.
	 */
	private static Matrix M = null;
	private static EditText ed;
	private static ZoomControls zoom;
	private static GridView gv;
	private static Button save;

	private static final String separator = "#";

	/**
	 * Rebuilt by setupAlerts on every save click and before each retry, so they are bound to the
	 * current activity.
	 */
	private static AlertDialog.Builder giveName, noName, systemUsed, userUsed,
			notReadable;
	/**
	 * The name field inside the giveName dialog, read when that dialog's OK is pressed.
	 */
	private static EditText input = null;
	private static InputMethodManager imm;
	/**
	 * Kept in a field so the overwrite dialog, shown after the name dialog closes, still knows
	 * which name to overwrite.
	 */
	private static String name = "";	
	
    /* Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_layout);
        ed = (EditText) findViewById(R.id.matrix);
        zoom = (ZoomControls) findViewById(R.id.zoom);
        gv = (GridView) findViewById(R.id.matrix_button_gridview);
        save = (Button)findViewById(R.id.matrix_save);        
        gv.setAdapter(new MatrixImageAdapter(this));
        // TYPE_NULL keeps the soft keyboard from opening on focus; entry comes from the button
        // grid set up above.
        ed.setInputType(InputType.TYPE_NULL);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
        
        ed.setSingleLine(false);        
		ed.setHorizontallyScrolling(true);
		ed.setHorizontalScrollBarEnabled(true);
		
		// disable paste
		ed.setOnLongClickListener(new OnLongClickListener()
		{
			// Returning true consumes the long press, so the selection and paste menu never
			// appear.
			@Override
			public boolean onLongClick(View arg0)
			{
				return true;
			}
		});
		if(M != null)
			ed.setText(M.toMatrixInputString());
        zoom.setZoomSpeed(100);

		ed.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
				// Returning false lets the touch go on to the EditText, so the cursor still moves
				// where the user taps.
				return false;
			}
		});

		zoom.setOnZoomInClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// Each zoom-in step adds 2 px, with no upper bound.
            	ed.setTextSize(TypedValue.COMPLEX_UNIT_PX, ed.getTextSize() + 2);
            }
        });

        zoom.setOnZoomOutClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// Text stops shrinking at 10 px: from 12 px one click gives 10 px, and the next
            	// click returns here.
            	if(ed.getTextSize() <= 10)
            		return;
            	ed.setTextSize(TypedValue.COMPLEX_UNIT_PX, ed.getTextSize() - 2);
            }
        });
        
		save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dialogs are rebuilt first so each save gets a new, empty name field.
				setupAlerts();
				// An empty box is rejected before parsing; a parse failure also shows the
				// unreadable dialog.
				if (ed.length() > 0 && saveMatrix())
				{
					giveName.show();
				} else {
					notReadable.show();
				}
			}
		});
    }
    
    
    // will return true if successful and succeeded. false otherwise
    private static boolean saveMatrix()
    {
    	// Spaces are removed, so "1 + 2i , 3" reads as "1+2i,3"; rows split on any run of line
    	// breaks, so blank lines between rows are skipped.
    	String s = ed.getText().toString().replace(" ", "");
		String[] rows = s.split("[\\r\\n]+");
		int rowNum = rows.length;
		ComplexNumber matrix[][] = null;
		int colNum = -1;
		
		for(int i = 0; i < rowNum; i++)
		{
			String[] cols = rows[i].split(",");
			
			// if number of columns does not match, wrong input
			// rows are separated by new line character
			// columns inside a row are separated by commas
			if(colNum != -1 && cols.length != colNum)
				return false;
			// The first row fixes the column count and the array size, and every later row must
			// match it: "1,2\n3,4" gives a 2x2 matrix, while "1,2\n3" fails at row two. Since
			// split drops trailing empty strings, "1,2," still has two columns, while an empty
			// leading or middle cell, as in ",1", reads as zero.
			if(colNum == -1)
			{
				matrix = new ComplexNumber[rows.length][cols.length];
				colNum = cols.length;
				if((matrix[0] = fromStrings(cols)) == null)
					return false;
			}
			else if((matrix[i] = fromStrings(cols)) == null)
				return false;
			// A first row that splits into no cells, such as ",", leaves matrix[0] empty and fails
			// here.
			if(matrix.length == 0 || matrix[0].length == 0)
				return false;
		}
		// Text of only line breaks splits to no rows.
		if(matrix == null)
			return false;
		// M changes only after every row has parsed.
		M = new Matrix(matrix);
		return true;
    }
    private static ComplexNumber[] fromStrings(String[] in)
    {
    	// Any cell that fails to parse makes the whole row null, which saveMatrix treats as
    	// unreadable input.
    	ComplexNumber c[] = new ComplexNumber[in.length];
    	for(int i = 0; i < in.length; i++)
    	{
    		try
    		{
    			c[i] = stringToComplex(in[i]);
    		}
    		catch(NumberFormatException e)
    		{
    			// BigDecimal throws NumberFormatException on a malformed number such as "1..2" or
    			// "abc".
    			c[i] = null;
    		}
    		if(c[i] == null)
    		{
    			c = null;
    			break;
    		}
    	}
    	return c;
    }
    /**
     * Used by termToComplex to count the i factors in a term.
     */
    private static int countChar(String in, char count)
	{
		int num = 0;
		for (char c : in.toCharArray())
		{
			if (c == count)
				num++;
		}
		return num;
	}
    
    /**
     * Evaluates a sum of terms. "3-2i" becomes "3#-#2i", giving the tokens 3, -, 2i and the value
     * 3 - 2i. Runs of separators collapse, so with adjacent signs the last one wins: "3+-2" is 3 -
     * 2. A leading sign produces an empty first token, which counts as zero. A sign after the
     * exponent's E stays in its number: "1E-3" is one term.
     */
    private static ComplexNumber stringToComplex(String in)
	{
    	in = in.replaceAll("(?<!E)\\+", separator + "+" + separator);
    	in = in.replaceAll("(?<!E)-", separator + "-" + separator).replaceAll("[" + separator + "]+", separator);
		// The lookbehind matches only an uppercase E, so in "1e-3" the sign splits off and the
		// "1e" term fails to parse.
		String[] array = in.split(separator);

		// add tracks the last sign seen; it starts true so a first term without a sign is added.
		boolean add = true;
		ComplexNumber total = ComplexNumber.ZERO;
		for (String s : array)
		{
			if (s.equals("+"))
				add = true;
			else if (s.equals("-"))
				add = false;
			else if (add)
				total = total.add(termToComplex(s));
			else
				total = total.subtract(termToComplex(s));
		}
		return total;
	}
	/**
	 * Reads one term as a product of numbers and i factors; each i multiplies by i, so only the
	 * count mod 4 matters. "2i3" has one i and factors 2 and 3, giving 6i; "ii" gives -1; a bare
	 * "i" gives i.
	 */
	private static ComplexNumber termToComplex(String in)
	{
		ComplexNumber number = null;
		// An empty term comes from a leading sign, as in "-2", and adds nothing.
		if (in.length() == 0)
		{
			number = ComplexNumber.ZERO;
		}
		else
		{
			int iCount = countChar(in, 'i');

			// Collapsing runs makes "2ii3" split into 2 and 3 with no empty factor; the count was
			// taken first, so it is still 2 and the result is -6.
			String s = in.replaceAll("i+", "i");

			// Stripping a leading and trailing i leaves only numeric factors; if nothing remains,
			// as for "i", b stays 1.
			if (s.startsWith("i"))
				s = s.substring(1);
			if (s.endsWith("i"))
				s = s.substring(0, s.length() - 1);
			BigDecimal b = BigDecimal.ONE;
			if (s.length() > 0)
			{
				String[] vals = s.split("i");
				for (String s1 : vals)
				{
					b = b.multiply(new BigDecimal(s1));
				}
			}
			// iCount is never negative, so the remainder is 0 to 3 and one case always sets
			// number.
			switch (iCount % 4)
			{
				case 0:
					number = new ComplexNumber(b);
					break;
				case 1:
					number = new ComplexNumber(BigDecimal.ZERO, b);
					break;
				case 2:
					number = new ComplexNumber(b.negate());
					break;
				case 3:
					number = new ComplexNumber(BigDecimal.ZERO, b.negate());
					break;
			}
		}
		return number;
	}
    

	/**
	 * With text selected, s goes in front of the selection and the selected text stays.
	 */
	public static void addString(String s)
	{
		// inserts the string at the current cursor position
		ed.getText().insert(ed.getSelectionStart(), s);
	}

	public static void clearAll()
	{
		ed.getText().clear();
	}

	/**
	 * Deletes the character left of the cursor; with the cursor at 0 it deletes the first
	 * character instead, if there is one. "12|3" becomes "1|3".
	 */
	public static void backspace()
	{
		int s = ed.getSelectionStart();
		if(s > 0)
			ed.getText().delete(s - 1, s);
		else if(ed.length() > 0)
			ed.getText().delete(0, 1);
	}
	
    
    /**
     * onCreate reads M once, so this must run before the screen opens for the matrix to appear in
     * the editor.
     */
    public static void setMatrix(Matrix M)
    {
    	MatrixInput.M = M;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			// The action bar home button closes this screen.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	} 

	/**
	 * Builds the five dialogs. The empty-name, reserved-name and declined-overwrite dialogs each
	 * rebuild and reopen the name dialog so the user can try another name; rebuilding gives it a
	 * new EditText instead of the one placed in the previous dialog.
	 */
	private void setupAlerts()
	{
		giveName = new Builder(this);
		noName = new Builder(this);
		systemUsed = new Builder(this);
		userUsed = new Builder(this);
		notReadable = new Builder(this);

		giveName.setTitle(R.string.give_name_title);
		input = new EditText(this);
		input.setHint(R.string.give_name_hint);
		giveName.setView(input);
		giveName.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				name = input.getText().toString();

				if (name.length() == 0)
				{
					noName.show();
				}
				else
				{
					// 0 means the name is free, isSystem shows the reserved-name dialog, and isUser
					// offers to overwrite. Any other result shows nothing.
					int i = GlobalConstants.isInList(name);
					if (i == 0)
					{
						GlobalConstants.save(Constant.saveUserVariable(name, M));
						Toast.makeText(MatrixInput.this, Main.activityInstance.getString(R.string.save_successfull), Toast.LENGTH_SHORT)
								.show();
					}
					else if (i == GlobalConstants.isUser)
					{
						userUsed.show();
					}
					else if (i == GlobalConstants.isSystem)
					{
						systemUsed.show();
					}
				}
			}
		});
		giveName.setNegativeButton(R.string.button_cancel, null);


		systemUsed.setTitle(R.string.constant_reserved_title);
		systemUsed.setMessage(R.string.constant_reserved_message);
		systemUsed.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				setupAlerts();
				giveName.show();
			}
		});

		notReadable.setTitle(R.string.matrix_unreadable_title);
		notReadable.setMessage(R.string.matrix_unreadable_message);
		notReadable.setPositiveButton(R.string.button_ok, null);

		noName.setTitle(R.string.no_name_title);
		noName.setMessage(R.string.no_name_message);
		noName.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				setupAlerts();
				giveName.show();
			}
		});
		userUsed.setTitle(R.string.name_used_title);
		userUsed.setMessage(R.string.name_used_message);
		// Yes replaces the existing variable under the name kept from the name dialog with M.
		userUsed.setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				GlobalConstants.override(name, M);
				Toast.makeText(MatrixInput.this, Main.activityInstance.getString(R.string.save_successfull), Toast.LENGTH_SHORT).show();
			}
		});
		userUsed.setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				setupAlerts();
				giveName.show();
			}
		});
	}
	
	@Override
	public CharSequence getTitle(Context c)
	{
		return c.getString(R.string.new_matrix);
	}

}
