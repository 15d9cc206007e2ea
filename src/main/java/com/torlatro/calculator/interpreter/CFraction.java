package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * This class represents a fraction with one {@link #numer numerator} and one
 * {@link #denom denominator}.
 * <p>
 * Herein, it can calculate itself together with other fractions.
 */
public class CFraction {

	/**
	 * Numerator and denominator of the fraction.
	 * 
	 * @see #calculate(MathContext)
	 */
	private ComplexNumber numer = ComplexNumber.ZERO, denom = ComplexNumber.ONE;

	/**
	 * Initializes a new Fraction with "1" as {@link #denom}.
	 * 
	 * @param numerator
	 *          The {@link #numer numerator} of the new Fraction.
	 */
	public CFraction(ComplexNumber numerator) {
		this.numer = numerator;
		this.denom = ComplexNumber.ONE;
	}

	/**
	 * Initializes a new Fraction.
	 * 
	 * @param numerator
	 *          The {@link #numer numerator} of the new Fraction.
	 * @param denominator
	 *          The {@link #denom denominator} of the new Fraction.
	 */
	public CFraction(ComplexNumber numerator, ComplexNumber denominator) {
		this.numer = numerator;
		this.denom = denominator;
	}

	/**
	 * Adds a Fraction to this Fraction and assigns the result.
	 * 
	 * @param augend
	 *          The Fraction added to this Fraction.
	 * @param mc
	 *          The MathContext the calculations are made with.
	 */
	public void add(CFraction augend, MathContext mc) {
		// a/b + c/d = (ad + cb)/(bd), e.g. 1/2 + 1/3 = 5/6. Nothing is reduced, so the denominator
		// grows with every operation.
		this.numer =
		    this.numer.multiply(augend.denom, mc).add(
		        augend.numer.multiply(this.denom, mc), mc);
		this.denom = this.denom.multiply(augend.denom, mc);
	}

	/**
	 * Subtracts a Fraction from this Fraction and assigns the result.
	 * 
	 * @param subtrahend
	 *          The Fraction subtracted from this Fraction.
	 * @param mc
	 *          The MathContext the calculations are made with.
	 */
	public void subtract(CFraction subtrahend, MathContext mc) {
		// Same cross multiplication as add, e.g. 1/2 - 1/3 = 1/6.
		this.numer =
		    this.numer.multiply(subtrahend.denom, mc).subtract(
		        subtrahend.numer.multiply(this.denom, mc), mc);
		this.denom = this.denom.multiply(subtrahend.denom, mc);
	}

	/**
	 * Multiplies this Fraction with another Fraction and assigns the result.
	 * 
	 * @param multiplicand
	 *          The Fraction which multiplies this Fraction.
	 * @param mc
	 *          The MathContext multiplications are made with.
	 */
	public void multiply(CFraction multiplicand, MathContext mc) {
		this.numer = this.numer.multiply(multiplicand.numer, mc);
		this.denom = this.denom.multiply(multiplicand.denom, mc);
	}

	/**
	 * Divides this Fraction by another Fraction and assigns the result.
	 * 
	 * @param divisor
	 *          The Fraction which performs the divison of this Fraction.
	 * @param mc
	 *          The MathContext multiplications are made with.
	 */
	public void divide(CFraction divisor, MathContext mc) throws MathError {
		// Dividing multiplies by the reciprocal: the numerator takes the divisor's denominator and
		// the denominator takes the divisor's numerator.
		this.numer = this.numer.multiply(divisor.denom, mc);
		this.denom = this.denom.multiply(divisor.numer, mc);
		if (denom.equals(ComplexNumber.ZERO)) {
			throw new MathError();
		}
	}

	/**
	 * Performs "this" to the power of Fraction power.
	 * 
	 * @param power
	 *          The Fraction "this" is raised by.
	 * @param mc
	 *          The MathContext to perform powers and roots with.
	 */
	public void pow(CFraction power, MathContext mc) throws MathError {
		// A zero exponent gives 1 for every base, including 0^0.
		if (power.numer.equals(ComplexNumber.ZERO)) {
			this.numer = ComplexNumber.ONE;
			this.denom = ComplexNumber.ONE;
		} else {
			// The power is worked two digits beyond mc and rounded at the end; the result is
			// always a single number over 1.
			MathContext mc2 = new MathContext(mc.getPrecision() + 2);
			ComplexNumber exponent = power.calculate(mc2);
			if (exponent.isReal()) {
				// Because the exponent is still a fraction, 1/3 inverts to exactly 3, so x^(1/3)
				// takes the cube root; -1/2 gives -2. Only real exponents take this path.
				ComplexNumber reciprocal = power.calculateRec(mc2);
				// x^(1/n) is resolved as the n-th root of x
				if (isInteger(reciprocal)) {
					this.numer =
					    com.torlatro.calculator.library.complexnumbers.Math.root(
					        calculate(mc2), reciprocal, mc2).round(mc);
					this.denom = ComplexNumber.ONE;
				} else {
					this.numer =
					    com.torlatro.calculator.library.complexnumbers.Math.pow(
					        calculate(mc2), exponent, mc2).round(mc);
					this.denom = ComplexNumber.ONE;
				}
			} else {
				this.numer =
				    com.torlatro.calculator.library.complexnumbers.Math.pow(
				        calculate(mc2), exponent, mc2).round(mc);
				this.denom = ComplexNumber.ONE;
			}
		}
	}

	/**
	 * Returns true if {@code x} is a {@link ComplexNumber#isReal() real}
	 * {@link ComplexNumber} with an integer value.
	 * 
	 * @param x
	 *          The number to check.
	 * @return {@code true} if {@code x} is an integer
	 */
	private static boolean isInteger(ComplexNumber x) {
		// -2 and 3.0 count as integers; 2.5 does not.
		return x
		    .isReal() && x.getRealAsBigDecimal().abs().remainder(BigDecimal.ONE).signum() == 0;
	}

	/**
	 * Returns {@link #numer numerator} divided by {@link #denom denominator}.
	 * <p>
	 * This prevents division until the calculate-method is called.
	 * 
	 * @param mc
	 *          The MathConext the calculation is made with.
	 * @return The quotient.
	 * @throws MathError
	 */
	public ComplexNumber calculate(MathContext mc) throws MathError {
		return numer.divide(denom, mc);
	}

	/**
	 * Returns {@link #denom denominator} divided by {@link #numer numerator}.
	 * <p>
	 * This prevents division until the calculate-method is called.
	 * 
	 * @param mc
	 *          The MathConext the calculation is made with.
	 * @return The quotient of "this" reciprocal.
	 * @throws MathError
	 */
	public ComplexNumber calculateRec(MathContext mc) throws MathError {
		// pow calls this only after checking that the numerator is nonzero.
		return denom.divide(numer, mc);
	}
}
