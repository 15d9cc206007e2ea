/*
 * Parses a flat token sequence into a tree of bracket nodes and evaluates it as a tessarine. read
 * turns each bracketed group into a child node, recording the operator that joins it to what comes
 * before it and any function name in front of it, while number tokens become leaf nodes. calculate
 * sets the two shared working precisions, then calculateArguments walks the tree, folding each
 * node's children left to right into a TFraction. doFunction applies named functions to a child's
 * arguments, converting angles through toRadians and fromRadians. The static MathContext fields
 * are shared by all instances and must be set by calculate before any evaluation helper runs.
 */
package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.Trigonometric;
import com.torlatro.calculator.library.bicomplexnumbers.Math;
import com.torlatro.calculator.library.bicomplexnumbers.Tessarine;
import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.errors.SyntaxError;

import java.math.MathContext;
import java.util.LinkedList;

public class TBracket implements Bracket {
	/**
	 * Working precision of the global precision plus four digits, used to evaluate fractions and
	 * functions; reassigned on every calculate call.
	 */
	static MathContext mc = null;
	/**
	 * Global precision plus two digits, used when combining sibling values in calculateArguments
	 * and when rounding function results.
	 */
	static MathContext mc_2 = null;
	
	/**
	 * How this node's value joins its parent's running total: one of + - × ÷ ^ ! P C or the
	 * argument separator ","; any other value makes calculateArguments throw SyntaxError.
	 */
	private String operator = "";
	
	/**
	 * Name of the function applied to this node's arguments; empty when there is none, and set by
	 * read only for a bracket preceded by a function token.
	 */
	private String function = "";
	
	private TBracket[] subHierarchy = null;
	private Token simple = null;
	
	/**
	 * True for nodes built from a bracketed group or by add; leaf nodes hold their value in simple
	 * instead.
	 */
	private boolean hasHierarchy = false;
	private boolean hasFunction = false;
	
	/**
	 * The root joins with "+" so its value is added to a zero total; its children come from read
	 * over the whole token list.
	 */
	@Override
	public void add(Token[] t) {
		this.operator = "+";
		this.hasHierarchy = true;
		this.subHierarchy = read(t);
	}
	
	/**
	 * Reads tokens until an unmatched closing bracket or the end and returns the children in
	 * order. operator holds the joining operator for the next number; it starts as "+" and becomes
	 * "×" after a bracketed group, so a number written right after a closing bracket is multiplied
	 * unless an operator token comes first. Function tokens become no node here; they are picked
	 * up when the bracket after them is read.
	 */
	private static TBracket[] read(Token[] t){
		LinkedList<TBracket> list = new LinkedList<>();
		String operator = "+";
		int i, j, bracket;
		TBracket inner;
		for (i = 0; i < t.length; i++) {
			if(t[i].type == Token.BRACKET_OPEN){
				j = i;
				
				// Finds the matching close: depth starts at 0, goes up for each nested open and
				// down for each close, and the loop stops at -1. For "( 2 ( 3 ) )" from the first
				// open, depth runs 0, 1, 0, -1 and j ends on the last token.
				bracket = 0;
				do {
					j++;
					if(t[j].type == Token.BRACKET_OPEN){
						bracket++;
					} else if(t[j].type == Token.BRACKET_CLOSE){
						bracket--;
					}
				} while(bracket > -1);
				
				// Only the tokens strictly between the brackets are read; "()" gives an empty
				// range and a node with no children.
				inner = bracketFromArray(read(subArray(t, i+1, j-1)));
				
				// Joining operator for the group: "+" at the start, the preceding operator token
				// if there is one, otherwise implicit multiplication. With a function token in
				// front, the same choice is made from the token before the function, treating a
				// preceding open bracket like the start.
				if(i == 0){
					inner.operator = "+";
				} else if(t[i-1].type == Token.OPERATOR){
					inner.operator = t[i-1].function;
				} else if(t[i-1].type == Token.FUNCTION){
					inner.function = t[i-1].function;
					
					if(i == 1 || t[i-2].type == Token.BRACKET_OPEN){
						inner.operator = "+";
					} else if(t[i-2].type == Token.OPERATOR){
						inner.operator = t[i-2].function;
					} else {
						inner.operator = "×";
					}
				} else {
					inner.operator = "×";
				}
				
				if(inner.function.length() > 0){
					inner.hasFunction = true;
				}
				
				list.add(inner);
				operator = "×";
				
				// Resumes after the closing bracket; the loop's increment moves past it.
				i = j;
			} else if(t[i].type == Token.BRACKET_CLOSE){
				// A closing bracket with no open one at this level ends reading, and tokens after
				// it are ignored.
				break;
			} else if(t[i].type == Token.OPERATOR){
				operator = t[i].function;
			} else if(t[i].type == Token.NUMBER){
				list.add(bracketFromToken(t[i], operator));
			}
		}
		
		return list.toArray(new TBracket[list.size()]);
	}
	
