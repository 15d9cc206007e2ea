/*
 * Evaluates one input string: brackets are normalised, the text is split into tokens and operators
 * adjusted, then a fresh RBracket tree is built and its formatted result returned.
 */
package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.constants.Constant;
import com.torlatro.calculator.library.errors.BracketError;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.errors.SyntaxError;

import java.math.BigDecimal;
import java.util.LinkedList;

public class RInterpreter extends Interpreter {
	private Bracket bracket = null;
	
	public String interpret(String input) throws MathError, SyntaxError, BracketError {
		// A new tree per call keeps no nodes from earlier input.
		this.bracket = new RBracket();
		
		String[] ts = lexer(fixBracket(input));
		
		LinkedList<Token> tokens = new LinkedList<Token>();
		
		for(String s : ts)
			tokens.add(Token.fromReal(s));
		
		fixOperators(tokens);
		
		bracket.add(tokens.toArray(new Token[tokens.size()]));
		
		return getString();
	}
	
	private String getString() throws MathError, SyntaxError {
		// The result is passed to Constant.setAns before it is formatted.
		BigDecimal bd = (BigDecimal) bracket.calculate();
		Constant.setAns(bd);
		
		return GlobalConstants.stringValue(bd);
	}
}
