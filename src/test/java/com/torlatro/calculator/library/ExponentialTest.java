/*
 * Checks Exponential, Hyperbolic and Factorial on BigDecimal at 10 and 30 significant digits. It
 * tests first through the keypad in real mode, then by direct call, including negative arguments
 * and inputs with no real result, which must throw MathError.
 */
package com.torlatro.calculator.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.keyboard.KeyPad;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.concurrent.Callable;

/** Exponential and Factorial, called as the interpreter and the Math classes call them. */
@RunWith(RobolectricTestRunner.class)
public class ExponentialTest {
	private static final MathContext TEN = new MathContext(10);
	private static final MathContext THIRTY = new MathContext(30);

	@After
	public void tearDown() {
		KeyPad.finish();
	}

	@Test
	public void rootsAndFactorialsThroughTheKeyPad() {
		KeyPad.start();
		KeyPad.press("\u221A(", "2", ")", "equal");
		assertEquals("1.414213562", KeyPad.text());
		KeyPad.press("clearAll", "e^", "1", "equal");
		assertEquals("2.718281828", KeyPad.text());
		KeyPad.press("clearAll", "5", "!", "equal");
		assertEquals("120", KeyPad.text());
		KeyPad.press("clearAll", "\u221A(", "-", "4", ")", "equal");
		// In real mode, √ of a negative number is a Math ERROR, not the 2i that complex mode
		// gives.
		assertEquals("Math ERROR", KeyPad.text());
	}

	@Test
	public void valuesAreCorrectToTheDigitsAsked() throws MathError {
		BigDecimal two = new BigDecimal(2);
		assertEquals("1.41421356237309504880168872421", Exponential.sqrt(two, THIRTY).toString());
		assertEquals("1.41421356237309504880168872421", Exponential.pow(two, new BigDecimal("0.5"), THIRTY).toString());
		assertEquals("2.71828182845904523536028747135", Exponential.exp(BigDecimal.ONE, THIRTY).toString());
		// toString keeps every digit of the context, trailing zero included, so tanh(1) prints as
		// 0.7615941560.
		assertEquals("0.7615941560", Hyperbolic.tanh(BigDecimal.ONE, TEN).toString());
		// factorial(0.5) is Γ(1.5) = √π/2 ≈ 0.8862269255.
		assertEquals("0.8862269255", Factorial.factorial(new BigDecimal("0.5"), TEN).toString());
		assertEquals("0.886226925452758013649083741671", Factorial.factorial(new BigDecimal("0.5"), THIRTY).toString());
	}

	@Test
	public void negativeArgumentsTakeTheirOwnRules() throws MathError {
		// An odd root of a negative number is negative; below -0.5 gamma reflects.
		assertEquals(0, Exponential.root(new BigDecimal(-8), new BigDecimal(3), TEN).compareTo(new BigDecimal(-2)));
		// factorial(-2.5) is Γ(-1.5) = 4√π/3 ≈ 2.363271801.
		assertEquals("2.363271801", Factorial.factorial(new BigDecimal("-2.5"), TEN).toString());
	}

	@Test
	public void valuesWithNoRealResultAreMathErrors() {
		assertMathError(() -> Exponential.sqrt(new BigDecimal(-4), TEN));
		assertMathError(() -> Exponential.pow(new BigDecimal(-8), new BigDecimal("0.5"), TEN));
		assertMathError(() -> Exponential.root(new BigDecimal(-16), new BigDecimal(4), TEN));
		// factorial(-1) is Γ(0), a pole. The other three are even roots of negative numbers.
		assertMathError(() -> Factorial.factorial(new BigDecimal(-1), TEN));
	}

	private static void assertMathError(Callable<BigDecimal> call) {
		try {
			// fail throws AssertionError, which is an Error, so it passes both catch blocks. A
			// call that returns therefore ends the test with the value shown, a MathError is
			// swallowed as expected, and any other exception fails with its text.
			fail("no MathError but " + call.call());
		} catch (MathError e) {
		} catch (Exception e) {
			fail(e.toString());
		}
	}
}
