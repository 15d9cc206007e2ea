/*
 * Represents one named value for expressions: built-in constants (pi, e, the unit letters i, j and
 * k, the last answer, a random number), fixed system values with optional units, or user variables
 * whose text is stored in GlobalConstants.dbms under their HTML name. The static ANS fields hold
 * the last result in each number form. The setAns overloads reduce a value to its simplest form
 * before storing it, and then refresh the view pager. getValue gives the text the interpreter
 * reads, while getDisplay, getHTML and getListDisplay give screen markup. isOfType decides whether
 * the stored type fits a calculation mode.
 */
package com.torlatro.calculator.library.constants;

import android.text.Html;
import android.text.Spanned;

import com.torlatro.calculator.Main;
import com.torlatro.calculator.R;
import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.NumberType;
import com.torlatro.calculator.library.bicomplexnumbers.Tessarine;
import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.matrix.Matrix;

import java.math.BigDecimal;

public class Constant {
	/**
	 * Codes for built-in constants; saveSystemVariable(int) stores one in the constant field, and
	 * every value and display method switches on it.
	 */
	public static final int CONSTANT_PI = 0;
	public static final int CONSTANT_E = 1;
	public static final int CONSTANT_I = 2;
	public static final int CONSTANT_J = 3;
	public static final int CONSTANT_K = 4;
	public static final int CONSTANT_ANS = 5;
	public static final int CONSTANT_RND = 6;

	/**
	 * Number form of the value, which isOfType uses; it is set by the factories or inferred by
	 * saveValue.
	 */
	private NumberType type;
	private String HTML;
	private String units;
	private boolean isSystem;
	private boolean isConstant;
	/**
	 * Text that getValue returns for system entries that are not built-in constants; it is never
	 * written to dbms.
	 */
	private String valueOfSystem;
	private int constant;
	/**
	 * The last answer in each form; getAns chooses one by GlobalConstants.numberType.
	 */
	private static BigDecimal ANS_REAL;
	private static ComplexNumber ANS_COMPLEX;
	private static Tessarine ANS_TESSARINE;
	private static Matrix ANS_MATRIX;

	static {

		// Starting at zero lets ANS be used before any result exists.
		ANS_REAL = BigDecimal.ZERO;
		ANS_COMPLEX = ComplexNumber.ZERO;
		ANS_TESSARINE = Tessarine.ZERO;
		ANS_MATRIX = Matrix.createConstants(ComplexNumber.ZERO);
	}

	/**
	 * The defaults describe a real user entry with an empty name; each factory overwrites only
	 * what it needs.
	 */
	private Constant() {
		type = NumberType.REAL;
		HTML = "";
		units = "";
		isSystem = false;
		valueOfSystem = "";
		constant = 0;
		isConstant = false;
	}

	/**
	 * A real answer sets all four forms, so every mode sees it; for example, 2 becomes complex 2,
	 * tessarine 2 and a matrix built from 2.
	 */
	public static void setAns(BigDecimal bigDecimal) {
		ANS_REAL = bigDecimal;
		ANS_COMPLEX = new ComplexNumber(ANS_REAL);
		ANS_TESSARINE = new Tessarine(ANS_REAL);
		ANS_MATRIX = Matrix.createConstants(ANS_COMPLEX);
		Main.refreshViewPager();
	}

	/**
	 * A real value goes through the real overload so all forms update. Otherwise ANS_REAL keeps
	 * its old value.
	 */
	public static void setAns(ComplexNumber complexNumber) {
		if (complexNumber.isReal()) {
			setAns(complexNumber.getRealAsBigDecimal());
		} else {
			ANS_COMPLEX = complexNumber;
			ANS_TESSARINE = new Tessarine(complexNumber);
			ANS_MATRIX = Matrix.createConstants(ANS_COMPLEX);
			Main.refreshViewPager();
		}
	}

