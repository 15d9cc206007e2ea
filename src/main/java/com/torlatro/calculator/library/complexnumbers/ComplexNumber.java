/*
 * Represents a complex number as two BigDecimal parts. It can be built from integers, strings or
 * BigDecimals, or from polar form, and provides arithmetic, polar quantities and several text
 * formats. Arithmetic returns new instances, and each overload without a MathContext delegates to
 * the one that takes it, passing GlobalConstants.mc. The parts can be reassigned through the
 * setters, and each to...String method and stringValue also replaces both parts with their
 * trailing-zero-stripped values before formatting.
 */
package com.torlatro.calculator.library.complexnumbers;

import com.torlatro.calculator.library.Exponential;
import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.Logarithm;
import com.torlatro.calculator.library.Trigonometric;
import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

public class ComplexNumber {

	public static final ComplexNumber	ZERO			= new ComplexNumber(BigDecimal.ZERO, BigDecimal.ZERO);

	public static final ComplexNumber	ONE				= new ComplexNumber(BigDecimal.ONE, BigDecimal.ZERO);

	public static final ComplexNumber	TEN				= new ComplexNumber(BigDecimal.TEN, BigDecimal.ZERO);

	public static final ComplexNumber	IOTA			= new ComplexNumber(BigDecimal.ZERO, BigDecimal.ONE);

	/**
	 * Defaults to zero so that the polar constructor can leave both parts untouched for a zero
	 * modulus.
	 */
	protected BigDecimal				real			= BigDecimal.ZERO;

	protected BigDecimal				imaginary		= BigDecimal.ZERO;

	public ComplexNumber(int real) {

		this.real = new BigDecimal(real);

		this.imaginary = BigDecimal.ZERO;
	}

	public ComplexNumber(int real, int imaginary) {

		this.real = new BigDecimal(real);

		this.imaginary = new BigDecimal(imaginary);
	}

	public ComplexNumber(long real) {

		this.real = new BigDecimal(real);

		this.imaginary = BigDecimal.ZERO;
	}

	public ComplexNumber(long real, long imaginary) {

		this.real = new BigDecimal(real);

		this.imaginary = new BigDecimal(imaginary);
	}

	public ComplexNumber(String real, String imaginary) {

		this.real = new BigDecimal(real);

		this.imaginary = new BigDecimal(imaginary);
	}

	public ComplexNumber(BigDecimal real) {

		this.real = real;

		this.imaginary = BigDecimal.ZERO;
	}

	public ComplexNumber(BigDecimal real, BigDecimal imaginary) {

		this.real = real;

		this.imaginary = imaginary;
	}

	/**
	 * Builds the number from polar form, with real = modulus·cos(argument) and imaginary =
	 * modulus·sin(argument), each product rounded to mc. A null mc falls back to
	 * GlobalConstants.mc. A zero modulus skips the trigonometry and leaves both parts at zero, so
	 * the argument is then ignored. For example, modulus 2 and argument 0 give 2+0i.
	 */
	public ComplexNumber(BigDecimal modulus, BigDecimal argument, MathContext mc) {

		if (mc == null) {
			mc = GlobalConstants.mc;
		}

		if (modulus.signum() != 0) {
			this.real = modulus.multiply(Trigonometric.cos(argument, mc), mc);

			this.imaginary = modulus.multiply(Trigonometric.sin(argument, mc), mc);
		}
	}

	public ComplexNumber(short real) {

		this.real = new BigDecimal(real);

		this.imaginary = BigDecimal.ZERO;
	}

	public ComplexNumber(short real, short imaginary) {

		this.real = new BigDecimal(real);

		this.imaginary = new BigDecimal(imaginary);
	}

	public String getReal() {

		return real.toString();
	}

	public String getImaginary() {

		return imaginary.toString();
	}

	public BigDecimal getRealAsBigDecimal() {

		return real;
	}

	public BigDecimal getImaginaryAsBigDecimal() {

		return imaginary;
	}

	public void setReal(BigDecimal real) {

		this.real = real;
	}

	public void setImaginary(BigDecimal imaginary) {

		this.imaginary = imaginary;
	}

	public void setReal(String real) {

		this.real = new BigDecimal(real);
	}

	public void setImaginary(String imaginary) {

		this.imaginary = new BigDecimal(imaginary);
	}

	/**
	 * Multiplies by i, because (a+bi)·i = −b+ai. For example, 3+4i becomes −4+3i.
	 */
	public ComplexNumber i() {

		return new ComplexNumber(imaginary.negate(), real);
	}

	public ComplexNumber negative() {

		return new ComplexNumber(real.negate(), imaginary.negate());
	}

	@Override
	public ComplexNumber clone() {

		// Rebuilding each part from its string gives a new BigDecimal with the same value and
		// scale.
		return new ComplexNumber(new BigDecimal(real.toString()), new BigDecimal(imaginary.toString()));
	}

