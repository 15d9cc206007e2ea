/*
 * Shows every background theme in a grid, one cell for each entry of BackgroundTheme.themes, and
 * frames the current theme in white. A tap on a cell opens BackgroundSelectorTheme and passes the
 * cell's position as an intent extra. The grid is rebuilt on each resume, so the frame follows a
 * theme chosen on the preview screen. The column count comes from R.integer.numColumns and is
 * applied again when the configuration changes.
 */
package com.torlatro.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlatro.calculator.themes.BackgroundTheme;
import com.torlatro.calculator.themes.MySherlockActivity;

public class BackgroundSelector extends MySherlockActivity {

	GridView gv = null;

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh grid and adapter on each resume make getView read the current theme index again
		// after the preview screen returns.
		gv = new GridView(this);
		gv.setAdapter(new BackgroundImageAdapter(this));
		gv.setNumColumns(getResources().getInteger(R.integer.numColumns));
		setContentView(gv);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// gv is still null if the configuration changes before the first onResume.
		if (gv != null)
			gv.setNumColumns(getResources().getInteger(R.integer.numColumns));
	}

	private static class BackgroundImageAdapter extends BaseAdapter {

		Context context;

		public BackgroundImageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return BackgroundTheme.themes.length;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not used, so each call builds a new cell.
			LinearLayout layout = new LinearLayout(context);
			ImageView iv = new ImageView(context);
			if (position == BackgroundTheme.getCurrentIndex()) {
				// The white colour shows only in the padding around the image, which makes it a
				// frame.
				layout.setBackgroundColor(Color.WHITE);
			}
			int padding = context.getResources().getDimensionPixelSize(R.dimen.backgroundSelectorImageViewPadding);
			// The cell is square and each column's share of the screen width is the side length,
			// minus padding on both sides, using integer division. With a 720 px screen, 3 columns
			// and 8 px padding this is 720/3 - 16 = 224 px. The cast requires the adapter's
			// context to be an Activity.
			int width = (((Activity) context).getWindowManager().getDefaultDisplay().getWidth()
					/ context.getResources().getInteger(R.integer.numColumns))
					- 2 * padding;
			iv.setLayoutParams(new AbsListView.LayoutParams(width, width));
			iv.setBackgroundDrawable(BackgroundTheme.themes[position].getDrawable(context));
			layout.setPadding(padding, padding, padding, padding);
			layout.setOnClickListener(new BackgroudSelectorOnClickListener(context, position));
			layout.addView(iv);
			return layout;
		}

		private static class BackgroudSelectorOnClickListener implements View.OnClickListener {

			int position;
			Context context;

			public BackgroudSelectorOnClickListener(Context context, int pos) {
				this.position = pos;
				this.context = context;
			}

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(context, BackgroundSelectorTheme.class);
				// The position becomes the starting index of the preview screen.
				i.putExtra(BackgroundSelectorTheme.INTENT_INDEX_POSITION, position);
				context.startActivity(i);
			}
		}
	}

	@Override
	public CharSequence getTitle(Context context) {
		return context.getString(R.string.pref_theme);
	}
}
