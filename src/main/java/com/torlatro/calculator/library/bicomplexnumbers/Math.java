/*
 * Elementary functions (exponential, logarithms, powers, roots, trigonometric and hyperbolic
 * functions with their inverses, and factorial) on Tessarine values, computed with BigDecimal
 * arithmetic at a given MathContext. Most functions first ask the argument whether it isComplex
 * and, if so, pass its complex number to the matching method in the complexnumbers Math class and
 * wrap the answer in a new Tessarine. Otherwise they use a tessarine formula, and nearly all of
 * those formulas reduce to exp and ln defined here. sqrt, pow and root use exp of a scaled ln, the
 * trigonometric functions use exponentials, the inverses use ln and sqrt, and the reciprocal
 * functions divide ONE by another result. Each one-argument overload fixes the precision to
 * GlobalConstants.mc, and failures surface as MathError.
 */
package com.torlatro.calculator.library.bicomplexnumbers;

import com.torlatro.calculator.library.Exponential;
import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.Hyperbolic;
import com.torlatro.calculator.library.Logarithm;
import com.torlatro.calculator.library.Trigonometric;
import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

public class Math {

	/**
	 * Like every overload without a MathContext, this forwards to the two-argument method with the
	 * shared GlobalConstants.mc, so changing that global changes the precision of all of them.
	 */
	public static Tessarine exp(Tessarine z) {
		return Math.exp(z, GlobalConstants.mc);
	}


	public static Tessarine ln(Tessarine z) throws MathError {
		return Math.ln(z, GlobalConstants.mc);
	}

	public static Tessarine lb(Tessarine z) throws MathError {
		return Math.lb(z, GlobalConstants.mc);
	}

	public static Tessarine lg(Tessarine z) throws MathError {
		return Math.lg(z, GlobalConstants.mc);
	}

	public static Tessarine sqrt(Tessarine z) throws MathError {
		return Math.sqrt(z, GlobalConstants.mc);
	}

	public static Tessarine pow(Tessarine base, Tessarine power) throws MathError {
		return Math.pow(base, power, GlobalConstants.mc);
	}

	public static Tessarine root(Tessarine number, Tessarine factor) throws MathError {
		return Math.root(number, factor, GlobalConstants.mc);
	}


	public static Tessarine sin(Tessarine z) throws MathError {
		return Math.sin(z, GlobalConstants.mc);
	}

	public static Tessarine cos(Tessarine z) throws MathError {
		return Math.cos(z, GlobalConstants.mc);
	}

	public static Tessarine tan(Tessarine z) throws MathError {
		return Math.tan(z, GlobalConstants.mc);
	}

	public static Tessarine csc(Tessarine z) throws MathError {
		return Math.csc(z, GlobalConstants.mc);
	}

	public static Tessarine sec(Tessarine z) throws MathError {
		return Math.sec(z, GlobalConstants.mc);
	}

	public static Tessarine cot(Tessarine z) throws MathError {
		return Math.cot(z, GlobalConstants.mc);
	}


	public static Tessarine asin(Tessarine z) throws MathError {
		return Math.asin(z, GlobalConstants.mc);
	}

	public static Tessarine acos(Tessarine z) throws MathError {
		return Math.acos(z, GlobalConstants.mc);
	}

	public static Tessarine atan(Tessarine z) throws MathError {
		return Math.atan(z, GlobalConstants.mc);
	}

	public static Tessarine acsc(Tessarine z) throws MathError {
		return Math.acsc(z, GlobalConstants.mc);
	}

	public static Tessarine asec(Tessarine z) throws MathError {
		return Math.asec(z, GlobalConstants.mc);
	}

	public static Tessarine acot(Tessarine z) throws MathError {
		return Math.acot(z, GlobalConstants.mc);
	}


	public static Tessarine sinh(Tessarine z) throws MathError {
		return Math.sinh(z, GlobalConstants.mc);
	}

	public static Tessarine cosh(Tessarine z) throws MathError {
		return Math.cosh(z, GlobalConstants.mc);
	}

