/*
 * Computes natural logarithms to a requested precision by splitting the input into a mantissa and
 * a power of ten, dividing the mantissa by 1.2 until it falls below 1.2, and summing an atanh
 * series for the rest. Base 10, base 2 and arbitrary bases divide that result by a cached or
 * computed logarithm. The three cached constants are shared mutable statics read by ln, so
 * reCalculate must run before ln is used at a precision above their stored digits.
 */
package com.torlatro.calculator.library;

import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

public class Logarithm {
	public static BigDecimal ln_10 = new BigDecimal(
			"2.302585092994045684017991454684364207601101488628772976033327900967572609677352480235997205089598298341972");
	public static BigDecimal ln_2 = new BigDecimal(
			"0.693147180559945309417232121458176568075500134360255254120680009493393621969694715605863326996418687542003");// ln(2)
	public static BigDecimal ln_1_2 = new BigDecimal(
			"0.182321556793954626211718025154514633197389337914486983942726451656708927480645917849345203716971165530005");// ln(1.2)

	public static BigDecimal ln(final BigDecimal value) throws MathError {
		return ln(value, GlobalConstants.mc);
	}

	public static BigDecimal log(final BigDecimal value) throws MathError {
		return log(value, GlobalConstants.mc);
	}

	public static BigDecimal lb(final BigDecimal value) throws MathError {
		return lb(value, GlobalConstants.mc);
	}

	public static BigDecimal logarithm(final BigDecimal value,
			final BigDecimal base) throws MathError {
		return logarithm(value, base, GlobalConstants.mc);
	}

	public static BigDecimal log(final BigDecimal value,
			final MathContext mathContext) throws MathError {
		return ln(value, mathContext).divide(ln_10, mathContext);
	}

	public static BigDecimal lb(final BigDecimal value,
			final MathContext mathContext) throws MathError {
		return ln(value, mathContext).divide(ln_2, mathContext);
	}

	public static BigDecimal logarithm(final BigDecimal value,
			final BigDecimal base, final MathContext mathContext)
			throws MathError {
		return ln(value, mathContext).divide(ln(base, mathContext),
				mathContext);
	}

	public static void reCalculate(MathContext mathContext) {
		// Runs only when the requested precision exceeds the digits held in ln_10. ln_1_2 is
		// recomputed first because the next two lines use it through ln. Both quotients fall below
		// 1.2 with exponent zero, e.g. 10/1.2^12 ≈ 1.12 and 2/1.2^3 ≈ 1.157, so ln needs no ln_10
		// while rebuilding it.
		if (mathContext.getPrecision() > ln_10.precision()) {

			try {
				// ln_pure returns half the logarithm, hence the doubling.
				ln_1_2 = ln_pure(new BigDecimal("1.2"), mathContext).multiply(
						new BigDecimal(2), mathContext);
				ln_10 = ln(
						new BigDecimal(10).divide(new BigDecimal("1.2").pow(
								12, mathContext), mathContext), mathContext)
						.add(ln_1_2.multiply(new BigDecimal(12), mathContext),
								mathContext);
				ln_2 = ln(
						new BigDecimal(2).divide(
								new BigDecimal("1.2").pow(3, mathContext),
								mathContext), mathContext).add(
						ln_1_2.multiply(new BigDecimal(3), mathContext),
						mathContext);
			} catch (MathError e) {
			}
		}
	}

	/**
	 * Series sum of atanh((z-1)/(z+1)) without range reduction
	 * 
	 * @param z
	 *            (calculates for z=1.2)
	 * @return ln(z) / 2
	 */
	private static BigDecimal ln_pure(final BigDecimal z,
			final MathContext mathContext) {
		BigDecimal result = BigDecimal.ZERO;
		BigDecimal tmp = BigDecimal.TEN;
		// With u = (z-1)/(z+1) the sum adds u^(2k+1)/(2k+1) until an added term no longer changes
		// the rounded result. For z = 1.2, u ≈ 0.0909, so each term shrinks roughly 120-fold.
		BigDecimal value = z.subtract(BigDecimal.ONE, mathContext).divide(
				z.add(BigDecimal.ONE, mathContext), mathContext);
		BigDecimal value_x = value.multiply(value, mathContext);
		BigDecimal value_p = BigDecimal.ONE;
		final BigDecimal two = new BigDecimal(2);

		while (tmp.compareTo(result) != 0) {
			tmp = result;
			result = result.add(value.divide(value_p, mathContext), mathContext);
			value_p = value_p.add(two);
			value = value.multiply(value_x, mathContext);
		}
		return result;
	}

	/**
	 * ****************GENERAL FUNCTIONS
	 **/
	public static BigDecimal ln(final BigDecimal valueIn,
			final MathContext mx) throws MathError {
		// Two guard digits absorb rounding during the reduction; only the final additions round to
		// mx.
		MathContext mathContext = new MathContext(mx.getPrecision() + 2);
		if (valueIn.signum() <= 0) {
			throw new MathError();
		}
		// E.g. 15 becomes 1.5E1, so x = 1.5 and result starts at 1·ln(10). One division by 1.2
		// gives 1.25, another gives about 1.042, and 2·ln(1.2) is added.
		String[] values = toScientificNotation(valueIn).split("E");
		BigDecimal x = new BigDecimal(values[0]);

		BigDecimal factor = new BigDecimal(values[1]);
		BigDecimal result = factor.multiply(ln_10, mathContext);
		final BigDecimal one_dot_two = new BigDecimal("1.2");
		while (x.compareTo(one_dot_two) >= 0) {
			if (x.compareTo(one_dot_two) == 0) {
				return result.add(ln_1_2, mx);
			}
			x = x.divide(one_dot_two, mathContext);
			result = result.add(ln_1_2, mathContext);
		}
		return ln_pure(x, mathContext).multiply(new BigDecimal(2), mathContext).add(result, mx);
	}

	/**
	 * Converts a value into scientific notation used the following standard
	 * <digit>.<rest>
	 */
	private static String toScientificNotation(BigDecimal value) {
		String str = value.stripTrailingZeros().toString();
		int i = value.compareTo(BigDecimal.ONE);
		if (i == 0) {
			str = "1E0";
		} else {
			if (!str.contains("E")) {
				if (i > 0) {
					int length = (str + ".").indexOf(".") - 1;
					str = str.replace(".", "");
					str = str.subSequence(0, 1) + "."
							+ str.substring(1);
					str = str + "E" + String.valueOf(length);
				} else {
					int start_length = str.length();
					// Removes the leading zero, the point and the following zeros, so the exponent
					// follows from the characters lost: 0.0025 drops four, giving 2.5E-3.
					str = str.replaceAll("0\\.0*", "");
					int exponent = str.length() - start_length + 1;
					str = str.subSequence(0, 1) + "."
							+ str.substring(1);
					str = str + "E" + String.valueOf(exponent);
				}
			}
		}
		return str;
	}
}
