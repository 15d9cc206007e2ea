package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.Trigonometric;
import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.errors.SyntaxError;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.LinkedList;

/**
 * Class used to calculate simple inputs.
 * <p>
 * It can be separated into smaller parts recursively.
 * <p>
 * Partial results are kept as {@link CFraction fractions} in order to
 * prevent extensive errors.
 */
public class CBracket implements Bracket {

	/**
	 * The MathContext used for evaluating functions and fractions; it is a
	 * little more precise than {@link GlobalConstants#mc}.
	 */
	static MathContext mc = null;

	/** The MathContext used for combining partial results. */
	static MathContext mc_2 = null;

	/** The operator of this bracket: "+", "-", "^" etc. */
	private String operator = "";

	/** The function of this bracket: "abs", "sin" etc. (optional). */
	private String function = "";

	/** The elements (sub-brackets) of this Bracket. */
	private CBracket[] subHierarchy = null;

	/** The simple value if this Bracket is simple and holds a value. */
	private Token simple = null;

	/** Whether this element contains a subHierarchy or not. */
	private boolean hasHierarchy = false;

	/** Whether this element has a function it's calculated with (optional). */
	private boolean hasFunction = false;

	@Override
	public void add(Token[] array) {
		// Only elements of a subHierarchy have their operator read, so this "+" matters only if
		// the root were nested inside another bracket.
		this.operator = "+";
		this.hasHierarchy = true;
		this.subHierarchy = read(array);
	}

	/**
	 * Splits an array of tokens into its subBrackets.
	 * 
	 * @param array
	 *          The tokens to read.
	 * @return The Bracket instances of this array.
	 */
	private static CBracket[] read(Token[] array) {
		LinkedList<CBracket> elements = new LinkedList<CBracket>();
		String currentOperator = "+";

		for (int i = 0; i < array.length; i++) {
			// A function token only takes effect through the bracket that follows it.
			if (array[i].type == Token.BRACKET_OPEN) { // is opening Bracket?
				// handle brackets first recursively
				int end = i;
				// count tracks nesting inside this bracket and reaches -1 at its matching closing
				// bracket, e.g. "((2))" read from i = 0 stops at end = 4. Without a matching
				// closing bracket the index runs past the array and throws
				// ArrayIndexOutOfBoundsException.
				int count = 0;
				do {
					end++;
					if (array[end].type == Token.BRACKET_OPEN) {
						count++;
					} else if (array[end].type == Token.BRACKET_CLOSE) {
						count--;
					}
				} while (count > -1); // get complete extent of Bracket

				// get content of Bracket
				CBracket inner = bracketFromArray(read(subArray(array, i + 1, end - 1)));

				// get previous/current (function) operator to set operator/function
				if (i == 0) {
					// The operator comes from the token before the bracket, or before its function
					// name; a value or closing bracket there means implicit multiplication.
					inner.operator = "+"; // case "(3)"
				} else if (array[i - 1].type == Token.OPERATOR) {
					inner.operator = array[i - 1].function; // case "2 + (3)"
				} else if (array[i - 1].type == Token.FUNCTION) {
					inner.function = array[i - 1].function;
					if (i == 1 || array[i - 2].type == Token.BRACKET_OPEN) {
						inner.operator = "+"; // "sin(3)"
					} else if (array[i - 2].type == Token.OPERATOR) {
						inner.operator = array[i - 2].function; // "2+sin(3)"
					} else {
						inner.operator = "\u00d7"; // "2sin(3)"
					}
				} else {
					inner.operator = "\u00d7"; // "2(3)"
				}

				if (inner.function.length() > 0)
					inner.hasFunction = true;

				elements.add(inner);
				// The loop's i++ then moves past the closing bracket.
				i = end; // continue behind the just read-in Bracket

				// A value written directly after a bracket, as in "(2)3", multiplies; an explicit
				// operator token replaces this.
				currentOperator = "\u00d7"; // no other viable operator in case of Bracket
			} else if (array[i].type == Token.BRACKET_CLOSE) { // is closing Bracket
				// Recursive calls get their content without the closing bracket, so this is only
				// reached for a closing bracket that has no opening one; tokens after it are not
				// read.
				break; // continue at above recursive version: This Bracket is finished
			} else if (array[i].type == Token.OPERATOR) { // is operator
				// With several operator tokens in a row the last one wins. The operator is not
				// reset after a value, so a value with no operator before it reuses the previous
				// one.
				currentOperator = array[i].function;
			} else if (array[i].type == Token.NUMBER) { // is else (number, constant etc.)
				// The initial "+" makes the first value add onto the zero total in calculateArguments.
				elements.add(bracketFromToken(array[i], currentOperator));
			}
		}

		return elements.toArray(new CBracket[elements.size()]);
	}