	public static Tessarine tanh(Tessarine z) throws MathError {
		return Math.tanh(z, GlobalConstants.mc);
	}

	public static Tessarine csch(Tessarine z) throws MathError {
		return Math.csch(z, GlobalConstants.mc);
	}

	public static Tessarine sech(Tessarine z) throws MathError {
		return Math.sech(z, GlobalConstants.mc);
	}

	public static Tessarine coth(Tessarine z) throws MathError {
		return Math.coth(z, GlobalConstants.mc);
	}


	public static Tessarine asinh(Tessarine z) throws MathError {
		return Math.asinh(z, GlobalConstants.mc);
	}

	public static Tessarine acosh(Tessarine z) throws MathError {
		return Math.acosh(z, GlobalConstants.mc);
	}

	public static Tessarine atanh(Tessarine z) throws MathError {
		return Math.atanh(z, GlobalConstants.mc);
	}

	public static Tessarine acsch(Tessarine z) throws MathError {
		return Math.acsch(z, GlobalConstants.mc);
	}

	public static Tessarine asech(Tessarine z) throws MathError {
		return Math.asech(z, GlobalConstants.mc);
	}

	public static Tessarine acoth(Tessarine z) throws MathError {
		return Math.acoth(z, GlobalConstants.mc);
	}


	public static Tessarine factorial(Tessarine z) throws MathError {
		return Math.factorial(z, GlobalConstants.mc);
	}


	/**
	 * Builds the exponential in closed form from the four components, so no series is summed here.
	 * The first component scales everything by e^r, the second and fourth feed cos and sin, and
	 * the third feeds cosh and sinh.
	 */
	public static Tessarine exp(Tessarine z, MathContext mc) {

		BigDecimal exp_a, cos_b, sin_b, cosh_c, sinh_c, cos_d, sin_d;

		Tessarine exp;


		if (z.isComplex()) {
			exp = new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.exp(z.getComplexNumber(), mc));
		} else {

			// The seven real factors are computed once and then reused across the four component
			// products below.
			exp_a = Exponential.exp(z.r, mc);
			cos_b = Trigonometric.cos(z.i, mc);
			sin_b = Trigonometric.sin(z.i, mc);
			cosh_c = Hyperbolic.cosh(z.j, mc);
			sinh_c = Hyperbolic.sinh(z.j, mc);
			cos_d = Trigonometric.cos(z.k, mc);
			sin_d = Trigonometric.sin(z.k, mc);

			// The four components come out as e^r(cosh j·cos i·cos k − sinh j·sin i·sin k),
			// e^r(cosh j·sin i·cos k + sinh j·sin k·cos i), e^r(sinh j·cos i·cos k − cosh j·sin
			// i·sin k) and e^r(cosh j·sin k·cos i + sinh j·sin i·cos k). For example, r=i=k=0 and
			// j=1 gives cosh 1 ≈ 1.5431 and sinh 1 ≈ 1.1752 in the first and third places and
			// zeros elsewhere.
			BigDecimal alpha = exp_a.multiply(cosh_c.multiply(cos_b.multiply(cos_d, mc), mc).subtract(sinh_c.multiply(sin_b.multiply(sin_d, mc), mc), mc), mc);
			BigDecimal beta = exp_a.multiply(cosh_c.multiply(sin_b.multiply(cos_d, mc), mc).add(sinh_c.multiply(sin_d.multiply(cos_b, mc), mc), mc), mc);
			BigDecimal gamma = exp_a.multiply(sinh_c.multiply(cos_b.multiply(cos_d, mc), mc).subtract(cosh_c.multiply(sin_b.multiply(sin_d, mc), mc), mc), mc);
			BigDecimal delta = exp_a.multiply(cosh_c.multiply(sin_d.multiply(cos_b, mc), mc).add(sinh_c.multiply(sin_b.multiply(cos_d, mc), mc), mc), mc);
			exp = new Tessarine(alpha, beta, gamma, delta);
		}

