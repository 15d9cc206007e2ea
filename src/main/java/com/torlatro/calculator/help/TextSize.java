/*
 * Size choices parsed from the size attribute of help text.
 */
package com.torlatro.calculator.help;

public enum TextSize {
	LARGE,
	MEDIUM,
	SMALL,
}
