/*
 * Turns a flat token array into a tree of bracket nodes and evaluates it with BigDecimal
 * arithmetic. add calls read, which recursively makes one node per number or parenthesised group.
 * Each node carries the operator that joins it to the running value on its left, and a group may
 * also carry a function name. calculate sets the two shared static precisions, then walks the tree
 * through calculateArguments, which folds children into fractions, applies functions via
 * doFunction and splits comma-separated values. The precisions are static, so calculate must run
 * before the other evaluation methods.
 */
package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.Exponential;
import com.torlatro.calculator.library.Factorial;
import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.Hyperbolic;
import com.torlatro.calculator.library.Logarithm;
import com.torlatro.calculator.library.Trigonometric;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.errors.SyntaxError;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.LinkedList;

public class RBracket implements Bracket{
	/**
	 * Four guard digits over the global precision, used for functions and conversions; null until
	 * calculate runs.
	 */
	private static MathContext mc = null;
	/**
	 * Two guard digits, used for arithmetic between fractions and for rounding function results.
	 */
	private static MathContext mc_2 = null;
	
	private String operator = "";
	private String function = "";
	
	private RBracket[] subHierarchy = null;
	private Token simple = null;
	
	private boolean hasHierarchy = false;
	private boolean hasFunction = false;

	/**
	 * Root entry point: the whole expression becomes one group whose children come from read.
	 */
	public void add(Token[] t) {
		this.operator = "+";
		this.hasHierarchy = true;
		this.subHierarchy = read(t);
	}
	
	private static RBracket[] read(Token[] t) {
		LinkedList<RBracket> list = new LinkedList<RBracket>();
		
		String operator = "+";
		
		for(int i = 0; i < t.length; i++) {
			if(t[i].type == Token.BRACKET_OPEN) {
				int end = i;
				int bracket = 0;
				
				// Find the partner close bracket: the counter rises on nested opens and falls on
				// closes, so for ( 2 ( 3 ) ) it reads 0,1,1,0,-1 and end stops at index 5.
				do {
					end++;
					
					if(t[end].type == Token.BRACKET_OPEN)
						bracket++;
					else if(t[end].type == Token.BRACKET_CLOSE)
						bracket--;
				} while (bracket > -1);
				
				// Only the tokens strictly between the pair are parsed, so the group never sees
				// its own brackets.
				RBracket inner = bracketFromArray(read(subArray(t, i + 1, end - 1)));
				
				if(i == 0)
					inner.operator = "+";
				else {
					// An operator token before the bracket is copied. A function name is stored on
					// the group, and the operator then comes from the token before it: nothing or
					// an open bracket gives +, an operator is copied, and anything else, as in
					// 2sin(x), gives implicit ×. After a number or close bracket, as in 2(3), the
					// group multiplies.
					if(t[i - 1].type == Token.OPERATOR) {
						inner.operator = t[i - 1].function;
					} else if(t[i - 1].type == Token.FUNCTION) {
						inner.function = t[i - 1].function;
						
						if(i == 1 || t[i - 2].type == Token.BRACKET_OPEN)
							inner.operator = "+";
						else if(t[i - 2].type == Token.OPERATOR)
							inner.operator = t[i - 2].function;
						else
							inner.operator = "×";
						
					} else
						inner.operator = "×";
				}	
				
				if(inner.function.length() > 0)
					inner.hasFunction = true;
				
				list.add(inner);
				
				// Skip past the close bracket; a number right after it, as in (2)3, multiplies
				// unless an operator token replaces the ×.
				i = end;
				operator = "×";
			} else if (t[i].type == Token.BRACKET_CLOSE)
				break;
			else if(t[i].type == Token.OPERATOR)
				operator = t[i].function;
			else if(t[i].type == Token.NUMBER) {
				// Numbers take the last operator seen, which is + at the start of a group.
				list.add(bracketFromToken(t[i], operator));
			}
		}
		
		return list.toArray(new RBracket[list.size()]);
	}
	
	private static Token[] subArray(Token[] t, int begin, int end) {
		Token[] tmp = new Token[end - begin + 1];
		
		for(int i = begin; i < end + 1; i++)
			tmp[i - begin] = t[i];
		
		return tmp;
	}
	
	private static RBracket bracketFromArray(RBracket[] inner) {
		RBracket b = new RBracket();
		b.hasHierarchy = true;
		b.subHierarchy = inner;
		
		return b;
	}
	
