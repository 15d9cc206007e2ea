/*
 * Draws a faint line across the top edge and a solid block over the current page's share of the
 * width, using the page number and count from GlobalConstants.
 */
package com.torlatro.calculator.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Separator line with a marker for the current page
 */
public class CustomSeparator extends View {

	float width;
	float height;
	private static Paint gray;
	private static Paint black;

	public CustomSeparator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CustomSeparator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomSeparator(Context context) {
		super(context);
		init();
	}

	private void init() {
		gray = new Paint(393216);
		gray.setAlpha(255/3);
		black = new Paint(-16777216);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// onDraw reads these sizes; until the first size change they stay 0.
		width = w;
		height = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawLine(0, 0, width, 0, gray);
		// Example: width 300, pageNum 1, pageCount 3 gives a block from x 100 to 200, inset one
		// pixel top and bottom.
		canvas.drawRect(width*GlobalConstants.pageNum/GlobalConstants.pageCount, 1, width*(GlobalConstants.pageNum+1)/GlobalConstants.pageCount, height-1, black);
	}

}