	public ComplexNumber conjugate() {

		return new ComplexNumber(new BigDecimal(real.toString()), imaginary.negate());
	}

	public ComplexNumber round(MathContext mc) {

		return new ComplexNumber(real.round(mc), imaginary.round(mc));
	}

	/**
	 * On either axis the result is the absolute value of the other part, with no rounding.
	 * Otherwise it computes sqrt(a²+b²) as exp(ln(a²+b²)/2). For 3+4i that is exp(ln 25 / 2) = 5,
	 * to mc precision. A MathError from either helper is swallowed, so callers must handle a null
	 * result.
	 */
	public BigDecimal modulus(MathContext mc) {

		BigDecimal decimal;

		if (real.signum() == 0) {
			decimal = imaginary.abs();
		}
		else if (imaginary.signum() == 0) {
			decimal = real.abs();
		}
		else {
			decimal = null;

			try {
				decimal = Exponential.exp(Logarithm.ln(real.multiply(real, mc).add(imaginary.multiply(imaginary, mc), mc), mc).divide(new BigDecimal(2), mc), mc);
			}
			catch (final MathError e) {
				// the modulus stays null when it cannot be computed
			}
		}

		return decimal;
	}

	/**
	 * Has no root or logarithm, so unlike modulus it never returns null.
	 */
	public BigDecimal modulusSquared(MathContext mc) {

		return real.multiply(real, mc).add(imaginary.multiply(imaginary, mc), mc);
	}

	/**
	 * Passes imaginary before real, in atan2's y, x order. Any MathError propagates to the caller
	 * instead of giving null.
	 */
	public BigDecimal argument(MathContext mc) throws MathError {

		return Trigonometric.atan2(imaginary, real, mc);
	}

	public BigDecimal modulus() {

		return modulus(GlobalConstants.mc);
	}

	public BigDecimal modulusSquared() {

		return modulusSquared(GlobalConstants.mc);
	}

	public BigDecimal argument() throws MathError {

		return argument(GlobalConstants.mc);
	}

	/**
	 * Zero counts as both real and imaginary.
	 */
	public boolean isReal() {

		return imaginary.signum() == 0;
	}

	public boolean isImaginary() {

		return real.signum() == 0;
	}

	public ComplexNumber add(ComplexNumber augend) {

		return add(augend, GlobalConstants.mc);
	}

	public ComplexNumber subtract(ComplexNumber subtrahend) {

		return subtract(subtrahend, GlobalConstants.mc);
	}

	public ComplexNumber multiply(ComplexNumber multiplicand) {

		return multiply(multiplicand, GlobalConstants.mc);
	}

	public ComplexNumber divide(ComplexNumber divisor) throws MathError {

		return divide(divisor, GlobalConstants.mc);
	}

	public ComplexNumber add(ComplexNumber augend, MathContext mc) {

		return new ComplexNumber(real.add(augend.real, mc), imaginary.add(augend.imaginary, mc));
	}

	public ComplexNumber subtract(ComplexNumber subtrahend, MathContext mc) {

		return new ComplexNumber(real.subtract(subtrahend.real, mc), imaginary.subtract(subtrahend.imaginary, mc));
	}

	public ComplexNumber multiply(ComplexNumber multiplicand, MathContext mc) {

		// Computes (a+bi)(c+di) = (ac−bd) + (ad+bc)i. For example, (1+2i)(3+4i) = (3−8) + (4+6)i =
		// −5+10i.
		return new ComplexNumber(real.multiply(multiplicand.real, mc).subtract(imaginary.multiply(multiplicand.imaginary, mc), mc), real.multiply(multiplicand.imaginary, mc).add(imaginary.multiply(multiplicand.real, mc)));
	}

	public ComplexNumber divide(ComplexNumber divisor, MathContext mc) throws MathError {

		// The divisor's squared modulus c²+d² divides both parts of (a+bi)(c−di). A zero divisor
		// makes this zero, and BigDecimal.divide then throws ArithmeticException.
		final var denominator = divisor.real.multiply(divisor.real, mc).add(divisor.imaginary.multiply(divisor.imaginary, mc), mc);

		// Gives real (ac+bd)/(c²+d²) and imaginary (bc−ad)/(c²+d²). For example, (1+2i)/(1+i)
		// gives (1+2)/2 = 1.5 and (2−1)/2 = 0.5.
		return new ComplexNumber(real.multiply(divisor.real, mc).add(imaginary.multiply(divisor.imaginary, mc), mc).divide(denominator, mc), real.multiply(divisor.imaginary.negate(), mc).add(imaginary.multiply(divisor.real, mc), mc).divide(denominator, mc));
	}