	private static RBracket bracketFromToken(Token inner, String operator) {
		RBracket b = new RBracket();
		b.hasHierarchy = false;
		b.simple = inner;
		b.operator = operator;
		
		return b;
	}
	
	/**
	 * Precisions are reset from the global setting on each call; the result is rounded to the
	 * global precision and trailing zeros dropped, so 2.500 becomes 2.5.
	 */
	public BigDecimal calculate() throws MathError, SyntaxError {
		mc = new MathContext(GlobalConstants.mc.getPrecision() + 4);
		mc_2 = new MathContext(GlobalConstants.mc.getPrecision() + 2);
		
		return getFirst(calculateArguments()).round(GlobalConstants.mc).stripTrailingZeros();
	}
	
	/**
	 * Returns one fraction per comma-separated part, or one for a leaf. Children are applied
	 * strictly left to right to a total starting at zero: +2, +3, ×4 give ((0+2)+3)×4 = 20.
	 */
	private RFraction[] calculateArguments() throws MathError, SyntaxError {
		RFraction[] result;
		
		if(this.hasHierarchy) {
			LinkedList<RFraction> list = new LinkedList<RFraction>();
			RFraction total = new RFraction(BigDecimal.ZERO);
			
			for(RBracket b : this.subHierarchy) {				
				RFraction right;
				
				// Function results are rounded to mc_2; other children stay fractions so numerator
				// and denominator are kept apart.
				if(b.hasFunction)
					right = new RFraction(doFunction(b.calculateArguments(), b.function).round(mc_2));
				else
					right = getFirstFraction(b.calculateArguments());
				
				// A comma closes the current value and starts the next from the right operand,
				// which is how atan2 gets two arguments.
				if(b.operator == ",") {
					list.add(total);
					total = right;
				} else if(b.operator == "+")
					total.add(right, mc_2);
				else if(b.operator == "-")
					total.subtract(right, mc_2);
				else if(b.operator == "×")
					total.multiply(right, mc_2);
				else if(b.operator == "÷")
					total.divide(right, mc_2);
				else if(b.operator == "^")
					total.pow(right, mc_2);
				else if(b.operator == "!")
					total.add(new RFraction(Factorial.factorial(right.calculate(mc), mc_2)), mc_2);
				else if(b.operator.equals("P")) {
					// Permutations n!/(n−k)! and combinations n!/(k!(n−k)!) are stored as
					// fractions; for n=5, k=2 that is 120/6 = 20 and 120/(2·6) = 10.
					BigDecimal n = total.calculate(mc);
					BigDecimal k = right.calculate(mc);
					
					total = new RFraction(Factorial.factorial(n, mc), Factorial.factorial(n.subtract(k, mc), mc));
				} else if(b.operator.equals("C")) {
					BigDecimal n = total.calculate(mc);
					BigDecimal k = right.calculate(mc);
					
					total = new RFraction(Factorial.factorial(n, mc), Factorial.factorial(k, mc).multiply(Factorial.factorial(n.subtract(k, mc), mc), mc));
				} else
					throw new SyntaxError();
			}
			
			list.add(total);
			
			result = list.toArray(new RFraction[list.size()]);
		}
		else
			result = new RFraction[]{ new RFraction(simple.real) };
		
		return result;
	}
	
