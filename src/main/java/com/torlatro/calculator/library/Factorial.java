package com.torlatro.calculator.library;

import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

public class Factorial {
	public static BigDecimal factorial(BigDecimal x, MathContext mc) throws MathError {
		throw new MathError();
	}
}