	/**
	 * Crops a part out of an array.
	 * 
	 * @param begin
	 *          The index at the beginning (included)
	 * @param end
	 *          The index at the end (included)
	 */
	private static Token[] subArray(Token[] array, int begin, int end) {
		// For "()" begin is one past end, giving length 0; an empty bracket evaluates to 0 in
		// calculateArguments.
		Token[] out = new Token[end - begin + 1];
		for (int i = begin; i < end + 1; i++)
			out[i - begin] = array[i];
		return out;
	}

	/**
	 * Creates a Bracket instance from an array of Bracket instances.
	 * <p>
	 * To modify parameters, {@link #operator}, {@link #function} or
	 * {@link #hasFunction} have to be set manually.
	 * 
	 * @param inner
	 *          The inner array
	 */
	private static CBracket bracketFromArray(CBracket[] inner) {
		CBracket b = new CBracket();
		b.hasHierarchy = true;
		b.subHierarchy = inner;
		return b;
	}

	/**
	 * Creates a Bracket instance from a simple Token.
	 * 
	 * @param inner
	 *          The inner Token
	 * @param operator
	 *          The operator
	 */
	private static CBracket bracketFromToken(Token inner, String operator) {
		CBracket b = new CBracket();
		b.hasHierarchy = false;
		b.simple = inner;
		b.operator = operator;
		return b;
	}

	@Override
	public ComplexNumber calculate() throws MathError, SyntaxError {
		// These are static so every nested calculateArguments and doFunction reads the same
		// contexts; each call resets them from the current GlobalConstants.mc, e.g. precision 20
		// gives 24 and 22.
		mc = new MathContext(GlobalConstants.mc.getPrecision() + 4);
		mc_2 = new MathContext(GlobalConstants.mc.getPrecision() + 2);
		// A comma at the top level leaves more than one result, which getFirst rejects with
		// SyntaxError.
		return getFirst(calculateArguments()).round(GlobalConstants.mc);
	}

	/**
	 * Calculates the result of this Bracket correctly.
	 * 
	 * @return The result array of this Bracket, one entry per comma-separated
	 *         argument.
	 */
	private CFraction[] calculateArguments() throws MathError, SyntaxError {
		if (this.hasHierarchy) {
			LinkedList<CFraction> out = new LinkedList<CFraction>();
			// Elements fold onto a total starting at zero, so a leading "-3" gives 0 - 3.
			CFraction total = new CFraction(ComplexNumber.ZERO);

			// Operators apply in the order they appear, without precedence: flat tokens 2 + 3 × 4
			// give ((0+2)+3)×4 = 20, so any precedence must already be expressed by the nesting.
			for (CBracket bracket : subHierarchy) {
				CFraction right;
				if (bracket.hasFunction) {
					// A function result is rounded to mc_2 and becomes a fraction with denominator
					// 1.
					right =
					    new CFraction(doFunction(bracket.calculateArguments(), bracket.function)
					        .round(mc_2));
				} else {
					// Only a function may take a comma-separated list; a plain bracket containing
					// a comma throws SyntaxError here.
					right = getFirstFraction(bracket.calculateArguments());
				}
				if (bracket.operator.equals("+")) {
					total.add(right, mc_2);
				} else if (bracket.operator.equals(",")) {
					out.add(total);
					total = right;
				} else if (bracket.operator.equals("-")) {
					total.subtract(right, mc_2);
				} else if (bracket.operator.equals("\u00d7")) {
					total.multiply(right, mc_2);
				} else if (bracket.operator.equals("\u00f7")) {
					total.divide(right, mc_2);
				} else if (bracket.operator.equals("^")) {
					total.pow(right, mc_2);
				} else if (bracket.operator.equals("!")) {
					// The factorial of the operand is added to the running total.
					total.add(new CFraction(com.torlatro.calculator.library.complexnumbers.Math
					    .factorial(right.calculate(mc), mc_2)), mc_2);
				} else if (bracket.operator.equals("P")) {
					// permutations: n! / (n-k)!
					ComplexNumber n = total.calculate(mc);
					ComplexNumber k = right.calculate(mc);
					// n is the running total and k the operand, e.g. 5 P 2 = 120 / 3! = 20; both
					// factorials stay as numerator and denominator.
					total =
					    new CFraction(com.torlatro.calculator.library.complexnumbers.Math
					        .factorial(n, mc), com.torlatro.calculator.library.complexnumbers.Math
					        .factorial(n.subtract(k, mc), mc));
				} else if (bracket.operator.equals("C")) {
					// combinations: n! / (k! (n-k)!)
					ComplexNumber n = total.calculate(mc);
					ComplexNumber k = right.calculate(mc);
					// For example 5 C 2 = 120 / (2 × 6) = 10.
					total =
					    new CFraction(com.torlatro.calculator.library.complexnumbers.Math
					        .factorial(n, mc), com.torlatro.calculator.library.complexnumbers.Math
					        .factorial(k, mc).multiply(
					            com.torlatro.calculator.library.complexnumbers.Math.factorial(
					                n.subtract(k, mc), mc), mc));
				} else {
					throw new SyntaxError();
				}
			}
			// The last argument is added here, so the result always has one more entry than there
			// were commas at this level.
			out.add(total);
			return out.toArray(new CFraction[out.size()]);
		} else {
			// A leaf yields its token's value as a single fraction over 1.
			CFraction[] ret = new CFraction[1];
			ret[0] = new CFraction(simple.complex);
			return ret;
		}
	}

