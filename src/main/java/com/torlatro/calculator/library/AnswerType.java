/*
 * Names three answer styles: default, scientific and engineers.
 */
package com.torlatro.calculator.library;

public enum AnswerType {
	DEFAULT,
	SCIENTIFIC,
	ENGINEERS
}
