/*
 * Previews one background theme full screen, starting from the index in the intent extra or, if
 * there is none, the current theme. A horizontal fling moves one step through
 * BackgroundTheme.themes and stays within its bounds. Each move pushes the previous index onto
 * list, so Back returns through earlier previews before it closes the screen. The button makes the
 * shown theme current and repaints the main window at once.
 */
package com.torlatro.calculator;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.themes.BackgroundTheme;
import com.torlatro.calculator.themes.MySherlockActivity;

import java.util.LinkedList;

public class BackgroundSelectorTheme extends MySherlockActivity implements GestureDetector.OnGestureListener {

	private int index;
	private GestureDetector gDetector;
	/**
	 * list holds the indexes visited before, with the most recent at the head.
	 */
	LinkedList<Integer> list = new LinkedList<Integer>();
	protected static final String INTENT_INDEX_POSITION = "index";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A process restored on this screen has not read the settings yet: Main has not started.
		if (GlobalConstants.settings == null)
			GlobalConstants.setup(this);
		index = getIntent().getIntExtra(INTENT_INDEX_POSITION, BackgroundTheme.getCurrentIndex());
		// This constructor takes the activity as its gesture listener, and onTouchEvent feeds
		// every touch to the detector.
		gDetector = new GestureDetector(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The layout is set again on every resume, and init binds the image and button to it.
		setContentView(R.layout.background_selector_theme_layout);
		init();
	}

	private void init() {
		ImageView v = (ImageView) findViewById(R.id.background_selector_theme_layout_image);
		// index must be a valid position in themes. The fling bounds keep it valid, but an intent
		// extra is used without a check.
		v.setBackgroundDrawable(BackgroundTheme.themes[index].getDrawable(this));
		Button b = (Button) findViewById(R.id.background_selector_theme_layout_button);
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BackgroundTheme.setCurrentIndex(index);
				// The main window's background changes at once, without waiting for Main to resume.
				// Main.instance is null when the process was restored on this screen; Main then takes
				// the kept theme as it starts.
				if (Main.instance != null)
					Main.instance.getWindow().getDecorView()
							.setBackgroundDrawable(BackgroundTheme.getCurrentTheme().getDrawable(Main.instance));
				Toast.makeText(BackgroundSelectorTheme.this, R.string.set_as_theme_toast_text, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	public CharSequence getTitle(Context context) {
		return context.getString(R.string.pref_theme);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (list.isEmpty()) {
				this.finish();
			} else {
				// getFirst and remove both act on the head, so this pops the most recent index.
				// For example, starting at 2 and flinging to 3 and then 4 leaves list as [3, 2].
				// Back then shows 3, then 2, and then finishes.
				index = list.getFirst().intValue();
				list.remove();
				init();
			}
			// Returning true consumes the key, so the default Back handling does not close the
			// screen while history remains.
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// When the finger moves right, the end x is greater and the preview goes to the previous
		// theme. When the start and end x are equal, nothing changes.
		if (e1.getX() < e2.getX()) {
			// left
			if (index != 0) {
				list.addFirst(index);
				index -= 1;
				init();
			}
		} else if (e1.getX() > e2.getX()) {
			// The last valid index is themes.length - 1, so a fling past the last theme is
			// ignored.
			if (index < BackgroundTheme.themes.length - 1) {
				list.addFirst(index);
				index += 1;
				init();
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return gDetector.onTouchEvent(me);
	}
}
