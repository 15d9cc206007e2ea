/*
 * Evaluates one input line: the text passes through the inherited bracket fixing and lexing, each
 * piece becomes a token, operators are adjusted in place, and a fresh TBracket tree is built and
 * evaluated. The result is stored as the answer constant and returned as a string.
 */
package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.bicomplexnumbers.Tessarine;
import com.torlatro.calculator.library.constants.Constant;
import com.torlatro.calculator.library.errors.BracketError;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.errors.SyntaxError;

import java.util.LinkedList;

public class TInterpreter extends Interpreter {
	
	private Bracket bracket = null;
	
	@Override
	public String interpret(String input) throws MathError, SyntaxError, BracketError {
		// A new tree on each call, so no children from an earlier input remain.
		bracket = new TBracket();
		
		String[] ts = lexer(fixBracket(input));
		
		LinkedList<Token> tokens = new LinkedList<>();
		
		for(int i = 0; i < ts.length; i++){
			tokens.add(Token.fromTessarine(ts[i], GlobalConstants.mc));
		}
		
		fixOperators(tokens);
		
		bracket.add(tokens.toArray(new Token[tokens.size()]));
		
		return getString();
	}
	
	private String getString() throws MathError, SyntaxError{
		Tessarine z = (Tessarine) bracket.calculate();
		// Stored as the answer value before it is formatted.
		Constant.setAns(z);
		return z.stringValue();
	}

}
