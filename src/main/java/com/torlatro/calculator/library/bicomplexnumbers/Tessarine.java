package com.torlatro.calculator.library.bicomplexnumbers;

import com.torlatro.calculator.library.Exponential;
import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * This class implements Tessarines: numbers of the form r + i*i + j*j + k*k,
 * where i*i=-1, j*j=1 and k=i*j.
 */
public class Tessarine{

	public static final Tessarine ONE=new Tessarine(BigDecimal.ONE,BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO);
	public static final Tessarine ZERO=new Tessarine(BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO);
	public static final Tessarine TEN=new Tessarine(BigDecimal.TEN,BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO);
	public static final Tessarine IOTA=new Tessarine(BigDecimal.ZERO,BigDecimal.ONE,BigDecimal.ZERO,BigDecimal.ZERO);
	public static final Tessarine J=new Tessarine(BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ONE,BigDecimal.ZERO);
	public static final Tessarine K=new Tessarine(BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ONE);

	protected BigDecimal r;
	protected BigDecimal i;
	protected BigDecimal j;
	protected BigDecimal k;

	public Tessarine(int R){
		r=new BigDecimal(R);
		i=BigDecimal.ZERO;
		j=BigDecimal.ZERO;
		k=BigDecimal.ZERO;
	}

	public Tessarine(int r,int i,int j,int k){
		this.r=new BigDecimal(r);
		this.i=new BigDecimal(i);
		this.j=new BigDecimal(j);
		this.k=new BigDecimal(k);
	}

	public Tessarine(ComplexNumber z){
		this.r=new BigDecimal(z.getReal());
		this.i=new BigDecimal(z.getImaginary());
		j=BigDecimal.ZERO;
		k=BigDecimal.ZERO;
	}

	public Tessarine(String r,String i,String j,String k){
		this.r=new BigDecimal(r);
		this.i=new BigDecimal(i);
		this.j=new BigDecimal(j);
		this.k=new BigDecimal(k);
	}

	public Tessarine(BigDecimal R){
		r=R;
		i=BigDecimal.ZERO;
		j=BigDecimal.ZERO;
		k=BigDecimal.ZERO;
	}

	public Tessarine(BigDecimal r,BigDecimal i,BigDecimal j,BigDecimal k){
		this.r=r;
		this.i=i;
		this.j=j;
		this.k=k;
	}

	/**
	 * Square root of the sum of the squares of all four components.
	 * Returns zero if the square root fails.
	 */
	public BigDecimal modulus(MathContext mc){
		// The result is rounded to mc at every step. A MathError from sqrt gives zero, so a zero
		// modulus does not prove the tessarine is zero.
		BigDecimal out;
		try{
			out=Exponential.sqrt(r.multiply(r,mc).add(i.multiply(i,mc),mc).add(j.multiply(j,mc),mc).add(k.multiply(k,mc),mc),mc);
		}catch(MathError e){
			out=BigDecimal.ZERO;
		}
		return out;
	}

	//Get this tessarine plus another
	public Tessarine add(Tessarine augend){
		return add(augend,GlobalConstants.mc);
	}

	//Get this tessarine minus another
	public Tessarine subtract(Tessarine subtrahend){
		return subtract(subtrahend,GlobalConstants.mc);
	}

	//Get this tessarine times another
	public Tessarine multiply(Tessarine multiplicand){
		return multiply(multiplicand,GlobalConstants.mc);
	}

	//Get this tessarine divided by another
	public Tessarine divide(Tessarine divisor)throws MathError{
		return divide(divisor,GlobalConstants.mc);
	}

	//Get this tessarine plus another
	public Tessarine add(Tessarine augend,MathContext mc){
		return new Tessarine(r.add(augend.r,mc),i.add(augend.i,mc),j.add(augend.j,mc),k.add(augend.k,mc));
	}

	//Get this tessarine minus another
	public Tessarine subtract(Tessarine subtrahend,MathContext mc){
		return new Tessarine(r.subtract(subtrahend.r,mc),i.subtract(subtrahend.i,mc),j.subtract(subtrahend.j,mc),k.subtract(subtrahend.k,mc));
	}

