package com.torlatro.calculator.library;

import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Hyperbolic functions and their inverses on BigDecimal. The one-argument forms use
 * GlobalConstants.mc as the precision.
 */
public class Hyperbolic {

	/**
	 * Bigdecimal hyperbolic sine
	 * 
	 * @param value
	 *            input
	 * @return sinh of input with high precision
	 */
	public static BigDecimal sinh(final BigDecimal value) {
		return sinh(value, GlobalConstants.mc);
	}

	/**
	 * Bigdecimal hyperbolic cosine
	 * 
	 * @param value
	 *            input
	 * @return cosh of input
	 */
	public static BigDecimal cosh(final BigDecimal value) {
		return cosh(value, GlobalConstants.mc);
	}

	/**
	 * Bigdecimal hyperbolic tangent
	 * 
	 * @param value
	 *            input
	 * @return tanh of input
	 */
	public static BigDecimal tanh(final BigDecimal value) {
		return tanh(value, GlobalConstants.mc);
	}

	/**
	 * Bigdecimal hyperbolic secant
	 * 
	 * @param value
	 *            input
	 * @return sech of input
	 */
	public static BigDecimal sech(final BigDecimal value) {
		return sech(value, GlobalConstants.mc);
	}

	/**
	 * Bigdecimal hyperbolic cosecant
	 * 
	 * @param value
	 *            input
	 * @return csch of input
	 * @throws MathError
	 *             if input is 0
	 */
	public static BigDecimal csch(final BigDecimal value) throws MathError {
		return csch(value, GlobalConstants.mc);
	}

	/**
	 * Bigdecimal hyperbolic cotangent
	 * 
	 * @param value
	 *            input
	 * @return coth of input
	 * @throws MathError
	 *             if input is 0
	 */
	public static BigDecimal coth(final BigDecimal value) throws MathError {
		return coth(value, GlobalConstants.mc);
	}

	/**
	 * BigDecimal inverse hyperbolic sine
	 * 
	 * @param value
	 *            input
	 * @return asinh of input
	 */
	public static BigDecimal asinh(final BigDecimal value) {
		return asinh(value, GlobalConstants.mc);
	}

	/**
	 * BigDecimal inverse hyperbolic cosine
	 * 
	 * @param value
	 *            input must be greater or equal to 1
	 * @return acosh of input
	 * @throws MathError
	 *             if input is smaller than 1
	 */
	public static BigDecimal acosh(final BigDecimal value) throws MathError {
		return acosh(value, GlobalConstants.mc);
	}

	/**
	 * BigDecimal inverse hyperbolic tangent
	 * 
	 * @param value
	 *            input must be -1<value<1
	 * @return atanh of input
	 * @throws MathError
	 *             if input is |value|>=1
	 */
	public static BigDecimal atanh(final BigDecimal value) throws MathError {
		return atanh(value, GlobalConstants.mc);
	}

	/**
	 * BigDecimal inverse hyperbolic secant
	 * 
	 * @param value
	 *            input must be 0<value<=1
	 * @return asech of input
	 * @throws MathError
	 *             if input is <=0 or >1
	 */
	public static BigDecimal asech(final BigDecimal value) throws MathError {
		return asech(value, GlobalConstants.mc);
	}

	/**
	 * BigDecimal inverse hyperbolic cosecant
	 * 
	 * @param value
	 *            input
	 * @return acsch of input
	 * @throws MathError
	 *             if input is 0
	 */
	public static BigDecimal acsch(final BigDecimal value) throws MathError {
		return acsch(value, GlobalConstants.mc);
	}

	/**
	 * BigDecimal inverse hyperbolic cotangent
	 * 
	 * @param value
	 *            input
	 * @return acoth of input
	 * @throws MathError
	 *             if input is 0
	 */
	public static BigDecimal acoth(final BigDecimal value) throws MathError {
		return acoth(value, GlobalConstants.mc);
	}

