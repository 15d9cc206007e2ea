/*
 * Holds one value in a running calculation: either a scalar kept as a complex numerator over a
 * complex denominator, or a matrix. Each arithmetic method changes this object in place, taking
 * another MFraction as the right-hand operand, and follows its own rules for mixing scalars with
 * matrices. calculate collapses the value to a Matrix, dividing numerator by denominator for a
 * scalar.
 */
package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.errors.MatrixError;
import com.torlatro.calculator.library.matrix.Matrix;

import java.math.BigDecimal;
import java.math.MathContext;

public class MFraction {

    /**
     * Selects which fields hold the value: numer/denom when true, M when false; the other fields
     * are then ignored.
     */
    private boolean isConstant = false;
    private Matrix M = null;
    private ComplexNumber numer = ComplexNumber.ZERO;
    private ComplexNumber denom = ComplexNumber.ONE;

    /**
     * Stores the exact quotient n/d, as built for P and C in MBracket.
     */
    public MFraction(ComplexNumber n, ComplexNumber d)
    {
        isConstant = true;
        numer = n;
        denom = d;
    }

    public MFraction(Matrix X)
    {
        // A 1×1 matrix becomes a scalar with denominator one; anything larger is kept as a matrix.
        isConstant = X.isComplex();

        if (isConstant)
            numer = X.getComplex();
        else
            M = X;
        //Anything larger than 1x1 makes the value invalid to be divided by

    }

    /**
     * Copies the fields, so this object shares the other's Matrix reference.
     */
    private void set(MFraction MF)
    {
        isConstant = MF.isConstant;
        M = MF.M;
        numer = MF.numer;
        denom = MF.denom;
    }

    public int add(MFraction augend, MathContext mc) throws MatrixError, MathError {
        // A scalar and a matrix can be mixed only when the scalar is zero: a zero augend leaves
        // this matrix unchanged, a zero total takes on the augend's matrix, and anything else
        // throws MatrixError.
        if (isConstant != augend.isConstant)
        {
            //A zero constant may be combined with a matrix
            if (augend.isConstant && augend.calculate(mc).getComplex().equals(ComplexNumber.ZERO));
            else if (isConstant && calculate(mc).getComplex().equals(ComplexNumber.ZERO))
                set(augend);
            else
                throw new MatrixError();
        }
        else if (isConstant)
        {
            // Computes a/b + c/d = (ad + cb)/(bd), so 1/2 + 1/3 = 5/6, without reducing the
            // fraction.
            numer = numer.multiply(augend.denom, mc).add(augend.numer.multiply(denom, mc), mc);
            denom = denom.multiply(augend.denom, mc); //TODO May need rounding
        }
        else
        {
            M = M.add(augend.calculate(mc), mc);
        }

        // Always returns 0.
        return 0;
    }

    public int subtract(MFraction subtrahend, MathContext mc) throws MatrixError, MathError {
        if (isConstant != subtrahend.isConstant)
        {
            //A zero constant may be combined with a matrix
            if (subtrahend.isConstant && subtrahend.calculate(mc).getComplex().equals(ComplexNumber.ZERO));
            else if (isConstant && calculate(mc).getComplex().equals(ComplexNumber.ZERO))
            {
                // A zero total minus a matrix becomes the negated matrix.
                subtrahend.M = subtrahend.M.negate();
                set(subtrahend);
            }
            else
                throw new MatrixError();
        }
        else if (isConstant)
        {
            numer = numer.multiply(subtrahend.denom, mc).subtract(subtrahend.numer.multiply(denom, mc), mc);
            denom = denom.multiply(subtrahend.denom, mc); //TODO May need rounding
        }
        else
        {
            M = M.subtract(subtrahend.calculate(mc), mc);
        }

        return 0;
    }

