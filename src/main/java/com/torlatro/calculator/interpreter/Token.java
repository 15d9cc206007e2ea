/*
 * Turns one piece of expression text into a typed token: a number in the real, complex, tessarine
 * or matrix system, an operator, a function name or a bracket. Each from* factory first checks
 * whether the text is made up wholly of that system's number pattern; if so it builds the value,
 * and any parse failure becomes SyntaxError. Otherwise it matches the text against
 * Interpreter.operators, then Interpreter.functionList, then the bracket characters, and throws
 * SyntaxError when nothing fits. Imaginary units written between numbers are folded into a sign
 * and an axis by stringToComplex and stringToTessarine, which both count units with countChar.
 */
package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.bicomplexnumbers.Tessarine;
import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.errors.SyntaxError;
import com.torlatro.calculator.library.matrix.Matrix;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * This object represents a single "piece" of the total expression
 */
public class Token {

	/**
	 * Token kinds stored in type; the factories set one of these, and beginBracket and endBracket
	 * use the last two.
	 */
	public static final int	NUMBER = 0;
	public static final int	OPERATOR = 1;
	public static final int	FUNCTION = 2;
	public static final int	BRACKET_OPEN = 3;
	public static final int	BRACKET_CLOSE = 4;
	/**
	 * Matches a run of digits with one decimal point (either side may be empty) or a plain run of
	 * digits; a string passes the number test when every character falls in some match, so "1.2.3"
	 * passes as "1.2" plus ".3" and only fails later in the BigDecimal constructor.
	 */
	private static final String REAL = "([0-9]*(\\.)[0-9]*)|([0-9]+)";
	/**
	 * Adds a lone i, so "2i3" counts as numbers joined by imaginary units; TESSARINE adds j and k
	 * the same way.
	 */
	private static final String COMPLEX = REAL+"|i";
	private static final String TESSARINE = COMPLEX+"|j|k";

	/**
	 * Each factory fills only the field for its number system; real keeps zero and the others stay
	 * null when unused.
	 */
	protected BigDecimal real = BigDecimal.ZERO;
	protected ComplexNumber complex = null;
	protected Tessarine tessarine = null;
	protected Matrix matrix = null;
	protected String function = null;
	protected int type = 5;
	protected boolean flag = false;

	Token() {}

	/**
	 * Creates a Token.BRACKET_OPEN token
	 */
	public static Token beginBracket() {
		Token retToken = new Token();
		retToken.function = "(";
		retToken.type = BRACKET_OPEN;
		return retToken;
	}

	/**
	 * Creates a Token.BRACKET_CLOSE token
	 */
	public static Token endBracket() {
		Token	retToken = new Token();
		retToken.function = ")";
		retToken.type = BRACKET_CLOSE;
		return retToken;
	}

	/**
	 * Parses a real number, operator, function or bracket
	 * @throws SyntaxError 
	 */
	public static Token fromReal(String data) throws SyntaxError {
		Token retToken = new Token();
		//See if only numbers are there
		if (data.replaceAll(REAL,"").length()==0) {
			try {
				retToken.real = new BigDecimal(data);
				retToken.type = NUMBER;
			} catch (Exception e) {
				throw new SyntaxError();
			}
		} else {
			//check if it is an operator
			for (String x : Interpreter.operators)
				if (data.equals(x)) {
					retToken.function = x;
					retToken.type = OPERATOR;
					return retToken;
				}

			//checks if it is a function
			for (String x : Interpreter.functionList)
				if (data.equals(x)) {
					retToken.function = x;
					retToken.type = FUNCTION;
					return retToken;
				}

			//see if it is a bracket
			if (data.equals("(")) {
				retToken.type = BRACKET_OPEN;
			} else if (data.equals(")")){
				retToken.type = BRACKET_CLOSE;
			} else throw new SyntaxError();
		}
		return retToken;
	}

	public static Token fromComplex(String data, MathContext defaultMathContext) throws SyntaxError {
		Token retToken = new Token();
		//See if only numbers are there
		if (data.replaceAll(COMPLEX,"").length()==0) {
			try {
				retToken.complex = stringToComplex(data, defaultMathContext);
				retToken.type = NUMBER;
			} catch (Exception e) {
				throw new SyntaxError();
			}
		} else {
			//check if it is an operator
			for (String x : Interpreter.operators)
				if (data.equals(x)) {
					retToken.function = x;
					retToken.type = OPERATOR;
					return retToken;
				}

			//checks if it is a function
			for (String x : Interpreter.functionList)
				if (data.equals(x)) {
					retToken.function = x;
					retToken.type = FUNCTION;
					return retToken;
				}

			//see if it is a bracket
			if (data.equals("(")) {
				retToken.type = BRACKET_OPEN;
			} else if (data.equals(")")){
				retToken.type = BRACKET_CLOSE;
			} else
				throw new SyntaxError();
		}
		return retToken;
	}

	public static Token fromMatrix(String data, MathContext defaultMathContext) throws SyntaxError {
		Token retToken = new Token();
		//See if only numbers are there
		if (data.replaceAll(COMPLEX,"").length()==0) {
			try {
				retToken.matrix = Matrix.createConstants(stringToComplex(data, defaultMathContext));
				retToken.type = NUMBER;
			} catch (Exception e) {
				throw new SyntaxError();
			}
		} else if (data.contains("[")) {
			try {
				// Square brackets are stripped before the rest of the text goes to
				// Matrix.fromInterpretString.
				retToken.matrix = Matrix.fromInterpretString(
						data.replace("[","").replace("]",""));
				retToken.type = NUMBER;
			} catch (Exception e) {
				throw new SyntaxError();
			}
		} else {
			//check if it is an operator
			for (String x : Interpreter.operators)
				if (data.equals(x)) {
					retToken.function = x;
					retToken.type = OPERATOR;
					return retToken;
				}

			//checks if it is a function
			for (String x : Interpreter.functionList)
				if (data.equals(x)) {
					retToken.function = x;
					retToken.type = FUNCTION;
					return retToken;
				}

			//see if it is a bracket
			if (data.equals("(")) {
				retToken.type = BRACKET_OPEN;
			} else if (data.equals(")")){
				retToken.type = BRACKET_CLOSE;
			} else
				throw new SyntaxError();
		}
		return retToken;
	}

