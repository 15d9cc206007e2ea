/*
 * Narrows a starting box to disks around the zeros of f, taking boxes first-in first-out. A box's
 * covering disk is dropped when T on f proves it has no zero. It is kept at four times the radius
 * when T on f' and the eight-point check pass, and split into quarters otherwise. insert merges
 * overlapping kept disks.
 */
package com.torlatro.calculator.library.polynomial;

import com.torlatro.calculator.library.Exponential;
import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.LinkedList;

public class CEVAL {
	/**
	 * Splitting stops once a box's area falls below this.
	 */
	private static final BigDecimal MINIUM_AREA = new BigDecimal("1E-20");

	public static D[] _CEVAL(Polynomial f, B box, MathContext mc) throws MathError{
		
		LinkedList<B> Q = new LinkedList<B>();
		LinkedList<D> L  = new LinkedList<D>();
		Polynomial f_prime = f.differentiate();
		// Computed once, since every box uses the same constant.
		BigDecimal sqrt_2 = Exponential.sqrt(new BigDecimal(2), mc);
		Q.add(box);
		
		B B_0;
		D D_0;
		D D_0_4r;
		D D_0_8r;
		
		while(!Q.isEmpty()){
			B_0 = Q.removeFirst();
			D_0 = B_0.getDisk(mc);
			D_0_4r = D_0.D_m_4r();
			D_0_8r = D_0.D_m_8r();
			
			// True means |f(m)| beats the Taylor bound over the disk, so f has no zero there.
			if(Tests.T(f, new BigDecimal(1), D_0, mc)){
				continue; //Do next box/disk
			}else if(Tests.T(f_prime, new BigDecimal(6), D_0_4r, mc) && Tests.T(f_prime, sqrt_2, D_0_8r, mc)){
				// A box failing this check is dropped without being split.
				if(Tests._8_point(f, D_0_4r, mc)){
					insert(L, D_0_4r, mc);
				}
			}else{
				// break ends the whole search, so any boxes still queued are never examined.
				if(B_0.area().compareTo(MINIUM_AREA) < 0){
					// The box is too small to subdivide further
					//Get ourselves out of this loop
					break;
				}
				// Split the box into its four quarters
				Q.add(new B(B_0.mu, B_0.xi.add(B_0.mu).divide(new ComplexNumber(2))));
				// The quarters are built around c=(mu+xi)/2: (mu,c) above is upper-right, the next
				// two are upper-left and lower-right, and (c,xi) is lower-left. BigDecimal
				// division by 2 always terminates, so the divides here cannot throw for a
				// non-terminating result.
				BigDecimal x1 = B_0.mu.getRealAsBigDecimal();
				BigDecimal y1 = B_0.mu.getImaginaryAsBigDecimal();
				BigDecimal x2 = B_0.xi.getRealAsBigDecimal();
				BigDecimal y2 = B_0.xi.getImaginaryAsBigDecimal();
				
				Q.add(new B(new ComplexNumber(x1.add(x2).divide(new BigDecimal(2)), y1),
							  new ComplexNumber(x2, y1.add(y2).divide(new BigDecimal(2)))));
				Q.add(new B(new ComplexNumber(x1, y1.add(y2).divide(new BigDecimal(2))),
							  new ComplexNumber(x1.add(x2).divide(new BigDecimal(2)), y2)));
				Q.add(new B(B_0.xi.add(B_0.mu).divide(new ComplexNumber(2)), B_0.xi));
			}
		}
		return L.toArray(new D[L.size()]);
	}

	private static void insert(LinkedList<D> L, D disc, MathContext mc) {
		//Replaces the disks in L that intersect disc by the smallest of those disks and disc
		LinkedList<D> intersecting = new LinkedList<D>();
		// Walking from the end keeps the unvisited indices valid after each remove.
		for(int i = L.size()-1; i > -1; i--){
			if(intersect(disc, L.get(i), mc)){
				intersecting.add(L.remove(i));
			}
		}
		
		D small = disc;
		for(D d : intersecting){
			// Because the comparison is strict, disc is kept when radii tie.
			if(d.r().compareTo(small.r()) < 0){
				small = d;
			}
		}
		L.add(small);
	}
	
	private static boolean intersect(D d1, D d2, MathContext mc){
		ComplexNumber d1_m = d1.m();
		ComplexNumber d2_m = d2.m();
		// Comparing the squared center distance with the squared radius sum avoids a square root.
		// Centers 0 and 3+4i with radii 2 and 3 give 25 <= 25, so disks that only touch count as
		// intersecting.
		return d1_m.getRealAsBigDecimal().subtract(d2_m.getRealAsBigDecimal()).pow(2).add(d1_m.getImaginaryAsBigDecimal().subtract(d2_m.getImaginaryAsBigDecimal()).pow(2)).compareTo(d1.r().add(d2.r()).pow(2)) <= 0; 
	}
}