	/**
	 * Trigonometric arguments are converted to radians and inverse trigonometric results back to
	 * the current angle type; hyperbolic functions get no conversion. Every function but atan2
	 * takes exactly one argument.
	 */
	private static ComplexNumber doFunction(CFraction[] input, String function)
	    throws MathError, SyntaxError {
		if (function.equals("atanh"))
			return com.torlatro.calculator.library.complexnumbers.Math.atanh(
			    getFirst(input), mc);
		else if (function.equals("asinh"))
			return com.torlatro.calculator.library.complexnumbers.Math.asinh(
			    getFirst(input), mc);
		else if (function.equals("acosh"))
			return com.torlatro.calculator.library.complexnumbers.Math.acosh(
			    getFirst(input), mc);
		else if (function.equals("acsch"))
			return com.torlatro.calculator.library.complexnumbers.Math.acsch(
			    getFirst(input), mc);
		else if (function.equals("asech"))
			return com.torlatro.calculator.library.complexnumbers.Math.asech(
			    getFirst(input), mc);
		else if (function.equals("acoth"))
			return com.torlatro.calculator.library.complexnumbers.Math.acoth(
			    getFirst(input), mc);
		else if (function.equals("tanh"))
			return com.torlatro.calculator.library.complexnumbers.Math.tanh(
			    getFirst(input), mc);
		else if (function.equals("sinh"))
			return com.torlatro.calculator.library.complexnumbers.Math.sinh(
			    getFirst(input), mc);
		else if (function.equals("cosh"))
			return com.torlatro.calculator.library.complexnumbers.Math.cosh(
			    getFirst(input), mc);
		else if (function.equals("csch"))
			return com.torlatro.calculator.library.complexnumbers.Math.csch(
			    getFirst(input), mc);
		else if (function.equals("sech"))
			return com.torlatro.calculator.library.complexnumbers.Math.sech(
			    getFirst(input), mc);
		else if (function.equals("coth"))
			return com.torlatro.calculator.library.complexnumbers.Math.coth(
			    getFirst(input), mc);
		else if (function.equals("atan"))
			return fromRadians(com.torlatro.calculator.library.complexnumbers.Math
			    .atan(getFirst(input), mc), mc);
		else if (function.equals("asin"))
			return fromRadians(com.torlatro.calculator.library.complexnumbers.Math
			    .asin(getFirst(input), mc), mc);
		else if (function.equals("acos"))
			return fromRadians(com.torlatro.calculator.library.complexnumbers.Math
			    .acos(getFirst(input), mc), mc);
		else if (function.equals("acsc"))
			return fromRadians(com.torlatro.calculator.library.complexnumbers.Math
			    .acsc(getFirst(input), mc), mc);
		else if (function.equals("asec"))
			return fromRadians(com.torlatro.calculator.library.complexnumbers.Math
			    .asec(getFirst(input), mc), mc);
		else if (function.equals("acot"))
			return fromRadians(com.torlatro.calculator.library.complexnumbers.Math
			    .acot(getFirst(input), mc), mc);
		else if (function.equals("tan"))
			return com.torlatro.calculator.library.complexnumbers.Math.tan(
			    toRadians(getFirst(input), mc), mc);
		else if (function.equals("sin"))
			return com.torlatro.calculator.library.complexnumbers.Math.sin(
			    toRadians(getFirst(input), mc), mc);
		else if (function.equals("cos"))
			return com.torlatro.calculator.library.complexnumbers.Math.cos(
			    toRadians(getFirst(input), mc), mc);
		else if (function.equals("csc"))
			return com.torlatro.calculator.library.complexnumbers.Math.csc(
			    toRadians(getFirst(input), mc), mc);
		else if (function.equals("sec"))
			return com.torlatro.calculator.library.complexnumbers.Math.sec(
			    toRadians(getFirst(input), mc), mc);
		else if (function.equals("cot"))
			return com.torlatro.calculator.library.complexnumbers.Math.cot(
			    toRadians(getFirst(input), mc), mc);
		else if (function.equals("abs"))
			return new ComplexNumber(getFirst(input).modulus(mc));
		else if (function.equals("arg"))
			return new ComplexNumber(getFirst(input).argument(mc));
		else if (function.equals("\u221A"))
			return com.torlatro.calculator.library.complexnumbers.Math.sqrt(
			    getFirst(input), mc);
		else if (function.equals("ln"))
			return com.torlatro.calculator.library.complexnumbers.Math.ln(
			    getFirst(input), mc);
		else if (function.equals("lb"))
			return com.torlatro.calculator.library.complexnumbers.Math.lb(
			    getFirst(input), mc);
		else if (function.equals("lg"))
			return com.torlatro.calculator.library.complexnumbers.Math.lg(
			    getFirst(input), mc);
		else if (function.equals("re"))
			return new ComplexNumber(new BigDecimal(getFirst(input).getReal()));
		else if (function.equals("im"))
			return new ComplexNumber(new BigDecimal(getFirst(input).getImaginary()));
		else if (function.equals("conj"))
			return getFirst(input).conjugate();
		else if (function.equals("cis")) {
			ComplexNumber c = getFirst(input);
			// cis only accepts a real argument; otherwise control falls through to the SyntaxError
			// below.
			if (c.isReal()) {
				return new ComplexNumber(Trigonometric.cos(new BigDecimal(c.getReal()),
				    mc), Trigonometric.sin(new BigDecimal(c.getReal()), mc));
			}
		} else if (function.equals("atan2")) {
			// atan2 needs exactly two real arguments, passed to Trigonometric.atan2 in the order
			// written.
			if (input.length == 2 && input[0].calculate(mc).isReal()
			    && input[1].calculate(mc).isReal()) {
				return fromRadians(new ComplexNumber(Trigonometric.atan2(new BigDecimal(
				    input[0].calculate(mc).getReal()), new BigDecimal(input[1].calculate(
				    mc).getReal()), mc)), mc);
			}
		}
		// Reached for unknown function names and for rejected arguments.
		throw new SyntaxError();
	}