	//Get this tessarine times another
	public Tessarine multiply(Tessarine multiplicand,MathContext mc){
		// Expanded with i² = -1, j² = 1 and k² = i²j² = -1. The product is commutative, and each
		// partial product and sum is rounded to mc.
		return new Tessarine(
				r.multiply(multiplicand.r,mc).subtract(i.multiply(multiplicand.i,mc),mc).add(j.multiply(multiplicand.j,mc),mc).subtract(k.multiply(multiplicand.k,mc),mc),
				r.multiply(multiplicand.i,mc).add(i.multiply(multiplicand.r,mc),mc).add(j.multiply(multiplicand.k,mc),mc).add(k.multiply(multiplicand.j,mc),mc),
				r.multiply(multiplicand.j,mc).subtract(i.multiply(multiplicand.k,mc),mc).add(j.multiply(multiplicand.r,mc),mc).subtract(k.multiply(multiplicand.i,mc),mc),
				r.multiply(multiplicand.k,mc).add(i.multiply(multiplicand.j,mc),mc).add(j.multiply(multiplicand.i,mc),mc).add(k.multiply(multiplicand.r,mc),mc)
		);
	}

	//Get this tessarine divided by another
	public Tessarine divide(Tessarine divisor,MathContext mc)throws MathError{
		// Non-complex divisors use conjugates. Multiplying by (r, -i, j, -k) leaves only a real
		// part divR = r²+i²+j²+k² and a j part divJ = 2(rj+ik). Multiplying again by (divR -
		// divJ·j) leaves divR² - divJ², since j² = 1. For 1+j: divR = 2 and divJ = 2, so the final
		// denominator is 4 - 4 = 0 and the private divide throws MathError.
		Tessarine out;
		// Equality uses compareTo, so a divisor of 0.00 counts as zero here too.
		if(divisor.equals(ZERO))throw new MathError();
		// A real divisor only scales each component, so no conjugate is needed.
		if(divisor.isReal())out=new Tessarine(r.divide(divisor.r,mc),i.divide(divisor.r,mc),j.divide(divisor.r,mc),k.divide(divisor.r,mc));
		else if(this.isComplex()&&divisor.isComplex()){
			out=new Tessarine(getComplexNumber().divide(divisor.getComplexNumber(),mc));
		}else{

			//Copy of this tessarine, used as the numerator
			Tessarine top=this.clone();

			//Build the real part of the product of divisor and divisor's conjugate
			BigDecimal divR=divisor.r.multiply(divisor.r,mc).add(divisor.i.multiply(divisor.i,mc),mc).add(divisor.j.multiply(divisor.j,mc),mc).add(divisor.k.multiply(divisor.k,mc),mc);

			//The j-coefficient of the product of divisor and divisor's conjugate
			BigDecimal divJ=divisor.r.multiply(divisor.j,mc).add(divisor.i.multiply(divisor.k,mc),mc).multiply(new BigDecimal(2),mc);

			//Multiply the numerator by the conjugate of the denominator
			top=top.multiply(new Tessarine(divisor.r,divisor.i.negate(),divisor.j,divisor.k.negate()),mc);

			//If the j-coefficient is zero, the denominator is already real
			if(divJ.signum()==0)out=top.divide(divR,mc);else{

				//Multiply by (divR - divJ*j) to remove the j-coefficient from the denominator
				top=top.multiply(new Tessarine(divR,BigDecimal.ZERO,divJ.negate(),BigDecimal.ZERO),mc);

				//Redetermine the real part of the divisor, multiplied in turn by its conjugate
				divR=divR.multiply(divR,mc).subtract(divJ.multiply(divJ,mc),mc);

				//Get the final result
				out=top.divide(divR,mc);

			}

		}
		return out;
	}

	/**
	 * Divide this by a @BigDecimal.
	 * This is declared private.
	 *
	 * @param d  The BigDecimal to divide by
	 * @param mc The MathContext
	 * @return Result expressed as a tessarine
	 * @throws MathError if d is zero
	 */
	private Tessarine divide(BigDecimal d,MathContext mc)throws MathError{
		// This check is what makes divisors like 1+j fail, since their conjugate product is zero.
		if(d.signum()==0)throw new MathError();
		return new Tessarine(r.divide(d,mc),i.divide(d,mc),j.divide(d,mc),k.divide(d,mc));
	}

