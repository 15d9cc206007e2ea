/*
 * A checked exception whose message is always GlobalConstants.MATRIX_ERROR_MESSAGE; it carries no
 * other data.
 */
package com.torlatro.calculator.library.errors;

import com.torlatro.calculator.library.GlobalConstants;

public class MatrixError extends Exception {

	private static final long serialVersionUID = 1L;

	public MatrixError() {
		super(GlobalConstants.MATRIX_ERROR_MESSAGE);
	}
}
