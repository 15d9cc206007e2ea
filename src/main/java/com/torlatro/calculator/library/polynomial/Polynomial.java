/*
 * Represents a polynomial with complex coefficients, constant term first, whose arithmetic methods
 * return new Polynomial objects. Each constructor call runs simplify, so results drop top
 * coefficients equal to zero. createCharacteristicsPolynomial expands a matrix of polynomials by
 * cofactors. getEigenvalues passes the resulting coefficients to findRoots, which solves only
 * degree one or two after factoring out zero roots.
 */
package com.torlatro.calculator.library.polynomial;

import android.util.Log;

import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.matrix.Matrix;

import java.math.MathContext;

public class Polynomial {
	
	/*
	 * terms[i] is the coefficient of x^i:
	 * (0) a_0+
	 * (1) a_1*x^1+
	 * (2) a_2*x^2+
	 *  ...        +
	 * (n) a_n*x^(length-1)
	 */
	private ComplexNumber[] terms;
	
	/**
	 * simplify swaps in a trimmed copy whenever the array has more than one entry, so only empty
	 * or one-element arrays stay shared with the caller.
	 */
	public Polynomial(ComplexNumber... terms){
		this.terms = terms;
		simplify();
	}
	
	public void simplify(){
		if(terms.length > 1){
		// remove excess zeros off the top
			int degree = terms.length-1;
			// The loop stops at index 0, so an all-zero polynomial keeps one zero coefficient; for
			// example, [1, 2, 0, 0] trims to [1, 2].
			for(;degree > 0; degree--){
	            if(!terms[degree].equals(ComplexNumber.ZERO)){
	                break;
	            }
	        }
			ComplexNumber[] new_terms = new ComplexNumber[degree+1];
			for(int i = 0; i<degree+1; i++){
				new_terms[i] = terms[i];
			}
			this.terms = new_terms;
		}
	}
	
	/**
	 * Sums a_i*x^i with a running power of x and two guard digits before the final rounding; [1,
	 * 2, 3] at x=2 gives 1 + 4 + 12 = 17.
	 */
	public ComplexNumber getValue(ComplexNumber x, MathContext mc){
		MathContext mx = new MathContext(mc.getPrecision()+2);
		ComplexNumber x_pow = ComplexNumber.ONE;
		ComplexNumber total = ComplexNumber.ZERO;
	
		for(int i = 0; i< terms.length;i++){
			total = total.add(terms[i].multiply(x_pow, mx),mx);
			x_pow = x_pow.multiply(x, mx);
		}
		return total.round(mc);
	}
	
	
	/**
	 * The longer polynomial's coefficients are cloned, and then the overlapping low-order part is
	 * summed.
	 */
	public Polynomial add(Polynomial augend, MathContext mc){
		
		ComplexNumber[] ans;
		int i;
		if(this.terms.length == augend.terms.length){
			ans = new ComplexNumber[this.terms.length];
			for(i = 0; i<this.terms.length; i++){
				ans[i] = this.terms[i].add(augend.terms[i], mc);
			}
			return new Polynomial(ans);
		}else if(this.terms.length > augend.terms.length){
			ans = new ComplexNumber[this.terms.length];
			for(i = 0; i<this.terms.length; i++){
				ans[i] = this.terms[i].clone();
			}
			for(i = 0; i<augend.terms.length; i++){
				ans[i] = ans[i].add(augend.terms[i], mc);
			}
			return new Polynomial(ans);
		}else{
			ans = new ComplexNumber[augend.terms.length];
			for(i = 0; i<augend.terms.length; i++){
				ans[i] = augend.terms[i].clone();
			}
			for(i = 0; i<this.terms.length; i++){
				ans[i] = ans[i].add(this.terms[i], mc);
			}
			return new Polynomial(ans);
		}
	}
	
