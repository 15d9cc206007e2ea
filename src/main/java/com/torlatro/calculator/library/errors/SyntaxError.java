/*
 * A checked exception whose message is always GlobalConstants.SYNTAX_ERROR_MESSAGE; it carries no
 * other data.
 */
package com.torlatro.calculator.library.errors;

import com.torlatro.calculator.library.GlobalConstants;

public class SyntaxError extends Exception {

	private static final long serialVersionUID = 1L;

	public SyntaxError() {
		super(GlobalConstants.SYNTAX_ERROR_MESSAGE);
	}
}
