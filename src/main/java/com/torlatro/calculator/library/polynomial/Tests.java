package com.torlatro.calculator.library.polynomial;

import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.Trigonometric;
import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

public class Tests {
	private static final int _NO_CROSSING = 0;
	private static final int __U_CROSSING = 1;
	private static final int __V_CROSSING = 2;
	private static final int _UV_CROSSING = 3;
	
	/**
	 * True when |f(m)| > K * sum over k of |f^(k)(m)| r^k / k!. With K=1, Taylor expansion then
	 * shows f has no zero in the disk.
	 */
	public static boolean T(Polynomial f, BigDecimal K, D disk, MathContext mc){
		// f is our polynomial,
		//K is a constant from the algorithm
		//disk is our disk
		//mc is the math context
		
		BigDecimal left = f.getValue(disk.m(), mc).modulus(mc);
		BigDecimal right = BigDecimal.ZERO;
		BigDecimal k_factorial = BigDecimal.ONE;
		BigDecimal r_to_the_k = BigDecimal.ONE;
		// k runs 1..degree+1. The last derivative is the zero polynomial and adds nothing.
		int limit = f.degrees()+2;
		
		for(int k=1; k < limit; k++){
			//Compute k! and r^k
			//Add |f^(k)(m)| * r^k / k! for the k-th derivative evaluated at the center
			k_factorial = k_factorial.multiply(new BigDecimal(k));
			r_to_the_k = r_to_the_k.multiply(disk.r());
			// Only the local f is replaced. differentiate returns a new Polynomial.
			f = f.differentiate();
			right = right.add(f.getValue(disk.m(), mc).modulus(mc).multiply(r_to_the_k, mc).divide(k_factorial, mc),mc);
		}
		right = right.multiply(K,mc);
		//Now compare if right is less than the left
		return left.compareTo(right) > 0;
	}
	
	public static boolean T(Polynomial f, BigDecimal K, B box, MathContext mc) throws MathError{
		return T(f, K, box.getDisk(mc), mc);
	}
	
	/**
	 * True only with no arc where both parts change, exactly two U-only and two V-only arcs, and U
	 * and V arcs alternating.
	 */
	public static boolean _8_point(Polynomial f, D disc, MathContext mc){
		ComplexNumber[] ans = new ComplexNumber[8];
		ComplexNumber z = new ComplexNumber(disc.r());
		ans[0] = f.getValue(disc.m().add(z,mc),mc);
		// sin(PI/4) = 1/sqrt(2), so mul is a rotation by PI/4
		BigDecimal sqrt_2_inv = Trigonometric.sin(GlobalConstants.PI.divide(new BigDecimal(4), mc),mc);
		ComplexNumber mul = new ComplexNumber(sqrt_2_inv,sqrt_2_inv);
		
		int i;
		for(i = 1; i<8; i++){
			z = z.multiply(mul,mc);
			ans[i] = f.getValue(disc.m().add(z,mc),mc);
		}
		
		//Classify each arc by whether the real part (U) and/or the imaginary part (V) changes sign along it
		boolean u;
		boolean v;
		int[] arcs = new int[8];
		
		for(i = 0; i<8; i++){
			u = false;
			v = false;
			
			// A zero at the arc start counts as a crossing. A negative product marks a sign
			// change. %8 closes the circle back to ans[0].
			if(ans[i].getRealAsBigDecimal().signum() == 0 || ans[i].getRealAsBigDecimal().multiply(ans[(i+1)%8].getRealAsBigDecimal(),mc).signum() < 0){
				u = true;
			}
			if(ans[i].getImaginaryAsBigDecimal().signum() == 0 || ans[i].getImaginaryAsBigDecimal().multiply(ans[(i+1)%8].getImaginaryAsBigDecimal(),mc).signum() < 0){
				v = true;
			}
			if(u){
				if(v){
					arcs[i] = _UV_CROSSING;
				}else{
					arcs[i] = __U_CROSSING;
				}
			}else{
				if(v){
					arcs[i] = __V_CROSSING;
				}else{
					arcs[i] = _NO_CROSSING;
				}
			}
		}
		

		int u_total = 0;
		int v_total = 0;
		for(int j : arcs){
			if(j == __U_CROSSING){
				u_total++;
			}else if(j == __V_CROSSING){
				v_total++;
			}else if(j == _UV_CROSSING){
				// Any arc crossing both axes rejects at once.
				return false;
			}
		}
		
		if(u_total == 2 && v_total == 2){
			//Test winding: U and V crossings must alternate
			
			//First find a U crossing
			i = 0;
			for(; i<8; i++){
				if(arcs[i] == __U_CROSSING){
					break;
				}
			}
			
			//The next crossing after it decides
			for(int j = 0; j<8; j++){
				i = (i+1)%8;
				if(arcs[i] == __U_CROSSING){
					return false;
				}else if(arcs[i] == __V_CROSSING){
					return true;
				}
			}
			return false;
		}else{
			return false;
		}
	}
}
