package com.torlatro.calculator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class NumberPicker extends LinearLayout {
	public static EditText mText;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