	/**
	 * Unknown names raise SyntaxError, and every one-argument function goes through getFirst, so a
	 * comma in its brackets is rejected. Inverse trig results are converted to the current angle
	 * unit; forward trig inputs are converted to radians.
	 */
	private static BigDecimal doFunction(RFraction[] in, String function) throws MathError, SyntaxError {
		BigDecimal decimal;
		
		if(function.equals("atanh")) decimal = Hyperbolic.atanh(getFirst(in), mc);
		else if(function.equals("asinh")) decimal = Hyperbolic.asinh(getFirst(in), mc);
		else if(function.equals("acosh")) decimal = Hyperbolic.acosh(getFirst(in), mc);
		else if(function.equals("acsch")) decimal = Hyperbolic.acsch(getFirst(in), mc);
		else if(function.equals("asech")) decimal = Hyperbolic.asech(getFirst(in), mc);
		else if(function.equals("acoth")) decimal = Hyperbolic.acoth(getFirst(in), mc);
		else if(function.equals("tanh")) decimal = Hyperbolic.tanh(getFirst(in), mc);
		else if(function.equals("sinh")) decimal = Hyperbolic.sinh(getFirst(in), mc);
		else if(function.equals("cosh")) decimal = Hyperbolic.cosh(getFirst(in), mc);
		else if(function.equals("csch")) decimal = Hyperbolic.csch(getFirst(in), mc);
		else if(function.equals("sech")) decimal = Hyperbolic.sech(getFirst(in), mc);
		else if(function.equals("coth")) decimal = Hyperbolic.coth(getFirst(in), mc);
		else if(function.equals("atan")) decimal = fromRadians(Trigonometric.atan(getFirst(in), mc), mc);
		else if(function.equals("asin")) decimal = fromRadians(Trigonometric.asin(getFirst(in), mc), mc);
		else if(function.equals("acos")) decimal = fromRadians(Trigonometric.acos(getFirst(in), mc), mc);
		else if(function.equals("acsc")) decimal = fromRadians(Trigonometric.acsc(getFirst(in), mc), mc);
		else if(function.equals("asec")) decimal = fromRadians(Trigonometric.asec(getFirst(in), mc), mc);
		else if(function.equals("acot")) decimal = fromRadians(Trigonometric.acot(getFirst(in), mc), mc);
		else if(function.equals("tan")) decimal = Trigonometric.tan(toRadians(getFirst(in), mc), mc);
		else if(function.equals("sin")) decimal = Trigonometric.sin(toRadians(getFirst(in), mc), mc);
		else if(function.equals("cos")) decimal = Trigonometric.cos(toRadians(getFirst(in), mc), mc);
		else if(function.equals("csc")) decimal = Trigonometric.csc(toRadians(getFirst(in), mc), mc);
		else if(function.equals("sec")) decimal = Trigonometric.sec(toRadians(getFirst(in), mc), mc);
		else if(function.equals("cot")) decimal = Trigonometric.cot(toRadians(getFirst(in), mc), mc);
		else if(function.equals("abs")) decimal = getFirst(in).abs();
		else if(function.equals("√")) decimal = Exponential.sqrt(getFirst(in), mc);
		else if(function.equals("ln")) decimal = Logarithm.ln(getFirst(in), mc);
		else if(function.equals("lb")) decimal = Logarithm.lb(getFirst(in), mc);
		else if(function.equals("lg")) decimal = Logarithm.log(getFirst(in), mc);
		else if(function.equals("atan2")) {
			if(in.length != 2)
				throw new SyntaxError();
			
			decimal = fromRadians(Trigonometric.atan2(in[0].calculate(mc), in[1].calculate(mc), mc), mc);
		}
		else throw new SyntaxError();
		
		return decimal;
	}
	
	/**
	 * More than one value means a comma was used where one argument is expected. The array is
	 * never empty, since calculateArguments always adds its final total.
	 */
	private static BigDecimal getFirst(RFraction[] in) throws MathError, SyntaxError {
		if(in.length > 1)
			throw new SyntaxError();
		
		return in[0].calculate(mc);
	}
	
	/**
	 * Like getFirst but returns the fraction unevaluated, for the parent's arithmetic.
	 */
	private static RFraction getFirstFraction(RFraction[] in) throws MathError, SyntaxError {
		if(in.length > 1)
			throw new SyntaxError();
		
		return in[0];
	}
	
	/**
	 * Degrees scale by π/180 and gradians by π/200, so 90° and 100 grad both give π/2; radians
	 * pass unchanged.
	 */
	private static BigDecimal toRadians(BigDecimal in, MathContext mc) {
		switch(GlobalConstants.angleType) {
		case DEGREES:
			in = in.multiply(GlobalConstants.PI, mc).divide(new BigDecimal(180), mc);
			break;
		case GRADIANS:
			in = in.multiply(GlobalConstants.PI, mc).divide(new BigDecimal(200), mc);
			break;
		default:
			break;
		}
		
		return in;
	}
	
	/**
	 * Inverse of toRadians: π/2 becomes 90 in degrees or 100 in gradians.
	 */
	private static BigDecimal fromRadians(BigDecimal in, MathContext mc) {
		switch(GlobalConstants.angleType) {
		case DEGREES:
			in = in.multiply(new BigDecimal(180), mc).divide(GlobalConstants.PI, mc);
			break;
		case GRADIANS:
			in = in.multiply(new BigDecimal(200), mc).divide(GlobalConstants.PI, mc);
			break;
		default:
			break;
		}
		
		return in;
	}

}
