package com.torlatro.calculator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Serves the 18 keys of the matrix keyboard, one image for each entry of keyImages in grid order.
 * A tap appends that key's text through MatrixInput.addString, except for delete, which calls
 * MatrixInput.backspace. A long press on delete calls MatrixInput.clearAll.
 */
public class MatrixImageAdapter extends BaseAdapter {

	private Context mContext;

	public MatrixImageAdapter(final Context c) {
		mContext = c;
	}

	@Override
	public int getCount() {
		// The count is the length of keyImages, which is 18 positions.
		return keyImages.length;
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		ImageView imageView;
		// Recycled views are reused, but the listeners and image are set again for the new
		// position every time.
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setPadding(0, 0, 0, 0);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// A new listener holds this position, so a recycled view acts for the key it now shows.
		imageView.setOnClickListener(new TouchListener(position));
		imageView.setLongClickable(true);
		if (keyImages[position] == R.drawable.delete) {
			imageView.setOnLongClickListener(new View.OnLongClickListener()

					{
				@Override
				public boolean onLongClick(final View v) {
					MatrixInput.clearAll();
					return true;
				}
			}
					);
		} else {
			// The long-click listener is cleared for other keys, so a view recycled from the
			// delete key does not keep the clear-all action.
			imageView.setOnLongClickListener(null);
		}
		imageView.setBackgroundResource(R.drawable.key_background);
		imageView.setImageResource(keyImages[position]);
		return imageView;
	}

	/**
	 * The array order is the grid order. The click handler switches on the drawable id rather than
	 * the position, so reordering the keys keeps each key's action.
	 */
	private static final int[] keyImages = { R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.zero,
			R.drawable.plus,
			R.drawable.iota, R.drawable.four, R.drawable.five, R.drawable.six, R.drawable.point, R.drawable.minus,
			R.drawable.delete, R.drawable.seven, R.drawable.eight, R.drawable.nine, R.drawable.comma,
			R.drawable.totheten, R.drawable.nl };

	private class TouchListener implements View.OnClickListener {

		private int pos = 0;

		TouchListener(final int position) {
			pos = position;
		}

		@Override
		public void onClick(final View v) {
			// Ids not listed here do nothing, so a key added to keyImages needs a case here as well.
			switch (keyImages[pos]) {
				case R.drawable.comma:
					MatrixInput.addString(",");
					break;
				case R.drawable.delete:
					MatrixInput.backspace();
					break;
				case R.drawable.eight:
					MatrixInput.addString("8");
					break;
				case R.drawable.five:
					MatrixInput.addString("5");
					break;
				case R.drawable.four:
					MatrixInput.addString("4");
					break;
				case R.drawable.iota:
					MatrixInput.addString("i");
					break;
				case R.drawable.minus:
					MatrixInput.addString("-");
					break;
				case R.drawable.nine:
					MatrixInput.addString("9");
					break;
				case R.drawable.nl:
					// The nl key appends a line break.
					MatrixInput.addString("\n");
					break;
				case R.drawable.one:
					MatrixInput.addString("1");
					break;
				case R.drawable.plus:
					MatrixInput.addString("+");
					break;
				case R.drawable.point:
					MatrixInput.addString(".");
					break;
				case R.drawable.seven:
					MatrixInput.addString("7");
					break;
				case R.drawable.six:
					MatrixInput.addString("6");
					break;
				case R.drawable.three:
					MatrixInput.addString("3");
					break;
				case R.drawable.two:
					MatrixInput.addString("2");
					break;
				case R.drawable.totheten:
					// The totheten key appends "E" and the iota key appends "i".
					MatrixInput.addString("E");
					break;
				case R.drawable.zero:
					MatrixInput.addString("0");
					break;
			}
		}
	}
}
