/*
 * Computes x! on BigDecimal. Whole non-negative x use an exact product; other real x use gamma(x +
 * 1) with six guard digits. gamma reflects arguments below -0.5, lowers s below 1.5 with the
 * recurrence, and then sums a series, using Exponential for N^s and e^-N and Trigonometric.sin for
 * the reflection.
 */
package com.torlatro.calculator.library;

import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Factorials: whole numbers exactly, other real numbers as gamma(x + 1).
 */
public class Factorial {
	public static BigDecimal factorial(final BigDecimal x, final MathContext mx)
			throws MathError {
		// 0.5! is gamma(1.5). A negative non-whole x such as -0.5 takes this path too, since gamma
		// has no pole there.
		if (x.remainder(BigDecimal.ONE).signum() != 0) {
			return gamma(x.add(BigDecimal.ONE),
					new MathContext(mx.getPrecision() + 6)).round(mx);
		}
		// gamma has poles at 0, -1, -2, ..., so (-1)! has no value.
		if (x.signum() < 0) {
			throw new MathError();
		}
		// For 0! and 1! the loop never runs and 1 is returned. The product is exact and not
		// rounded to mx, so 25! keeps all 26 digits.
		BigDecimal result = BigDecimal.ONE;
		for (BigDecimal i = new BigDecimal(2); i.compareTo(x) <= 0; i = i.add(BigDecimal.ONE)) {
			result = result.multiply(i);
		}
		return result;
	}

	private static BigDecimal gamma(BigDecimal s, final MathContext mathContext)
			throws MathError {
		// Below -0.5 the reflection formula gamma(s) = PI / (sin(PI s) gamma(1 - s)), as
		// complexnumbers.Math does.
		if (s.compareTo(new BigDecimal("-0.5")) < 0) {
			// 1 - s is above 1.5 here, so the inner call never reflects again: gamma(-1.5) uses
			// gamma(2.5).
			return GlobalConstants.PI.divide(
					Trigonometric.sin(GlobalConstants.PI.multiply(s, mathContext), mathContext)
							.multiply(gamma(BigDecimal.ONE.subtract(s), mathContext), mathContext),
					mathContext);
		}
		// gamma(s) = (s - 1) gamma(s - 1) brings s below 1.5.
		BigDecimal product = BigDecimal.ONE;
		// For s = 3.2, product becomes 2.2 × 1.2 = 2.64 and s ends at 1.2, so gamma(3.2) = 2.64
		// gamma(1.2). Afterwards s lies in [-0.5, 1.5).
		while (s.compareTo(new BigDecimal("1.5")) >= 0) {
			s = s.subtract(BigDecimal.ONE);
			product = product.multiply(s, mathContext);
		}
		// gamma(s) = N^s e^-N (1/s + N/(s(s+1)) + N^2/(s(s+1)(s+2)) + ...) - gamma(s, N). The
		// terms share one sign, and the dropped gamma(s, N), about N^(s-1) e^-N, is below the last
		// digit for N = 2.5 times the digits (ln 10 is 2.3).
		BigDecimal n = new BigDecimal(mathContext.getPrecision() * 5 / 2);
		BigDecimal term = BigDecimal.ONE.divide(s, mathContext);
		BigDecimal result = BigDecimal.ZERO;
		BigDecimal tmp = BigDecimal.ONE;
		// k runs over s + 1, s + 2, ..., so each term is the previous one times N / k. The sum
		// stops once adding a term no longer changes it.
		for (BigDecimal k = s.add(BigDecimal.ONE); tmp.compareTo(result) != 0; k = k.add(BigDecimal.ONE)) {
			tmp = result;
			result = result.add(term, mathContext);
			term = term.multiply(n).divide(k, mathContext);
		}
		return Exponential.pow(n, s, mathContext)
				.multiply(Exponential.exp(n.negate(), mathContext), mathContext)
				.multiply(result, mathContext).multiply(product, mathContext);
	}
}
