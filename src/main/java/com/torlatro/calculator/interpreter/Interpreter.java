package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.errors.BracketError;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.errors.SyntaxError;

import java.util.LinkedList;

public abstract class Interpreter {
	public static final String[] operators = { "+", "-", "×", "÷", "^", "!", "P", "C", "," };
	public static final String[] functionList = {};

	public abstract String interpret(String input) throws MathError, SyntaxError, BracketError;

	protected String fixBracket(String input) throws BracketError {
		return input;
	}

	protected String[] lexer(String input) {
		return new String[0];
	}

	protected void fixOperators(LinkedList<Token> tokens) {
	}

	protected void fixMatrixOperators(LinkedList<Token> tokens) {
	}
}
