package com.torlatro.calculator.library.polynomial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.matrix.Matrix;

import java.math.BigDecimal;
import java.math.MathContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolynomialTest {
	private static final MathContext MC = new MathContext(10);

	@Test
	public void eigenvaluesOfTwoByTwoMatrices() throws MathError {
		ComplexNumber[] values = Polynomial.getEigenvalues(new Matrix(new int[][] { { 2, 1 }, { 1, 2 } }), MC);
		assertEquals("3", values[0].stringValue());
		assertEquals("1", values[1].stringValue());
		values = Polynomial.getEigenvalues(new Matrix(new int[][] { { 0, -1 }, { 1, 0 } }), MC);
		assertEquals("i", values[0].stringValue());
		assertEquals("-i", values[1].stringValue());
		// a zero constant term takes out a root at 0; a cubic otherwise is not solved
		assertEquals(3, Polynomial.getEigenvalues(new Matrix(new int[][] { { 1, 0, 0 }, { 0, 2, 0 }, { 0, 0, 0 } }), MC).length);
		assertNull(Polynomial.getEigenvalues(new Matrix(new int[][] { { 1, 0, 0 }, { 0, 2, 0 }, { 0, 0, 3 } }), MC));
		try {
			Polynomial.getEigenvalues(new Matrix(new int[][] { { 1, 2 } }), MC);
			fail("a matrix that is not square has no eigenvalues");
		} catch (MathError e) {
		}
	}

	@Test
	public void cevalIsolatesEachRootInADisk() throws MathError {
		// x^2 - 1 in the box from -2-2i to 2+2i
		Polynomial f = new Polynomial(new ComplexNumber(-1), new ComplexNumber(0), new ComplexNumber(1));
		D[] disks = CEVAL._CEVAL(f, new B(new ComplexNumber(new BigDecimal(2), new BigDecimal(2)),
				new ComplexNumber(new BigDecimal(-2), new BigDecimal(-2))), MC);
		assertEquals(2, disks.length);
		for (D disk : disks) {
			BigDecimal distance = disk.m().getRealAsBigDecimal().abs().subtract(BigDecimal.ONE).abs()
					.add(disk.m().getImaginaryAsBigDecimal().abs());
			assertTrue(disk.m().stringValue() + " r " + disk.r(), distance.compareTo(disk.r()) <= 0);
		}
	}
}
