/*
 * A checked exception whose message is always GlobalConstants.MATH_ERROR_MESSAGE; it carries
 * nothing else.
 */
package com.torlatro.calculator.library.errors;

import com.torlatro.calculator.library.GlobalConstants;

public class MathError extends Exception {

	private static final long serialVersionUID = 1L;

	public MathError() {
		super(GlobalConstants.MATH_ERROR_MESSAGE);
	}
}