	public Polynomial subtract(Polynomial subtrahend, MathContext mc){
		
		ComplexNumber[] ans;
		int i;
		if(this.terms.length == subtrahend.terms.length){
			ans = new ComplexNumber[this.terms.length];
			for(i = 0; i<this.terms.length; i++){
				ans[i] = this.terms[i].subtract(subtrahend.terms[i], mc);
			}
			return new Polynomial(ans);
		}else if(this.terms.length > subtrahend.terms.length){
			ans = new ComplexNumber[this.terms.length];
			for(i = 0; i<this.terms.length; i++){
				ans[i] = this.terms[i].clone();
			}
			for(i = 0; i<subtrahend.terms.length; i++){
				ans[i] = ans[i].subtract(subtrahend.terms[i], mc);
			}
			return new Polynomial(ans);
		}else{
			// When the subtrahend is longer, its negation is the starting point and this
			// polynomial is added on; [1] minus [2, 3] becomes [-2, -3] and then [-1, -3].
			ans = new ComplexNumber[subtrahend.terms.length];
			for(i = 0; i<subtrahend.terms.length; i++){
				ans[i] = subtrahend.terms[i].negative();
			}
			for(i = 0; i<this.terms.length; i++){
				ans[i] = ans[i].add(this.terms[i], mc);
			}
			return new Polynomial(ans);
		}
	}
	
	/**
	 * Shifts the coefficients up by |i| places, so a negative i shifts the same way as a positive
	 * one; [a, b] times x^2 fills from the top to give [0, 0, a, b].
	 */
	public Polynomial timesXtoThe(int i){
		ComplexNumber[] ans = new ComplexNumber[this.terms.length + Math.abs(i)];
		int j;
		for(j = 0; j< ans.length; j++){
			ans[j] = ComplexNumber.ZERO;
		}
		for(j = 1; j<= this.terms.length; j++){
			ans[ans.length - j] = this.terms[this.terms.length - j].clone();
		}
		return new Polynomial(ans);
	}

	/**
	 * Applies the same shift, with every coefficient also multiplied by x.
	 */
	public Polynomial timesXtoThe(ComplexNumber x, int i, MathContext mc){
		ComplexNumber[] ans = new ComplexNumber[this.terms.length + Math.abs(i)];
		int j;
		for(j = 0; j< ans.length; j++){
			ans[j] = ComplexNumber.ZERO;
		}
		for(j = 1; j<= this.terms.length; j++){
			ans[ans.length - j] = this.terms[this.terms.length - j].multiply(x, mc);
		}
		return new Polynomial(ans);
	}
	
	
	
	/**
	 * The product has length m+n-1. For each multiplicand coefficient b_i, mul builds this*b_i*x^i
	 * and the array add accumulates it; (1+x)(1+x) goes to [1, 1, 0] and then [1, 2, 1].
	 */
	public Polynomial multiply(Polynomial multiplicand, MathContext mc){
		
		ComplexNumber[] ans  = new ComplexNumber[this.terms.length + multiplicand.terms.length - 1];
		//Initialize ans to zero
		int i;
		for(i =0; i<ans.length; i++){
			ans[i] = ComplexNumber.ZERO;
		}
		
		for(i=0; i<multiplicand.terms.length; i++){
			ans = add(ans, mul(terms, multiplicand.terms[i], i, mc), mc);
		}
		return new Polynomial(ans);
	}
	
	/**
	 * Long division from the top degree down, with the remainder left in tmp discarded. For
	 * (x^2-1)/(x-1), i=2 gives term 1 and tmp[1]=1, and i=1 gives term 1 and tmp[0]=0, so the
	 * quotient is x+1.
	 */
	public Polynomial divide(Polynomial divisor, MathContext mc)throws MathError{
		if(this.terms.length < divisor.terms.length){
			throw new MathError();
		}
		ComplexNumber[] tmp = clone(this.terms);
		ComplexNumber[] ans = new ComplexNumber[this.terms.length-divisor.terms.length+1];
		
		int i,j;
		ComplexNumber term;
		for(i = this.terms.length-1; i> divisor.terms.length-2; i--){
			term = tmp[i].divide(divisor.terms[divisor.terms.length-1], mc);
			ans[i-divisor.terms.length+1] = term;
			// Subtracts term times each lower divisor coefficient from the matching dividend
			// entry; tmp[i] is not cleared because it is never read again.
			for(j=1; j<divisor.terms.length; j++){
				tmp[i-(divisor.terms.length-j)] = tmp[i-(divisor.terms.length-j)].subtract(divisor.terms[j-1].multiply(term, mc), mc);
			}
		}
		
		return new Polynomial(ans);
	}
	