	/**
	 * Bigdecimal hyperbolic sine
	 * 
	 * @param value
	 *            input
	 * @param mathContext
	 *            precision
	 * @return sinh of input
	 */
	public static BigDecimal sinh(final BigDecimal value,
			final MathContext mathContext) {
		// A zero input would skip the loop anyway, because tmp starts at zero. This returns a
		// plain ZERO whatever the input scale.
		if (value.signum() == 0) {
			return BigDecimal.ZERO;
		}
		// Series x + x^3/3! + x^5/5! + ...; divisor starts at 3! = 6 and x_p at x^3.
		BigDecimal divisor = new BigDecimal(6);
		BigDecimal term = value;
		BigDecimal result = value;
		BigDecimal x_square = value.multiply(value, mathContext);
		BigDecimal x_p = x_square.multiply(value, mathContext);
		BigDecimal tmp = BigDecimal.ZERO;
		BigDecimal current_one = new BigDecimal(3);
		// Stops once a term no longer changes the rounded result. Example for x = 1: 1 + 1/6 +
		// 1/120 + ... gives about 1.1752.
		while (tmp.compareTo(result) != 0) {
			tmp = result;
			term = x_p.divide(divisor, mathContext);
			result = result.add(term, mathContext);
			x_p = x_p.multiply(x_square, mathContext);
			// current_one walks 4, 5, then 6, 7, so divisor goes 6 to 120 to 5040, the next odd
			// factorial.
			current_one = current_one.add(BigDecimal.ONE);
			divisor = divisor.multiply(current_one);
			current_one = current_one.add(BigDecimal.ONE);
			divisor = divisor.multiply(current_one);
		}
		return result;
	}

	/**
	 * Bigdecimal hyperbolic cosine
	 * 
	 * @param value
	 *            input
	 * @param mathContext
	 *            precision
	 * @return cosh of input
	 */
	public static BigDecimal cosh(final BigDecimal value,
			final MathContext mathContext) {
		// Series 1 + x^2/2! + x^4/4! + ...; for x = 0 the first term is zero and the loop ends at
		// once with 1.
		BigDecimal result = BigDecimal.ONE;
		BigDecimal tmp = BigDecimal.ZERO;
		BigDecimal x_square = value.multiply(value, mathContext);
		BigDecimal x_p = x_square;
		BigDecimal current_one = new BigDecimal(2);
		BigDecimal divisor = new BigDecimal(2);
		BigDecimal term = value;
		// tmp starts at zero and result at one, so the loop always runs at least once. Example for
		// x = 1: 1 + 0.5 + 0.041667 + ... gives about 1.5431.
		while (tmp.compareTo(result) != 0) {
			tmp = result;
			term = x_p.divide(divisor, mathContext);
			result = result.add(term, mathContext);
			x_p = x_p.multiply(x_square, mathContext);
			current_one = current_one.add(BigDecimal.ONE);
			divisor = divisor.multiply(current_one);
			current_one = current_one.add(BigDecimal.ONE);
			divisor = divisor.multiply(current_one);
		}
		return result;
	}

	/**
	 * Bigdecimal hyperbolic tangent
	 * 
	 * @param value
	 *            input
	 * @param mathContext
	 *            precision
	 * @return tanh of input
	 */
	public static BigDecimal tanh(final BigDecimal value,
			final MathContext mathContext) {
		BigDecimal two = new BigDecimal(2);
		// tanh(x) = (e^2x - 1) / (e^2x + 1). e^2x is positive, so the divisor is always above 1.
		BigDecimal eX = Exponential.exp(value.multiply(two, mathContext),
				mathContext);
		return eX.subtract(BigDecimal.ONE, mathContext).divide(
				eX.add(BigDecimal.ONE, mathContext), mathContext);
	}

	/**
	 * Bigdecimal hyperbolic cotangent
	 * 
	 * @param value
	 *            input
	 * @param mathContext
	 *            precision
	 * @return coth of input
	 * @throws MathError
	 *             if input is 0
	 */
	public static BigDecimal coth(final BigDecimal value,
			final MathContext mathContext) throws MathError {
		// The divisor e^2x - 1 is zero for x = 0, so zero must be rejected before exp is called.
		if (value.signum() == 0) {
			throw new MathError();
		}
		BigDecimal two = new BigDecimal(2);
		BigDecimal eX = Exponential.exp(value.multiply(two, mathContext),
				mathContext);
		return eX.add(BigDecimal.ONE, mathContext).divide(
				eX.subtract(BigDecimal.ONE, mathContext), mathContext);
	}

	/**
	 * Bigdecimal hyperbolic secant
	 * 
	 * @param value
	 *            input
	 * @param mathContext
	 *            precision
	 * @return sech of input
	 */
	public static BigDecimal sech(final BigDecimal value,
			final MathContext mathContext) {
		// cosh is at least 1, so this division never divides by zero.
		return BigDecimal.ONE.divide(cosh(value, mathContext), mathContext);
	}

	/**
	 * Bigdecimal hyperbolic cosecant
	 * 
	 * @param value
	 *            input
	 * @param mathContext
	 *            precision
	 * @return csch of input
	 * @throws MathError
	 *             if input is 0
	 */
	public static BigDecimal csch(final BigDecimal value,
			final MathContext mathContext) throws MathError {
		// sinh(0) is zero, so 1/sinh needs this check first.
		if (value.signum() == 0) {
			throw new MathError();
		}
		return BigDecimal.ONE.divide(sinh(value, mathContext), mathContext);
	}