	//Represent the r and i parts as a ComplexNumber
	public ComplexNumber getComplexNumber(){
		// The j and k components are dropped.
		return new ComplexNumber(new BigDecimal(r.toString()),new BigDecimal(i.toString()));
	}

	//Get the negative
	public Tessarine negative(){
		return new Tessarine(r.negate(),i.negate(),j.negate(),k.negate());
	}

	//Round!
	public Tessarine round(MathContext mc){
		return new Tessarine(r.round(mc),i.round(mc),j.round(mc),k.round(mc));
	}

	//Clone!
	@Override
	public Tessarine clone(){
		// Rebuilding from toString keeps both the value and the scale of each component.
		return new Tessarine(new BigDecimal(r.toString()),new BigDecimal(i.toString()),new BigDecimal(j.toString()),new BigDecimal(k.toString()));
	}

	//Get this tessarine times i
	public Tessarine i(){
		// Uses k·i = i²j = -j and j·i = k. For example, J.i() equals K.
		return new Tessarine(i.negate(),r,k.negate(),j);
	}

	//Get this tessarine times j
	public Tessarine j(){
		return new Tessarine(j,k,r,i);
	}

	//Get this tessarine times k
	public Tessarine k(){
		// Uses k·k = -1, i·k = -j and j·k = i.
		return new Tessarine(k.negate(),j,i.negate(),r);
	}

	//Is complex (no j or k term?)
	public boolean isComplex(){
		return j.signum()==0&&k.signum()==0;
	}

	//Is real?
	public boolean isReal(){
		return i.signum()==0&&j.signum()==0&&k.signum()==0;
	}

	//Test equality
	public boolean equals(Tessarine z){
		return r.compareTo(z.r)==0&&i.compareTo(z.i)==0&&j.compareTo(z.j)==0&&k.compareTo(z.k)==0;
	}

	//Return r
	public BigDecimal getR(){
		return r;
	}

	//Return i
	public BigDecimal getI(){
		return i;
	}

	//Return j
	public BigDecimal getJ(){
		return j;
	}

	//Return k
	public BigDecimal getK(){
		return k;
	}

	private static String toScientificNotation(BigDecimal x){
		String s;
		if(x.signum()==0)s="0E0";
		else if(x.signum()<0)s="-"+toScientificNotation(x.negate());
		else{
			s=x.stripTrailingZeros().toString();
			// 1 needs its own case, because the branch for values below one would turn "1" into
			// "1E1".
			int i=x.compareTo(BigDecimal.ONE);
			if(i==0)s="1E0";
			else if(!s.contains("E")){//toString() gave plain notation, so build the exponent form by hand
				if(i>0){
					// Appending "." gives integers a point to find. For 123.45: p = 2 and the
					// result is "1.2345E2". For 12: p = 1 and the result is "1.2E1".
					int p=(s+".").indexOf(".")-1;
					String s1=s.replace(".","");
					if(s1.length()>1)s1=s1.subSequence(0,1)+"."+s1.substring(1);
					s=s1+"E"+p;
				}else{
					// For 0.00123: p = 7 and s1 = "123", so p = 3 - 7 + 1 = -3, giving "1.23E-3".
					int p=s.length();
					String s1=s.replaceAll("0\\.0*","");
					p=s1.length()-p+1;
					if(s1.length()>1)s1=s1.subSequence(0,1)+"."+s1.substring(1);
					s=s1+"E"+p;
				}
			}
		}
		return s;
	}