	/**
	 * Copies t[begin..end] inclusive; end = begin - 1 yields an empty array.
	 */
	private static Token[] subArray(Token[] t, int begin, int end){
		Token[] tmp = new Token[end - begin + 1];
		
		for(int i = begin; i < end+1; i++){
			tmp[i-begin] = t[i];
		}
		
		return tmp;
	}
	
	/**
	 * Group node; its operator stays empty until read assigns one.
	 */
	private static TBracket bracketFromArray(TBracket[] inner){
		TBracket b = new TBracket();
		b.hasHierarchy = true;
		b.subHierarchy = inner;
		return b;
	}
	
	private static TBracket bracketFromToken(Token inner, String operator){
		TBracket b = new TBracket();
		b.hasHierarchy = false;
		b.simple = inner;
		b.operator = operator;
		return b;
	}
	
	/**
	 * The working precisions are rebuilt from the current global precision on every call, and the
	 * result is rounded back to it. getFirst rejects a top-level comma list with SyntaxError.
	 */
	@Override
	public Tessarine calculate() throws MathError, SyntaxError {
		mc = new MathContext(GlobalConstants.mc.getPrecision() + 4);
		mc_2 = new MathContext(GlobalConstants.mc.getPrecision() + 2);
		
		return getFirst(calculateArguments()).round(GlobalConstants.mc);
	}
	
	/**
	 * Returns one fraction per comma-separated argument. A group starts from a zero total and
	 * applies each child's operator to the total and the child's value in order, with no
	 * precedence among siblings: leaves 2 (+), 3 (+), 4 (×) give ((0+2)+3)×4 = 20. The final total
	 * is always appended, so the array is never empty; a leaf returns its token's value over one.
	 */
	private TFraction[] calculateArguments() throws MathError, SyntaxError {
		if(this.hasHierarchy){
			LinkedList<TFraction> list = new LinkedList<>();
			
			TFraction total = new TFraction(Tessarine.ZERO);
			
			TFraction value;
			
			for (TBracket b : subHierarchy) {
				// Function results are evaluated and rounded to a plain value; other children must
				// hold a single argument and stay an undivided fraction.
				if(b.hasFunction){
					value = new TFraction(doFunction(b.calculateArguments(), b.function).round(mc_2));
				} else {
					value = getFirstFraction(b.calculateArguments());
				}
				
				// A comma closes the current argument and starts the next one from this value.
				if(b.operator.equals(",")){
					list.add(total);
					total = value;
				} else if(b.operator.equals("+")){
					total.add(value, mc_2);
				} else if(b.operator.equals("-")){
					total.subtract(value, mc_2);
				} else if(b.operator.equals("×")){
					total.multiply(value, mc_2);
				} else if(b.operator.equals("÷")){
					total.divide(value, mc_2);
				} else if(b.operator.equals("^")){
					total.pow(value, mc_2);
				}  else if(b.operator.equals("!")){
					total.add(new TFraction(Math.factorial(value.calculate(mc), mc_2)), mc_2);
				} else if(b.operator.equals("P")){
					Tessarine n = total.calculate(mc);
					Tessarine k = value.calculate(mc);
					total = new TFraction(Math.factorial(n, mc), Math.factorial(n.subtract(k, mc), mc));
				} else if(b.operator.equals("C")){
					Tessarine n = total.calculate(mc);
					Tessarine k = value.calculate(mc);
					total = new TFraction(Math.factorial(n, mc), Math.factorial(k, mc).multiply(Math.factorial(n.subtract(k, mc), mc), mc));
				} else {
					throw new SyntaxError();
				}
			}
			
			list.add(total);
			
			return list.toArray(new TFraction[list.size()]);
		}
		
		TFraction[] result = {new TFraction(simple.tessarine)};
		return result;
	}
	