	/**
	 * BigDecimal inverse hyperbolic sine
	 * 
	 * @param value
	 *            input
	 * @param mathContext
	 *            precision
	 * @return asinh of input
	 */
	public static BigDecimal asinh(final BigDecimal value,
			final MathContext mathContext) {
		BigDecimal result;
		// For |x| > 0.5 this uses ln(|x| + sqrt(x^2 + 1)) with the sign of x, since the power
		// series below converges only for |x| < 1, and ever more slowly near 1. asinh is odd; a
		// negative x would cancel the root and round to zero.
		if (value.abs().compareTo(new BigDecimal("0.5")) > 0) {
			try {
				result = Logarithm.ln(
						value.abs().add(
								Exponential.sqrt(
										value.multiply(value, mathContext).add(
												BigDecimal.ONE, mathContext),
										mathContext), mathContext),
						mathContext).multiply(new BigDecimal(value.signum()));
			} catch (MathError e) {
				result = BigDecimal.ONE;
			}
		} else {
			// Series x - (1/2)x^3/3 + (1*3)/(2*4)x^5/5 - ...; n holds the odd products and d the
			// even ones.
			BigDecimal n = BigDecimal.ONE;
			BigDecimal d = new BigDecimal(2);
			BigDecimal k = new BigDecimal(3);
			BigDecimal x_square = value.multiply(value, mathContext);
			BigDecimal x_p = x_square.multiply(value, mathContext);
			// tmp starts at TEN so the loop is entered, because result starts at a value below 1
			// in magnitude.
			BigDecimal tmp = BigDecimal.TEN;
			result = value;
			boolean subtract = true;
			while (tmp.compareTo(result) != 0) {
				tmp = result;
				if (subtract) {
					result = result.subtract(n.multiply(x_p, mathContext)
							.divide(d.multiply(k, mathContext), mathContext),
							mathContext);
				} else {
					result = result.add(n.multiply(x_p, mathContext).divide(
							d.multiply(k, mathContext), mathContext),
							mathContext);
				}
				// k is first the odd denominator, then it feeds the next even factor of d. Terms
				// go x^3/6, 3x^5/40, 15x^7/336. For x = 0.5 this gives about 0.4812.
				n = n.multiply(k);
				k = k.add(BigDecimal.ONE);
				d = d.multiply(k);
				k = k.add(BigDecimal.ONE);
				x_p = x_p.multiply(x_square, mathContext);
				if (subtract) {
					subtract = false;
				} else {
					subtract = true;
				}
			}
		}
		return result;
	}

	/**
	 * BigDecimal inverse hyperbolic cosine
	 * 
	 * @param value
	 *            input must be greater or equal to 1
	 * @param mathContext
	 *            precision
	 * @return acosh of input
	 * @throws MathError
	 *             if input is smaller than 1
	 */
	public static BigDecimal acosh(final BigDecimal value,
			final MathContext mathContext) throws MathError {
		BigDecimal result;
		// An exact 1 returns zero without summing. Anything below 1 has no real acosh.
		if (value.compareTo(BigDecimal.ONE) == 0) {
			result = BigDecimal.ZERO;
		} else if (value.compareTo(BigDecimal.ONE) < 0) {
			throw new MathError();
		} else if (value.compareTo(new BigDecimal(2)) < 0) {
			// Near 1 the series below needs ever more terms, so acosh(x) = ln(x + sqrt((x-1)(x+1)))
			// instead; the exact product and sums keep the digits of x - 1.
			result = Logarithm.ln(value.add(Exponential.sqrt(value.subtract(BigDecimal.ONE)
					.multiply(value.add(BigDecimal.ONE)), mathContext)), mathContext);
		} else {
			// acosh(x) = ln(2x) - 1/(4x^2) - 3/(32x^4) - 15/(288x^6) - ...; every term is
			// subtracted.
			result = Logarithm.ln(value.add(value, mathContext), mathContext);
			BigDecimal n = BigDecimal.ONE;
			BigDecimal d = new BigDecimal(2);
			BigDecimal k = new BigDecimal(2);
			BigDecimal x_square = value.multiply(value, mathContext);
			BigDecimal x_p = x_square;
			BigDecimal tmp = BigDecimal.ZERO;
			boolean subtract = true;
			// ln(2x) is above ln 2 for x > 1, so it never equals the starting tmp of zero. Example
			// for x = 2: 1.386294 - 0.0625 - 0.005859 ... gives about 1.3170.
			while (tmp.compareTo(result) != 0) {
				if (subtract) {
					tmp = result;
					result = result.subtract(n.divide(
							d.multiply(k.multiply(x_p, mathContext),
									mathContext), mathContext), mathContext);
				} else {
					tmp = result;
					result = result.subtract(n.divide(
							d.multiply(k.multiply(x_p, mathContext),
									mathContext), mathContext), mathContext);
				}
				k = k.add(BigDecimal.ONE);
				n = n.multiply(k);
				k = k.add(BigDecimal.ONE);
				d = d.multiply(k);
				x_p = x_p.multiply(x_square, mathContext);
				if (subtract) {
					subtract = false;
				} else {
					subtract = true;
				}
			}
		}
		return result;
	}