	//Override the toString() method
	@Override
	public String toString(){
		// The fields are reassigned here and in the other formatters, including on the shared
		// constants. The value is kept and only the scale changes. An all-zero tessarine gives an
		// empty string.
		r=r.stripTrailingZeros();
		i=i.stripTrailingZeros();
		j=j.stripTrailingZeros();
		k=k.stripTrailingZeros();
		String out="";
		if(r.signum()!=0)out=r.toString();
		if(i.signum()!=0)
			out+=(i.signum()>0&&out.length()>0?"+":"")+i.toString()+"i";
		if(j.signum()!=0)
			out+=(j.signum()>0&&out.length()>0?"+":"")+j.toString()+"j";
		if(k.signum()!=0)
			out+=(k.signum()>0&&out.length()>0?"+":"")+k.toString()+"k";
		return out;
	}

	//Return a preferred String value of the tessarine
	public String stringValue(){
		r=r.stripTrailingZeros();
		i=i.stripTrailingZeros();
		j=j.stripTrailingZeros();
		k=k.stripTrailingZeros();
		String iString=GlobalConstants.stringValue(i),jString=GlobalConstants.stringValue(j),kString=GlobalConstants.stringValue(k);
		// With a magnitude of exactly one, the text is cut before the "1", so -1 shows as "-i".
		if(i.abs().compareTo(BigDecimal.ONE)==0)iString=iString.substring(0,iString.indexOf('1'));
		if(j.abs().compareTo(BigDecimal.ONE)==0)jString=jString.substring(0,jString.indexOf('1'));
		if(k.abs().compareTo(BigDecimal.ONE)==0)kString=kString.substring(0,kString.indexOf('1'));
		String out="";
		// The real part is printed when every component is zero, so this form is never empty.
		if(r.signum()!=0||(i.signum()==0&&j.signum()==0&&k.signum()==0))out=GlobalConstants.stringValue(r);
		if(i.signum()!=0)
			out+=(i.signum()>0&&out.length()>0?"+":"")+iString+"i";
		if(j.signum()!=0)
			out+=(j.signum()>0&&out.length()>0?"+":"")+jString+"j";
		if(k.signum()!=0)
			out+=(k.signum()>0&&out.length()>0?"+":"")+kString+"k";
		return out;
	}

	//Return in scientific notation
	public String toScientificString(){
		r=r.stripTrailingZeros();
		i=i.stripTrailingZeros();
		j=j.stripTrailingZeros();
		k=k.stripTrailingZeros();
		String out="";
		if(r.signum()!=0)out=toScientificNotation(r);
		if(i.signum()!=0)
			out+=(i.signum()>0&&out.length()>0?"+":"")+toScientificNotation(i)+"i";
		if(j.signum()!=0)
			out+=(j.signum()>0&&out.length()>0?"+":"")+toScientificNotation(j)+"j";
		if(k.signum()!=0)
			out+=(k.signum()>0&&out.length()>0?"+":"")+toScientificNotation(k)+"k";
		return out;
	}

	//Return in engineering notation
	public String toEngineeringString(){
		r=r.stripTrailingZeros();
		i=i.stripTrailingZeros();
		j=j.stripTrailingZeros();
		k=k.stripTrailingZeros();
		String out="";
		if(r.signum()!=0)out=r.toEngineeringString();
		if(i.signum()!=0)
			out+=(i.signum()>0&&out.length()>0?"+":"")+i.toEngineeringString()+"i";
		if(j.signum()!=0)
			out+=(j.signum()>0&&out.length()>0?"+":"")+j.toEngineeringString()+"j";
		if(k.signum()!=0)
			out+=(k.signum()>0&&out.length()>0?"+":"")+k.toEngineeringString()+"k";
		return out;
	}

	//Return as a plain String
	public String toPlainString(){
		r=r.stripTrailingZeros();
		i=i.stripTrailingZeros();
		j=j.stripTrailingZeros();
		k=k.stripTrailingZeros();
		String out="";
		if(r.signum()!=0)out=r.toPlainString();
		if(i.signum()!=0)
			out+=(i.signum()>0&&out.length()>0?"+":"")+i.toPlainString()+"i";
		if(j.signum()!=0)
			out+=(j.signum()>0&&out.length()>0?"+":"")+j.toPlainString()+"j";
		if(k.signum()!=0)
			out+=(k.signum()>0&&out.length()>0?"+":"")+k.toPlainString()+"k";
		return out;
	}

}