	/**
	 * A complex-valued tessarine drops to the complex overload, and on to the real one if it is
	 * real. Otherwise only ANS_TESSARINE changes, and the real, complex and matrix forms keep
	 * their earlier values.
	 */
	public static void setAns(Tessarine tessarine) {
		if (tessarine.isComplex()) {
			setAns(tessarine.getComplexNumber());
		} else {
			ANS_TESSARINE = tessarine;
			Main.refreshViewPager();
		}
	}

	/**
	 * Same reduction as for tessarines: a matrix that isComplex is stored through the complex
	 * overload, and otherwise only ANS_MATRIX changes.
	 */
	public static void setAns(Matrix m) {
		if (m.isComplex()) {
			setAns(m.getComplex());
		} else {
			ANS_MATRIX = m;
			Main.refreshViewPager();
		}
	}

	/**
	 * A matrix that isComplex is written as its complex value, so it reads as a scalar. If the
	 * mode matches no case, the result is null.
	 */
	public static String getAns() {
		String ans = null;
		switch (GlobalConstants.numberType) {
		case REAL:
			ans = GlobalConstants.stringValue(ANS_REAL);
			break;
		case COMPLEX:
			ans = ANS_COMPLEX.stringValue();
			break;
		case MATRIX:
			if (ANS_MATRIX.isComplex()) {
				ans = ANS_MATRIX.getComplex().stringValue();
			} else {
				ans = ANS_MATRIX.toInterpreterValue();
			}
			break;
		case BI_COMPLEX:
			ans = ANS_TESSARINE.stringValue();
			break;
		}
		return ans;
	}

	public static Constant saveSystemVariable(String HTML, String value) {
		Constant c = new Constant();
		c.HTML = HTML;

		c.isSystem = true;
		c.valueOfSystem = value;
		return c;
	}

	public static Constant saveSystemVariable(String HTML, String value,
			String units) {
		Constant c = new Constant();
		c.HTML = HTML;
		c.units = units;
		c.isSystem = true;
		c.valueOfSystem = value;

		return c;
	}

	public static Constant saveSystemVariable(int constant) {
		Constant c = new Constant();
		switch (constant) {
		case CONSTANT_PI:
			c.type = NumberType.REAL;
			break;
		case CONSTANT_E:
			c.type = NumberType.REAL;
			break;
		case CONSTANT_I:
			c.type = NumberType.COMPLEX;
			break;
		case CONSTANT_J:
			c.type = NumberType.BI_COMPLEX;
			break;
		case CONSTANT_K:
			c.type = NumberType.BI_COMPLEX;
			break;
		default:
			c.type = NumberType.REAL;
			break;
		}
		c.constant = constant;
		c.isConstant = true;
		c.isSystem = true;

		return c;
	}

	/**
	 * The value is not kept in the object; it is saved to dbms under HTML, with the type inferred
	 * by saveValue.
	 */
	public static Constant saveUserVariable(String HTML, String value) {
		Constant c = new Constant();
		c.HTML = HTML;

		c.saveValue(value);
		return c;
	}

	public void updateUserVariable(String HTML, String value) {
		this.HTML = HTML;
		saveValue(value);
	}

	/**
	 * A matrix that isComplex is saved as complex text, so saveValue infers its type; any other
	 * matrix is saved as MATRIX interpreter text.
	 */
	public void updateUserVariable(String HTML, Matrix value) {
		if (value.isComplex()) {
			this.updateUserVariable(HTML, value.getComplex().toString());
		} else {
			this.HTML = HTML;
			this.type = NumberType.MATRIX;
			GlobalConstants.dbms.save(HTML, NumberType.MATRIX, value.toInterpreterValue());
		}
	}

	public static Constant saveUserVariable(String HTML, Matrix value) {
		Constant c;
		if (value.isComplex()) {
			c = saveUserVariable(HTML, value.getComplex().toString());
		} else {
			c = new Constant();
			c.HTML = HTML;
			c.type = NumberType.MATRIX;

			GlobalConstants.dbms.save(HTML, NumberType.MATRIX, value.toInterpreterValue());
		}
		return c;
	}