	/**
	 * Rounds each coefficient, and the constructor then trims any top coefficients that now equal
	 * zero.
	 */
	public Polynomial round(MathContext mc){
		ComplexNumber[] ans = new ComplexNumber[this.terms.length];
		for(int i = 0; i<this.terms.length; i++){
			ans[i] = this.terms[i].round(mc);
		}
		return new Polynomial(ans);
	}
	
	
	public static Polynomial createCharacteristicsPolynomial(Matrix M, MathContext mc) throws MathError{
		if(M.rowNum() != M.columnNum()){
			throw new MathError();
		}

		Polynomial[][] P = new Polynomial[M.rowNum()][M.columnNum()];
		
		//This is the way it works:
		//The characteristic polynomial is the determinant of the matrix whose entry (i,j) is M(i,j) - lambda*kronecker_delta(i,j)
		//Each entry is stored as a polynomial in lambda
		//We then take the determinant of that matrix of polynomials
		
		int i,j;
		for(i =0; i<M.rowNum(); i++){
			//If i is j, the kronecker delta == 1, other wise 0
			for(j=0; j<M.columnNum(); j++){
				if(i == j){
					P[i][j] = new Polynomial(M.getValue(i, j), ComplexNumber.ONE.negative());//constant then the lambda
				}else{
					P[i][j] = new Polynomial(M.getValue(i, j));
				}
			}
		}
		//Now we have a bunch of polynomials arranged in a matrix
		//So we use the normal method to take the determinant, but with addition and sub replaced with .add and .subtract
		return determinant(P, new MathContext(mc.getPrecision()+5)).round(mc);
	}
	
	/**
	 * Writes one coefficient per line to the Android error log under the tag "msg", constant term
	 * first.
	 */
	public void log(){
		for(ComplexNumber number : this.terms){
			Log.e("msg", number.toPlainString());
		}
	}
	
	/**
	 * Expands along row 0 with signs alternating through the add flag and recurses down to the
	 * direct 2x2 formula, so the number of calls grows factorially with n.
	 */
	private static Polynomial determinant(Polynomial m[][], MathContext mc){
		//m is nxn
		
		Polynomial total;
		
		if(m.length == 2){
			//Straight math if n=2
			total = m[0][0].multiply(m[1][1], mc).subtract(m[0][1].multiply(m[1][0], mc), mc);
		}else{
			//If not, expand along the first row
			total = new Polynomial(ComplexNumber.ZERO);
			boolean add = true;

			for(int i=0; i<m.length; i++){
				//Create (n-1) x (n-1) size array (one smaller than given m)
				Polynomial[][] ans = new Polynomial[m.length-1][m.length-1];
				// Builds the minor for column i by dropping row 0 and column i; columns to the
				// right of i shift left by one.
				for(int j=0; j<m.length; j++){
					if(j<i){
						for(int r=1; r<m.length; r++){
							ans[r-1][j] = m[r][j];
						}
					}else if(j>i){
						for(int r=1; r<m.length; r++){
							ans[r-1][j-1] = m[r][j];
						}
					}
				}
				if(add){
					total = total.add(m[0][i].multiply(determinant(ans, mc), mc), mc);  //add is used here
				}else{
					total = total.subtract(m[0][i].multiply(determinant(ans, mc), mc), mc);  //subtract is used here
				}
				add = !add;
			}
		}
		return total;
	}
	
	
	private static ComplexNumber[] clone(ComplexNumber in[]){
		ComplexNumber ans[]  = new ComplexNumber[in.length];
		for(int i = 0; i< in.length; i++){
			ans[i] = in[i].clone();
		}
		return ans;
	}
	
	//returns the coefficients of base multiplied by num*x^pow
	private static ComplexNumber[] mul(ComplexNumber[] base, ComplexNumber num, int pow, MathContext mc){
		// For base [a, b], num c and pow 1, this gives [0, ac, bc].
		ComplexNumber[] ans = new ComplexNumber[base.length+pow];
		int i;
		for(i=0; i<ans.length; i++){
			ans[i] = ComplexNumber.ZERO;
		}
		
		for(i=0; i<base.length; i++){
			ans[i+pow] = base[i].multiply(num, mc);
		}
		return ans;
	}
	
