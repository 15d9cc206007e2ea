/*
 * A custom Android view that draws a translucent strip with three labels read from GlobalConstants
 * on every draw: the number type on the left, the answer format in the centre and the angle unit
 * on the right. onSizeChanged records the view's size, and onDraw uses it to rebuild the paints
 * through init, load a font asset, scale the text so a reference word fills about three quarters
 * of the height, and draw the background, labels and a bottom line. The paints and the context are
 * static, so all instances share them, and each constructor overwrites the context that getText
 * reads.
 */
package com.torlatro.calculator.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.torlatro.calculator.R;

public class TopBar extends View
	{
	/**
	 * Set only in onSizeChanged, so these stay zero until the view is first laid out.
	 */
	private float width;
	private float height;
	
	/**
	 * Assigned in init, so after any draw it holds the instance that drew most recently.
	 */
	public static View self = null;
	private static Paint background;
	private static Paint gray;
	private static Paint text0;
	private static Paint text1;
	private static Paint text2;
	/**
	 * Shared by all instances and replaced by every constructor; getText needs at least one TopBar
	 * to have been constructed.
	 */
	private static Context context;
	/**
	 * Reference word whose measured glyph height sets the text size in onDraw.
	 */
	private static final String measureText = "Bicomplex";
	
	public TopBar(Context c, AttributeSet attrs, int defStyle)
		{
		super(c, attrs, defStyle);
		context = c;
		}

	public TopBar(Context c, AttributeSet attrs)
		{
		super(c, attrs);
		context = c;
		}
	
	public TopBar(Context c)
		{
		super(c);
		context = c;
		}
	
	/**
	 * Runs on every draw, so a change to GlobalConstants.keys_black shows up at the next redraw.
	 * The text is white by default and black when keys_black is set.
	 */
	private void init()
		{
		int TEXT_COLOUR = 0xFFFFFFFF;
		int TEXT_FLAGS = 0xFFFFFF;
		if(GlobalConstants.keys_black)
			{
			TEXT_COLOUR = 0xFF000000;
			}
		
		// The int passed to Paint is a set of flag bits, not a colour, so only the alpha, 0x22 out
		// of 0xFF, is changed from the default colour.
		background = new Paint(0xFFFFFF);
		background.setAlpha(0x22);
		
		gray = new Paint(0x060000);
		gray.setAlpha(0x55);
		
		text0 = new Paint(TEXT_FLAGS);
		text0.setColor(TEXT_COLOUR);
		text0.setTypeface(Typeface.SERIF);
		text0.setAntiAlias(true);
		text0.setUnderlineText(false);
		text0.setStrikeThruText(false);
		text0.setTextAlign(Align.LEFT);
		
		text1 = new Paint(TEXT_FLAGS);
		text1.setColor(TEXT_COLOUR);
		text1.setTypeface(Typeface.SERIF);
		text1.setAntiAlias(true);
		text1.setUnderlineText(false);
		text1.setStrikeThruText(false);
		text1.setTextAlign(Align.CENTER);
		
		text2 = new Paint(TEXT_FLAGS);
		text2.setColor(TEXT_COLOUR);
		text2.setTypeface(Typeface.SERIF);
		text2.setAntiAlias(true);
		text2.setUnderlineText(false);
		text2.setStrikeThruText(false);
		text2.setTextAlign(Align.RIGHT);
		
		self = this;
		}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
		width = w;
		height = h;
		}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas)
		{
		super.onDraw(canvas);
		init();
		
		String[] values = getText();
		// A 5 px inset on each side and the centre line, matching the left, centre and right
		// alignments of the three paints.
		float text0_x = 5;
		float text1_x = width/2;
		float text2_x = width-5;
		
		//get text size
		float text_size = 100;
		text0.setTextSize(text_size);
		text1.setTextSize(text_size);
		text2.setTextSize(text_size);
		
		// Replaces the SERIF typeface set in init, and has to come before measuring because glyph
		// bounds depend on the font.
		Typeface ttf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/DroidSerif-Regular.ttf");
		text0.setTypeface(ttf);
		text1.setTypeface(ttf);
		text2.setTypeface(ttf);
		
		Rect r = new Rect();
		text0.getTextBounds(measureText, 0, measureText.length(), r);
		float h = Math.abs(r.bottom-r.top);
		// Example: if "Bicomplex" is 70 px tall at size 100 and height is 57, the new size is
		// 56*100*0.75/70 = 60, which makes the word about 42 px tall.
		text_size = ((height-1)*text_size*0.75f)/h;
		text0.setTextSize(text_size);
		text1.setTextSize(text_size);
		text2.setTextSize(text_size);
		
		Rect r2 = new Rect();
		text0.getTextBounds(measureText, 0, measureText.length(), r2);
		// -r2.top is the word's height above the baseline; adding half the leftover space centres
		// it in height-1 pixels. Example: height 57, top -42 gives 42 + (57-42-1)/2 = 49.
		float text_y = -r2.top;
		text_y += (height-text_y-1)/2;
		
		// The background is drawn first so the text and the line along the last pixel row appear
		// on top of it.
		canvas.drawRect(0, 0, width, height, background);
		canvas.drawText(values[0], text0_x, text_y, text0);
		canvas.drawText(values[1], text1_x, text_y, text1);
		canvas.drawText(values[2], text2_x, text_y, text2);
		canvas.drawLine(0, height-1, width, height-1, gray);
		}
	
	/**
	 * Builds the three labels from string resources; any unlisted enum value falls back to real,
	 * normal or radians.
	 */
	private static String[] getText()
		{
		String[] ret = {"", "", ""};
		
		switch(GlobalConstants.numberType)
			{
			case REAL:
				ret[0] = context.getString(R.string.number_type_real);
				break;
			case COMPLEX:
				ret[0] = context.getString(R.string.number_type_complex);
				break;
			case MATRIX:
				ret[0] = context.getString(R.string.number_type_matrix);
				break;
			case BI_COMPLEX:
				ret[0] = context.getString(R.string.number_type_bicomplex);
				break;
			default:
				ret[0] = context.getString(R.string.number_type_real);
				break;
			}
		
		switch(GlobalConstants.answerType)
			{
			case DEFAULT:
				ret[1] = context.getString(R.string.answer_type_normal);
				break;
			case SCIENTIFIC:
				ret[1] = context.getString(R.string.answer_type_scientific);
				break;
			case ENGINEERS:
				ret[1] = context.getString(R.string.answer_type_engineers);
				break;
			default:
				ret[1] = context.getString(R.string.answer_type_normal);
				break;
			}
		
		switch(GlobalConstants.angleType)
			{
			case DEGREES:
				ret[2] = context.getString(R.string.angle_type_degrees);
				break;
			case RADIANS:
				ret[2] = context.getString(R.string.angle_type_radians);
				break;
			case GRADIANS:
				ret[2] = context.getString(R.string.angle_type_gradians);
				break;
			default:
				ret[2] = context.getString(R.string.angle_type_radians);
				break;
			}
		
		return ret;
		}
	}
