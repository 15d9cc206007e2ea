package com.torlatro.calculator.library;

import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

public class Exponential {
	public static BigDecimal exp(BigDecimal x, MathContext mc) {
		throw new UnsupportedOperationException();
	}

	public static BigDecimal sqrt(BigDecimal x, MathContext mc) throws MathError {
		throw new MathError();
	}

	public static BigDecimal pow(BigDecimal x, BigDecimal y, MathContext mc) throws MathError {
		throw new MathError();
	}

	public static BigDecimal root(BigDecimal x, BigDecimal n, MathContext mc) throws MathError {
		throw new MathError();
	}
}