		return exp;
	}

	/**
	 * Splits the argument into two complex-like pairs, takes the logarithm of each by modulus and
	 * argument, and then recombines them by averaging and halving the difference.
	 */
	public static Tessarine ln(Tessarine z, MathContext mc) throws MathError {

		// Only a value equal to Tessarine.ZERO is rejected here. Any other input reaches
		// Logarithm.ln and atan2 unchanged.
		if (z.equals(Tessarine.ZERO)) {
			throw new MathError();
		}

		BigDecimal alpha_p_gamma;
		BigDecimal beta_p_delta;
		BigDecimal alpha_m_gamma;
		BigDecimal beta_m_delta;

		BigDecimal b_p_d;
		BigDecimal b_m_d;

		BigDecimal a_p_c;
		BigDecimal a_m_c;

		Tessarine ln;

		if (z.isComplex()) {
			ln = new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.ln(z.getComplexNumber(), mc));
		} else {
			// The pairs are (r+j, i+k) and (r−j, i−k). Each pair is then treated as the real and
			// imaginary part of one complex number.
			alpha_p_gamma = z.r.add(z.j, mc);
			beta_p_delta = z.i.add(z.k, mc);
			alpha_m_gamma = z.r.subtract(z.j, mc);
			beta_m_delta = z.i.subtract(z.k, mc);

			// atan2 gives the angle of each pair with the correct quadrant, taking the imaginary
			// sum or difference first and the real one second.
			b_p_d = Trigonometric.atan2(beta_p_delta, alpha_p_gamma, mc);
			b_m_d = Trigonometric.atan2(beta_m_delta, alpha_m_gamma, mc);

			// Half the natural log of the squared magnitude equals the log of the magnitude, which
			// avoids taking a square root.
			a_p_c = Logarithm.ln(alpha_p_gamma.multiply(alpha_p_gamma, mc).add(beta_p_delta.multiply(beta_p_delta, mc), mc), mc).divide(new BigDecimal(2), mc);
			a_m_c = Logarithm.ln(alpha_m_gamma.multiply(alpha_m_gamma, mc).add(beta_m_delta.multiply(beta_m_delta, mc), mc), mc).divide(new BigDecimal(2), mc);


			// Averages give the first and second components and half-differences give the third
			// and fourth. For r=3, j=1 and i=k=0 the pairs have magnitudes 4 and 2, so
			// alpha=(ln4+ln2)/2≈1.0397, gamma=(ln4−ln2)/2≈0.3466, and beta=delta=0.
			BigDecimal alpha = a_p_c.add(a_m_c, mc).divide(new BigDecimal(2), mc);
			BigDecimal beta = b_p_d.add(b_m_d, mc).divide(new BigDecimal(2), mc);
			BigDecimal gamma = a_p_c.subtract(a_m_c, mc).divide(new BigDecimal(2), mc);
			BigDecimal delta = b_p_d.subtract(b_m_d, mc).divide(new BigDecimal(2), mc);
			ln = new Tessarine(alpha, beta, gamma, delta);
		}

		return ln;
	}

	public static Tessarine lb(Tessarine z, MathContext mc) throws MathError {
		// The natural log is divided by the constant ln 2 wrapped as a Tessarine, so ln's ZERO
		// check and branches apply here too.
		return ln(z, mc).divide(new Tessarine(Logarithm.ln_2), mc);
		//($latex lb(z)=\frac{ln(z)}{ln(2)} $)
	}

	public static Tessarine lg(Tessarine z, MathContext mc) throws MathError {
		// Same as lb, but divides by the constant ln 10.
		return ln(z, mc).divide(new Tessarine(Logarithm.ln_10), mc);
		//$latex lg(z)=\frac{ln(z)}{ln(10)} $)
	}

	public static Tessarine sqrt(Tessarine z, MathContext mc) throws MathError {
		// A non-complex argument is raised to one half through exp(ln(z)/2), so zero input fails
		// in ln with MathError.
		return z.isComplex() ? new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.sqrt(z.getComplexNumber(),mc)) : exp(ln(z, mc).divide(new Tessarine(2), mc), mc);
		//($latex sqrt{z}=e^{\frac{ln(z)}{2}}$)
	}

	/**
	 * Raises base to power, trying cheap special cases before falling back to exp(power·ln(base)).
	 */
	public static Tessarine pow(Tessarine base, Tessarine power, MathContext mc) throws MathError {


		Tessarine result;

		// The complex library is used only when both operands are complex. A complex base with a
		// non-complex power takes the general branch below.
		if (base.isComplex() && power.isComplex()) {
			result = new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.pow(base.getComplexNumber(), power.getComplexNumber(), mc));

		} else {


			// The order of tests matters: power ZERO is checked before base ZERO, so ZERO to the
			// ZERO yields ONE, and power ONE returns a copy of any base, including ZERO.
			if (power.equals(Tessarine.ZERO)) {
				result = Tessarine.ONE;
			} else if (power.equals(Tessarine.ONE)) {
				// clone hands back a separate object rather than the caller's base.
				result = base.clone();
			} else if (base.equals(Tessarine.ZERO)) {
				result = Tessarine.ZERO;
			} else if (base.equals(Tessarine.ONE)) {
				result = Tessarine.ONE;
			} else if (power.isReal() && power.getR().abs().remainder(BigDecimal.ONE).signum() == 0) {

				result = Tessarine.ONE;
				// The loop runs |power| times starting from ONE. For power −3 it multiplies base
				// three times, and the sign test below then takes the reciprocal, giving 1/base³.
				for (int i = power.getR().abs().intValue(); i > 0; i--) {
					result = result.multiply(base);
				}
				if (power.getR().signum() < 0) {
					result = Tessarine.ONE.divide(result, mc);
				}
			} else {
				// Any other exponent goes through the logarithm, so a ZERO base never reaches here
				// because it was answered above.
				result = exp(ln(base, mc).multiply(power, mc), mc);
				//($latex z^{x}=e^{x*ln(z)}$)
			}
		}


		return result;

	}

	/**
	 * Takes the root-th root of number as exp(ln(number)/root), after special cases.
	 */
	public static Tessarine root(Tessarine number, Tessarine root, MathContext mc) throws MathError {


		Tessarine result;


		if (number.isComplex() && root.isComplex()) {
			result = new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.root(number.getComplexNumber(), root.getComplexNumber(), mc));

		} else {


			// A zero root would divide ln(number) by zero, so it is rejected before any other
			// test. root ONE is tested next and returns a copy of number unchanged.
			if (root.equals(Tessarine.ZERO)) {
				throw new MathError();
			} else if (root.equals(Tessarine.ONE)) {
				result = number.clone();
			} else if (number.equals(Tessarine.ONE)) {
				result = Tessarine.ONE;
			} else if (number.equals(Tessarine.ZERO)) {
				result = Tessarine.ZERO;
			} else {
				// number ZERO and ONE were already answered, so ln here never sees exact ZERO.
				result = exp(ln(number, mc).divide(root, mc), mc);
				//($latex \sqrt[z]{x}=e^{\frac{ln{x}}{z}}$)
			}
		}

		return result;

	}


	/**
	 * The trigonometric functions on this path compute one exponential from z.i() and take its
	 * reciprocal as the second term, so exp is called once.
	 */
	public static Tessarine sin(Tessarine z, MathContext mc) throws MathError {

		Tessarine sin, exp_i, exp_minus_i;

		if (z.isComplex()) {
			sin = new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.sin(z.getComplexNumber(), mc));
		} else {
			exp_i = exp(z.i(), mc);
			exp_minus_i = Tessarine.ONE.divide(exp_i, mc);
			// The difference of the two exponentials is divided by a Tessarine built with 2 in its
			// second constructor argument.
			sin = exp_i.subtract(exp_minus_i, mc).divide(new Tessarine(0, 2, 0, 0), mc);
			//($latex sin(z)=-i*(\frac{(e^{iz}-e^{-iz}}{2})$)
		}
		return sin;
	}

	public static Tessarine cos(Tessarine z, MathContext mc) throws MathError {

		Tessarine cos, exp_i, exp_minus_i;

		if (z.isComplex()) {
			cos = new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.cos(z.getComplexNumber(), mc));
		} else {
			exp_i = exp(z.i(), mc);
			exp_minus_i = Tessarine.ONE.divide(exp_i, mc);
			// The sum of the two exponentials is halved by dividing by the Tessarine 2.
			cos = exp_i.add(exp_minus_i, mc).divide(new Tessarine(2), mc);
			//($latex cos(z)=\frac{(e^{iz}+e^{-iz}}{2})$)
		}
		return cos;
	}

	public static Tessarine tan(Tessarine z, MathContext mc) throws MathError {

		Tessarine tan, exp_i, exp_minus_i;

		if (z.isComplex()) {
			tan = new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.tan(z.getComplexNumber(), mc));
		} else {
			exp_i = exp(z.i(), mc);
			exp_minus_i = Tessarine.ONE.divide(exp_i, mc);
			// The difference-over-sum ratio is passed through negative() and then i(), matching
			// the formula below.
			tan = exp_i.subtract(exp_minus_i, mc).divide(exp_i.add(exp_minus_i, mc), mc).negative().i();
			//($latex tan(z)=-i*(\frac{e^{iz}-e^{-iz}}{e^{iz}+e^{-iz}})$)
		}
		return tan;
	}

	public static Tessarine csc(Tessarine z, MathContext mc) throws MathError {

		Tessarine csc, exp_i, exp_minus_i;

		if (z.isComplex()) {
			csc = new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.csc(z.getComplexNumber(), mc));
		} else {
			exp_i = exp(z.i(), mc);
			exp_minus_i = Tessarine.ONE.divide(exp_i, mc);
			// The numerator reuses the divisor that sin uses, giving the reciprocal of sin's
			// formula in a single division.
			csc = new Tessarine(0, 2, 0, 0).divide(exp_i.subtract(exp_minus_i, mc), mc);
			//($latex csc(z)=\frac{2i}{e^{iz}-e^{-iz}}$)
		}
		return csc;
	}

	public static Tessarine sec(Tessarine z, MathContext mc) throws MathError {

		Tessarine sec, exp_i, exp_minus_i;

		if (z.isComplex()) {
			sec = new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.sec(z.getComplexNumber(), mc));
		} else {
			exp_i = exp(z.i(), mc);
			exp_minus_i = Tessarine.ONE.divide(exp_i, mc);
			// The reciprocal of cos's formula is computed directly as 2 over the sum.
			sec = new Tessarine(2).divide(exp_i.add(exp_minus_i, mc), mc);
			//($latex sec(z)=\frac{2}{e^{iz}+e^{-iz}}$)
		}
		return sec;
	}

	public static Tessarine cot(Tessarine z, MathContext mc) throws MathError {

		Tessarine cot, exp_i, exp_minus_i;

		if (z.isComplex()) {
			cot = new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.cot(z.getComplexNumber(), mc));
		} else {
			exp_i = exp(z.i(), mc);
			exp_minus_i = Tessarine.ONE.divide(exp_i, mc);
			// The inverse of tan's inner ratio is passed through i() without the negation that tan
			// applies.
			cot = exp_i.add(exp_minus_i, mc).divide(exp_i.subtract(exp_minus_i, mc), mc).i();
			//($latex cot(z)=i*(\frac{e^{iz}+e^{-iz}}{e^{iz}-e^{-iz}})$)
		}
		return cot;
	}


	public static Tessarine asin(Tessarine z, MathContext mc) throws MathError {
		// On the tessarine path, 1 − z² goes through sqrt and then ln, so a zero sum inside the
		// log raises MathError from ln.
		return z.isComplex() ? new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.asin(z.getComplexNumber(), mc)) : ln(z.i().add(sqrt(Tessarine.ONE.subtract(z.multiply(z, mc), mc), mc), mc), mc).negative().i();
		//$latex asin(z)=-i*ln(iz+\sqrt{1-z^2})$)
	}

	public static Tessarine acos(Tessarine z, MathContext mc) throws MathError {
		// Differs from asin only in where i() is applied: to the square root rather than to z.
		return z.isComplex() ? new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.acos(z.getComplexNumber(), mc)) : ln(z.add(sqrt(Tessarine.ONE.subtract(z.multiply(z, mc), mc), mc).i(), mc), mc).negative().i();
		//$latex acos(z)=-i*ln(z+i*\sqrt{1-z^2})$)
	}

	public static Tessarine atan(Tessarine z, MathContext mc) throws MathError {
		// Subtracts two logarithms and multiplies by a Tessarine with 0.5 in its second argument.
		// Either ln can raise MathError for a zero argument.
		return z.isComplex() ? new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.atan(z.getComplexNumber(), mc)) : ln(Tessarine.ONE.subtract(z.i(), mc), mc).subtract(ln(Tessarine.ONE.add(z.i(), mc), mc), mc).multiply(new Tessarine("0", "0.5", "0", "0"), mc);
		//$latex atan(z)=\frac{i}{2}*[ln(1-iz)-ln(1+iz)]$)
	}

	public static Tessarine acsc(Tessarine z, MathContext mc) throws MathError {
		// The reciprocal is formed first and asin then makes its own isComplex check on 1/z.
		return z.isComplex() ? new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.acsc(z.getComplexNumber(), mc)) : asin(Tessarine.ONE.divide(z, mc), mc);
		//($latex acsc(z)=asin(\frac{1}{z})$)
	}

	public static Tessarine asec(Tessarine z, MathContext mc) throws MathError {
		// Reuses acos on 1/z in the same way.
		return z.isComplex() ? new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.asec(z.getComplexNumber(), mc)) : acos(Tessarine.ONE.divide(z, mc), mc);
		//($latex asec(z)=acos(\frac{1}{z})$)
	}

	public static Tessarine acot(Tessarine z, MathContext mc) throws MathError {
		// Reuses atan on 1/z in the same way.
		return z.isComplex() ? new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.acot(z.getComplexNumber(), mc)) : atan(Tessarine.ONE.divide(z, mc), mc);
		//($latex acot(z)=atan(\frac{1}{z})$)
	}


	public static Tessarine sinh(Tessarine z, MathContext mc) throws MathError {

		Tessarine sinh, exp_plus, exp_minus;

		if (z.isComplex()) {
			sinh = new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.sinh(z.getComplexNumber(), mc));
		} else {
			// e^−z is taken as the reciprocal of e^z, so exp runs once.
			exp_plus = exp(z, mc);
			exp_minus = Tessarine.ONE.divide(exp_plus, mc);
			sinh = exp_plus.subtract(exp_minus, mc).divide(new Tessarine(2));
			//($latex sinh(z)=\frac{e^z-e^{-z}}{2}$)
		}
		return sinh;
	}

	public static Tessarine cosh(Tessarine z, MathContext mc) throws MathError {

		Tessarine cosh, exp_plus, exp_minus;

		if (z.isComplex()) {
			cosh = new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.cosh(z.getComplexNumber(), mc));
		} else {

			// Uses the same single exponential and reciprocal as sinh, but adds the two terms.
			exp_plus = exp(z, mc);
			exp_minus = Tessarine.ONE.divide(exp_plus, mc);
			cosh = exp_plus.add(exp_minus, mc).divide(new Tessarine(2));
			//($latex cosh(z)=\frac{e^z+e^{-z}}{2}$)
		}
		return cosh;
	}

	public static Tessarine tanh(Tessarine z, MathContext mc) throws MathError {

		Tessarine tanh, exp_plus;

		if (z.isComplex()) {
			tanh = new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.tanh(z.getComplexNumber(), mc));
		} else {
			// Only e^{2z} is needed, so tanh costs one exp and one division with no reciprocal
			// step.
			exp_plus = exp(z.multiply(new Tessarine(2), mc), mc);
			tanh = exp_plus.subtract(Tessarine.ONE, mc).divide(exp_plus.add(Tessarine.ONE, mc), mc);
			//($latex tanh(z)=\frac{e^{2z}-1}{e^{2z}+1}$)
		}
		return tanh;
	}

	public static Tessarine csch(Tessarine z, MathContext mc) throws MathError {
		// The reciprocal of this class's sinh result.
		return z.isComplex() ? new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.csch(z.getComplexNumber(), mc)) : Tessarine.ONE.divide(sinh(z, mc), mc);
		//($latex csch(z)=\frac{1}{sinh(z)}$)
	}

	public static Tessarine sech(Tessarine z, MathContext mc) throws MathError {
		// The reciprocal of this class's cosh result.
		return z.isComplex() ? new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.sech(z.getComplexNumber(), mc)) : Tessarine.ONE.divide(cosh(z, mc), mc);
		//($latex sech(z)=\frac{1}{cosh(z)}$)
	}

	public static Tessarine coth(Tessarine z, MathContext mc) throws MathError {
		// The reciprocal of tanh, which adds a second division on top of the one inside tanh.
		return z.isComplex() ? new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.coth(z.getComplexNumber(), mc)) : Tessarine.ONE.divide(tanh(z, mc), mc);
		//($latex coth(z)=\frac{1}{tanh(z)}$)
	}


	public static Tessarine asinh(Tessarine z, MathContext mc) throws MathError {
		//arsinh(z)=ln(z+sqrt((z^2+1))
		return z.isComplex() ? new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.asinh(z.getComplexNumber(), mc)) : ln(z.add(sqrt(z.multiply(z, mc).add(Tessarine.ONE, mc), mc), mc), mc);
		//($latex arsinh(z)=ln(z+sqrt(z^{2}+1))$)
	}

	public static Tessarine acosh(Tessarine z, MathContext mc) throws MathError {
		//arcosh(z)=ln(z+sqrt((z+1))sqrt((z-1))
		return z.isComplex() ? new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.acosh(z.getComplexNumber(), mc)) : ln(z.add(sqrt(z.add(Tessarine.ONE), mc).multiply(sqrt(z.subtract(Tessarine.ONE), mc), mc), mc), mc);
		//($latex arcosh(z)=ln(z+sqrt((z+1)*sqrt((z-1))$)
	}

	public static Tessarine atanh(Tessarine z, MathContext mc) throws MathError {
		//artanh(z)=\frac{1}{2}ln(\frac{1+z}{1-z})
		return z.isComplex() ? new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.atanh(z.getComplexNumber(), mc)) : ln(z.add(Tessarine.ONE).divide(Tessarine.ONE.subtract(z, mc), mc), mc).divide(new Tessarine(2), mc);
		//($latex artanh(z)=\frac{1}{2}*ln(\frac{1+z}{1-z})$)
	}

	public static Tessarine acsch(Tessarine z, MathContext mc) throws MathError {
		//arcsch(z)=arsinh(\frac{1}{z})
		return z.isComplex() ? new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.acsch(z.getComplexNumber(), mc)) : asinh(Tessarine.ONE.divide(z, mc), mc);
		//($latex arcsch(z)=arsinh(\frac{1}{z})$)
	}

	public static Tessarine asech(Tessarine z, MathContext mc) throws MathError {
		//arsech(z)=arcosh(\frac{1}{z})
		return z.isComplex() ? new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.asech(z.getComplexNumber(), mc)) : acosh(Tessarine.ONE.divide(z, mc), mc);
		//($latex arsech(z)=arcosh(\frac{1}{z})$)
	}

	public static Tessarine acoth(Tessarine z, MathContext mc) throws MathError {
		//arcoth(z)=artanh(\frac{1}{z})
		return z.isComplex() ? new Tessarine(com.torlatro.calculator.library.complexnumbers.Math.acoth(z.getComplexNumber(), mc)) : atanh(Tessarine.ONE.divide(z, mc), mc);
		//($latex arcoth(z)=artanh(\frac{1}{z})$)
	}


	/**
	 * Only complex arguments have a factorial here. Every other tessarine throws MathError.
	 */
	public static Tessarine factorial(Tessarine z, MathContext mc) throws MathError {
		if (z.isComplex()) {
			return
					new Tessarine(
							com.torlatro.calculator.library.complexnumbers.Math.factorial(
									z.getComplexNumber(), mc
							)
					);
		} else {
			throw new MathError();
		}
	}
}
