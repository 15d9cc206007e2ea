package com.torlatro.calculator.library.complexnumbers;

import com.torlatro.calculator.library.Exponential;
import com.torlatro.calculator.library.Factorial;
import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.Hyperbolic;
import com.torlatro.calculator.library.Logarithm;
import com.torlatro.calculator.library.Trigonometric;
import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * This class is a math class for number of type ComplexNumber.
 */
public class Math {

	/** The constant "ln(2 * π) / 2" with full precision. */
	private static final BigDecimal lnsqrt2pi = new BigDecimal("0.9189385332046727417803297364056176398613974736377834128171515404827656959272603976947432986359541976220075");

	/** The constants used in {@link #lanczos_gamma(ComplexNumber, MathContext)} with full precision. */
	private static final String[] lanczosCoefficients = new String[] {
			"0.99999999999980993227684700473478",
			"676.520368121885098567009190444019",
			"-1259.13921672240287047156078755283",
			"771.3234287776530788486528258894",
			"-176.61502916214059906584551354",
			"12.507343278686904814458936853",
			"-0.13857109526572011689554707",
			"9.984369578019570859563e-6",
			"1.50563273514931155834e-7"
	};

	/** {@link #exp(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber exp(ComplexNumber z) {
		// Every overload without a MathContext delegates with GlobalConstants.mc, so that context
		// sets the default precision of the whole class.
		return exp(z, GlobalConstants.mc);
	}

	/** {@link #ln(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber ln(ComplexNumber z) throws MathError {
		return ln(z, GlobalConstants.mc);
	}

	/** {@link #lb(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber lb(ComplexNumber z) throws MathError {
		return lb(z, GlobalConstants.mc);
	}

	/** {@link #lg(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber lg(ComplexNumber z) throws MathError {
		return lg(z, GlobalConstants.mc);
	}

	/** {@link #sqrt(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber sqrt(ComplexNumber z) {
		return sqrt(z, GlobalConstants.mc);
	}

	/** {@link #pow(ComplexNumber, ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber pow(ComplexNumber base, ComplexNumber power) {
		return pow(base, power, GlobalConstants.mc);
	}

	/** {@link #root(ComplexNumber, ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber root(ComplexNumber number, ComplexNumber factor) throws MathError {
		return root(number, factor, GlobalConstants.mc);
	}

	/** {@link #sin(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber sin(ComplexNumber z) throws MathError {
		return sin(z, GlobalConstants.mc);
	}

	/** {@link #cos(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber cos(ComplexNumber z) throws MathError {
		return cos(z, GlobalConstants.mc);
	}

	/** {@link #tan(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber tan(ComplexNumber z) throws MathError {
		return tan(z, GlobalConstants.mc);
	}

	/** {@link #csc(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber csc(ComplexNumber z) throws MathError {
		return csc(z, GlobalConstants.mc);
	}

	/** {@link #sec(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber sec(ComplexNumber z) throws MathError {
		return sec(z, GlobalConstants.mc);
	}

	/** {@link #cot(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber cot(ComplexNumber z) throws MathError {
		return cot(z, GlobalConstants.mc);
	}

	/** {@link #asin(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber asin(ComplexNumber z) throws MathError {
		return asin(z, GlobalConstants.mc);
	}

	/** {@link #acos(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber acos(ComplexNumber z) throws MathError {
		return acos(z, GlobalConstants.mc);
	}

	/** {@link #atan(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber atan(ComplexNumber z) throws MathError {
		return atan(z, GlobalConstants.mc);
	}

	/** {@link #acsc(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber acsc(ComplexNumber z) throws MathError {
		return acsc(z, GlobalConstants.mc);
	}

	/** {@link #asec(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber asec(ComplexNumber z) throws MathError {
		return asec(z, GlobalConstants.mc);
	}

	/** {@link #acot(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber acot(ComplexNumber z) throws MathError {
		return acot(z, GlobalConstants.mc);
	}

	/** {@link #sinh(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber sinh(ComplexNumber z) throws MathError {
		return sinh(z, GlobalConstants.mc);
	}

	/** {@link #cosh(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber cosh(ComplexNumber z) throws MathError {
		return cosh(z, GlobalConstants.mc);
	}

	/** {@link #tanh(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber tanh(ComplexNumber z) throws MathError {
		return tanh(z, GlobalConstants.mc);
	}

	/** {@link #csch(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber csch(ComplexNumber z) throws MathError {
		return csch(z, GlobalConstants.mc);
	}

	/** {@link #sech(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber sech(ComplexNumber z) throws MathError {
		return sech(z, GlobalConstants.mc);
	}

	/** {@link #coth(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber coth(ComplexNumber z) throws MathError {
		return coth(z, GlobalConstants.mc);
	}

	/** {@link #asinh(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber asinh(ComplexNumber z) throws MathError {
		return asinh(z, GlobalConstants.mc);
	}

	/** {@link #acosh(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber acosh(ComplexNumber z) throws MathError {
		return acosh(z, GlobalConstants.mc);
	}

	/** {@link #atanh(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber atanh(ComplexNumber z) throws MathError {
		return atanh(z, GlobalConstants.mc);
	}

	/** {@link #acsch(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber acsch(ComplexNumber z) throws MathError {
		return acsch(z, GlobalConstants.mc);
	}

	/** {@link #asech(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber asech(ComplexNumber z) throws MathError {
		return asech(z, GlobalConstants.mc);
	}

	/** {@link #acoth(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber acoth(ComplexNumber z) throws MathError {
		return acoth(z, GlobalConstants.mc);
	}

	/** {@link #factorial(ComplexNumber, MathContext)} with {@link GlobalConstants#mc}. */
	public static ComplexNumber factorial(ComplexNumber z) throws MathError {
		return factorial(z, GlobalConstants.mc);
	}

