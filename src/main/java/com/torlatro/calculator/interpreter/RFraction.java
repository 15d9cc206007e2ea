/*
 * Holds a value as an unreduced numerator and denominator and changes it in place, so RBracket can
 * combine operands without dividing until calculate is called; each product is rounded to the
 * caller's MathContext.
 */
package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.Exponential;
import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

public class RFraction {
	private BigDecimal numer = BigDecimal.ZERO;
	private BigDecimal denom = BigDecimal.ONE;
	
	public RFraction(BigDecimal numerator) {
		this.numer = numerator;
		this.denom = BigDecimal.ONE;
	}
	
	public RFraction(BigDecimal numerator, BigDecimal denominator) {
		this.numer = numerator;
		this.denom = denominator;
	}
	
	/**
	 * a/b + c/d becomes (ad + cb)/(bd), so 1/2 + 1/3 gives 5/6 after the rounded products.
	 */
	public void add(RFraction augend, MathContext mc) {
		this.numer = this.numer.multiply(augend.denom, mc).add(augend.numer.multiply(this.denom, mc), mc);
		this.denom = this.denom.multiply(augend.denom, mc);
	}
	
	public void subtract(RFraction subtrahend, MathContext mc) {
		this.numer = this.numer.multiply(subtrahend.denom, mc).subtract(subtrahend.numer.multiply(this.denom, mc), mc);
		this.denom = this.denom.multiply(subtrahend.denom, mc);
	}
	
	public void multiply(RFraction multiplicand, MathContext mc) {
		this.numer = this.numer.multiply(multiplicand.numer, mc);
		this.denom = this.denom.multiply(multiplicand.denom, mc);
	}
	
	/**
	 * Multiplies by the flipped divisor; a zero divisor numerator makes the denominator zero and
	 * raises MathError.
	 */
	public void divide(RFraction divisor, MathContext mc) throws MathError {
		this.numer = this.numer.multiply(divisor.denom, mc);
		this.denom = this.denom.multiply(divisor.numer, mc);
		
		if(this.denom.signum() == 0)
			throw new MathError();
	}
	
	/**
	 * A zero exponent gives 1 for any base. Integer exponents raise both parts, so (2/3)^2 = 4/9.
	 * Otherwise, if the exponent's reciprocal is an integer, as 3 for 1/3, that root is taken,
	 * else a general power, both at two guard digits.
	 */
	public void pow(RFraction power, MathContext mc) throws MathError {
		if(power.numer.signum() == 0) {
			this.numer = BigDecimal.ONE;
			this.denom = BigDecimal.ONE;
		} else {
			MathContext mx = new MathContext(mc.getPrecision() + 2);

			BigDecimal exponent = power.calculate(mx);
			
			if(isInteger(exponent)) {
				this.numer = this.numer.pow(exponent.intValue(), mc);
				this.denom = this.denom.pow(exponent.intValue(), mc);
			} else {
				// The exponent's numerator is not zero here, since that case returned earlier.
				BigDecimal reciprocal = power.calculateRec(mx);
				
				if(isInteger(reciprocal)) {
					this.numer = Exponential.root(this.calculate(mx), reciprocal, mx).round(mc);
					this.denom = BigDecimal.ONE;
				} else {
					this.numer = Exponential.pow(this.calculate(mx), exponent, mx).round(mc);
					this.denom = BigDecimal.ONE;
				}
			}
		}
	}
	
	private static boolean isInteger(BigDecimal x) {	
		return x.abs().remainder(BigDecimal.ONE).signum() == 0;
	}
	
	public BigDecimal calculate(MathContext mc) {
		return this.numer.divide(this.denom, mc);
	}
	
	public BigDecimal calculateRec(MathContext mc) {
		return this.denom.divide(this.numer, mc);
	}
}