	/**
	 * Maps a function name to its tessarine implementation; every branch except atan2 takes
	 * exactly one argument through getFirst. Inverse circular results are converted from radians
	 * to the current angle unit and circular inputs to radians, while hyperbolic, root, logarithm
	 * and component functions use the value as is. An unknown name, a non-real argument to cis, or
	 * atan2 without exactly two real arguments ends in SyntaxError.
	 */
	private static Tessarine doFunction(TFraction[] in, String function) throws MathError, SyntaxError {
		if(function.equals("atanh")){
			return Math.atanh(getFirst(in), mc);
		} else if(function.equals("asinh")){
			return Math.asinh(getFirst(in), mc);
		} else if(function.equals("acosh")){
			return Math.acosh(getFirst(in), mc);
		} else if(function.equals("acsch")){
			return Math.acsch(getFirst(in), mc);
		} else if(function.equals("asech")){
			return Math.asech(getFirst(in), mc);
		} else if(function.equals("acoth")){
			return Math.acoth(getFirst(in), mc);
		} else if(function.equals("tanh")){
			return Math.tanh(getFirst(in), mc);
		} else if(function.equals("sinh")){
			return Math.sinh(getFirst(in), mc);
		} else if(function.equals("cosh")){
			return Math.cosh(getFirst(in), mc);
		} else if(function.equals("csch")){
			return Math.csch(getFirst(in), mc);
		} else if(function.equals("sech")){
			return Math.sech(getFirst(in), mc);
		} else if(function.equals("coth")){
			return Math.coth(getFirst(in), mc);
		} else if(function.equals("atan")){
			return fromRadians(Math.atan(getFirst(in), mc), mc);
		} else if(function.equals("asin")){
			return fromRadians(Math.asin(getFirst(in), mc), mc);
		} else if(function.equals("acos")){
			return fromRadians(Math.acos(getFirst(in), mc), mc);
		} else if(function.equals("acsc")){
			return fromRadians(Math.acsc(getFirst(in), mc), mc);
		} else if(function.equals("asec")){
			return fromRadians(Math.asec(getFirst(in), mc), mc);
		} else if(function.equals("acot")){
			return fromRadians(Math.acot(getFirst(in), mc), mc);
		} else if(function.equals("tan")){
			return Math.tan(toRadians(getFirst(in), mc), mc);
		} else if(function.equals("sin")){
			return Math.sin(toRadians(getFirst(in), mc), mc);
		} else if(function.equals("cos")){
			return Math.cos(toRadians(getFirst(in), mc), mc);
		} else if(function.equals("csc")){
			return Math.csc(toRadians(getFirst(in), mc), mc);
		} else if(function.equals("sec")){
			return Math.sec(toRadians(getFirst(in), mc), mc);
		} else if(function.equals("cot")){
			return Math.cot(toRadians(getFirst(in), mc), mc);
		} else if(function.equals("√")){
			return Math.sqrt(getFirst(in), mc);
		} else if(function.equals("ln")){
			return Math.ln(getFirst(in), mc);
		} else if(function.equals("lb")){
			return Math.lb(getFirst(in), mc);
		} else if(function.equals("lg")){
			return Math.lg(getFirst(in), mc);
		} else if(function.equals("abs")){
			return new Tessarine(getFirst(in).modulus(mc));
		} else if(function.equals("re")){
			return new Tessarine(getFirst(in).getR());
		} else if(function.equals("im")){
			return new Tessarine(getFirst(in).getI());
		} else if(function.equals("J")){
			return new Tessarine(getFirst(in).getJ());
		} else if(function.equals("K")){
			return new Tessarine(getFirst(in).getK());
		} else if(function.equals("cis")){
			Tessarine c = getFirst(in);
			if(c.isReal()){
				return new Tessarine(new ComplexNumber(Trigonometric.cos(c.getR(), mc), Trigonometric.sin(c.getR(), mc)));
			}
		} else if(function.equals("atan2")){
			// Both arguments are evaluated at mc and passed in the order given, first then second.
			if(in.length != 2 || !in[0].calculate(mc).isReal() || !in[1].calculate(mc).isReal()){
				throw new SyntaxError();
			}
			return fromRadians(new Tessarine(Trigonometric.atan2(in[0].calculate(mc).getR(), in[1].calculate(mc).getR(), mc)), mc);
		}
		
		throw new SyntaxError();
	}
	
	/**
	 * More than one argument is a SyntaxError; in[0] exists because calculateArguments never
	 * returns an empty array.
	 */
	private static Tessarine getFirst(TFraction[] in) throws MathError, SyntaxError {
		if(in.length > 1){
			throw new SyntaxError();
		}
		return in[0].calculate(mc);
	}
	
	/**
	 * Same one-argument rule as getFirst, but returns the fraction itself with numerator and
	 * denominator still undivided.
	 */
	private static TFraction getFirstFraction(TFraction[] in) throws MathError, SyntaxError {
		if(in.length > 1){
			throw new SyntaxError();
		}
		return in[0];
	}
	
	/**
	 * Multiplies before dividing: in degrees 90 becomes 90·π/180 = π/2, in gradians 100 becomes
	 * 100·π/200 = π/2; any other angle type returns the input unchanged.
	 */
	private static Tessarine toRadians(Tessarine in, MathContext mc) throws MathError {
		switch(GlobalConstants.angleType){
		case DEGREES:
			in = in.multiply(new Tessarine(GlobalConstants.PI), mc).divide(new Tessarine(180), mc);
			break;
		case GRADIANS:
			in = in.multiply(new Tessarine(GlobalConstants.PI), mc).divide(new Tessarine(200), mc);
			break;
		default :
			break;
		}
		
		return in;
	}
	
	/**
	 * Reverses toRadians: in degrees π/2 becomes (π/2)·180/π = 90.
	 */
	private static Tessarine fromRadians(Tessarine in, MathContext mc) throws MathError {
		switch(GlobalConstants.angleType){
		case DEGREES:
			in = in.multiply(new Tessarine(180), mc).divide(new Tessarine(GlobalConstants.PI), mc);
			break;
		case GRADIANS:
			in = in.multiply(new Tessarine(200), mc).divide(new Tessarine(GlobalConstants.PI), mc);
			break;
		default :
			break;
		}
		
		return in;
	}
	
}