	/** @return e^z */
	public static ComplexNumber exp(ComplexNumber z, MathContext mc) {

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Exponential.exp(z.real, mc)); // e^(a+0i) = e^a
		} else if (z.isImaginary()) {
			number = new ComplexNumber(Trigonometric.cos(z.imaginary, mc), Trigonometric.sin(z.imaginary, mc)); // e^bi = cos(b) + sin(b)i
		} else {
			BigDecimal e = Exponential.exp(z.real, mc);
			number = new ComplexNumber(Trigonometric.cos(z.imaginary, mc).multiply(e, mc), Trigonometric.sin(z.imaginary, mc).multiply(e, mc)); // e^(a+bi) = e^a * (cos(b) + sin(b)i)
		}

		return number;
	}

	/** @return log(z) */
	public static ComplexNumber ln(ComplexNumber z, MathContext mc) throws MathError {

		// Positive reals use the real logarithm directly. Everything else, including negative
		// reals, gets ln|z| as ln(|z|²)/2, which avoids a square root. For 3+4i, |z|² = 25 and ln
		// 25 / 2 = ln 5 ≈ 1.609.
		ComplexNumber number;

		// Zero is rejected only when both parts are zero. lb and lg inherit this error through ln.
		if (z.real.signum() == 0 && z.imaginary.signum() == 0) {
			// log(0) is undefined
			throw new MathError();
		} else if (z.isReal() && z.real.signum() > 0) {
			number = new ComplexNumber(Logarithm.ln(z.real, mc)); // log(a) = log(a)
		} else {
			// log(z) = log(r) + iθ
			number = new ComplexNumber(Logarithm.ln(z.modulusSquared(mc), mc).divide(new BigDecimal(2), mc), z.argument(mc)); // log(a+bi) = log(sqrt(a^2 + b^2)) + arg(a+bi)i
		}

		return number;
	}

	/** @return log<sub>2</sub>(z) */
	public static ComplexNumber lb(ComplexNumber z, MathContext mc) throws MathError {
		// Change of base: log₂ z = ln z / ln 2.
		return ln(z, mc).divide(new ComplexNumber(Logarithm.ln_2), mc);
	}

	/** @return log<sub>10</sub>(z) */
	public static ComplexNumber lg(ComplexNumber z, MathContext mc) throws MathError {
		return ln(z, mc).divide(new ComplexNumber(Logarithm.ln_10), mc);
	}

	/** @return √z */
	public static ComplexNumber sqrt(ComplexNumber z, MathContext mc) {

		// Non-negative reals take the real square root. If that throws, control falls through to
		// the general formula instead of failing.
		if (z.isReal() && z.real.signum() >= 0) {
			try {
				return new ComplexNumber(Exponential.sqrt(z.real, mc));
			} catch (MathError e) {
				// Fall back to the general formula below
			}
		}

		ComplexNumber number;

		// sqrt(−a) = i·sqrt(a), so sqrt(−4) = 2i. The result stays on the real-root path rather
		// than going through exp and ln.
		if (z.isReal() && z.real.signum() < 0) {
			number = sqrt(z.negative(), mc).i();
		} else {
			try {
				// ln only throws for zero, so the catch makes √0 come out as 0.
				number = exp(ln(z, mc).divide(new ComplexNumber(2), mc), mc);
			} catch (MathError e) {
				number = ComplexNumber.ZERO;
			}
		}

		return number;
	}

	/** @return base^power */
	public static ComplexNumber pow(ComplexNumber base, ComplexNumber power, MathContext mc) {

		ComplexNumber total;

		// The order of these checks decides the edge cases. Power zero is tested before base zero,
		// so 0^0 returns 1. Power one is tested before base one, so it returns a copy of base.
		if (power.equals(ComplexNumber.ZERO)) {				// z^0 = 1
			total = ComplexNumber.ONE;
		} else if (power.equals(ComplexNumber.ONE)) {		// z^1 = z
			total = base.clone();
		} else if (base.equals(ComplexNumber.ZERO)) {		// 0^z = 0
			total = ComplexNumber.ZERO;
		} else if (base.equals(ComplexNumber.ONE)) {		// 1^z = 1
			total = ComplexNumber.ONE;
		} else if (base.isReal() && power.isReal()) {

			// The integer test is on the absolute value: 3 and −3 pass, 2.5 does not.
			// BigDecimal.pow with a MathContext accepts negative exponents, so 2^−2 gives 0.25
			// here.
			if (power.getRealAsBigDecimal().abs().remainder(BigDecimal.ONE).signum() == 0) {
				// If it is an integer power, use BigDecimal's pow method.
				total = new ComplexNumber(base.getRealAsBigDecimal().pow(power.getRealAsBigDecimal().intValue(), mc));
			} else {
				try {
					total = new ComplexNumber(Exponential.pow(base.real, power.real, mc));
				} catch (MathError e) {
					// Fall back to e^(log(base) * power)
					try {
						total = exp(ln(base, mc).multiply(power, mc), mc);
					} catch (MathError e2) {
						// A null result means both the real power and the e^(ln·power) route
						// failed; callers must handle null.
						total = null;
					}
				}
			}

		} else if (power.isReal() && power.getRealAsBigDecimal().abs().remainder(BigDecimal.ONE).signum() == 0) {

			// If it is an integer power, multiply by itself *power* times
			total = ComplexNumber.ONE;
			// The loop runs |n| times. For (1+i)^2 the product is 1·(1+i)·(1+i) = 2i; for a power
			// of −2 the reciprocal below turns that into −0.5i.
			for (int i = power.getRealAsBigDecimal().abs().intValue(); i > 0; --i) {
				total = total.multiply(base);
			}

			if (power.getRealAsBigDecimal().signum() < 0) {
				try {
					total = ComplexNumber.ONE.divide(total, mc);
				} catch (MathError e) {
					// Keep the undivided product
				}
			}

		} else {

			try {
				// Non-integer or non-real powers take the principal value e^(power·ln(base)). The
				// result is null if ln fails.
				total = exp(ln(base, mc).multiply(power, mc), mc);
			} catch (MathError e) {
				total = null;
			}
		}

		return total;
	}

	/** @return <sup>factor</sup>root(number) */
	public static ComplexNumber root(ComplexNumber number, ComplexNumber factor, MathContext mc) throws MathError {

		ComplexNumber answer;

		// Order matters here. Factor zero throws first, and factor one returns a copy even when
		// number is 0 or 1.
		if (factor.equals(ComplexNumber.ZERO)) {					// 0_root = error
			throw new MathError();
		} else if (factor.equals(ComplexNumber.ONE)) {				// 1_root = number
			answer = number.clone();
		} else if (number.equals(ComplexNumber.ZERO)) {				// root(0) = 0
			answer = ComplexNumber.ZERO;
		} else if (number.equals(ComplexNumber.ONE)) {				// root(1) = 1
			answer = ComplexNumber.ONE;
		} else if (number.isReal() && factor.isReal()) {

			BigDecimal numberAsBigDecimal = number.real;
			BigDecimal factorAsBigDecimal = factor.real;

			if (numberAsBigDecimal.signum() < 0) {
				// Negative real base
				if (factorAsBigDecimal.signum() < 0) {			// negative factor: 1 / root with positive factor
					// A negative factor recurses once with the positive factor and takes the
					// reciprocal. Any MathError from that division propagates.
					return ComplexNumber.ONE.divide(root(number, factor.negative(), mc), mc);
				} else if (factorAsBigDecimal.abs().add(BigDecimal.ONE).remainder(new BigDecimal(2)).signum() == 0) {	// odd root over negative base
					answer = new ComplexNumber(Exponential.exp(Logarithm.ln(numberAsBigDecimal.negate(), mc).divide(factorAsBigDecimal, mc), mc).negate());
				} else if (factorAsBigDecimal.compareTo(new BigDecimal(2)) == 0) {		// square root over negative base
					// The real root of the magnitude is turned by i, so root(−4, 2) = 2i.
					answer = new ComplexNumber(Exponential.root(numberAsBigDecimal.negate(), factorAsBigDecimal, mc)).i();
				} else {		// other roots over negative base: the principal root
					answer = exp(ln(number, mc).divide(factor, mc), mc);
				}
			} else if (numberAsBigDecimal.signum() > 0) {
				// Positive real: exp(ln n / f), for example root(8, 3) = exp(ln 8 / 3) = 2.
				answer = new ComplexNumber(Exponential.exp(Logarithm.ln(numberAsBigDecimal, mc).divide(factorAsBigDecimal, mc), mc));
			} else {
				answer = exp(ln(number, mc).divide(factor, mc), mc);
			}

		} else {

			// Every non-real input gives the principal root e^(ln(number)/factor).
			answer = exp(ln(number, mc).divide(factor, mc), mc);
		}

		return answer;
	}

	/** @return sin(z) */
	public static ComplexNumber sin(ComplexNumber z, MathContext mc) throws MathError {

		// Note: sin(z) = (e^(iz) − e^(−iz))/(2i)

		ComplexNumber number;

		// Real and purely imaginary inputs use real functions, with sin(bi) = i·sinh(b).
		if (z.isReal()) {
			number = new ComplexNumber(Trigonometric.sin(z.real, mc)); // sin(a + 0i) = sin(a)
		} else if (z.isImaginary()) {
			number = new ComplexNumber(BigDecimal.ZERO, Hyperbolic.sinh(z.imaginary, mc));
		} else {
			// Using the optimization: e^(−iz) = 1 / e^(iz)
			ComplexNumber e = exp(z.i(), mc);
			// Taking e^(−iz) as 1/e^(iz) needs only one complex exponential. Dividing by 2i is
			// written as dividing by 0+2i.
			number = e.subtract(ComplexNumber.ONE.divide(e, mc), mc).divide(new ComplexNumber(0, 2), mc); // sin(a+bi) = (e^(i(a+bi)) − e^(−i(a+bi)))/(2i)
		}

		return number;
	}

	/** @return cos(z) */
	public static ComplexNumber cos(ComplexNumber z, MathContext mc) throws MathError {

		//Note: cos(z) = (e^(iz) + e^(−iz))/2

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Trigonometric.cos(z.real, mc)); // cos(a + 0i) = cos(a)
		} else if (z.isImaginary()) {
			// cos(bi) = cosh(b); cosh is even, so the negation does not change the value.
			number = new ComplexNumber(Hyperbolic.cosh(z.imaginary.negate(), mc));
		} else {
			// Using the optimization: e^(−iz) = 1 / e^(iz)
			ComplexNumber e = exp(z.i(), mc);
			number = e.add(ComplexNumber.ONE.divide(e, mc), mc).divide(new ComplexNumber(2, 0), mc); // cos(a+bi) = (e^(i(a+bi)) + e^(−i(a+bi)))/2
		}

		return number;
	}

	/** @return tan(z) */
	public static ComplexNumber tan(ComplexNumber z, MathContext mc) throws MathError {

		//Note: tan(z) = (e^(iz) − e^(−iz)) / (i(e^(iz) + e^(−iz)))

		ComplexNumber number;

		// Only real inputs take the real path. Purely imaginary inputs also use the exponential
		// form below.
		if (z.isReal()) {
			number = new ComplexNumber(Trigonometric.tan(z.real, mc));
		} else {
			// Using the optimization: e^(−iz) = 1 / e^(iz)
			ComplexNumber e = exp(z.i(), mc);
			ComplexNumber eInverse = ComplexNumber.ONE.divide(e, mc);
			// Dividing by i is multiplying by -i
			number = e.subtract(eInverse, mc).divide(e.add(eInverse, mc), mc).negative().i();
		}

		return number;
	}

	/** @return sec(z) */
	public static ComplexNumber sec(ComplexNumber z, MathContext mc) throws MathError {

		//Note: sec(z) = 1/cos(z) = 2 / (e^(iz) + e^(−iz))

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Trigonometric.sec(z.real, mc));
		} else {
			// Using the optimization: e^(−iz) = 1 / e^(iz)
			ComplexNumber e = exp(z.i(), mc);
			// 2 / (e + 1/e), with e = e^(iz).
			number = new ComplexNumber(2, 0).divide(e.add(ComplexNumber.ONE.divide(e, mc), mc), mc);
		}

		return number;
	}

	/** @return csc(z) */
	public static ComplexNumber csc(ComplexNumber z, MathContext mc) throws MathError {

		//Note: csc(z) = 1/sin(z) = 2i / (e^(iz) - e^(−iz))

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Trigonometric.csc(z.real, mc));
		} else {
			// Using the optimization: e^(−iz) = 1 / e^(iz)
			ComplexNumber e = exp(z.i(), mc);
			// 2i / (e − 1/e), with e = e^(iz).
			number = new ComplexNumber(0, 2).divide(e.subtract(ComplexNumber.ONE.divide(e, mc), mc), mc);
		}

		return number;
	}

	/** @return cot(z) */
	public static ComplexNumber cot(ComplexNumber z, MathContext mc) throws MathError {

		//Note: cot(z) = 1/tan(z) = i * (e^(iz) + e^(−iz)) / (e^(iz) − e^(−iz))

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Trigonometric.cot(z.real, mc)); // cot(a + 0i) = cot(a)
		} else {
			// Using the optimization: e^(−iz) = 1 / e^(iz)
			ComplexNumber e = exp(z.i(), mc);
			ComplexNumber eInverse = ComplexNumber.ONE.divide(e, mc);
			// i·(e + 1/e) / (e − 1/e), with e = e^(iz).
			number = e.add(eInverse, mc).divide(e.subtract(eInverse, mc), mc).i();
		}

		return number;
	}

	/** @return arcsin(z) */
	public static ComplexNumber asin(ComplexNumber z, MathContext mc) throws MathError {

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Trigonometric.asin(z.real, mc)); // asin(a + 0i) = asin(a)
		} else {
			// .negative().i() multiplies by −i.
			number = ln(z.i().add(sqrt(ComplexNumber.ONE.subtract(z.multiply(z, mc), mc), mc), mc), mc).negative().i(); // log(zi + sqrt(1 − z^2))(-i)
		}

		return number;
	}

	/** @return arccos(z) */
	public static ComplexNumber acos(ComplexNumber z, MathContext mc) throws MathError {

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Trigonometric.acos(z.real, mc)); // acos(a + 0i) = acos(a)
		} else {
			// The square root is turned by i before it is added to z, then the log is multiplied
			// by −i.
			number = ln(z.add(sqrt(ComplexNumber.ONE.subtract(z.multiply(z, mc), mc), mc).i(), mc), mc).negative().i(); // log(z + i * sqrt(1 − z^2))(-i)
		}

		return number;
	}

	/** @return arctan(z) */
	public static ComplexNumber atan(ComplexNumber z, MathContext mc) throws MathError {

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Trigonometric.atan(z.real, mc)); // atan(a + 0i) = atan(a)
		} else {
			// The factor i/2 is written as 0 + 0.5i.
			number = ln(ComplexNumber.ONE.subtract(z.i(), mc), mc).subtract(ln(ComplexNumber.ONE.add(z.i(), mc), mc), mc).multiply(new ComplexNumber("0", "0.5"), mc); // ((i / 2) * (log(1 − zi) − log(1 + zi)))
		}

		return number;
	}

	/** @return arccsc(z) */
	public static ComplexNumber acsc(ComplexNumber z, MathContext mc) throws MathError {

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Trigonometric.acsc(z.real, mc)); // acsc(a + 0i) = acsc(a)
		} else {
			// A non-real z has a nonzero imaginary part, so it is never zero and 1/z is defined.
			// The same holds in asec, acot, acsch, asech and acoth.
			number = asin(ComplexNumber.ONE.divide(z, mc), mc); // arccsc(z) == arcsin(1/z)
		}

		return number;
	}

	/** @return arcsec(z) */
	public static ComplexNumber asec(ComplexNumber z, MathContext mc) throws MathError {

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Trigonometric.asec(z.real, mc)); // asec(a + 0i) = asec(a)
		} else {
			number = acos(ComplexNumber.ONE.divide(z, mc), mc); // arcsec(z) == arccos(1/z)
		}

		return number;
	}

	/** @return arccot(z) */
	public static ComplexNumber acot(ComplexNumber z, MathContext mc) throws MathError {

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Trigonometric.acot(z.real, mc)); // acot(a + 0i) = acot(a)
		} else {
			number = atan(ComplexNumber.ONE.divide(z, mc), mc); // arccot(z) == arctan(1/z)
		}

		return number;
	}

	/** @return sinh(z) */
	public static ComplexNumber sinh(ComplexNumber z, MathContext mc) throws MathError {

		// Note: sinh(z) = (e^(z) − e^(−z))/2
		//Note: sinh(ix) = i*sin(x) and sin(ix) = i*sinh(x) where 'i' is the imaginary number

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Hyperbolic.sinh(z.real, mc)); // sinh(a + 0) = sinh(a)
		} else if (z.isImaginary()) {
			// sinh(bi) = i·sin(b), computed with the real sine.
			number = new ComplexNumber(Trigonometric.sin(z.imaginary, mc)).i(); // sinh(bi + 0) = i*sin(b)
		} else {
			// Using the optimization: e^(−z) = 1 / e^(z)
			ComplexNumber e = exp(z, mc);
			number = e.subtract(ComplexNumber.ONE.divide(e, mc), mc).divide(new ComplexNumber(2)); // sinh(a+bi) = (e^(a+bi) − e^(−(a+bi)))/2
		}

		return number;
	}

	/** @return cosh(z) */
	public static ComplexNumber cosh(ComplexNumber z, MathContext mc) throws MathError {

		//Note: cosh(ix) = cos(x) and cos(ix) = cosh(x) where 'i' is the imaginary number

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Hyperbolic.cosh(z.real, mc)); // cosh(a + 0i) = cosh(a)
		} else if (z.isImaginary()) {
			// cosh(bi) = cos(b), so the result is purely real.
			number = new ComplexNumber(Trigonometric.cos(z.imaginary, mc)); // cosh(bi + 0) = cos(b)
		} else {
			// Using the optimization: e^(−z) = 1 / e^(z)
			ComplexNumber e = exp(z, mc);
			number = e.add(ComplexNumber.ONE.divide(e, mc), mc).divide(new ComplexNumber(2)); // cosh(a+bi) = (e^(a+bi) + e^(−(a+bi)))/2
		}

		return number;
	}

	/** @return tanh(z) */
	public static ComplexNumber tanh(ComplexNumber z, MathContext mc) throws MathError {

		// Note: tanh(z) = (e^z − e^−z) / (e^z + e^(−z))
		//Note: tanh(ix) = i * tan(x) where 'i' is the imaginary number

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Hyperbolic.tanh(z.real, mc));
		} else if (z.isImaginary()) {
			number = new ComplexNumber(Trigonometric.tan(z.imaginary, mc)).i();	// tanh(bi + 0i) = i*tan(b)
		} else {
			// tanh(z) = (e^(2z) − 1) / (e^(2z) + 1)
			ComplexNumber e = exp(z.add(z, mc), mc);
			// One exponential of 2z is enough: (e^(2z) − 1)/(e^(2z) + 1) is (e^z − e^(−z))/(e^z +
			// e^(−z)) with both sides multiplied by e^z.
			number = e.subtract(ComplexNumber.ONE, mc).divide(e.add(ComplexNumber.ONE, mc), mc);
		}

		return number;
	}

	/** @return csch(z) */
	public static ComplexNumber csch(ComplexNumber z, MathContext mc) throws MathError {

		//Note: csch(z) = 1 / sinh(z)
		//Note: csch(ix) = -i * csc(x) where 'i' is the imaginary number

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Hyperbolic.csch(z.real, mc));
		} else if (z.isImaginary()) {
			// csch(bi) = −i·csc(b), formed by negating and then turning by i.
			number = new ComplexNumber(Trigonometric.csc(z.imaginary, mc)).negative().i();
		} else {
			number = ComplexNumber.ONE.divide(sinh(z, mc), mc);
		}

		return number;
	}

	/** @return sech(z) */
	public static ComplexNumber sech(ComplexNumber z, MathContext mc) throws MathError {

		//Note: sech(z) = 1 / cosh(z)
		//Note: sech(ix) = sec(x) where 'i' is the imaginary number

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Hyperbolic.sech(z.real, mc));
		} else if (z.isImaginary()) {
			number = new ComplexNumber(Trigonometric.sec(z.imaginary, mc));
		} else {
			number = ComplexNumber.ONE.divide(cosh(z, mc), mc);
		}

		return number;
	}

	/** @return coth(z) */
	public static ComplexNumber coth(ComplexNumber z, MathContext mc) throws MathError {

		//Note: coth(z) = 1 / tanh(z)
		//Note: coth(ix) = -i * cot(x) where 'i' is the imaginary number

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Hyperbolic.coth(z.real, mc));
		} else if (z.isImaginary()) {
			number = new ComplexNumber(Trigonometric.cot(z.imaginary, mc)).negative().i();
		} else {
			number = ComplexNumber.ONE.divide(tanh(z, mc), mc);
		}

		return number;
	}

	/** @return arcsinh(z) */
	public static ComplexNumber asinh(ComplexNumber z, MathContext mc) throws MathError {

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Hyperbolic.asinh(z.real, mc)); // asinh(a + 0i) = asinh(a)
		} else {
			number = ln(z.add(sqrt(z.multiply(z, mc).add(ComplexNumber.ONE, mc), mc), mc), mc); // log(z + sqrt(z^2 + 1))
		}

		return number;
	}

	/** @return arccosh(z) */
	public static ComplexNumber acosh(ComplexNumber z, MathContext mc) throws MathError {

		// Note: acosh(z) = log(z + sqrt(z + 1) sqrt(z - 1))

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Hyperbolic.acosh(z.real, mc));
		} else {
			// The product of two separate square roots is used instead of sqrt(z² − 1). The two
			// differ in sign on parts of the plane, so they pick different branches.
			number = ln(z.add(sqrt(z.add(ComplexNumber.ONE), mc).multiply(sqrt(z.subtract(ComplexNumber.ONE), mc), mc), mc), mc);
		}

		return number;
	}

	/** @return arctanh(z) */
	public static ComplexNumber atanh(ComplexNumber z, MathContext mc) throws MathError {

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Hyperbolic.atanh(z.real, mc)); // atanh(a + 0i) = atanh(a)
		} else {
			// For non-real z, 1 − z is never zero. The final division by 2 supplies the factor
			// 1/2.
			number = ln(z.add(ComplexNumber.ONE).divide(ComplexNumber.ONE.subtract(z, mc), mc), mc).divide(new ComplexNumber(2), mc); // (1/2 * log((1 + z)/(1 - z)))
		}

		return number;
	}

	/** @return arccsch(z) */
	public static ComplexNumber acsch(ComplexNumber z, MathContext mc) throws MathError {

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Hyperbolic.acsch(z.real, mc)); // acsch(a + 0i) = acsch(a)
		} else {
			number = asinh(ComplexNumber.ONE.divide(z, mc), mc); // acsch(z) == asinh(1/z)
		}

		return number;
	}

	/** @return arcsech(z) */
	public static ComplexNumber asech(ComplexNumber z, MathContext mc) throws MathError {

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Hyperbolic.asech(z.real, mc)); // asech(a + 0i) = asech(a)
		} else {
			number = acosh(ComplexNumber.ONE.divide(z, mc), mc); // asech(z) == acosh(1/z)
		}

		return number;
	}

	/** @return arccoth(z) */
	public static ComplexNumber acoth(ComplexNumber z, MathContext mc) throws MathError {

		ComplexNumber number;

		if (z.isReal()) {
			number = new ComplexNumber(Hyperbolic.acoth(z.real, mc)); // acoth(a + 0i) = acoth(a)
		} else {
			number = atanh(ComplexNumber.ONE.divide(z, mc), mc); // acoth(z) == atanh(1/z)
		}

		return number;
	}

	/** @return factorial (negative and positive) (decimals) to the Gamma function */
	public static ComplexNumber factorial(ComplexNumber z, MathContext mc) throws MathError {
		// Real arguments, including negative and fractional ones, go to Factorial.factorial. Only
		// non-real arguments use the Lanczos path, via factorial(z) = gamma(z + 1).
		return z.isReal() ?
				new ComplexNumber(Factorial.factorial(z.real, mc)) :
				lanczos_gamma(z.add(ComplexNumber.ONE, mc), mc); // factorial(x) = gamma(x + 1)
	}

	/** Lanczos approximation of the gamma function. */
	private static ComplexNumber lanczos_gamma(ComplexNumber z, MathContext mx) throws MathError {

		// Work at six guard digits above the caller's precision; only the final division at the
		// end of the series rounds back to mx.
		MathContext mc = new MathContext(mx.getPrecision() + 6);

		ComplexNumber number;

		// The series is only used for real part ≥ -0.5. Below that, reflection maps z to 1 − z,
		// whose real part is above 1.5, so the recursion goes only one level deep.
		if (z.real.compareTo(new BigDecimal("-0.5")) < 0) {
			// Reflection formula: gamma(z) = π / (sin(πz) * gamma(1 - z))
			number = new ComplexNumber(GlobalConstants.PI).divide(sin(new ComplexNumber(GlobalConstants.PI).multiply(z, mc), mc).multiply(lanczos_gamma(ComplexNumber.ONE.subtract(z, mc), mc)), mc);
		} else {
			// A negative imaginary part is conjugated first, since gamma(conj z) = conj(gamma(z)).
			// This way the shift loop below only ever sees an imaginary part of zero or more.
			if (z.imaginary.signum() >= 0) {
				// Shift z to the right while the imaginary part dominates, collecting the product to divide by
				ComplexNumber div = ComplexNumber.ONE;
				// The shift uses gamma(z) = gamma(z + n) / (z(z+1)…(z+n−1)), and div collects that
				// product. The loop ends once the real part reaches ten times the imaginary part.
				// For z = 1+2i it runs 19 times, ending at 20+2i with div = z(z+1)…(z+18).
				if (z.imaginary.scaleByPowerOfTen(1).compareTo(z.real) > 0) {
					while (z.imaginary.scaleByPowerOfTen(1).compareTo(z.real) > 0) {
						div = div.multiply(z, mc);
						z = z.add(ComplexNumber.ONE);
					}
				}
				// The series below evaluates gamma(z + 1), so z is lowered by one before it is
				// summed.
				z = z.subtract(ComplexNumber.ONE, mc);
				ComplexNumber x = new ComplexNumber(new BigDecimal(lanczosCoefficients[0]));
				for (int i = 1; i < lanczosCoefficients.length; ++i) {
					ComplexNumber term = new ComplexNumber(lanczosCoefficients[i], "0").divide(z.add(new ComplexNumber(i), mc), mc);
					x = x.add(term, mc);
				}
				// The 7.5 offset belongs to the coefficient table above; the table and this offset
				// must change together, or the approximation no longer holds.
				ComplexNumber t = z.add(new ComplexNumber("7.5", "0"));
				// ln gamma(z+1) ≈ ln√(2π) + (z + 0.5)·ln t − t. Its exponential is multiplied by
				// the series x, then divided by the shift product.
				return exp(new ComplexNumber(lnsqrt2pi).add(ln(t, mc).multiply(z.add(new ComplexNumber("0.5", "0"), mc), mc), mc).subtract(t, mc), mc).multiply(x, mc).divide(div, mx);
			} else {
				// gamma(conj(z)) = conj(gamma(z))
				number = lanczos_gamma(z.conjugate(), mx).conjugate();
			}
		}

		return number;
	}
}