	/**
	 * "k" and "j" are tested before "i" because a bicomplex value may also contain "i". Only the
	 * unit letters of numbers count, so words with any other letter (sin, cis, im, conj) are
	 * dropped first.
	 */
	private void saveValue(String value) {
		// For example, "3i+sin(2)" loses "sin" because it contains letters other than i, j and k.
		// That leaves "3i+(2)", which contains i, so the type is COMPLEX.
		String units = value.replaceAll("[a-z]*[a-hl-z][a-z]*", "");
		if (units.contains("k") || units.contains("j")) {
			type = NumberType.BI_COMPLEX;
		} else if (units.contains("i")) {
			type = NumberType.COMPLEX;
		} else {
			type = NumberType.REAL;
		}
		GlobalConstants.dbms.save(HTML, type, value);
	}

	/**
	 * Codes 0 to 3 map to REAL, COMPLEX, BI_COMPLEX and MATRIX; any other code keeps the default
	 * REAL. No value is loaded here, because getValue reads dbms on every call.
	 */
	public static Constant fromDB(String HTML, int type) {
		Constant c = new Constant();
		c.HTML = HTML;

		switch (type) {
		case 0:
			c.type = NumberType.REAL;
			break;
		case 1:
			c.type = NumberType.COMPLEX;
			break;
		case 2:
			c.type = NumberType.BI_COMPLEX;
			break;
		case 3:
			c.type = NumberType.MATRIX;
			break;
		}
		return c;
	}

	public String getValue() {

		if (isSystem) {
			if (isConstant) {
				switch (constant) {
				case CONSTANT_PI:
					// Pi and e are rounded to the current GlobalConstants.mc precision each time.
					return GlobalConstants.PI.round(GlobalConstants.mc).toString();
				case CONSTANT_E:
					return GlobalConstants.E.round(GlobalConstants.mc).toString();
				case CONSTANT_I:
					return "i";
				case CONSTANT_J:
					return "j";
				case CONSTANT_K:
					return "k";
				case CONSTANT_ANS:
					// The parentheses keep a negative or compound answer as one operand; for
					// example, with ANS = -3, "2^ANS" becomes "2^(-3)".
					return "(" + Constant.getAns() + ")";
				case CONSTANT_RND:
					// A new random number is drawn on every call.
					return "(" + String.valueOf(Math.random()) + ")";
				}
			}
			return valueOfSystem;
		} else {
			// User values are fetched from dbms each time, so a later update shows at once.
			return GlobalConstants.dbms.getValue(HTML);
		}
	}

	public Spanned getDisplay() {

		if (isSystem) {
			if (isConstant) {
				switch (constant) {
				case CONSTANT_PI:
					return Html.fromHtml("\u03c0");
				case CONSTANT_E:
					return Html.fromHtml("e");
				case CONSTANT_I:
					return Html.fromHtml("i");
				case CONSTANT_J:
					return Html.fromHtml("j");
				case CONSTANT_K:
					return Html.fromHtml("k");
				case CONSTANT_ANS:
					return Html.fromHtml("ANS");
				case CONSTANT_RND:
					return Html.fromHtml("RND#");
				}
			}
			return Html.fromHtml(HTML);
		} else {
			// User variables are shown in italics, with spaces around them.
			return Html.fromHtml(" <i>" + HTML + "</i> ");
		}
	}

	/**
	 * Returns the bare name used as the dbms key, without the italic markup that getHTML adds for
	 * user variables.
	 */
	public String getRealHTML() {
		return HTML;
	}

	public String getHTML() {

		if (isSystem) {
			if (isConstant) {
				switch (constant) {
				case CONSTANT_PI:
					return "\u03c0";
				case CONSTANT_E:
					return "e";
				case CONSTANT_I:
					return "i";
				case CONSTANT_J:
					return "j";
				case CONSTANT_K:
					return "k";
				case CONSTANT_ANS:
					return "ANS";
				case CONSTANT_RND:
					return "RND#";
				}
			}
			return HTML;
		} else {
			return " <i>" + HTML + "</i> ";
		}
	}

