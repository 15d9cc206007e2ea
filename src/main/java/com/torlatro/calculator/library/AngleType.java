/*
 * Lists the three angle units a calculation can work in.
 */
package com.torlatro.calculator.library;

public enum AngleType {
	DEGREES,//360
	RADIANS,//2pi
	GRADIANS//400
}
