/*
 * Holds a grid of complex numbers that serves both as a true matrix and as a single value flagged
 * as a constant, which is a 1x1 grid with isConstant set. Each arithmetic method checks that flag
 * first. Two constants combine as plain scalars, and a constant mixed with a matrix either scales
 * it (multiply) or raises MathError (add, subtract). Otherwise the dimensions are checked before
 * the entry loops run. Values convert to and from two text forms: a parenthesised colon/comma form
 * stored in an SQLite row beside the flag, and an @-separated bracketed form for the interpreter.
 * The overloads without a MathContext delegate using GlobalConstants.mc.
 */
package com.torlatro.calculator.library.matrix;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.errors.MathError;

import java.math.BigDecimal;
import java.math.MathContext;

public class Matrix 
{
	/**
	 * Row-major storage. Width is always read from matrix[0], so at least one row is assumed and
	 * every row is treated as that long.
	 */
	protected ComplexNumber [][] matrix = null; //[rows][columns]
	/**
	 * True only for matrices built through createConstants, the private-constructor paths below,
	 * the Cursor constructor or round. Every other public constructor leaves it false.
	 */
	private boolean isConstant = false;
	
	
	/**
	 * Leaves matrix null, so the caller must assign both matrix and isConstant before use.
	 */
	private Matrix(){} //for constants only
	
	/**
	 * Expects column 0 to hold text in matrixToString form and column 1 an integer where any
	 * nonzero value means constant.
	 */
	public Matrix(Cursor data)
	{	
		matrix = stringToMatrix(data.getString(0));
		isConstant = integerToBoolean(data.getInt(1));
	}
	
	/**
	 * Copies into fresh ComplexNumber cells, as do the long, BigDecimal and short versions. Width
	 * comes from the first row, so an empty outer array throws on m[0] and a shorter later row
	 * throws an index error.
	 */
	public Matrix(int [][] m)
	{
		matrix = new ComplexNumber[m.length][m[0].length];
		for(int i = 0; i < m.length; i++)
		{
			for(int j = 0; j < m[0].length; j++)
			{
				matrix[i][j] = new ComplexNumber(m[i][j]);
			}
		}
	}
	public Matrix(long [][] m)
	{
		matrix = new ComplexNumber[m.length][m[0].length];
		for(int i = 0; i < m.length; i++)
		{
			for(int j = 0; j < m[0].length; j++)
			{
				matrix[i][j] = new ComplexNumber(m[i][j]);
			}
		}
	}
	
	/**
	 * Keeps the caller's array itself rather than a copy, so later writes to m show through this
	 * matrix.
	 */
	public Matrix(ComplexNumber [][] m)
	{
		matrix = m;
	}
	/**
	 * Constructor. Creates a new Big Decimal matrix.
	 * @param m the BigDecimal matrix
	 */
	public Matrix(BigDecimal [][] m)
	{
		matrix = new ComplexNumber[m.length][m[0].length];
		for(int i = 0; i < m.length; i++)
		{
			for(int j = 0; j < m[0].length; j++)
			{
				matrix[i][j] = new ComplexNumber(m[i][j]);
			}
		}
	}
	
	public Matrix(short [][] m)
	{
		matrix = new ComplexNumber[m.length][m[0].length];
		for(int i = 0; i < m.length; i++)
		{
			for(int j = 0; j < m[0].length; j++)
			{
				matrix[i][j] = new ComplexNumber(m[i][j]);
			}
		}
	}
	
	/**
	 * Inserts a new row on every call, stamped with the current time in milliseconds. Existing
	 * rows are never updated.
	 */
	public void saveMatrix(SQLiteDatabase db, String table_name)
	{
		ContentValues values = new ContentValues();
		values.put("value", matrixToString(matrix));
		values.put("isConstant", booleanToInteger(isConstant));
		values.put("time", System.currentTimeMillis());
		db.insert(table_name, null, values);
	}
	
	private static final String sep_row = "@@@";
	private static final String sep_col = "@@";
	private static final String sep_complex = "@";
	
