/*
 * Extends elementary functions to the calculator's matrix values. A matrix for which isComplex()
 * holds is reduced with getComplex, passed to the complex-number routine of the same name, and
 * wrapped back with createConstants. Only exp and ln, and lb and lg through ln, also accept square
 * matrices: diagonal ones are handled entry by entry along the diagonal, and exp of any other
 * square matrix is summed as a power series. Every other function raises MatrixError for input
 * that is not complex-valued.
 */
package com.torlatro.calculator.library.matrix;

import com.torlatro.calculator.library.Logarithm;
import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.errors.MatrixError;

import java.math.BigDecimal;
import java.math.MathContext;

public class Math {
    /**
     * After the complex-valued case, non-square input raises MatrixError, because powers of X
     * exist only for square matrices.
     */
    public static Matrix exp(Matrix X, MathContext mc) throws MatrixError, MathError {
        Matrix T, P, L;
        BigDecimal mul, denom;
        MathContext mx;

        if (X.isComplex()) {
            return Matrix.createConstants(
                com.torlatro.calculator.library.complexnumbers.Math.exp(X.getComplex(), mc)
            );
        }

        if (X.rowNum() != X.columnNum()) {
            throw new MatrixError();
        }

        // The exponential of a diagonal matrix is diagonal, with e raised to each diagonal entry.
        // So only the main diagonal of the clone is replaced, and the series is skipped.
        if (X.isDiagonal()) {
            T = X.clone();
            for (int i = 0; i < T.matrix.length; i++) {
                T.matrix[i][i] = com.torlatro.calculator.library.complexnumbers.Math.exp(T.matrix[i][i], mc);
            }
            return T;
        }

        // Two extra digits of working precision absorb rounding in the repeated sums and products
        // before the final rounding to mc.
        mx = new MathContext(mc.getPrecision() + 2);
        T = X;
        // P starts as the identity, which is the n = 0 term. T holds X^n, denom holds n! for the
        // next term, and mul is the next factor of the factorial.
        P = Matrix.createIdentityMatrix(X.columnNum());

        // Taylor series: sum of X^n / n! until the sum stops changing
        denom = BigDecimal.ONE;
        mul = new BigDecimal(2);
        // Trace: the first pass adds X/1 and leaves T = X^2, denom = 2, mul = 3. The second adds
        // X^2/2 and leaves T = X^3, denom = 6, mul = 4. The third adds X^3/6.
        do {
            // L keeps the previous sum, so the loop stops once a term no longer changes P at the
            // working precision.
            L = P;
            P = P.add(T.divide(denom, mc), mx);
            T = T.multiply(X, mx);
            denom = denom.multiply(mul);
            mul = mul.add(BigDecimal.ONE);
        } while (!L.equals(P));

        return P.round(mc);
    }

    public static Matrix ln(Matrix X, MathContext mc) throws MatrixError, MathError {
        Matrix ret;

        if (X.isComplex()) {
            return Matrix.createConstants(
                com.torlatro.calculator.library.complexnumbers.Math.ln(X.getComplex(), mc)
            );
        }

        if (X.rowNum() != X.columnNum()) {
            throw new MatrixError();
        }

        // For diagonal input, the complex logarithm of each diagonal entry is taken, and the other
        // entries are left as cloned.
        if (X.isDiagonal()) {
            ret = X.clone();
            for (int i = 0; i < ret.matrix.length; i++) {
                ret.matrix[i][i] = com.torlatro.calculator.library.complexnumbers.Math.ln(ret.matrix[i][i], mc);
            }
            return ret;
        }

        // A non-diagonal matrix with zero determinant is singular and has no logarithm, which is
        // reported as MathError. Any other non-diagonal square matrix ends in MatrixError.
        if (X.determinant(mc).equals(ComplexNumber.ZERO)) {
            throw new MathError();
        }

        throw new MatrixError();
    }

    /**
     * Change of base: the matrix natural logarithm divided by the constant ln 2, so diag(8, 4)
     * gives diag(3, 2) up to rounding. Complex-valued input uses the complex routine instead.
     */
    public static Matrix lb(Matrix X, MathContext mc) throws MatrixError, MathError {
        return X.isComplex() ?
            Matrix.createConstants(
                com.torlatro.calculator.library.complexnumbers.Math.lb(X.getComplex(), mc)
            ) :
            ln(X, mc).divide(Logarithm.ln_2, mc);
    }

