package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.constants.Constant;
import com.torlatro.calculator.library.errors.BracketError;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.errors.SyntaxError;

import java.util.LinkedList;

/**
 * This class provides mechanisms to parse strings and calculate them with
 * complex numbers.
 */
public class CInterpreter extends Interpreter {

	/** The Bracket instance used to calculate simple inputs. */
	private Bracket bracket = null;

	/** @see Interpreter */
	@Override
	public String interpret(String input) throws MathError, SyntaxError,
	    BracketError {
		// uses all classes of this package to use the things stored in "input"
		bracket = new CBracket();
		// Brackets are fixed on the raw string before lexing, and operators on the tokens before
		// the tree is built; numbers are read at GlobalConstants.mc.
		String[] content = lexer(fixBracket(input));
		LinkedList<Token> tokens = new LinkedList<Token>();
		for (int i = 0; i < content.length; i++)
			tokens.add(Token.fromComplex(content[i], GlobalConstants.mc));
		fixOperators(tokens);
		// bracket holds a fresh CBracket for each call, so no tree from an earlier input is
		// reused.
		bracket.add(tokens.toArray(new Token[tokens.size()]));
		return getString();
	}

	/**
	 * Calculates the assigned {@link #bracket}.
	 * <p>
	 * The "Ans" constant will be set to the result.
	 * 
	 * @return The result as string.
	 * @throws MathError
	 */
	private String getString() throws MathError, SyntaxError {
		// get all complexNumber data from the array and make a result
		ComplexNumber z = (ComplexNumber) bracket.calculate();

		// add newest result to constants
		Constant.setAns(z);
		// Ans is set only after calculate returns, so a MathError or SyntaxError leaves the
		// previous Ans in place.
		return z.stringValue();
	}
}
