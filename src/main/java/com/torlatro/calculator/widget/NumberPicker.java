/*
 * Builds a row of a "-" button, a numeric EditText and a "+" button for choosing a precision. The
 * buttons call step, which reads the static field, adds or subtracts one and writes the result
 * back. Every constructor call reassigns the field, so all pickers' buttons act on the newest one.
 */
package com.torlatro.calculator.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torlatro.calculator.library.GlobalConstants;

/**
 * A number field between a "-" and a "+" button, starting at the current precision. The field is
 * static, so Preferences reads the value of the picker built last.
 */
public class NumberPicker extends LinearLayout {
	public static EditText mText;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);

		Button down = new Button(context);
		down.setText("-");
		down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				step(-1);
			}
		});

		mText = new EditText(context);
		mText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mText.setGravity(Gravity.CENTER);
		// Starts at the precision of GlobalConstants.mc, which must be set before the picker is
		// built.
		mText.setText(String.valueOf(GlobalConstants.mc.getPrecision()));

		Button up = new Button(context);
		up.setText("+");
		up.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				step(1);
			}
		});

		addView(down);
		// Width 0 with weight 1 lets the field take all the space the buttons leave.
		addView(mText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(up);
	}

	/**
	 * Text that is no number steps from the current precision.
	 */
	private static void step(int by) {
		// Empty or non-numeric text, or digits beyond the int range, fall back to the current
		// precision: with precision 20 and an empty field, + gives 21. No bound is kept, so - can
		// reach 0 and go below.
		int n;
		try {
			n = Integer.parseInt(mText.getText().toString());
		} catch (NumberFormatException e) {
			n = GlobalConstants.mc.getPrecision();
		}
		mText.setText(String.valueOf(n + by));
	}
}