	private static ComplexNumber getFirst(CFraction[] input) throws MathError,
	    SyntaxError {
		// calculateArguments always returns at least one entry, so input[0] exists.
		if (input.length > 1) {
			throw new SyntaxError();
		}
		return input[0].calculate(mc);
	}

	private static CFraction getFirstFraction(CFraction[] input)
	    throws MathError, SyntaxError {
		if (input.length > 1) {
			throw new SyntaxError();
		}
		return input[0];
	}

	private static ComplexNumber toRadians(ComplexNumber angle, MathContext mc)
	    throws MathError {
		switch (GlobalConstants.angleType) {
			case DEGREES:
				// Degrees multiply by π/180, e.g. 90 becomes π/2; gradians use 200, so 100 also
				// becomes π/2. Radians pass unchanged.
				angle =
				    angle.multiply(new ComplexNumber(GlobalConstants.PI), mc).divide(
				        new ComplexNumber(180), mc);
				break;
			case GRADIANS:
				angle =
				    angle.multiply(new ComplexNumber(GlobalConstants.PI), mc).divide(
				        new ComplexNumber(200), mc);
				break;
			default:
				break;
		}
		return angle;
	}

	/**
	 * Inverse of toRadians: π/2 becomes 90 in degrees or 100 in gradians.
	 */
	private static ComplexNumber fromRadians(ComplexNumber angle, MathContext mc)
	    throws MathError {
		switch (GlobalConstants.angleType) {
			case DEGREES:
				angle =
				    angle.multiply(new ComplexNumber(180), mc).divide(
				        new ComplexNumber(GlobalConstants.PI), mc);
				break;
			case GRADIANS:
				angle =
				    angle.multiply(new ComplexNumber(200), mc).divide(
				        new ComplexNumber(GlobalConstants.PI), mc);
				break;
			default:
				break;
		}
		return angle;
	}
}
