/*
 * Holds an axis-aligned rectangle in the complex plane as two opposite corners and derives its
 * area, center, side lengths and a disk that covers it, which CEVAL tests and splits. The
 * constructor reorders the corners so mu is the upper-right one and xi the lower-left one. getDisk
 * pairs the center from m with the half-diagonal from r.
 */
package com.torlatro.calculator.library.polynomial;

import com.torlatro.calculator.library.Exponential;
import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

public class B {
	// mu holds the larger real and imaginary parts, xi the smaller ones
	ComplexNumber mu;
	ComplexNumber xi;

	/**
	 * For example, mu=1+5i and xi=4+2i reach the outer else and become mu=4+5i and xi=1+2i; ties
	 * fall to the else branches, which give equal parts anyway.
	 */
	public B(ComplexNumber mu, ComplexNumber xi){
		
		if(mu.getRealAsBigDecimal().compareTo(xi.getRealAsBigDecimal()) > 0){
			if(mu.getImaginaryAsBigDecimal().compareTo(xi.getImaginaryAsBigDecimal()) > 0){
				this.mu = mu.clone();
				this.xi = xi.clone();
			}else{
				this.mu = new ComplexNumber(mu.getRealAsBigDecimal(), xi.getImaginaryAsBigDecimal());
				this.xi = new ComplexNumber(xi.getRealAsBigDecimal(), mu.getImaginaryAsBigDecimal());
			}
		}else{
			if(mu.getImaginaryAsBigDecimal().compareTo(xi.getImaginaryAsBigDecimal()) > 0){
				this.mu = new ComplexNumber(xi.getRealAsBigDecimal(), mu.getImaginaryAsBigDecimal());
				this.xi = new ComplexNumber(mu.getRealAsBigDecimal(), xi.getImaginaryAsBigDecimal());
			}else{
				this.mu = new ComplexNumber(xi.getRealAsBigDecimal(), xi.getImaginaryAsBigDecimal());
				this.xi = new ComplexNumber(mu.getRealAsBigDecimal(), mu.getImaginaryAsBigDecimal());
			}
		}
	}
	
	public BigDecimal area(){
		// Width times height, made absolute; corners 3+2i and 1+1i give 2.
		return mu.getRealAsBigDecimal().subtract(xi.getRealAsBigDecimal()).multiply(mu.getImaginaryAsBigDecimal().subtract(xi.getImaginaryAsBigDecimal())).abs();
	}
	
	public ComplexNumber m(MathContext mc) throws MathError{
		return mu.add(xi).divide(new ComplexNumber(2, 0),mc);
	}
	
	/**
	 * This is the shorter side length and d below is the longer one, so that box has w=1 and d=2.
	 */
	public BigDecimal w(MathContext mc){
		BigDecimal r = mu.getRealAsBigDecimal().subtract(xi.getRealAsBigDecimal(), mc).abs();
		BigDecimal i = mu.getImaginaryAsBigDecimal().subtract(xi.getImaginaryAsBigDecimal(), mc).abs();
		if(r.compareTo(i) <= 0){
			return r;
		}else{
			return i;
		}
	}
	
	public BigDecimal d(MathContext mc){
		BigDecimal r = mu.getRealAsBigDecimal().subtract(xi.getRealAsBigDecimal(), mc).abs();
		BigDecimal i = mu.getImaginaryAsBigDecimal().subtract(xi.getImaginaryAsBigDecimal(), mc).abs();
		if(r.compareTo(i) <= 0){
			return i;
		}else{
			return r;
		}
	}
	
	/**
	 * Half the diagonal, so the disk around m covers the whole box; for that box it is
	 * sqrt(1+4)/2, about 1.118.
	 */
	public BigDecimal r(MathContext mc) throws MathError{
		BigDecimal w = w(mc);
		BigDecimal d = d(mc);
		return Exponential.sqrt(w.multiply(w, mc).add(d.multiply(d,mc), mc), mc).multiply(new BigDecimal("0.5"), mc);
	}
	
	public D getDisk(MathContext mc) throws MathError{
		return new D(r(mc), m(mc));
	}
	
}