	public static Token fromTessarine(String data, MathContext defaultMathContext) throws SyntaxError {
		Token retToken = new Token();
		//See if only numbers are there
		if (data.replaceAll(TESSARINE,"").length()==0) {
			try {
				retToken.tessarine = stringToTessarine(data, defaultMathContext);
				retToken.type = NUMBER;
			} catch (Exception e) {
				throw new SyntaxError();
			}
		} else {
			//check if it is an operator
			for (String x : Interpreter.operators)
				if (data.equals(x)) {
					retToken.function = x;
					retToken.type = OPERATOR;
					return retToken;
				}

			//checks if it is a function
			for (String x : Interpreter.functionList)
				if (data.equals(x)) {
					retToken.function = x;
					retToken.type = FUNCTION;
					return retToken;
				}

			//see if it is a bracket
			if (data.equals("(")) {
				retToken.type = BRACKET_OPEN;
			} else if (data.equals(")")){
				retToken.type = BRACKET_CLOSE;
			} else
				throw new SyntaxError();
		}
		return retToken;
	}

	private static int countChar(String string, char c) {
		int total = 0;
		for (char d : string.toCharArray()) {
			if (d==c) {
				total++;
			}
		}
		return total;
	}

	private static ComplexNumber stringToComplex(String in, MathContext defaultMathContext) throws SyntaxError {
		// The count gives i to that power: count 2 gives -1. Example "2i3i": count 2, runs of i
		// collapse and the trailing i is dropped to leave "2i3", the factors 2 and 3 multiply to
		// 6, and case 2 yields -6.
		int imaginaryCount = countChar(in,'i');
		String in2 = in.replaceAll("i+", "i");
		// Stripping a leading or trailing i keeps split from producing an empty first factor; a
		// bare "i" becomes "", leaving value at 1 so case 1 gives 0+1i.
		if (in2.startsWith("i")) {
			in2 = in2.substring(1);
		}
		if (in2.endsWith("i")) {
			in2 = in2.substring(0, in2.length()-1);
		}
		BigDecimal value = BigDecimal.ONE;
		if (in2.length()>0) {
			String []splitted = in2.split("i");
			for (String num : splitted) {
				value = value.multiply(new BigDecimal(num),defaultMathContext);
			}
		}
		ComplexNumber ret = null;
		switch (imaginaryCount%4) {
		case 0:
			ret = new ComplexNumber(value);
			break;
		case 1:
			ret = new ComplexNumber(BigDecimal.ZERO,value);
			break;
		case 2:
			ret = new ComplexNumber(value.negate());
			break;
		case 3:
			ret = new ComplexNumber(BigDecimal.ZERO,value.negate());
			break;
		default:
			throw new SyntaxError();
		}
		return ret;
	}

	public static Tessarine stringToTessarine(String in, MathContext defaultMathContext) throws SyntaxError {
		int imaginaryCount = countChar(in,'i');
		int jCount = countChar(in,'j');
		int kCount = countChar(in,'k');
		// Each k counts as one i and one j; i powers repeat every 4 and j powers every 2.
		imaginaryCount += kCount;
		jCount += kCount;
		imaginaryCount%=4;
		jCount%=2;
		String in2 = in.replace("j","i").replace("k","i");
		in2 = in2.replaceAll("i+", "i");
		if (in2.startsWith("i")) {
			in2 = in2.substring(1);
		}
		if (in2.endsWith("i")) {
			in2 = in2.substring(0, in2.length()-1);
		}
		BigDecimal value = BigDecimal.ONE;
		if (in2.length()>0) {
			String []splitted = in2.split("i");
			for (String num : splitted) {
				value = value.multiply(new BigDecimal(num),defaultMathContext);
			}
		}
		Tessarine ret = null;
		// Example "2j3k": i count 1, j count 2 so 0, the factors give 6, and this branch builds
		// Tessarine(0, 6, 0, 0); "k" alone has both counts 1 and puts 1 in the fourth argument.
		if (jCount==0) {
			switch (imaginaryCount) {
			case 0:
				ret = new Tessarine(value);
				break;
			case 1:
				ret = new Tessarine(BigDecimal.ZERO,value,BigDecimal.ZERO,BigDecimal.ZERO);
				break;
			case 2:
				ret = new Tessarine(value.negate());
				break;
			case 3:
				ret = new Tessarine(BigDecimal.ZERO,value.negate(),BigDecimal.ZERO,BigDecimal.ZERO);
				break;
			default:
				throw new SyntaxError();
			}
		} else {
			switch (imaginaryCount) {
			case 0:
				ret = new Tessarine(BigDecimal.ZERO,BigDecimal.ZERO,value,BigDecimal.ZERO);
				break;
			case 1:
				ret = new Tessarine(BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO,value);
				break;
			case 2:
				ret = new Tessarine(BigDecimal.ZERO,BigDecimal.ZERO,value.negate(),BigDecimal.ZERO);
				break;
			case 3:
				ret = new Tessarine(BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO,value.negate());
				break;
			default:
				throw new SyntaxError();
			}
		}
		return ret;
	}
}