	public String toInterpreterValue()
	{
		String o = "";
		
		for(int i = 0; i < matrix.length; i++)
		{
		
			for(int j = 0; j < matrix[0].length; j++)
			{
				o += matrix[i][j].getReal() + sep_complex + matrix[i][j].getImaginary();
				
				if(j != matrix[0].length-1)
					o += sep_col;
				
			}
			
			if(i != matrix.length-1)
				o += sep_row;
			
		}
		return "["+o+"]";
	}
	
	/**
	 * Removes every bracket anywhere in the text, not just the outer pair, and then splits out the
	 * rows.
	 */
	public static Matrix fromInterpretString(String interpretString)
	{
		interpretString = interpretString.replace("[", "");
		interpretString = interpretString.replace("]", "");
		
		String rows [] = interpretString.split(sep_row);
		return new Matrix(parseRows(rows));
	}
	
	/**
	 * Each row is sized from its own column count, and the lengths are not compared across rows.
	 */
	private static ComplexNumber [][] parseRows(String [] rows)
	{
		ComplexNumber [][] m = new ComplexNumber[rows.length][];
		for(int i = 0; i < rows.length; i++)
		{
			String [] cols = rows[i].split(sep_col);
			m[i] = parseRow(cols);
		}
		
		return m;
	}
	
	private static ComplexNumber [] parseRow(String [] cols)
	{
		ComplexNumber [] m = new ComplexNumber[cols.length];
		for(int i = 0; i < cols.length; i++)
		{
			String [] nums = cols[i].split(sep_complex);
			m[i] = parseEntry(nums);
		}
		return m;
	}
	
	/**
	 * An entry lacking "@" splits to a single part, and nums[1] then throws an index error.
	 */
	private static ComplexNumber parseEntry(String [] nums)
	{
		return new ComplexNumber(nums[0],nums[1]);
	}
	
	
	
	
	/**
	 * A 2x2 grid becomes "(a:b,c:d),(e:f,g:h)". The constant flag is stored in its own column by
	 * saveMatrix.
	 */
	private static String matrixToString(ComplexNumber [][] matrix)
	{	
		String s = "";
		for(int i = 0; i < matrix.length; i++)
		{
			if(i != 0)
				s+= ",";
			s+="(";
			for(int j = 0; j < matrix[0].length; j++)
			{
				if(j != 0)
					s+=",";
				s+=matrix[i][j].getReal() + ":" + matrix[i][j].getImaginary(); 
			}
			s+=")";
		}
		return s;
	}
	
	/**
	 * Writes entries with stringValue, commas between columns and newlines between rows, with no
	 * trailing separator.
	 */
	public String toMatrixInputString()
	{	
		String o = "";
		for(int i = 0; i < this.matrix.length; i++)
		{
			for(int j = 0; j < this.matrix[0].length; j++)
			{
				o += matrix[i][j].stringValue();
				if(j < this.matrix[0].length-1)
					o += ",";
			}
			if(i < this.matrix.length-1)
				o += "\n";
		}
		return o;
	}
	
	private static ComplexNumber[][] stringToMatrix(String s)
	{
		ComplexNumber matrix [][] = null;  //[rows][columns]
		// Removes the first "(" and the last ")". Splitting on the "),(" pattern then turns
		// "(1:0,2:0),(3:0,4:0)" into the rows "1:0,2:0" and "3:0,4:0".
		s = s.substring(1, s.length()-1);
		String rows[] = s.split("\\)[,]\\(");
		for(int i = 0; i < rows.length; i++)
		{
			String cols[] = rows[i].split(",");
			for(int j = 0; j < cols.length; j++)
			{
				String [] nums = cols[j].split(":");
				// The array is allocated on the first entry because the column count is known only
				// after the first row is split. A later, wider row would overflow it.
				if(matrix == null)
					matrix = new ComplexNumber[rows.length][cols.length];
				matrix[i][j] = new ComplexNumber(nums[0],nums[1]);
			}
		}
		
		
		return matrix;
	}
	private static int booleanToInteger(boolean bool)
	{
		if(bool)
			return 1;
		return 0;
	}
	