    /**
     * Same change of base with ln 10, so diag(100, 1000) gives diag(2, 3) up to rounding.
     */
    public static Matrix lg(Matrix X, MathContext mc) throws MatrixError, MathError {
        return X.isComplex() ?
            Matrix.createConstants(
                com.torlatro.calculator.library.complexnumbers.Math.lg(X.getComplex(), mc)
            ) :
            ln(X, mc).divide(Logarithm.ln_10, mc);
    }

    /**
     * The square root is defined here only for complex-valued matrices; every other matrix raises
     * MatrixError, diagonal ones included.
     */
    public static Matrix sqrt(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }

        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.sqrt(X.getComplex(), mc)
        );
    }

    /**
     * Both base and exponent must be complex-valued. The base is checked first, so a failing base
     * raises MatrixError before the exponent is examined.
     */
    public static Matrix pow(Matrix X, Matrix Y, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }

        if (!Y.isComplex()) {
            throw new MatrixError();
        }

        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.pow(
            	X.getComplex(),
            	Y.getComplex(),
            	mc
            )
        );
    }

    /**
     * Like pow, this needs both operands to be complex-valued, and their order is passed unchanged
     * to the complex root routine.
     */
    public static Matrix root(Matrix X, Matrix Y, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }

        if (!Y.isComplex()) {
            throw new MatrixError();
        }

        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.root(
            	X.getComplex(),
            	Y.getComplex(),
            	mc
            )
        );
    }

    /**
     * This and every function below share one pattern: anything not complex-valued is rejected
     * with MatrixError, then the call is delegated and wrapped. A MathError raised by the complex
     * routine passes through uncaught.
     */
    public static Matrix sin(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.sin(X.getComplex(), mc)
        );
    }

    public static Matrix cos(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }

        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.cos(X.getComplex(), mc)
        );
    }

    public static Matrix tan(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }

        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.tan(X.getComplex(), mc)
        );
    }

    /**
     * Reciprocal functions are delegated whole to the complex routines rather than formed here as
     * 1 over sin, cos or tan.
     */
    public static Matrix csc(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.csc(X.getComplex(), mc)
        );
    }

    public static Matrix sec(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }

        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.sec(X.getComplex(), mc)
        );
    }

    public static Matrix cot(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }

        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.cot(X.getComplex(), mc)
        );
    }

    /**
     * Inverse functions also delegate, so the choice of branch for multivalued results is left to
     * the complex routine.
     */
    public static Matrix asin(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.asin(X.getComplex(), mc)
        );
    }

    public static Matrix acos(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.acos(X.getComplex(), mc)
        );
    }

    public static Matrix atan(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.atan(X.getComplex(), mc)
        );
    }

    public static Matrix acsc(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.acsc(X.getComplex(), mc)
        );
    }

    public static Matrix asec(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.asec(X.getComplex(), mc)
        );
    }

    public static Matrix acot(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.acot(X.getComplex(), mc)
        );
    }

    /**
     * Hyperbolic functions use the same delegation, with no matrix-specific handling.
     */
    public static Matrix sinh(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.sinh(X.getComplex(), mc)
        );
    }

    public static Matrix cosh(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.cosh(X.getComplex(), mc)
        );
    }

    public static Matrix tanh(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.tanh(X.getComplex(), mc)
        );
    }

    public static Matrix csch(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.csch(X.getComplex(), mc)
        );
    }

    public static Matrix sech(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.sech(X.getComplex(), mc)
        );
    }

    public static Matrix coth(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.coth(X.getComplex(), mc)
        );
    }

    /**
     * Inverse hyperbolic functions likewise accept only complex-valued matrices.
     */
    public static Matrix asinh(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.asinh(X.getComplex(), mc)
        );
    }

    public static Matrix acosh(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.acosh(X.getComplex(), mc)
        );
    }

    public static Matrix atanh(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.atanh(X.getComplex(), mc)
        );
    }

    public static Matrix acsch(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.acsch(X.getComplex(), mc)
        );
    }

    public static Matrix asech(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.asech(X.getComplex(), mc)
        );
    }

    public static Matrix acoth(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.acoth(X.getComplex(), mc)
        );
    }

    /**
     * Factorial follows the same rule: only a complex-valued matrix is accepted, and the complex
     * routine computes the result.
     */
    public static Matrix factorial(Matrix X, MathContext mc) throws MatrixError, MathError {
        if (!X.isComplex()) {
            throw new MatrixError();
        }
        
        return Matrix.createConstants(
            com.torlatro.calculator.library.complexnumbers.Math.factorial(X.getComplex(), mc)
        );
    }
}
