/*
 * Represents one input token either as HTML parsed once into a display string with a plain value
 * string, or as a wrapper around a Constant whose display and value are read from it on each call.
 */
package com.torlatro.calculator.library;

import android.text.Html;
import android.text.Spanned;

import com.torlatro.calculator.library.constants.Constant;

public class Item {

	/** displayed value **/
	private Spanned display = null;
	/** value text **/
	private String value = "";
	protected int length = 0;
	protected String HTML = "";
	/** flag (whether this is an constant or not **/
	private boolean isConstant = false;
	private Constant constant;

	/** only reachable via static method **/
	private Item() {

	}

	/**
	 * 
	 * @param displayHTML
	 *            html displayed version
	 */
	public Item(String displayHTML, String value) {
		this.HTML = displayHTML;
		this.value = value;
		display = Html.fromHtml(displayHTML);
		// length counts the characters of the parsed display text, not of the HTML markup.
		length = display.length();
	}

	public Spanned getDisplay() {
		if (isConstant) {
			return Html.fromHtml(constant.getHTML());
		} else {
			return display;
		}
	}

	public static Item createConstant(Constant constant) {
		Item ret = new Item();
		ret.isConstant = true;
		ret.constant = constant;
		ret.display = constant.getDisplay();
		ret.HTML = constant.getHTML();
		ret.length = ret.display.length();
		return ret;
	}

	public String getValue() {
		if (isConstant) {
			// The parentheses make the constant's value act as one operand, e.g. 1+2 becomes
			// (1+2).
			return "(" + constant.getValue() + ")";
		}
		return value;
	}

	@Override
	public Item clone() {
		if (isConstant) {
			return Item.createConstant(constant);
		} else {
			return new Item(HTML, value);
		}
	}

}