	public void deleteFromDB() {
		GlobalConstants.dbms.removeConstant(HTML);
	}

	public Spanned getListDisplay() {
		if (isSystem) {
			if (isConstant) {
				switch (constant) {
				case CONSTANT_PI:
					return Html.fromHtml("\u03c0 : " + getValue());
				case CONSTANT_E:
					return Html.fromHtml("e : " + getValue());
				case CONSTANT_I:
					return Html.fromHtml("i&nbsp;&nbsp;&nbsp;&nbsp;"
							+ "( where i<small><sup>2</sup></small> = -1 )");
				case CONSTANT_J:
					return Html.fromHtml("j&nbsp;&nbsp;&nbsp;&nbsp;"
							+ "( where j<small><sup>2</sup></small> = +1 )");
				case CONSTANT_K:
					return Html.fromHtml("k&nbsp;&nbsp;&nbsp;&nbsp;"
							+ "( where k = ij )");
				case CONSTANT_ANS:
					// In matrix mode a true matrix answer shows its size, such as "ANS : 2×3"
					// followed by the word for matrix, rather than its entries.
					if (GlobalConstants.numberType == NumberType.MATRIX
							&& !(ANS_MATRIX.isComplex())) {
						return Html.fromHtml("ANS : "
								+ Integer.toString(ANS_MATRIX.rowNum())
								+ "\u00d7"
								+ Integer.toString(ANS_MATRIX.columnNum())
								+ " "
								+ Main.activityInstance
										.getString(R.string.word_matrix));
					} else {
						return Html.fromHtml("ANS : " + Constant.getAns());
					}
				case CONSTANT_RND:
					return Html.fromHtml("RND#");
				}
			}

			return Html.fromHtml(HTML + " : " + valueOfSystem + " " + units);
		} else {
			if (type == NumberType.MATRIX) {
				// Row and column counts are derived from the "@@@" and "@@" separators
				String value = getValue();
				// For example, with "1@@2@@@3@@4" (length 11), k becomes "1@@2AA3@@4" (length 10),
				// so rows = 1 + 1 = 2. Then h is "1A2AA3A4" (length 8), so columns = (10 - 8) / 2
				// + 1 = 2.
				String k = value.replaceAll("@@@", "AA");
				String h = k.replaceAll("@@", "A");
				int rows = value.length() - k.length() + 1;
				int columns = ((k.length() - h.length()) / rows) + 1;
				return Html.fromHtml(HTML + " : " + Integer.toString(rows)
						+ "\u00d7" + Integer.toString(columns) + " "
						+ Main.activityInstance
								.getString(R.string.word_matrix));
			} else {
				return Html.fromHtml(HTML + " : " + getValue());
			}
		}
	}

	/**
	 * Every mode accepts REAL. COMPLEX also accepts COMPLEX, MATRIX accepts COMPLEX and MATRIX,
	 * and BI_COMPLEX accepts COMPLEX and BI_COMPLEX, so matrix and bicomplex values never mix.
	 */
	public boolean isOfType(NumberType numberType) {
		switch (numberType) {
		case REAL:
			if ((type == NumberType.REAL)) {
				return true;
			} else {
				return false;
			}
		case COMPLEX:
			if ((type == NumberType.REAL || type == NumberType.COMPLEX)) {
				return true;
			} else {
				return false;
			}
		case MATRIX:
			if ((type == NumberType.REAL || type == NumberType.COMPLEX || type == NumberType.MATRIX)) {
				return true;
			} else {
				return false;
			}
		case BI_COMPLEX:
			if ((type == NumberType.REAL || type == NumberType.COMPLEX || type == NumberType.BI_COMPLEX)) {
				return true;
			} else {
				return false;
			}
		default:
			return false;
		}
	}
}