	/**
	 * BigDecimal inverse hyperbolic tangent
	 * 
	 * @param value
	 *            input must be -1<value<1
	 * @param mathContext
	 *            precision
	 * @return atanh of input
	 * @throws MathError
	 *             if input is |value|>=1
	 */
	public static BigDecimal atanh(final BigDecimal value,
			final MathContext mathContext) throws MathError {
		// The series x + x^3/3 + x^5/5 + ... converges only for |x| < 1.
		if (value.abs().compareTo(BigDecimal.ONE) >= 0) {
			throw new MathError();
		}
		// Near 1 the series needs ever more terms, so atanh(x) = ln((1+x)/(1-x))/2 instead.
		if (value.abs().compareTo(new BigDecimal("0.5")) > 0) {
			return Logarithm.ln(BigDecimal.ONE.add(value).divide(BigDecimal.ONE.subtract(value), mathContext),
					mathContext).divide(new BigDecimal(2), mathContext);
		}
		BigDecimal result = value;
		BigDecimal term;
		BigDecimal tmp = BigDecimal.TEN;
		BigDecimal two = new BigDecimal(2);
		BigDecimal divisor = new BigDecimal(3);
		final BigDecimal x_square = value.multiply(value, mathContext);
		BigDecimal x_p = x_square.multiply(value, mathContext);
		while (tmp.compareTo(result) != 0) {
			tmp = result;
			term = x_p.divide(divisor, mathContext);
			result = result.add(term, mathContext);
			// The divisor steps 3, 5, 7, ... by the fixed step of two. Example for x = 0.5: 0.5 +
			// 0.041667 + 0.00625 + ... gives about 0.5493.
			divisor = divisor.add(two);
			x_p = x_p.multiply(x_square, mathContext);
		}
		return result;
	}

	/**
	 * BigDecimal inverse hyperbolic secant
	 * 
	 * @param value
	 *            input must be 0<value<=1
	 * @param mathContext
	 *            precision
	 * @return asech of input
	 * @throws MathError
	 *             if input is <=0 or >1
	 */
	public static BigDecimal asech(BigDecimal value,
			final MathContext mathContext) throws MathError {
		if (value.signum() == 0) {
			throw new MathError();
		}
		// asech(x) = acosh(1/x). Inputs above 1 or below 0 give a reciprocal below 1, and acosh
		// then throws MathError.
		value = BigDecimal.ONE.divide(value, mathContext);
		return acosh(value, mathContext);
	}

	/**
	 * BigDecimal inverse hyperbolic cosecant
	 * 
	 * @param value
	 *            input
	 * @param mathContext
	 *            precision
	 * @return acsch of input
	 * @throws MathError
	 *             if input is 0
	 */
	public static BigDecimal acsch(BigDecimal value,
			final MathContext mathContext) throws MathError {
		if (value.signum() == 0) {
			throw new MathError();
		}
		// acsch(x) = asinh(1/x). For |x| <= 1 the reciprocal has |1/x| >= 1 and takes the
		// logarithm branch.
		value = BigDecimal.ONE.divide(value, mathContext);
		return asinh(value, mathContext);
	}

	/**
	 * BigDecimal inverse hyperbolic cotangent
	 * 
	 * @param value
	 *            input
	 * @param mathContext
	 *            precision
	 * @return acoth of input
	 * @throws MathError
	 *             if input is 0
	 */
	public static BigDecimal acoth(BigDecimal value,
			final MathContext mathContext) throws MathError {
		if (value.signum() == 0) {
			throw new MathError();
		}
		if (value.abs().compareTo(BigDecimal.ONE) == 0) {
			throw new MathError();
		}
		// acoth(x) = atanh(1/x). For 0 < |x| < 1 the reciprocal has |1/x| > 1, and atanh throws
		// MathError.
		value = BigDecimal.ONE.divide(value, mathContext);
		return atanh(value, mathContext);
	}

}