	/**
	 * Overloads, rather than overrides, Object.equals. compareTo ignores scale, so 1.0 and 1 are
	 * equal.
	 */
	public boolean equals(ComplexNumber z) {

		return z.real.compareTo(real) == 0 && z.imaginary.compareTo(imaginary) == 0;
	}

	// Formats a value as mantissa with one leading digit followed by "E" and the exponent
	private static String toScientificNotation(BigDecimal x) {

		String s;

		if (x.signum() == 0) {
			s = "0E0";
		}
		else if (x.signum() < 0) {
			// A negative value is formatted from its absolute value with a leading minus.
			s = "-" + toScientificNotation(x.negate());
		}
		else {
			// BigDecimal.toString already uses an exponent for some values, for example 1.2E+3 for
			// a stripped 1200. Such text is returned unchanged.
			s = x.stripTrailingZeros().toString();

			final var i = x.compareTo(BigDecimal.ONE);

			if (i == 0) {
				s = "1E0";
			}
			else if (!s.contains("E")) {
				String s1;

				if (i > 0) {
					// Appending "." lets integers without a point work. "123.45" gives p = 2 and
					// "1.2345E2", and "7" gives p = 0 and "7E0".
					final var p = (s + ".").indexOf(".") - 1;

					s1 = s.replace(".", "");

					if (s1.length() > 1) {
						s1 = s1.subSequence(0, 1) + "." + s1.substring(1);
					}

					s = s1 + "E" + p;
				}
				else {
					// Removes the leading "0." and zeros, then derives the exponent from the
					// length lost. For "0.00345", p = 3 − 7 + 1 = −3, giving "3.45E-3".
					var p = s.length();

					s1 = s.replaceAll("0\\.0*", "");

					p = s1.length() - p + 1;

					if (s1.length() > 1) {
						s1 = s1.subSequence(0, 1) + "." + s1.substring(1);
					}

					s = s1 + "E" + p;
				}
			}
		}

		return s;
	}

	@Override
	public String toString() {

		// Omits whichever part is zero. A "+" is inserted only for a positive imaginary part,
		// because a negative one carries its own minus, so 3 and −4 give "3-4i".
		real = real.stripTrailingZeros();

		imaginary = imaginary.stripTrailingZeros();

		return imaginary.signum() == 0 ? real.toString() : real.signum() == 0 ? imaginary.toString() + "i" : imaginary.signum() > 0 ? real.toString() + "+" + imaginary.toString() + "i" : real.toString() + imaginary.toString() + "i";
	}

	public String toScientificString() {

		real = real.stripTrailingZeros();

		imaginary = imaginary.stripTrailingZeros();

		// Uses the same layout as toString, with each part passed through toScientificNotation.
		return imaginary.signum() == 0 ? toScientificNotation(real) : real.signum() == 0 ? toScientificNotation(imaginary) + "i" : imaginary.signum() > 0 ? toScientificNotation(real) + "+" + toScientificNotation(imaginary) + "i" : toScientificNotation(real) + toScientificNotation(imaginary) + "i";
	}

	public String toEngineeringString() {

		real = real.stripTrailingZeros();

		imaginary = imaginary.stripTrailingZeros();

		// Uses the same layout with BigDecimal engineering notation, whose exponents are multiples
		// of three.
		return imaginary.signum() == 0 ? real.toEngineeringString() : real.signum() == 0 ? imaginary.toEngineeringString() + "i" : imaginary.signum() > 0 ? real.toEngineeringString() + "+" + imaginary.toEngineeringString() + "i" : real.toEngineeringString() + imaginary.toEngineeringString() + "i";
	}

	public String toPlainString() {

		real = real.stripTrailingZeros();

		imaginary = imaginary.stripTrailingZeros();

		// Uses the same layout with BigDecimal plain notation, which never uses an exponent.
		return imaginary.signum() == 0 ? real.toPlainString() : real.signum() == 0 ? imaginary.toPlainString() + "i" : imaginary.signum() > 0 ? real.toPlainString() + "+" + imaginary.toPlainString() + "i" : real.toPlainString() + imaginary.toPlainString() + "i";
	}

	public String stringValue() {

		real = real.stripTrailingZeros();

		imaginary = imaginary.stripTrailingZeros();

		var imaginaryString = GlobalConstants.stringValue(imaginary);

		// When the imaginary part is ±1, its text is cut before the "1", so the coefficient (and
		// a scientific "E0") is dropped before the "i".
		if (imaginary.abs().compareTo(BigDecimal.ONE) == 0) {
			imaginaryString = imaginaryString.substring(0, imaginaryString.indexOf('1'));
		}

		return imaginary.signum() == 0 ? GlobalConstants.stringValue(real) : real.signum() == 0 ? imaginaryString + "i" : imaginary.signum() > 0 ? GlobalConstants.stringValue(real) + "+" + imaginaryString + "i" : GlobalConstants.stringValue(real) + imaginaryString + "i";
	}
}
