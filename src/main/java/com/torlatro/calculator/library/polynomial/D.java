/*
 * A disk in the complex plane with center m and radius r; D_m_4r and D_m_8r give new disks with
 * the same center and four or eight times the radius for CEVAL's tests.
 */
package com.torlatro.calculator.library.polynomial;

import com.torlatro.calculator.library.complexnumbers.ComplexNumber;

import java.math.BigDecimal;

public class D {
	
	private BigDecimal radius;
	private ComplexNumber  center;
	
	public D(BigDecimal radius, ComplexNumber center){
		this.radius = radius;
		this.center = center;
	}
	
	public ComplexNumber m(){
		return center;
	}
	
	public BigDecimal r(){
		return radius;
	}
	
	public D D_m_4r(){
		return new D(radius.multiply(new BigDecimal(4)), center.clone());
	}
	
	public D D_m_8r(){
		return new D(radius.multiply(new BigDecimal(8)), center.clone());
	}

}
