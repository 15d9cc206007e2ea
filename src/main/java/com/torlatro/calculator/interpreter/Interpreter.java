/*
 * Turns the input line's text into precedence-carrying tokens in two stages. fixBracket and lexer
 * work on the text: they close the brackets left open and cut the line into strings. fixOperators
 * then rebuilds a Token list by recursive descent (list over sum over term over factor over
 * primary). Each level wraps its operands in Token.beginBracket()/endBracket() pairs, so a strict
 * left-to-right fold gives the right precedence. The static helpers share no state and work on one
 * working copy of the tokens.
 */
package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.errors.BracketError;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.errors.SyntaxError;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the four interpreters: it turns the input line's text into the tokens a
 * {@link Bracket} reads.
 * <p>
 * The brackets fold their children strictly left to right, so precedence is written into the
 * tokens here: every operand of an operator that binds tighter than its neighbours is put into
 * a bracket of its own, e.g. 2+3×4 becomes 2+(3×4) and 2^3^2 becomes (2^(3^2)).
 */
public abstract class Interpreter {

	/**
	 * The operators. The brackets compare operators with ==, so an operator token must carry one
	 * of these very strings.
	 */
	public static final String[] operators = { "+", "-", "×", "÷", "^", "!", "P", "C", "," };

	/** Every function name that the doFunction of RBracket, CBracket, TBracket or MBracket takes. */
	public static final String[] functionList = { "sin", "cos", "tan", "csc", "sec", "cot", "asin",
			"acos", "atan", "acsc", "asec", "acot", "atan2", "sinh", "cosh", "tanh", "csch", "sech",
			"coth", "asinh", "acosh", "atanh", "acsch", "asech", "acoth", "abs", "√", "ln", "lb", "lg",
			"arg", "re", "im", "conj", "cis", "J", "K", "adj", "transpose", "inverse", "det", "I",
			"diag", "tr" };

	/** An exponent as answers and constants write it: E6, E+7, E-7. */
	private static final Pattern EXPONENT = Pattern.compile("E([+-]?)([0-9]+)");

	/**
	 * Calculates the input line's text.
	 * 
	 * @return The result as it is shown.
	 */
	public abstract String interpret(String input) throws MathError, SyntaxError, BracketError;

	/**
	 * Closes the brackets left open at the end, e.g. "(2+3" becomes "(2+3)".
	 * 
	 * @throws BracketError
	 *           if a ")" closes no "(".
	 */
	protected String fixBracket(String input) throws BracketError {
		// open is the count of "(" minus ")" so far; it drops below zero only when a ")" comes
		// before its "(", as in ")(", which throws at the first character.
		int open = 0;
		for (char c : input.toCharArray()) {
			if (c == '(') {
				open++;
			} else if (c == ')') {
				open--;
				if (open < 0)
					throw new BracketError();
			}
		}
		// Each bracket still open gets one ")": "((2+3" has open 2 and becomes "((2+3))".
		for (; open > 0; open--)
			input += ")";
		return input;
	}

	/**
	 * Splits the text into the strings Token reads: a matrix "[...]" whole, the longest function
	 * name, a number with its units i, j and k ("2.5", "3i", "k"), or a single character.
	 */
	protected String[] lexer(String input) {
		LinkedList<String> out = new LinkedList<String>();
		int p = 0;
		while (p < input.length()) {
			char c = input.charAt(p);
			// The name is looked up before the digit and unit test, so a function name wins: at
			// "im(" the i starts the name im and is not read as a unit.
			String name = function(input, p);
			if (c == '[') {
				// A matrix runs up to and including the first "]" after it; with no "]", indexOf
				// gives -1, end becomes 0 and the rest of the line is taken.
				int end = input.indexOf(']', p) + 1;
				if (end == 0)
					end = input.length();
				out.add(input.substring(p, end));
				p = end;
			} else if (name != null) {
				out.add(name);
				p += name.length();
			} else if (isDigit(c) || c == '.' || "ijk".indexOf(c) >= 0) {
				// number returns the position after the number and its exponents, and the loop
				// goes on from there.
				p = number(input, p, out);
			} else {
				out.add(String.valueOf(c));
				p++;
			}
		}
		return out.toArray(new String[out.size()]);
	}

