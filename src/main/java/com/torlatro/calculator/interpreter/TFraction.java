/*
 * Keeps a tessarine value as a numerator over a denominator, so sums, differences, products and
 * quotients are formed by cross-multiplying and the one division waits until calculate. Each
 * operation changes this object in place and only reads its argument; pow resets the denominator
 * to one once it has evaluated the power.
 */
package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.bicomplexnumbers.Math;
import com.torlatro.calculator.library.bicomplexnumbers.Tessarine;
import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

public class TFraction {
	
	private Tessarine numer = Tessarine.ZERO;
	private Tessarine denom = Tessarine.ONE;
	
	public TFraction(Tessarine numerator){
		numer = numerator;
		denom = Tessarine.ONE;
	}
	
	public TFraction(Tessarine numerator, Tessarine denominator){
		numer = numerator;
		denom = denominator;
	}
	
	/**
	 * a/b + c/d becomes (a·d + c·b)/(b·d); 1/2 + 1/3 gives 5/6.
	 */
	public void add(TFraction augend, MathContext mc){
		numer = numer.multiply(augend.denom, mc).add(augend.numer.multiply(denom, mc), mc);
		denom = denom.multiply(augend.denom, mc);
	}
	
	public void subtract(TFraction subtrahend, MathContext mc){
		numer = numer.multiply(subtrahend.denom, mc).subtract(subtrahend.numer.multiply(denom, mc), mc);
		denom = denom.multiply(subtrahend.denom, mc);
	}
	
	public void multiply(TFraction multiplicand, MathContext mc){
		numer = numer.multiply(multiplicand.numer, mc);
		denom = denom.multiply(multiplicand.denom, mc);
	}
	
	/**
	 * Multiplies by the reciprocal; MathError is raised only when the resulting denominator equals
	 * ZERO.
	 */
	public void divide(TFraction divisor, MathContext mc) throws MathError {
		numer = numer.multiply(divisor.denom, mc);
		denom = denom.multiply(divisor.numer, mc);
		
		if(denom.equals(Tessarine.ZERO)){
			throw new MathError();
		}
	}
	
	/**
	 * A zero exponent numerator gives exactly one. Otherwise the exponent is evaluated with two
	 * extra digits, and a real exponent whose reciprocal is an integer, such as 1/3 with
	 * reciprocal 3, goes to Math.root; the rest go to Math.pow. calculateRec cannot meet a zero
	 * numerator here because that case returned above.
	 */
	public void pow(TFraction power, MathContext mc) throws MathError {
		if(power.numer.equals(Tessarine.ZERO)){
			numer = Tessarine.ONE;
			denom = Tessarine.ONE;
		} else {
			MathContext mx = new MathContext(mc.getPrecision() + 2);
			Tessarine exponent = power.calculate(mx);
			Tessarine reciprocal;
			if(exponent.isReal()){
				// an exponent of the form 1/n is taken as the n-th root
				reciprocal = power.calculateRec(mx);
				if(isInteger(reciprocal)){
					numer = Math.root(calculate(mx), reciprocal, mx).round(mc);
					denom = Tessarine.ONE;
				} else {
					numer = Math.pow(calculate(mx), exponent, mx).round(mc);
					denom = Tessarine.ONE;
				}
			} else {
				numer = Math.pow(calculate(mx), exponent, mx).round(mc);
				denom = Tessarine.ONE;
			}
		}
	}
	
	/**
	 * Real with no fractional part: 3 leaves remainder 0, 2.5 leaves 0.5.
	 */
	private static boolean isInteger(Tessarine x){
		return x.isReal() && (x.getR().abs().remainder(BigDecimal.ONE).signum() == 0);
	}
	
	public Tessarine calculate(MathContext mc) throws MathError{
		return numer.divide(denom, mc);
	}
	
	/**
	 * Value of the reciprocal, denominator over numerator.
	 */
	public Tessarine calculateRec(MathContext mc) throws MathError{
		return denom.divide(numer, mc);
	}

}
