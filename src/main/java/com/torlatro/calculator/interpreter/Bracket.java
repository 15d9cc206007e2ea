package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.errors.SyntaxError;

/**
 * This interface represents a bracket.
 * 
 * <p>
 * Brackets can be used within themselves: A bracket, that can contain any
 * type of bracket, is split into smaller ones.
 * <p>
 * {@link CBracket} is the implementation used by {@link CInterpreter}.
 */
public interface Bracket {
	/**
	 * Adds an expression to this bracket.
	 * 
	 * @param array
	 *          The tokens to add to this bracket.
	 */
	void add(Token[] array) throws SyntaxError;

	/**
	 * Calculates the result of this bracket.
	 * 
	 * @return The result of this bracket.
	 */
	Object calculate() throws MathError, SyntaxError;
}
