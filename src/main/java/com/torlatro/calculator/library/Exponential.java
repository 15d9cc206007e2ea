/*
 * Computes the real exponential, powers and roots on BigDecimal at the caller's MathContext. exp
 * sums e^x itself. pow, root and sqrt send the non-whole cases to expLn, which takes e of y ln(x)
 * / n through Logarithm.ln at fifteen guard digits. Whole exponents use BigDecimal.pow directly.
 * Negative bases are either made positive (odd roots) or rejected with MathError.
 */
package com.torlatro.calculator.library;

import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * e^x by halving to below one, a series, then squaring; roots and powers as e^(y ln x).
 */
public class Exponential {
	/**
	 * For x = 10, the integer part 10 has bitLength 4, so k = 4. The series runs on 10/16 = 0.625,
	 * and four squarings give e^10 = (e^0.625)^16. Any |x| below 1 has k = 0 and needs no
	 * squaring.
	 */
	public static BigDecimal exp(final BigDecimal x, final MathContext mx) {
		// x is halved k times to below one; every squaring back doubles the error, so k / 3 more
		// guard digits. e^-x is 1 / e^x.
		int k = x.abs().toBigInteger().bitLength();
		MathContext mathContext = new MathContext(mx.getPrecision() + 3 + k / 3);
		// |x| is below 2^k because its integer part has k bits, so value is below 1.
		BigDecimal value = x.abs().divide(new BigDecimal(2).pow(k), mathContext);
		BigDecimal result = BigDecimal.ONE;
		BigDecimal term = BigDecimal.ONE;
		BigDecimal tmp = BigDecimal.ZERO;

		// Series 1 + x + x^2/2! + ...; stops once a term no longer changes the sum.
		for (int n = 1; tmp.compareTo(result) != 0; n++) {
			tmp = result;
			term = term.multiply(value, mathContext).divide(new BigDecimal(n),
					mathContext);
			result = result.add(term, mathContext);
		}
		for (; k > 0; k--) {
			result = result.multiply(result, mathContext);
		}
		// A negative x divides 1 by e^|x| straight at mx, so the reciprocal is rounded only once.
		return x.signum() < 0 ? BigDecimal.ONE.divide(result, mx) : result
				.round(mx);
	}

	public static BigDecimal sqrt(final BigDecimal x, final MathContext mx)
			throws MathError {
		return root(x, new BigDecimal(2), mx);
	}

	/**
	 * x^y; a negative x has a real result only for a whole y.
	 */
	public static BigDecimal pow(final BigDecimal x, final BigDecimal y,
			final MathContext mx) throws MathError {
		// A whole y, with a negative x allowed, goes to BigDecimal.pow with two guard digits:
		// (-2)^3 = -8.
		if (y.remainder(BigDecimal.ONE).signum() == 0) {
			return x.pow(y.intValue(), new MathContext(mx.getPrecision() + 2))
					.round(mx);
		}
		// A non-whole power of a negative number, such as (-8)^0.5, has no real value.
		if (x.signum() < 0) {
			throw new MathError();
		}
		return expLn(x, y, BigDecimal.ONE, mx);
	}

	/**
	 * The n-th root of x; for a negative x only odd whole n have a real result.
	 */
	public static BigDecimal root(final BigDecimal x, final BigDecimal n,
			final MathContext mx) throws MathError {
		if (x.signum() < 0) {
			// n rem 2 has size 1 only for odd whole n, negative ones included. So root(-8, 3) =
			// -root(8, 3) = -2, while root(-8, 2) and root(-8, 2.5) throw.
			if (n.remainder(new BigDecimal(2)).abs().compareTo(BigDecimal.ONE) != 0) {
				throw new MathError();
			}
			return root(x.negate(), n, mx).negate();
		}
		return expLn(x, BigDecimal.ONE, n, mx);
	}

	/**
	 * e^(y ln(x) / n) for x >= 0. Zero gives zero for a positive power; for a negative one ln
	 * throws.
	 */
	private static BigDecimal expLn(final BigDecimal x, final BigDecimal y,
			final BigDecimal n, final MathContext mx) throws MathError {
		// y and n of the same sign make a positive power: sqrt(0) passes y = 1, n = 2 and gets 0
		// without calling ln.
		if (x.signum() == 0 && y.signum() * n.signum() > 0) {
			return BigDecimal.ZERO;
		}
		// Each integer digit of y ln(x) / n costs the result a digit, and it has at most ten
		// while e^ of it fits a BigDecimal: ten guard digits for them, five for rounding.
		MathContext mathContext = new MathContext(mx.getPrecision() + 15);
		return exp(Logarithm.ln(x, mathContext).multiply(y, mathContext)
				.divide(n, mathContext), mathContext).round(mx);
	}
}