	/** @return The longest function name that starts at p, or null. */
	private static String function(String input, int p) {
		String name = null;
		for (String f : functionList) {
			// Every name is tried so that the longest one wins: at "asinh(" both asin and asinh
			// match and asinh is taken, and at "atan2(" atan2 beats atan.
			if (input.startsWith(f, p) && (name == null || f.length() > name.length()))
				name = f;
		}
		return name;
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	/**
	 * Reads the number that starts at p into out and returns the position after it.
	 * <p>
	 * Token reads digits, point and units only, so an exponent becomes a factor of its own:
	 * 1.5E+7 is read as (1.5×10^7), 1.5E-7 as (1.5÷10^7) and 2.5E-3i as (2.5i÷10^3). An i that
	 * begins a function name ("im", "inverse") ends the number.
	 */
	private static int number(String input, int p, LinkedList<String> out) {
		String mantissa = "";
		LinkedList<String> factors = new LinkedList<String>();
		// One matcher over the whole input; region with lookingAt tests for an exponent that
		// starts exactly at p. E counts only after a digit or point, so in "2iE3" the E ends the
		// number and becomes a token of its own.
		Matcher exponent = EXPONENT.matcher(input);
		while (p < input.length()) {
			char c = input.charAt(p);
			// A unit letter joins the number unless a function name begins at it, so "2im(z)"
			// reads as 2 followed by the function im.
			if (isDigit(c) || c == '.' || ("ijk".indexOf(c) >= 0 && function(input, p) == null)) {
				mantissa += c;
				p++;
			} else if (c == 'E' && mantissa.matches(".*[0-9.]")
					&& exponent.region(p, input.length()).lookingAt()) {
				// The "÷" and "×" literals are interned, so they are the same String objects as
				// those in operators, as the == comparison in the brackets needs. An exponent
				// without a sign counts as positive.
				factors.add(exponent.group(1).equals("-") ? "÷" : "×");
				factors.add("10");
				factors.add("^");
				factors.add(exponent.group(2));
				// Reading goes on after an exponent. A unit after it joins the mantissa, and a
				// second exponent adds more factors: 2E3E4 becomes (2×10^3×10^4).
				p = exponent.end();
			} else {
				break;
			}
		}
		// Without exponents the mantissa is a single string. With them it is wrapped in "(" and
		// ")" so that the factors bind to it alone.
		if (factors.isEmpty()) {
			out.add(mantissa);
		} else {
			out.add("(");
			out.add(mantissa);
			out.addAll(factors);
			out.add(")");
		}
		return p;
	}

	/**
	 * Writes precedence into the tokens with Token.beginBracket() and Token.endBracket(): ^ (right
	 * to left) binds tighter than × ÷ P C and implicit ×, which bind tighter than + and -; ","
	 * binds least. A sign at the start, after an operator, "(" or "," negates the term after it:
	 * 2×-3 becomes 2×(-3). x! becomes (!x), since a bracket adds the factorial of an operand
	 * after "!".
	 * 
	 * @throws SyntaxError
	 *           if an operand is missing, as in "2+" or "×3".
	 */
	protected void fixOperators(LinkedList<Token> tokens) throws SyntaxError {
		// The caller's list is emptied before parsing, so if list throws it is left empty.
		LinkedList<Token> in = new LinkedList<Token>(tokens);
		tokens.clear();
		tokens.addAll(list(in));
		// Tokens that no level took, left after the outermost list ends, make the input a syntax
		// error; tokens then already holds the part that was parsed.
		if (!in.isEmpty())
			throw new SyntaxError();
	}

	/**
	 * The same as {@link #fixOperators(LinkedList)}: no operands are reordered, so products of
	 * matrices keep their order.
	 */
	protected void fixMatrixOperators(LinkedList<Token> tokens) throws SyntaxError {
		fixOperators(tokens);
	}

	/*
	 * Each of the following reads one level from the front of in and returns its tokens as a
	 * single operand: a number, a bracket, or a function with its bracket.
	 */

	/** Arguments separated by ",". */
	private static LinkedList<Token> list(LinkedList<Token> in) throws SyntaxError {
		LinkedList<Token> out = sum(in);
		int count = 1;
		// Each "," stays as an operator between the arguments: "1,2" gives ( 1 , 2 ), while a
		// single argument gets no bracket.
		for (; is(in.peekFirst(), ","); count++) {
			out.add(in.removeFirst());
			out.addAll(sum(in));
		}
		return group(out, count > 1);
	}

	/** Terms joined by + and -. */
	private static LinkedList<Token> sum(LinkedList<Token> in) throws SyntaxError {
		LinkedList<Token> out = term(in);
		int count = 1;
		// 2+3×4: term reads 2, then "+" and the term ( 3 × 4 ), and count 2 wraps it all: ( 2 + (
		// 3 × 4 ) ).
		for (; is(in.peekFirst(), "+") || is(in.peekFirst(), "-"); count++) {
			out.add(in.removeFirst());
			out.addAll(term(in));
		}
		return group(out, count > 1);
	}

	/** Factors joined by ×, ÷, P, C, or by nothing (implicit ×, as in 2(3+1)). */
	private static LinkedList<Token> term(LinkedList<Token> in) throws SyntaxError {
		LinkedList<Token> out = factor(in);
		int count = 1;
		for (;; count++) {
			Token t = in.peekFirst();
			if (is(t, "×") || is(t, "÷") || is(t, "P") || is(t, "C")) {
				out.add(in.removeFirst());
			} else if (t != null && (t.type == Token.NUMBER || t.type == Token.FUNCTION
					|| t.type == Token.BRACKET_OPEN)) {
				// A number, function or "(" right after a factor is a product without a sign, so a
				// × token is put in: 2(3+1) becomes ( 2 × ( 3 + 1 ) ). Its literal is the same
				// interned String as in operators.
				Token times = new Token();
				times.type = Token.OPERATOR;
				times.function = "×";
				out.add(times);
			} else {
				break;
			}
			out.addAll(factor(in));
		}
		return group(out, count > 1);
	}

	/** A signed factor, or a power: x^y with y a signed factor again, so 2^3^2 is 2^(3^2). */
	private static LinkedList<Token> factor(LinkedList<Token> in) throws SyntaxError {
		// A leading + is dropped: +3 is read as 3.
		if (is(in.peekFirst(), "+")) {
			in.removeFirst();
			return factor(in);
		}
		LinkedList<Token> out = new LinkedList<Token>();
		// A minus makes the bracket ( - operand ), and the operand is a whole factor with its
		// powers: -2^2 becomes ( - ( 2 ^ 2 ) ), which is -4.
		if (is(in.peekFirst(), "-")) {
			out.add(in.removeFirst());
			out.addAll(factor(in));
			return group(out, true);
		}
		out.addAll(primary(in));
		// Each ! goes in front of its operand inside a new bracket, so 3!! becomes ( ! ( ! 3 ) ).
		while (is(in.peekFirst(), "!")) {
			out.addFirst(in.removeFirst());
			out = group(out, true);
		}
		// The exponent is read by factor again. This makes ^ right-associative and lets the
		// exponent carry a sign: 2^-3 gives ( 2 ^ ( - 3 ) ). A factorial binds before the power:
		// 3!^2 is ( ( ! 3 ) ^ 2 ).
		if (is(in.peekFirst(), "^")) {
			out.add(in.removeFirst());
			out.addAll(factor(in));
			out = group(out, true);
		}
		return out;
	}

	/** A number, a bracket, or a function with its bracket. */
	private static LinkedList<Token> primary(LinkedList<Token> in) throws SyntaxError {
		LinkedList<Token> out = new LinkedList<Token>();
		// pollFirst gives null at the end of the input, which is how a missing operand, as in
		// "2+", ends in a SyntaxError below.
		Token t = in.pollFirst();
		if (t != null && t.type == Token.NUMBER) {
			out.add(t);
			return out;
		}
		Token function = null;
		if (t != null && t.type == Token.FUNCTION) {
			function = t;
			t = in.pollFirst();
		}
		// A function name must be followed by "(": "sin2" throws.
		if (t == null || t.type != Token.BRACKET_OPEN)
			throw new SyntaxError();
		// The typed "(" and ")" are consumed and not kept. The contents come back from list with
		// brackets only where group added them, so (2) becomes just 2. An empty "()" throws inside
		// list.
		out = list(in);
		t = in.pollFirst();
		if (t == null || t.type != Token.BRACKET_CLOSE)
			throw new SyntaxError();
		// sin(2) gives sin ( 2 ). atan2(1,2) reuses the bracket from list and gives atan2 ( 1 , 2
		// ).
		if (function != null) {
			// The function's arguments must be the children of the bracket after its name.
			if (out.getFirst().type != Token.BRACKET_OPEN)
				out = group(out, true);
			out.addFirst(function);
		}
		return out;
	}

	/** Encloses tokens in a bracket if needed, e.g. when they hold more than one operand. */
	private static LinkedList<Token> group(LinkedList<Token> tokens, boolean needed) {
		if (needed) {
			tokens.addFirst(Token.beginBracket());
			tokens.addLast(Token.endBracket());
		}
		return tokens;
	}

	private static boolean is(Token t, String operator) {
		// Null-safe, so callers can pass peekFirst() when the input is used up.
		return t != null && t.type == Token.OPERATOR && t.function.equals(operator);
	}
}
