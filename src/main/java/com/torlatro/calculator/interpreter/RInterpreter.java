package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.constants.Constant;
import com.torlatro.calculator.library.errors.BracketError;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.errors.SyntaxError;

import java.math.BigDecimal;
import java.util.LinkedList;

public class RInterpreter extends Interpreter {
	private Bracket b = null;
	
	/**
	 * Each call builds a fresh tree, so no parse state carries over between expressions.
	 */
	public String interpret(String input) throws MathError, SyntaxError, BracketError {
		this.b = new RBracket();
		
		String[] ts = lexer(fixBracket(input));
		
		LinkedList<Token> tokens = new LinkedList<Token>();
		
		for(String s : ts)
			tokens.add(Token.fromReal(s));
		
		fixOperators(tokens);
		
		Token[] tmp = new Token[tokens.size()];
		Token[] tmp1 = tokens.toArray(tmp);
		
		b.add(tmp1);
		
		return getString();
	}
	
	private String getString() throws MathError, SyntaxError {
		BigDecimal bd = (BigDecimal) b.calculate();
		// The BigDecimal result is stored as the answer before it is formatted.
		Constant.setAns(bd);
		
		return GlobalConstants.stringValue(bd);
	}
}
