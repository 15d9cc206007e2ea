/*
 * Alignment choices parsed from the align attribute of help text.
 */
package com.torlatro.calculator.help;

public enum TextAlign {
	LEFT,
	RIGHT,
	CENTER,
	JUSTIFY,
}
