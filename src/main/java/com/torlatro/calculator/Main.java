/*
 * Main calculator screen. onCreate stores the activity in static fields, picks the layout for the
 * current orientation, runs GlobalConstants.setup and paints the window with the current theme.
 * refresh runs on every resume and configuration change. It sizes CustomEditText and a ViewPager
 * of keyboard pages from the display size and the orientation weights, restores the saved page and
 * reports page changes to GlobalConstants. The context menu depends on the state of
 * CustomEditText, and the options menu opens Preferences, search or Help.
 */
package com.torlatro.calculator;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.torlatro.calculator.help.Help;
import com.torlatro.calculator.library.CustomEditText;
import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.MyPagerAdapter;
import com.torlatro.calculator.library.keyboard.Parser;
import com.torlatro.calculator.themes.BackgroundTheme;

/**
 * Only one instance is expected. onCreate stores it in the static fields activityInstance and
 * instance, which other screens use to reach the main window.
 */
public class Main extends Activity {

	private static ViewPager mViewPager;
	private MyPagerAdapter adapter;
	/**
	 * The current instance of the activity, kept in a public static field so
	 * other classes can reach it.
	 */
	public static Activity activityInstance = null;
	/**
	 * BackgroundSelectorTheme uses this field to repaint the main window. It is null until
	 * onCreate has run in the current process.
	 */
	public static Main instance = null;
	private static int width = 0;
	private static int height = 0;
	private View separator;