	private static boolean integerToBoolean(int a)
	{
		if(a == 0)
			return false;
		return true;
	}
	
	public int rowNum()
	{
		return matrix.length;
	}
	
	public int columnNum()
	{
		return matrix[0].length;
	}
	
	public ComplexNumber getValue(int r, int c)
	{
		return matrix[r][c];
	}
	
	public void setValue(int r, int c, ComplexNumber value)
	{
		matrix[r][c] = value;
	}
	
	/**
	 * Requires a square grid. A constant is 1x1, so it passes the check and returns its own value.
	 */
	public ComplexNumber trace(MathContext mc) throws MathError
	{
		if(matrix.length != matrix[0].length)
			throw new MathError();
		
		ComplexNumber total = ComplexNumber.ZERO;
		for(int i = 0; i < matrix.length; i++)
		{
			total = total.add(matrix[i][i], mc);
		}
		
		return total;
	}
	
	public Matrix add(Matrix augend) throws MathError 
	{
		return add(augend, GlobalConstants.mc);
	}
	
	public Matrix subtract(Matrix subtrahend) throws MathError 
	{
		return subtract(subtrahend, GlobalConstants.mc);
	}
	
	public Matrix multiply(Matrix multiplicand) throws MathError 
	{
		return multiply(multiplicand, GlobalConstants.mc);
	}
	
	public Matrix inverse() throws MathError 
	{
		return inverse(GlobalConstants.mc);
	}
	
	public Matrix scale(ComplexNumber scalar)
	{
		return scale(scalar, GlobalConstants.mc);
	}
	
	public ComplexNumber determinant() throws MathError 
	{
		return determinant(GlobalConstants.mc);
	}
	
	public Matrix adjugate() throws MathError 
	{
		return adjugate(GlobalConstants.mc);
	}
	
	
	
	/**
	 * Two constants add as scalars through the overload without a MathContext. A single constant
	 * paired with a matrix, or any shape mismatch, raises MathError.
	 */
	public Matrix add(Matrix augend, MathContext mc) throws MathError 
	{
		if(isConstant && augend.isConstant)
		{
			Matrix matrix = new Matrix();
			matrix.isConstant = true;
			ComplexNumber [][] m = new ComplexNumber[1][1];
			m[0][0] = this.matrix[0][0].add(augend.matrix[0][0]);
			matrix.matrix = m;
			return matrix;
		}
		if(isConstant || augend.isConstant)
			throw new MathError();
		
		
		// Both row count and column count must match exactly.
		if((this.matrix.length != augend.matrix.length) || this.matrix[0].length != augend.matrix[0].length)
			throw new MathError();

		ComplexNumber [][] ans = new ComplexNumber[this.matrix.length][this.matrix[0].length];
		for(int i = 0; i < this.matrix.length; i++)
		{
			for(int j = 0; j < this.matrix[0].length; j++)
			{
				ans[i][j] = this.matrix[i][j].add(augend.matrix[i][j],mc);
			}
		}
		
		return new Matrix(ans);
	}
	
	
	
