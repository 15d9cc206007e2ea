/*
 * A checked exception whose message is always GlobalConstants.BRACKET_ERROR_MESSAGE; it carries no
 * other data.
 */
package com.torlatro.calculator.library.errors;

import com.torlatro.calculator.library.GlobalConstants;

public class BracketError extends Exception {

	private static final long serialVersionUID = 1L;

	public BracketError() {
		super(GlobalConstants.BRACKET_ERROR_MESSAGE);
	}
}