	/**
	 * Set by checkOrientation to 80/20 in portrait and 70/30 in landscape. refresh gives the pager
	 * pager_weight percent of the usable height, and the text size is height * text_weight / 200.
	 */
	private static int pager_weight = 80; // height adjustment see if can be done
											// automatically
	private static int text_weight = 20;
	/**
	 * One Intent is reused, and setClass changes its target before each start.
	 */
	Intent intent = new Intent();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityInstance = this;
		instance = this;
		checkOrientation();
		GlobalConstants.setup(this);
		getWindow().getDecorView()
				.setBackgroundDrawable(BackgroundTheme.getCurrentTheme().getDrawable(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * This function refreshes the viewpager.
	 */
	public static void refreshViewPager() {
		// Requires refresh to have run at least once, since mViewPager is assigned only there.
		mViewPager.getAdapter().notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		GlobalConstants.endSave();
		super.onDestroy();
	}

	/**
	 * Refreshes all the layouts so that resizing becomes autmatic...
	 */
	public void refresh() {// maybe this funtion must be private....
		// The usable height is the display height less 28 dp. At density 2 and a 1280 px display
		// this is 1280 - 56 = 1224 px.
		height = getWindowManager().getDefaultDisplay().getHeight() - dpToPx(28);
		width = getWindowManager().getDefaultDisplay().getWidth();
		// With the example height in portrait, the text size is 1224 * 20 / 200 = 122 px after
		// integer division.
		CustomEditText.self.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * text_weight / 200);
		CustomEditText.self.setMinWidth(width);
		if (GlobalConstants.equation_black) {
			CustomEditText.self.setTextAppearance(this, R.style.EditTextStyle_DarkText);
			CustomEditText.self.setBackgroundResource(R.color.edit_text__black_background);
		} else {
			CustomEditText.self.setTextAppearance(this, R.style.EditTextStyle_LightText);
			CustomEditText.self.setBackgroundResource(R.color.edit_text__white_background);
		}
		// Views are looked up again on each call because checkOrientation may have replaced the
		// content view.
		separator = findViewById(R.id.sep);
		Parser.setLayout(); // TODO: Must be put somewhere else.
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		// The pager gets 1224 * 80 / 100 = 979 px in the portrait example.
		adapter = new MyPagerAdapter(this, height * pager_weight / 100, width);
		mViewPager.setAdapter(adapter);
		// A stored page number above pageCount is replaced by page 2 before it is shown.
		if (GlobalConstants.pageNum > GlobalConstants.pageCount) {
			GlobalConstants.pageNum = 2;
		}
		mViewPager.setCurrentItem(GlobalConstants.pageNum);

		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				GlobalConstants.changePage(arg0);
				separator.invalidate();
			}
		});
		GlobalConstants.updateView();
	}

	/**
	 * Almost inbuilt function. Called when orientation of the screen changes.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// checkOrientation sets the new layout first, so the refresh that follows finds the views
		// of that layout.
		checkOrientation();
		Parser.setLayout();
		refresh();
	}

	private void checkOrientation() {
		// Runs before setContentView replaces the layout that holds the text field.
		CustomEditText.save();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			GlobalConstants.changeOrienationPortrait();
			pager_weight = 80;
			text_weight = 20;
			setContentView(R.layout.activity_main_portrait);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			GlobalConstants.changeOrienationLandScape();
			pager_weight = 70;
			text_weight = 30;
			setContentView(R.layout.activity_main_landscape);
		} else {
			// Orientations that are neither portrait nor landscape use the portrait layout and
			// weights, but GlobalConstants is not told of an orientation change.
			pager_weight = 80;
			text_weight = 20;
			setContentView(R.layout.activity_main_portrait);
		}
	}

	/**
	 * Converts dp to px
	 * 
	 * @param dp
	 * @return the corresponding px value of dp
	 */
	private int dpToPx(final float dp) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Adding 0.5 before truncation rounds to the nearest pixel. For example, 28 dp at density
		// 1.5 gives 42.5, which becomes 42.
		return (int) (dp * dm.density + 0.5);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_main, menu);
		return true;
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Every item from the default menu is removed. Counting down keeps the remaining indexes
		// valid while items are removed.
		int i = menu.size();
		while (i-- > 0) {
			menu.removeItem(menu.getItem(i)
					.getItemId());
		}
		MenuInflater inflater = getMenuInflater();
		// An answer gets its own menu. For an equation, the menu depends on whether text is
		// selected.
		if (CustomEditText.isAnswer()) {
			inflater.inflate(R.menu.context_menu_answer, menu);

		} else {
			if (CustomEditText.self
					.getSelectionStart() != CustomEditText.self
					.getSelectionEnd()) {
				inflater.inflate(R.menu.context_menu_equation_2, menu);
			} else {
				inflater.inflate(R.menu.context_menu_equation, menu);
			}
		}
		menu.setHeaderTitle(R.string.edittext_menu_title);
		// Paste entries are always removed, whichever menu was inflated.
		menu.removeItem(R.id.paste);
		menu.removeItem(R.id.paste_2);
		// With empty text, the items that act on text are removed.
		if (CustomEditText.self
				.getText()
				.length() == 0) {
			menu.removeItem(R.id.saveConstant);
			menu.removeItem(R.id.cut);
			menu.removeItem(R.id.copy);
			menu.removeItem(R.id.copyAll);
			menu.removeItem(R.id.cut_all);
			menu.removeItem(R.id.copy_all);
			menu.removeItem(R.id.select);
			menu.removeItem(R.id.stop_select);
		}
		// An answer that is an error cannot be saved as a constant.
		if (CustomEditText.answer && CustomEditText.error) {
			menu.removeItem(R.id.saveConstant);
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.paste:
			case R.id.paste_2:
				CustomEditText.paste();
				break;

			case R.id.copy:
			case R.id.copy_all:
				CustomEditText.copy();
				break;
			case R.id.cut:
			case R.id.cut_all:
				CustomEditText.cut();
				break;
			case R.id.copyAll:
				CustomEditText.copyAll();
				break;

			case R.id.select:
			case R.id.stop_select:
				CustomEditText.select();
				break;

			case R.id.saveConstant:
				// An answer is kept as shown; an equation as the interpreter reads it, since the
				// stored value is handed to the interpreter when it is used.
				GlobalConstants.saveConstant(CustomEditText.isAnswer() ? CustomEditText.self
						.getText()
						.toString() : CustomEditText.interpreterText());
				break;

			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.settings:
				intent.setClass(this, Preferences.class);
				startActivity(intent);
				return true;
			case R.id.search:
				onSearchRequested();
				return true;
			case R.id.help:
				intent.setClass(this, Help.class);
				startActivity(intent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}
}