	/**
	 * Pads like the instance add but does not trim, so multiply's accumulator keeps its full
	 * length.
	 */
	private static ComplexNumber[] add(ComplexNumber[] x, ComplexNumber[] y, MathContext mc){
		
		ComplexNumber[] ans;
		int i;
		if(x.length == y.length){
			ans = new ComplexNumber[x.length];
			for(i = 0; i<x.length; i++){
				ans[i] = x[i].add(y[i], mc);
			}
			return ans;
		}else if(x.length > y.length){
			ans = new ComplexNumber[x.length];
			for(i = 0; i<x.length; i++){
				ans[i] = x[i].clone();
			}
			for(i = 0; i<y.length; i++){
				ans[i] = ans[i].add(y[i], mc);
			}
			return ans;
		}else{
			ans = new ComplexNumber[y.length];
			for(i = 0; i<y.length; i++){
				ans[i] = y[i].clone();
			}
			for(i = 0; i<x.length; i++){
				ans[i] = ans[i].add(x[i], mc);
			}
			return ans;
		}
	}
	
	/**
	 * Moves i*a_i to index i-1 using exact multiplication; [5, 3, 2] gives [3, 4], and a constant
	 * gives the zero polynomial.
	 */
	public Polynomial differentiate(){
		if(terms.length>1){
			ComplexNumber[] new_terms = new ComplexNumber[terms.length-1];
			for(int i = 1; i<terms.length; i++){
				new_terms[i-1] = this.terms[i].multiply(new ComplexNumber(i), MathContext.UNLIMITED);
			}
			return new Polynomial(new_terms);
		}else{
			return new Polynomial(ComplexNumber.ZERO);
		}
	}
	
	/**
	 * The result is null when findRoots cannot solve the characteristic polynomial.
	 */
	public static ComplexNumber[] getEigenvalues(Matrix M, MathContext mc) throws MathError{
		if(M.columnNum() != M.rowNum() || M.columnNum() < 2){
			throw new MathError();
		}else{
			return findRoots(createCharacteristicsPolynomial(M, mc).terms, mc);
		}
	}
	
	//Only linear and quadratic polynomials (after removing roots at zero) are solved, otherwise null is returned
	private static ComplexNumber[] findRoots(ComplexNumber[] terms, MathContext mc) throws MathError{
		if(terms.length == 2){
			return new ComplexNumber[] { terms[0].divide(terms[1], mc).negative() };
		}else if(terms.length == 3){
			// Uses the quadratic formula with the +sqrt root first; x^2-3x+2, stored as [2, -3,
			// 1], has discriminant 1 and gives 2 and then 1.
			ComplexNumber sqrtDiscriminant = com.torlatro.calculator.library.complexnumbers.Math.sqrt(terms[1].multiply(terms[1], mc).subtract(new ComplexNumber(4).multiply(terms[0].multiply(terms[2], mc), mc), mc),mc);
			return new ComplexNumber[] { 	sqrtDiscriminant
											.subtract(terms[1], mc)
											.divide(new ComplexNumber(2)
															.multiply(terms[2], mc), mc),
										
										 	sqrtDiscriminant.negative()
											.subtract(terms[1], mc)
											.divide(new ComplexNumber(2).multiply(terms[2], mc), mc),
											
			};
		}else{
			// Dropping a zero terms[0] divides the polynomial by x. For example, [0, 0, -1, 1]
			// recurses on [0, -1, 1], which gives [1, 0], and then a 0 is appended; a null result
			// from the recursion is passed straight up.
			if(terms[0].equals(ComplexNumber.ZERO)){
				//a_0 =0
				//So, we can take out one zero and reapply the find roots function
				ComplexNumber[] tmp = new ComplexNumber[terms.length-1];
				for(int i=0; i< tmp.length; i++){
					tmp[i] = terms[i+1];
				}
				tmp = findRoots(tmp, mc);
				return tmp == null ? null : append(tmp,ComplexNumber.ZERO);
			}else{
				return null;
			}
		}
	}

	
	/**
	 * A constant or zero polynomial reports 0.
	 */
	public int degrees(){
		return terms.length-1;
	}
	
	private static ComplexNumber[] append(ComplexNumber[] array, ComplexNumber number){
		ComplexNumber[] ans = new ComplexNumber[array.length+1];
		for(int i = 0; i < array.length; i++){
			ans[i] = array[i];
		}
		ans[array.length] = number;
		return ans;
	}
}
