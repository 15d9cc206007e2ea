/*
 * Kinds of number the calculator handles; MyPagerAdapter checks MATRIX.
 */
package com.torlatro.calculator.library;

public enum NumberType {
	REAL, COMPLEX, MATRIX, BI_COMPLEX
}