	/**
	 * Follows the same constant and shape rules as add, but subtracts entry by entry.
	 */
	public Matrix subtract(Matrix subtrahend, MathContext mc) throws MathError 
	{
		if(isConstant && subtrahend.isConstant)
		{
			Matrix matrix = new Matrix();
			matrix.isConstant = true;
			ComplexNumber [][] m = new ComplexNumber[1][1];
			m[0][0] = this.matrix[0][0].subtract(subtrahend.matrix[0][0]);
			matrix.matrix = m;
			return matrix;
		}
		if(isConstant || subtrahend.isConstant)
			throw new MathError();
		
		if((this.matrix.length != subtrahend.matrix.length) || this.matrix[0].length != subtrahend.matrix[0].length)
			throw new MathError();

		ComplexNumber [][] ans = new ComplexNumber[this.matrix.length][this.matrix[0].length];
		for(int i = 0; i < this.matrix.length; i++)
		{
			for(int j = 0; j < this.matrix[0].length; j++)
			{
				ans[i][j] = this.matrix[i][j].subtract(subtrahend.matrix[i][j], mc);
			}
		}
		
		return new Matrix(ans);
	}
	

	
	/**
	 * A constant on either side scales the other operand. Otherwise a p×q by q×s product gives
	 * p×s, where ans[i][j] is the sum over r of this[i][r]·other[r][j].
	 */
	public Matrix multiply(Matrix multiplicand, MathContext mc) throws MathError 
	{
		if(isConstant)
		{
			if(multiplicand.isConstant)
			{
				Matrix matrix = new Matrix();
				matrix.isConstant = true;
				ComplexNumber [][] m = new ComplexNumber[1][1];
				m[0][0] = this.matrix[0][0].multiply(multiplicand.matrix[0][0]);
				matrix.matrix = m;
				return matrix;
			}
			return multiplicand.scale(this.matrix[0][0], mc);
		}
		if(multiplicand.isConstant)
			return scale(multiplicand.matrix[0][0],mc);
		
		// Inner dimensions must agree: this has as many columns as the multiplicand has rows.
		if(this.matrix[0].length != multiplicand.matrix.length)
			throw new MathError();
		
		ComplexNumber [][] ans = new ComplexNumber[this.matrix.length][multiplicand.matrix[0].length];
		
		for(int i = 0;i < ans.length; i++)
		{
			for(int j = 0; j < ans[0].length; j++)
			{
				// Every cell is seeded with ZERO because the triple loop below accumulates into it
				// with add.
				ans[i][j] = ComplexNumber.ZERO;
			}
		}

		
		for(int i = 0; i < this.matrix.length; i++)
		{
			for(int j = 0; j < multiplicand.matrix[0].length; j++)
			{
				for(int r = 0; r < this.matrix[0].length; r++)
				{
					ans[i][j] = ans[i][j].add(this.matrix[i][r].multiply(multiplicand.matrix[r][j], mc),mc);
				}
			}
		}
		
		return new Matrix(ans);
	}
	

	
	/**
	 * A constant z inverts to 1/z. A square matrix [[a,b],[c,d]] yields [[d,-b],[-c,a]] with every
	 * entry divided by ad−bc. A determinant exactly equal to ZERO raises MathError.
	 */
	public Matrix inverse(MathContext mc) throws MathError 
	{
		Matrix ret;
		if(isConstant)
		{
			ret = new Matrix();
			ret.isConstant = true;
			ComplexNumber [][] m = new ComplexNumber[1][1];
			m[0][0] = ComplexNumber.ONE.divide(matrix[0][0], mc);
			ret.matrix = m;
		}
		else
		{
			if(matrix.length != matrix[0].length)
				throw new MathError();
		
			// Calls the private static determinant directly, bypassing the size check in the
			// public one.
			ComplexNumber determinent = determinant(matrix, mc);
			if(determinent.equals(ComplexNumber.ZERO))
				throw new MathError();
		
			ret = adjugate(mc);
			for(int i = 0; i < ret.matrix.length; i++)
			{
				for(int j = 0; j < ret.matrix[0].length; j++)
				{
					ret.matrix[i][j] = ret.matrix[i][j].divide(determinent, mc);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Only a constant divisor is accepted. A constant divided by a constant stays a constant; a
	 * matrix has each entry divided.
	 */
	public Matrix divide(Matrix divisor, MathContext mc) throws MathError
	{
		if(!divisor.isConstant)
			throw new MathError();
		
		if(isConstant)
		{
			return createConstants(getComplex().divide(divisor.getComplex(), mc));
		}
			
		
		ComplexNumber ans [][] = new ComplexNumber[matrix.length][matrix[0].length];
		for(int i = 0; i < ans.length; i++)
		{
			for(int j = 0; j < ans[0].length; j++)
			{
				ans[i][j] = matrix[i][j].divide(divisor.getComplex(), mc);
			}
		}
		
		return new Matrix(ans);
	}
	
	/**
	 * Wraps the BigDecimal as a ComplexNumber for each entry. The result is always non-constant,
	 * even when this matrix is a constant.
	 */
	protected Matrix divide(BigDecimal divisor, MathContext mc) throws MathError
	{
		ComplexNumber ans [][] = new ComplexNumber[matrix.length][matrix[0].length];
		for(int i = 0; i < ans.length; i++)
		{
			for(int j = 0; j < ans[0].length; j++)
			{
				ans[i][j] = matrix[i][j].divide(new ComplexNumber(divisor), mc);
			}
		}
		
		return new Matrix(ans);
	}
	
	/**
	 * A constant stays a constant after scaling. A matrix is multiplied entry by entry into a new
	 * grid.
	 */
	public Matrix scale(ComplexNumber scalar, MathContext mc)
	{	
		if(isConstant)
		{
			Matrix matrix = new Matrix();
			matrix.isConstant = true;
			ComplexNumber [][] m = new ComplexNumber[1][1];
			m[0][0] = this.matrix[0][0].multiply(scalar, mc);
			matrix.matrix = m;
			return matrix;
		}
			
		
		ComplexNumber ans [][] = new ComplexNumber[this.matrix.length][this.matrix[0].length];
		for(int i = 0; i < ans.length; i++)
		{
			for(int j = 0; j < ans[0].length; j++)
			{
				ans[i][j] = this.matrix[i][j].multiply(scalar, mc);
			}
		}
			
		return new Matrix(ans);
	}
	
	/**
	 * Keeps the constant flag and builds a new grid for matrices.
	 */
	public Matrix negate()
	{
		if(isConstant)
			return createConstants(getComplex().negative());
		ComplexNumber ans [][] = new ComplexNumber[matrix.length][matrix[0].length];
		for(int i = 0; i < ans.length; i++)
		{
			for(int j = 0; j < ans[0].length; j++)
			{
				ans[i][j] = matrix[i][j].negative();
			}
		}
			
		return new Matrix(ans);
	}
	
	/**
	 * Makes a deep copy: every entry is cloned and the constant flag is kept.
	 */
	@Override
	public Matrix clone()
	{
		if(isConstant)
		{
			Matrix matrix = new Matrix();
			matrix.isConstant = true;
			ComplexNumber [][] m = new ComplexNumber[1][1];
			m[0][0] = this.matrix[0][0].clone();
			matrix.matrix = m;
			return matrix;
		}
			
		
		ComplexNumber ans [][] = new ComplexNumber[this.matrix.length][this.matrix[0].length];
		for(int i = 0; i < ans.length; i++)
		{
			for(int j = 0; j < ans[0].length; j++)
			{
				ans[i][j] = this.matrix[i][j].clone();
			}
		}
			
		return new Matrix(ans);
	}
	
	
	/**
	 * Constants are rejected. A 2x3 matrix becomes 3x2, with ans[i][j] taken from matrix[j][i] and
	 * cloned.
	 */
	public Matrix transpose() throws MathError
	{
		if(isConstant)
			throw new MathError();
		
		ComplexNumber ans[][] = new ComplexNumber[matrix[0].length][matrix.length];
		for(int i = 0; i < ans.length; i++)
		{
			for(int j = 0; j < ans[0].length; j++)
			{
				ans[i][j] = matrix[j][i].clone();
			}
		}
		return new Matrix(ans);
	}
	
	/**
	 * For a constant this returns its modulus wrapped as a complex number. A matrix must be square
	 * and at least 2x2.
	 */
	public ComplexNumber determinant(MathContext mc) throws MathError 
	{
		ComplexNumber number;
		if(isConstant)
		{
			number = new ComplexNumber(matrix[0][0].modulus(mc));
		}
		else
		{
			if(matrix.length != matrix[0].length || matrix.length < 2)
				throw new MathError();
			
			number = determinant(matrix, mc);
		}
		return number;
	}


	
	
	/**
	 * Uses cofactor expansion along row 0 with a direct 2x2 base case, so cost grows factorially
	 * with size. For 3x3 the total is a00·M0 − a01·M1 + a02·M2, where Mi is the minor's
	 * determinant.
	 */
	private static ComplexNumber determinant(ComplexNumber [][] m, MathContext mc)
	{
		
		ComplexNumber total;
		if(m.length == 2)
		{
			total = m[0][0].multiply(m[1][1],mc).subtract(m[0][1].multiply(m[1][0],mc),mc);
		}
		else
		{
			total = ComplexNumber.ZERO;
			boolean add = true;
			for(int i = 0; i < m.length; i++)
			{
				
				// Builds the minor by dropping row 0 and column i. Columns before i keep their
				// index, and columns after i shift left by one.
				ComplexNumber [][] ans = new ComplexNumber[m.length-1][m.length-1];
				for(int j = 0; j < m.length; j++)
				{
					if(j < i)
					{
						for(int r = 1; r < m.length; r++)
						{
							ans[r-1][j] = m[r][j];
						}
					}
					else if(j > i)
					{
						for(int r = 1; r < m.length; r++)
						{
							ans[r-1][j-1] = m[r][j];
						}
					}
				}
				if(add)
					total = total.add(m[0][i].multiply(determinant(ans, mc), mc), mc);
				else
					total = total.subtract(m[0][i].multiply(determinant(ans, mc), mc),mc);
				
				if(add)
					add = false;
				else
					add = true;


			}
		}
		
		return total;
	}
	
	/**
	 * Returns +1 for even i and −1 for odd i, which gives the checkerboard cofactor sign.
	 */
	private static ComplexNumber alternatingSign(int i)
	{
		if(i % 2 == 0)
			return ComplexNumber.ONE;
		
		return ComplexNumber.ONE.negative();
	}
	
	/**
	 * The 2x2 case swaps the diagonal and negates the off-diagonal. Larger sizes compute each
	 * cofactor from the minor left after deleting row i and column j.
	 */
	public Matrix adjugate(MathContext mc) throws MathError
	{
		if(matrix.length != matrix[0].length || matrix.length < 2)
			throw new MathError();
		
		if(matrix.length == 2)
		{
			ComplexNumber a [][] = new ComplexNumber[2][2];
			a[1][1] = matrix[0][0].clone();
			a[0][0] = matrix[1][1].clone();
			a[0][1] = matrix[0][1].negative();
			a[1][0] = matrix[1][0].negative();
			return new Matrix(a);
		}
		
		ComplexNumber [][] ans = new ComplexNumber[matrix.length][matrix.length];

		for(int i = 0;  i < matrix.length; i++)
		{
			for(int j = 0; j < matrix.length; j++)
			{
				ComplexNumber [][] d = new ComplexNumber [matrix.length-1][matrix.length-1];
				for(int k = 0; k < matrix.length; k++)
				{
					for(int l = 0; l < matrix.length; l++)
					{
						if(k < i)
						{
							if(l < j)
								d[k][l] = matrix[k][l];
							else if(l > j)
								d[k][l-1] = matrix[k][l];
						}
						else if(k > i)
						{
							
							if(l < j)
								d[k-1][l] = matrix[k][l];
							else if(l > j)
								d[k-1][l-1] = matrix[k][l];
						}
						
					}
				}
				// Stores the cofactor at [j][i] rather than [i][j]. This transposes the cofactor
				// matrix, which is what makes the result the adjugate.
				ans[j][i] = alternatingSign(i+j).multiply(determinant(d, mc), mc);
			}
		}

		return new Matrix(ans);
	}
	
	/**
	 * This takes a Matrix parameter, so it overloads Object.equals rather than overriding it.
	 * Collections will not call it. The flag and shape are compared before the entries.
	 */
	public boolean equals(Matrix m)
	{
		if(this.isConstant != m.isConstant)
			return false;
		
		if(this.matrix.length != m.matrix.length)
			return false;
		if(this.matrix[0].length != m.matrix[0].length)
			return false;
		
		for(int i = 0; i < matrix.length; i++)
		{
			for(int j = 0; j < matrix[0].length; j++)
			{
				if(!matrix[i][j].equals(m.matrix[i][j]))
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Sizes below 2 raise MathError. All cells share the ONE and ZERO instances.
	 */
	public static Matrix createIdentityMatrix(int size) throws MathError
	{
		if(size < 2)
			throw new MathError();
		
		ComplexNumber ans[][] = new ComplexNumber[size][size];
		for(int i = 0; i < size; i++)
		{
			for(int j =0; j < size; j++)
			{
				if(i == j)
					ans[i][j] = ComplexNumber.ONE;
				else
					ans[i][j] = ComplexNumber.ZERO;
			}
		}
		
		return new Matrix(ans);
	}
	
	/**
	 * Reports the constant flag. getComplex depends on it.
	 */
	public boolean isComplex()
	{
		return this.isConstant;
	}
	
	/**
	 * No size check is made. With r of zero, any later read of matrix[0] throws.
	 */
	public static Matrix createMatrixOfZeros(int r, int c)
	{
		ComplexNumber[][] ans = new ComplexNumber[r][c];
		for(int i = 0; i < r; i++)
		{
			for(int j = 0; j < c; j++)
			{
				ans[i][j] = ComplexNumber.ZERO;
			}
		}
		
		return new Matrix(ans);
	}
	
	/**
	 * Wraps z directly without copying it.
	 */
	public static Matrix createConstants(ComplexNumber z)
	{
		Matrix ret = new Matrix();
		ret.isConstant = true;
		ComplexNumber [][] m = new ComplexNumber[1][1];
		m[0][0] = z;
		ret.matrix = m;
		return ret;
	}
	
	/**
	 * Builds a block-diagonal matrix: each block is placed at the running row and column offsets,
	 * and the rest is zero. Given a 2x2 and a 1x3, the result is 3x5 with the second block
	 * starting at [2][2]. Entries are shared, not cloned.
	 */
	public static Matrix createDiagonal(Matrix ... M)
	{
		int r = 0, c = 0;
		for(Matrix A : M)
		{
			r += A.rowNum();
			c += A.columnNum();
		}
		ComplexNumber ans[][] = new ComplexNumber[r][c];
		for(int i = 0; i < r; i++)
			for(int j = 0; j < c; j++)
				ans[i][j] = ComplexNumber.ZERO;
		r = c = 0;
		for(Matrix A : M)
		{
			for(int i = 0; i < A.matrix.length; i++)
			{
				for(int j = 0; j < A.matrix[0].length; j++)
				{
					ans[r+i][c+j] = A.matrix[i][j];
				}
			}
			r += A.rowNum();
			c += A.columnNum();
		}
		return new Matrix(ans);
	}
	
	/**
	 * Returns null when the matrix is not a constant.
	 */
	public ComplexNumber getComplex()
	{
		return (!(isComplex())) ? null : matrix[0][0];
	}
	
	/**
	 * Squareness is not required. Any grid whose entries with i≠j all equal ZERO counts as
	 * diagonal.
	 */
	public boolean isDiagonal()
	{
		for(int i = 0; i < matrix.length; i++)
		{
			for(int j = 0; j < matrix[0].length; j++)
			{
				if(i != j)
				{
					if(!matrix[i][j].equals(ComplexNumber.ZERO))
						return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Unlike most results built here, this keeps the constant flag of the source.
	 */
	public Matrix round(MathContext mc)
	{
		ComplexNumber [][] ans = new ComplexNumber[matrix.length][matrix[0].length];
		for(int i = 0; i < matrix.length; i++)
		{
			for(int j = 0; j < matrix[0].length; j++)
			{
				ans[i][j] = matrix[i][j].round(mc);
			}
		}
		Matrix M = new Matrix(ans);
		M.isConstant = isConstant;
		return M;
	}
	
}
