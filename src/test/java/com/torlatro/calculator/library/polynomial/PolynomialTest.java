/*
 * Checks the polynomial tools on small cases with known answers: eigenvalues from a matrix's
 * characteristic polynomial, division, the eight-point test on a disk, and CEVAL's root isolation
 * in a box. All arithmetic runs at MC, ten significant digits.
 */
package com.torlatro.calculator.library.polynomial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
		// The characteristic polynomial λ² − 4λ + 3 has roots 3 and 1, returned larger first; for
		// the rotation matrix below it is λ² + 1, with roots i then −i.
		ComplexNumber[] values = Polynomial.getEigenvalues(new Matrix(new int[][] { { 2, 1 }, { 1, 2 } }), MC);
		assertEquals("3", values[0].stringValue());
		assertEquals("1", values[1].stringValue());
		values = Polynomial.getEigenvalues(new Matrix(new int[][] { { 0, -1 }, { 1, 0 } }), MC);
		assertEquals("i", values[0].stringValue());
		assertEquals("-i", values[1].stringValue());
		// a zero constant term takes out a root at 0; a cubic otherwise is not solved
		assertEquals(3, Polynomial.getEigenvalues(new Matrix(new int[][] { { 1, 0, 0 }, { 0, 2, 0 }, { 0, 0, 0 } }), MC).length);
		assertNull(Polynomial.getEigenvalues(new Matrix(new int[][] { { 1, 0, 0 }, { 0, 2, 0 }, { 0, 0, 3 } }), MC));
		// a root at 0 taken out of a quartic leaves a cubic, which is not solved either
		assertNull(Polynomial.getEigenvalues(new Matrix(new int[][] { { 1, 0, 0, 0 }, { 0, 2, 0, 0 }, { 0, 0, 3, 0 }, { 0, 0, 0, 0 } }), MC));
		try {
			// A 1 by 2 matrix must raise MathError rather than return null.
			Polynomial.getEigenvalues(new Matrix(new int[][] { { 1, 2 } }), MC);
			fail("a matrix that is not square has no eigenvalues");
		} catch (MathError e) {
		}
	}

	@Test
	public void divisionByAQuadratic() throws MathError {
		// (x^3 + 3x^2 + 5x + 3) / (x^2 + 2x + 3) = x + 1, which is 3 at x = 2
		Polynomial f = new Polynomial(new ComplexNumber(3), new ComplexNumber(5), new ComplexNumber(3), new ComplexNumber(1));
		Polynomial g = new Polynomial(new ComplexNumber(3), new ComplexNumber(2), new ComplexNumber(1));
		assertEquals("3", f.divide(g, MC).getValue(new ComplexNumber(2), MC).stringValue());
	}

	@Test
	public void eightPointTestTellsWhetherTheCircleWindsAroundARoot() {
		// The BigDecimal argument is the radius and the ComplexNumber the centre, since r() and
		// m() return those types: a disk of radius 1 about 0.
		D unit = new D(BigDecimal.ONE, ComplexNumber.ZERO);
		// x − 0.5 has its root at 0.5, inside the disk, so the test is true; x − 10 has its root
		// outside it, so the test is false.
		assertTrue(Tests._8_point(new Polynomial(new ComplexNumber(new BigDecimal("-0.5")), ComplexNumber.ONE), unit, MC));
		assertFalse(Tests._8_point(new Polynomial(new ComplexNumber(-10), ComplexNumber.ONE), unit, MC));
	}

	@Test
	public void cevalIsolatesEachRootInADisk() throws MathError {
		// x^2 - 1 in the box from -2-2i to 2+2i
		Polynomial f = new Polynomial(new ComplexNumber(-1), new ComplexNumber(0), new ComplexNumber(1));
		// B takes the box's two corners, upper right first.
		D[] disks = CEVAL._CEVAL(f, new B(new ComplexNumber(new BigDecimal(2), new BigDecimal(2)),
				new ComplexNumber(new BigDecimal(-2), new BigDecimal(-2))), MC);
		assertEquals(2, disks.length);
		for (D disk : disks) {
			// ||re| − 1| + |im| bounds from above the distance to the nearer root ±1, so a disk
			// passes only if it holds a root; for a disk centred at 1.02 + 0.01i the bound is
			// 0.03.
			BigDecimal distance = disk.m().getRealAsBigDecimal().abs().subtract(BigDecimal.ONE).abs()
					.add(disk.m().getImaginaryAsBigDecimal().abs());
			assertTrue(disk.m().stringValue() + " r " + disk.r(), distance.compareTo(disk.r()) <= 0);
		}
		// x^4 + 7000x: at 0, f' passes the test on the eight-times disk with factor 1 but not with
		// sqrt(2), so the whole box's four-times disk (radius 4 sqrt(2)) is not taken
		f = new Polynomial(ComplexNumber.ZERO, new ComplexNumber(7000), ComplexNumber.ZERO, ComplexNumber.ZERO, ComplexNumber.ONE);
		disks = CEVAL._CEVAL(f, new B(new ComplexNumber(1, 1), new ComplexNumber(-1, -1)), MC);
		assertEquals(1, disks.length);
		// 4√2 ≈ 5.657, so any radius under 5 shows that a smaller disk was taken.
		assertTrue("r " + disks[0].r(), disks[0].r().compareTo(new BigDecimal(5)) < 0);
	}
}