    public void multiply(MFraction multiplicand, MathContext mc) throws MatrixError, MathError {
        if (isConstant)
        {
            if (multiplicand.isConstant)
            {
                numer = numer.multiply(multiplicand.numer, mc);
                denom = denom.multiply(multiplicand.denom, mc); //TODO May need rounding
            }
            else
            {
                // A scalar times a matrix scales the matrix by this scalar's value, and the result
                // becomes a matrix.
                M = multiplicand.M.scale(calculate(mc).getComplex(), mc);
                isConstant = false;
            }
        }
        else
        {
            if (multiplicand.isConstant)
            {
                M = M.scale(multiplicand.calculate(mc).getComplex(), mc);
            }
            else
            {
                // Two matrices use matrix multiplication, with this value on the left.
                M = M.multiply(multiplicand.M, mc);
            }
        }
    }

    public void divide(MFraction divisor, MathContext mc) throws MatrixError, MathError {
        // Dividing by a matrix throws MathError, whether this value is a scalar or a matrix.
        if (isConstant)
        {
            if (divisor.isConstant)
            {
                // Computes (a/b) ÷ (c/d) = ad/(bc), so (1/2) ÷ (3/4) = 4/6.
                numer = numer.multiply(divisor.denom, mc);
                denom = denom.multiply(divisor.numer, mc); //TODO May need rounding
            }
            else
                throw new MathError();
        }
        else
        {
            if (!divisor.isConstant)
            {
                throw new MathError();
            }
            else
            {
                M = M.divide(divisor.calculate(mc), mc);
            }
        }
    }

    public void pow(MFraction power, MathContext mc) throws MathError, MatrixError
    {
        // A matrix base throws MathError.
        if (!isConstant)
            throw new MathError(); //Only computes constants
        else if (power.isConstant)
        {
            // A zero exponent gives one for any base, zero included.
            if (power.numer.equals(ComplexNumber.ZERO))
            {
                numer = ComplexNumber.ONE;
                denom = ComplexNumber.ONE;
            }
            else
            {
                // Works two digits above mc and rounds back at the end.
                MathContext mx = new MathContext(mc.getPrecision() + 2);

                ComplexNumber exponent = power.calculate(mx).getComplex();

                if (exponent.isReal())
                {
                    // A real exponent stored as 1/n is taken as an nth root: 8^(1÷3) has numer 1
                    // and denom 3, so inverseExp is 3 and the root gives 2.
                    ComplexNumber inverseExp = power.denom.divide(power.numer, mc);

                    if (isInteger(inverseExp))
                    {
                        numer = com.torlatro.calculator.library.complexnumbers.Math.root(calculate(mx).getComplex(), inverseExp, mx).round(mc);
                        denom = ComplexNumber.ONE;
                    }
                    else
                    {
                        numer = com.torlatro.calculator.library.complexnumbers.Math.pow(calculate(mx).getComplex(), exponent, mx).round(mc);
                        denom = ComplexNumber.ONE;
                    }

                }
                else
                {
                    numer = com.torlatro.calculator.library.complexnumbers.Math.pow(calculate(mx).getComplex(), exponent, mx).round(mc);
                    denom = ComplexNumber.ONE;

                }

            }

        }
        else
        {
            //Constant raised to a matrix: exp(M * ln(x))
            M = com.torlatro.calculator.library.matrix.Math.exp(power.M.scale(com.torlatro.calculator.library.complexnumbers.Math.ln(calculate(mc).getComplex(), mc)), mc);
            // A constant raised to a matrix becomes exp(M·ln x), which is a matrix.
            isConstant = false;
        }
    }

    private static boolean isInteger(ComplexNumber x)
    {
        // True for a real value with no fractional part, such as 3.0 but not 2.5.
        return (x.isReal() && x.getRealAsBigDecimal().abs().remainder(BigDecimal.ONE).signum() == 0);
    }

    public Matrix calculate(MathContext mc) throws MathError {
        if (isConstant)
        {
            // Scalar division happens here, at the caller's precision.
            return Matrix.createConstants(numer.divide(denom, mc));
        }
        else
            return M;

    }

}
