/*
 * Supplies the pager's pages. Positions 0 and 1 list the user and system constants under a header
 * button, and every later position is a page built by Parser.current from the static width and
 * height. Tapping a constant inserts it through CustomEditText.add, and a long press on a user
 * constant opens a dialog whose delete button calls GlobalConstants.deleteItem. Because
 * getItemPosition answers POSITION_NONE, each data change makes the pager rebuild every page
 * instead of reusing it.
 */
package com.torlatro.calculator.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatro.calculator.MatrixInput;
import com.torlatro.calculator.R;
import com.torlatro.calculator.library.keyboard.Parser;

public class MyPagerAdapter extends PagerAdapter {
	/**
	 * Static, so resize changes the size for pages built afterwards without needing an adapter
	 * instance; the constructor overwrites it too.
	 */
	static int height = 0;
	static int width = 0;

	/** background color of the header buttons **/

	private static final int ACTIVE = 0x77dddddd;

	static public void resize(int height, int width) {
		MyPagerAdapter.width = width;
		MyPagerAdapter.height = height;
	}

	private Context context = null;

	public MyPagerAdapter(Context context, int height, int width) {
		this.context = context;
		MyPagerAdapter.width = width;
		MyPagerAdapter.height = height;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the View returned by instantiateItem, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
	}

	@Override
	public int getCount() {
		// The count includes the two constant pages, so Parser.current supplies pageCount minus
		// two pages.
		return GlobalConstants.pageCount;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View res = null;
		// Pages 0 and 1 share one layout: the header button, the matrix button where it applies,
		// then the list or a message.
		if (position < 2) {// pos==0,1
			res = new LinearLayout(context);
			res.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			((LinearLayout) res).setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics metrics = context.getResources()
					.getDisplayMetrics();
			Button btnTmp = new Button(context);
			// 30 dp in pixels, rounded by adding 0.5 before truncation; at density 2 this gives
			// 60.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					(int) (30 * metrics.density + 0.5));
			btnTmp.setLayoutParams(params);

			btnTmp.setBackgroundColor(ACTIVE);
			btnTmp.setPadding(0, 0, 0, 0);
			btnTmp.setTextSize(15);
			if (position == 0) {
				// The header only shows text; the button gets no click listener.
				btnTmp.setText(R.string.personal_constants);
			} else {
				btnTmp.setText(R.string.systems_constants);
			}
			ArrayAdapter<Spanned> adapter;
			if (position == 0) {
				adapter = new ArrayAdapter<Spanned>(context,
						android.R.layout.simple_list_item_1,
						GlobalConstants.getListOfConstantsUser());
			} else {
				adapter = new ArrayAdapter<Spanned>(context,
						android.R.layout.simple_list_item_1,
						GlobalConstants.getListOfConstantsSystem());
			}
			// With no stored user constants the page shows a centred message instead of a list,
			// after the same header and optional matrix button.
			if ((position == 0) && GlobalConstants.noStoredConstants()) {
				((LinearLayout) res).addView(btnTmp);
				addExtraButton((LinearLayout) res, position);
				final TextView text = new TextView(context);
				text.setText(R.string.no_constants);
				text.setTextSize(30);
				text.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
				text.setGravity(Gravity.CENTER);
				((LinearLayout) res).addView(text);
				// The view is both added to the container and returned; isViewFromObject relies on
				// them being the same object.
				container.addView(res, 0);
			} else {
				final ListView lst = new ListView(context);
				lst.setAdapter(adapter);
				if (position == 0) {
					lst.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int posit, long id) {
							CustomEditText
									.add(GlobalConstants
											.getItemFromConstantUser(posit));
						}
					});
				} else {
					lst.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int posit, long id) {
							CustomEditText
									.add(GlobalConstants
											.getItemFromConstantSystem(posit));
						}
					});
				}
				if (position == 0) {
					lst.setOnItemLongClickListener(new OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> arg0,
								View arg1, int pos, long arg3) {
							// The row index is kept in a static field that is read only when the
							// delete button is pressed.
							MyPagerAdapter.pos = pos;
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MyPagerAdapter.this.context);

							builder.setTitle(R.string.delete_constant_title);
							builder.setMessage(R.string.delete_constant_message);
							builder.setPositiveButton(R.string.button_delete,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											GlobalConstants
													.deleteItem(MyPagerAdapter.pos);
										}
									});
							builder.setNegativeButton(R.string.button_cancel,
									null);
							builder.create().show();
							// Returning true consumes the long press, so no item click follows.
							return true;
						}
					});
				}
				((LinearLayout) res).addView(btnTmp);
				addExtraButton((LinearLayout) res, position);
				((LinearLayout) res).addView(lst);
				// A transparent cache colour hint stops the list from filling its background with
				// a solid colour while scrolling.
				lst.setCacheColorHint(0x00000000);
				container.addView(res, 0);
			}
		} else {
			// Subtracting 2 maps the first page after the constant lists to Parser page 0.
			res = Parser.current.getPage(context, position - 2, width, height);

			container.addView(res, 0);
		}
		return res;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Used for Matrix view
	 * 
	 * @param linearLayout
	 * @param position
	 */
	private void addExtraButton(LinearLayout linearLayout, int position) {
		// add additional "create new Matrix" button for matrix view
		if (GlobalConstants.numberType == NumberType.MATRIX && position == 0) {
			// Only the user-constants page in matrix mode gets this button, placed right under the
			// header.
			DisplayMetrics metrics = context.getResources()
					.getDisplayMetrics();
			Button btnTmp = new Button(context);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					(int) (40 * metrics.density + 0.5));
			btnTmp.setLayoutParams(params);

			btnTmp.setBackgroundResource(R.drawable.matrix_save_button);
			btnTmp.setPadding(0, 0, 0, 0);
			btnTmp.setTextSize(15);
			btnTmp.setText(R.string.new_matrix_button);
			btnTmp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					MatrixInput.setMatrix(null);
					intent.setClass(context, MatrixInput.class);
					context.startActivity(intent);
				}
			});
			linearLayout.addView(btnTmp);
		}
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null saves no pager state, and restoreState likewise does nothing.
		return null;
	}

	@Override
	public void startUpdate(ViewGroup container) {

	}
	
	/**position of item which was long clicked**/
	private static int pos = 0;
	
}
