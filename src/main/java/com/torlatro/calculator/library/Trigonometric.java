/*
 * Computes trigonometric functions and their inverses on BigDecimal by summing Taylor series until
 * one more term leaves the rounded total unchanged. sin and cos first shift the angle near zero
 * with simpleAngle, and tan, csc, sec and cot are quotients of sin and cos that throw MathError on
 * an exact zero divisor. atan uses identities to bring its argument into [0, 0.5] before summing,
 * and acos, acsc, asec and acot are built on asin and atan. Every overload without a MathContext
 * uses the shared GlobalConstants.mc.
 */
package com.torlatro.calculator.library;

import static com.torlatro.calculator.library.GlobalConstants.PI;
import static com.torlatro.calculator.library.GlobalConstants.mc;
import static java.math.BigDecimal.ONE;
import static java.math.BigDecimal.ZERO;

import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

public class Trigonometric 
	{
	/**
	 * Used in atan as the value of atan(0.5) in the addition formula that moves arguments in (0.5,
	 * 1) down to at most 0.5.
	 */
	protected static BigDecimal atan_0_5 = new BigDecimal("0.463647609000806116214256231461214402028537054286120263810933088720197864165741705300600283984887892556530");

	/**
	 * Each one-argument overload down to acot only delegates to its two-argument form with
	 * GlobalConstants.mc.
	 */
	public static BigDecimal atan(BigDecimal x) throws MathError 
		{
		return atan(x, mc);
		}
	
	public static BigDecimal atan2(BigDecimal x, BigDecimal y) throws MathError 
		{
		return atan2(x, y, mc);
		}
	
	public static BigDecimal sin(BigDecimal x) 
		{
		return sin(x, mc);
		}
	
	public static BigDecimal cos(BigDecimal x) 
		{
		return cos(x, mc);
		}
	
	public static BigDecimal tan(BigDecimal x) throws MathError 
		{
		return tan(x, mc);
		}
	
	public static BigDecimal csc(BigDecimal x) throws MathError 
		{
		return csc(x, mc);
		}
	
	public static BigDecimal sec(BigDecimal x) throws MathError 
		{
		return sec(x, mc);
		}
	
	public static BigDecimal cot(BigDecimal x) throws MathError 
		{
		return cot(x, mc);
		}
	
	public static BigDecimal asin(BigDecimal x) throws MathError 
		{
		return asin(x, mc);
		}
	
	public static BigDecimal acos(BigDecimal x) throws MathError 
		{
		return acos(x, mc);
		}
	
	public static BigDecimal acsc(BigDecimal x) throws MathError 
		{
		return acsc(x, mc);
		}
	
	public static BigDecimal asec(BigDecimal x) throws MathError 
		{
		return asec(x, mc);
		}
	
	public static BigDecimal acot(BigDecimal x) throws MathError 
		{
		return acot(x, mc);
		}
	
	/**
	 * Shifts x by multiples of 2*PI until it lies within about [-PI, PI], so the series below
	 * converge quickly. Example: 7 becomes 7 - 6.2832 = 0.7168. Any zero comes back as plain ZERO.
	 * The whole turns go first, at PI's digits, so the loops below run once at most; an x
	 * with more integer digits than PI has no fraction of a turn left and gives zero.
	 */
	private static BigDecimal simpleAngle(BigDecimal x, MathContext mc) 
		{
		MathContext turns = new MathContext(PI.precision());
		x = x.divide(PI.multiply(new BigDecimal(2)), turns).remainder(ONE, turns).multiply(PI.multiply(new BigDecimal(2)), mc);
		if(x.signum() == 0)
			{
			x = ZERO;
			}
		else if(x.signum() > 0)
			{
			// The bound is PI rounded to mc, so a value equal to PI at that precision is not
			// shifted further.
			while(x.compareTo(PI.round(mc)) > 0)
				{
				x = x.subtract(PI.multiply(new BigDecimal(2)), mc);
				}
			}
		else
			{
			while(x.compareTo(PI.round(mc).negate()) < 0)
				{
				x = x.add(PI.multiply(new BigDecimal(2)), mc);
				}
			}
		return x;
		}

	/**
	 * Negative inputs use atan(-x) = -atan(x), inputs above 1 use atan(x) = PI/2 - atan(1/x), and
	 * 1 gives PI/4 directly. Example: x = 0.8 maps to (0.8-0.5)/(1+0.4) ≈ 0.2143, whose series is
	 * added to atan(0.5).
	 */
	public static BigDecimal atan(BigDecimal x, MathContext mc) throws MathError 
		{
		BigDecimal total;

		if (x.signum() == 0) 
			{                         
			total = ZERO;
			}
		else if (x.signum() < 0) 
			{ 
			total = atan(x.negate(), mc).negate(); 
			}
    	else 
    		{
			//Only calculate the series between [0, 0.5]; larger arguments are reduced into that range
    		int cmp = x.compareTo(ONE);

    		if (cmp > 0) 
    			{
    			total = (PI.divide(new BigDecimal(2), mc)).subtract(atan(ONE.divide(x, mc), mc), mc);
    			}
    		else if (cmp == 0) 
    			{
    			total = PI.divide(new BigDecimal(4), mc);
    			}
    		else 
    			{
    			if (x.compareTo(new BigDecimal("0.5")) > 0) 
    				{
    				total = atan_0_5.add(atan((x.subtract(new BigDecimal("0.5"), mc).divide(ONE.add(x.multiply(new BigDecimal("0.5"), mc), mc), mc)), mc), mc);
    				}
    			else 
    				{

    				boolean subtract = true;
    				BigDecimal x_squared = x.multiply(x, mc);
    				BigDecimal denominator = new BigDecimal(3);
    				BigDecimal numerator = x_squared.multiply(x, mc);
    				BigDecimal two = new BigDecimal(2);
    				BigDecimal tmp = ONE;
    				
    				// Sums x - x^3/3 + x^5/5 - ...; tmp starts at ONE, which differs from any x at
    				// most 0.5, so the loop runs at least once.
    				total = new BigDecimal(x.toString());

    				while (tmp.compareTo(total) != 0)
    					{
    					tmp = total;
    					if (subtract) 
    						{
    						total = total.subtract(numerator.divide(denominator, mc), mc);
    						}
    					else 
    						{ 
    						total = total.add(numerator.divide(denominator, mc), mc);
    						}
    					numerator = numerator.multiply(x_squared, mc);
    					denominator = denominator.add(two);
    					if (subtract) 
    						{ 
    						subtract = false;
    						}
    					else 
    						{ 
    						subtract = true;
    						}
    					}
					}
    			}
		}     
		return total;
	}

	/**
	 * x is divided by y, so x plays the role of the numerator. Example: x = 1, y = -1 gives
	 * atan(-1) + PI = 3PI/4. When both are zero, MathError is thrown.
	 */
	public static BigDecimal atan2(BigDecimal x, BigDecimal y, MathContext mc) throws MathError 
		{
		BigDecimal result;

		if (x.signum() > 0 && y.signum() > 0) 
			{
			result = atan(x.divide(y, mc), mc);
			}
		else if (y.signum() == 0)
			{
			if (x.signum() > 0) 
				{ 
				result = PI.divide(new BigDecimal(2), mc);
				}
			else if (x.signum() < 0) 
				{
				result = PI.divide(new BigDecimal(2), mc).negate();
				}
			else
				{
				throw new MathError();
				}
			}
		else 
			{ // y<0, or x<=0 && y>0
			if (y.signum() < 0)
				{
				if (x.signum() < 0)
					{
					result = atan(x.divide(y, mc), mc).subtract(PI, mc);
					}
				else
					{ // x>=0
					result = atan(x.divide(y, mc), mc).add(PI, mc);
					}
				}
			else 
				{                   
				// x is at most zero and y is positive here, so the ratio is at most zero and the
				// result lies in (-PI/2, 0].
				result = atan(x.divide(y, mc), mc);
				}
			}
		return result; 
		}
	
	/**
	 * Sums x - x^3/3! + x^5/5! - ...; the factorial grows by the next two integers each pass: 6,
	 * then 6*4*5 = 120, then 120*6*7 = 5040.
	 */
	public static BigDecimal sin(BigDecimal x, MathContext mc)
		{
		x = simpleAngle(x, mc);
		
		BigDecimal total;
		if (x.signum() == 0) 
			{
			total = ZERO;
			}
		else
			{
			BigDecimal tmp = ZERO;
			// tmp starts at ZERO and total is nonzero here, so at least one term is added.
			total = new BigDecimal(x.toString());
			boolean subtract = true;
			BigDecimal x_squared = x.multiply(x, mc);
			BigDecimal numerator = x_squared.multiply(x, mc);
			BigDecimal denom0 = new BigDecimal(6);
			BigDecimal i = new BigDecimal(3);
			
			while(tmp.compareTo(total) != 0)
				{
				tmp = total;
				if (subtract) 
					total = total.subtract(numerator.divide(denom0, mc), mc);
				else 
					total = total.add(numerator.divide(denom0, mc), mc);
				numerator = numerator.multiply(x_squared, mc);
				i = i.add(ONE);
				denom0 = denom0.multiply(i);
				i = i.add(ONE);
				denom0 = denom0.multiply(i);
				
				if (subtract) 
					subtract = false;
				else 
					subtract = true;
				}
			}
		return total;
		}
	
	/**
	 * Same scheme as sin on 1 - x^2/2! + x^4/4! - ...; the denominator runs 2, 24, 720.
	 */
	public static BigDecimal cos(BigDecimal x, MathContext mc)
		{
		x = simpleAngle(x, mc);
		
		BigDecimal total;
		if (x.signum() == 0) 
			{
			total = ONE;
			}
		else
			{
			BigDecimal tmp = ZERO;
			total = ONE;
			boolean subtract = true;
			BigDecimal x_squared = x.multiply(x, mc);
			BigDecimal numerator = x_squared;
			BigDecimal denom0 = new BigDecimal(2);
			BigDecimal i = new BigDecimal(2);
			
			while(tmp.compareTo(total) != 0)
				{
				tmp = total;
				if (subtract) 
					total = total.subtract(numerator.divide(denom0, mc), mc);
				else 
					total = total.add(numerator.divide(denom0, mc), mc);
				numerator = numerator.multiply(x_squared, mc);
				i = i.add(ONE);
				denom0 = denom0.multiply(i);
				i = i.add(ONE);
				denom0 = denom0.multiply(i);
				
				if (subtract) 
					subtract = false;
				else 
					subtract = true;
				}
			}
		return total;
		}
	
	/**
	 * Only an exact zero cosine raises MathError; a cosine that is merely close to zero gives a
	 * very large quotient.
	 */
	public static BigDecimal tan(BigDecimal x, MathContext mc) throws MathError 
		{
		BigDecimal denom = cos(x, mc);
		if(denom.signum() == 0)
			{
			throw new MathError();
			}
		return sin(x, mc).divide(denom, mc);
		}
	
	public static BigDecimal csc(BigDecimal x, MathContext mc) throws MathError 
		{
		BigDecimal denom = sin(x, mc);
		if(denom.signum() == 0)
			{
			throw new MathError();
			}
		return ONE.divide(denom, mc);
		}
	
	public static BigDecimal sec(BigDecimal x, MathContext mc) throws MathError 
		{
		BigDecimal denom = cos(x, mc);
		if(denom.signum() == 0)
			{
			throw new MathError();
			}
		return ONE.divide(denom, mc);
		}
	
	public static BigDecimal cot(BigDecimal x, MathContext mc) throws MathError 
		{
		BigDecimal denom = sin(x, mc);
		if(denom.signum() == 0)
			{
			throw new MathError();
			}
		return cos(x, mc).divide(denom, mc);
		}
	
	/**
	 * |x| = 1 returns ±PI/2 without summing, and |x| > 1 throws. The loop adds x^3/6, then
	 * 3x^5/40: on the second pass the numerator is 1*3, the denominator 2*4 and the divisor 8*5.
	 */
	public static BigDecimal asin(BigDecimal x, MathContext mc) throws MathError 
		{
		BigDecimal total;
		if(x.signum() == 0) 
			{
			total = ZERO;
			}
		else if(x.abs().compareTo(ONE) == 0) 
			{
			if(x.signum() > 0) 
				{
				total = PI.divide(new BigDecimal(2), mc);
				}
			else 
				{
				total = PI.divide(new BigDecimal(2), mc).negate();
				}
			}
		else if(x.abs().compareTo(ONE) > 0) 
			{
			throw new MathError();
			}
		else 
			{
			BigDecimal tmp = ZERO;
			total = x;
			BigDecimal x_squared = x.multiply(x, mc);
			BigDecimal power = x_squared.multiply(x, mc);
			BigDecimal numerator = ONE;
			BigDecimal denominator = ONE;
			BigDecimal multiplier = ONE;
			while(tmp.compareTo(total) != 0)
				{
				tmp = total;
				numerator = numerator.multiply(multiplier);
				multiplier = multiplier.add(ONE);
				denominator = denominator.multiply(multiplier);
	            
				BigDecimal term = power.multiply(numerator, mc);
				multiplier = multiplier.add(ONE);
				BigDecimal divisor = denominator.multiply(multiplier);
				total = total.add(term.divide(divisor, mc), mc);

				power = power.multiply(x_squared);
				}
			}
		return total;
		}
	
	/**
	 * A MathError from asin for |x| > 1 passes through unchanged.
	 */
	public static BigDecimal acos(BigDecimal x, MathContext mc) throws MathError 
		{
		return PI.divide(new BigDecimal(2), mc).subtract(asin(x, mc), mc);
		}
	
	/**
	 * Zero throws here, while |x| < 1 makes 1/x exceed 1 and throws inside asin.
	 */
	public static BigDecimal acsc(BigDecimal x, MathContext mc) throws MathError 
		{
		if(x.signum() == 0) 
			{
			throw new MathError();
			}
		return asin(ONE.divide(x, mc), mc);
		}
	
	/**
	 * Zero throws here, while |x| < 1 throws inside asin, reached through acos.
	 */
	public static BigDecimal asec(BigDecimal x, MathContext mc) throws MathError 
		{
		if(x.signum() == 0) 
			{
			throw new MathError();
			}
		return acos(ONE.divide(x, mc), mc);
		}
	
	/**
	 * Gives PI/2 at zero, values in (0, PI/2) for positive x and values in (PI/2, PI) for negative
	 * x.
	 */
	public static BigDecimal acot(BigDecimal x, MathContext mc) throws MathError 
		{
		return (PI.divide(new BigDecimal(2), mc)).subtract(atan(x, mc), mc);
		}
	}
