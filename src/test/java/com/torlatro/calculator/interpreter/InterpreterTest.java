/*
 * Exercises the expression interpreter through the keypad and through equal(), which places a
 * whole expression in the input line as one item and runs it. Tests cover each number mode set
 * through the number preference, precedence, signs, factorials, bracket repair, error strings,
 * formats read back from answers, the angle and answer settings, and functions near poles. Each
 * test starts the keypad and finishes it afterwards.
 */
package com.torlatro.calculator.interpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.torlatro.calculator.Main;
import com.torlatro.calculator.MatrixInput;
import com.torlatro.calculator.R;
import com.torlatro.calculator.library.CustomEditText;
import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.Item;
import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.keyboard.KeyPad;
import com.torlatro.calculator.library.matrix.Matrix;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterpreterTest {
	private Main main;

	@Before
	public void setUp() {
		main = KeyPad.start();
	}

	@After
	public void tearDown() {
		KeyPad.finish();
	}

	private void set(int key, String value) {
		KeyPad.setting(main.getString(key), value);
	}

	/** Puts the text into the input line as one item, presses = and returns what the line shows. */
	private static String equal(String input) {
		CustomEditText.clearAll();
		CustomEditText.add(new Item(input, input));
		CustomEditText.runInterpreter();
		return KeyPad.text();
	}

	@Test
	public void realModeThroughTheKeys() {
		KeyPad.press("2", "+", "3", "×", "4", "equal");
		assertEquals("14", KeyPad.text());
		KeyPad.press("clearAll", "random", "equal");
		double random = Double.parseDouble(KeyPad.text());
		assertTrue(random >= 0 && random < 1);
	}

	@Test
	public void complexModeThroughTheKeys() {
		set(R.string.preferences_number, "1");
		KeyPad.press("(", "1", "+", "i", ")", "^2", "equal");
		// (1+i)^2 = 1 + 2i + i² = 2i, and √(-4) is also 2i in complex mode.
		assertEquals("2i", KeyPad.text());
		KeyPad.press("clearAll", "√(", "-", "4", "equal");
		assertEquals("2i", KeyPad.text());
		// other roots of a negative number are the principal ones
		assertEquals("1.414213562+1.414213562i", equal("(-16)^0.25"));
	}

	@Test
	public void tessarineModeThroughTheKeys() {
		set(R.string.preferences_number, "3");
		KeyPad.press("i", "×", "j", "equal");
		// In this mode i×j gives k, and j×j gives 1.
		assertEquals("k", KeyPad.text());
		KeyPad.press("clearAll", "j", "×", "j", "equal");
		assertEquals("1", KeyPad.text());
		// ANS follows a complex answer in this mode too
		KeyPad.press("clearAll", "2", "+", "3", "i", "equal", "clearAll", "ans", "equal");
		assertEquals("2+3i", KeyPad.text());
	}

	/** A matrix answer opens the editor; as ANS it is a matrix value in the next expression. */
	@Test
	public void matrixModeThroughTheKeys() throws Exception {
		set(R.string.preferences_number, "2");
		KeyPad.press("2", "I(", "2", ")", "equal");
		assertEquals(MatrixInput.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		KeyPad.press("clearAll", "det(", "ans", ")", "tr(", "ans", ")", "equal");
		// 2I(2) is twice the 2×2 identity, so its det is 4 and its trace is 4. The implied product
		// of the two is 16.
		assertEquals("16", KeyPad.text());
		assertEquals("[0.5@0@@1@0@@@1.5@0@@2@0]",
				GlobalConstants.interpreter.interpret("transpose(([1@0@@3@0@@@2@0@@4@0]))÷2"));
		String a = "([2@0@@1@0@@@5@0@@3@0])";
		assertEquals("[3@0@@-1@0@@@-5@0@@2@0]", GlobalConstants.interpreter.interpret("adj" + a));
		assertEquals("[3@0@@-1@0@@@-5@0@@2@0]", GlobalConstants.interpreter.interpret("inverse" + a));
		// adj and inverse of a give the same string, and a times its inverse must return the
		// identity.
		assertEquals("[1@0@@0@0@@@0@0@@1@0]", GlobalConstants.interpreter.interpret(a + "×inverse" + a));
		// a negated scalar stays a scalar
		assertEquals("-1", Matrix.createConstants(new ComplexNumber(2)).negate()
				.add(Matrix.createConstants(ComplexNumber.ONE), GlobalConstants.mc).getComplex().stringValue());
	}

	@Test
	public void precedence() {
		// 2^3^2 is 2^9 = 512, so powers group to the right, while - and ÷ group to the left. 2×5P2
		// is 10P2 = 90, so P binds after ×. (1+1)3^2 is 2×9.
		String[][] cases = { { "2+3×4", "14" }, { "2×3^2", "18" }, { "2^3^2", "512" }, { "10-2-3", "5" },
				{ "8÷4÷2", "1" }, { "5P2", "20" }, { "5C2", "10" }, { "2(3+1)", "8" }, { "(1+1)3^2", "18" },
				{ "2×5P2", "90" } };
		for (String[] c : cases) {
			assertEquals(c[0], c[1], equal(c[0]));
		}
	}

	@Test
	public void signs() {
		// -2^2 is -4 because the sign applies after the power. In 2^-1 and 2×-3, the sign goes
		// into the operand.
		String[][] cases = { { "2×-3", "-6" }, { "2^-1", "0.5" }, { "-2^2", "-4" }, { "2--3", "5" },
				{ "(-2)×3", "-6" }, { "-(2+3)×-2", "10" }, { "10-20", "-10" } };
		for (String[] c : cases) {
			assertEquals(c[0], c[1], equal(c[0]));
		}
	}

	@Test
	public void factorial() {
		// ! binds before ^ and before the sign: 2^3! is 2^6 = 64, and -3! is -6.
		String[][] cases = { { "3!+1", "7" }, { "2×3!", "12" }, { "-3!", "-6" }, { "2^3!", "64" },
				{ "3!^2", "36" }, { "(2+1)!", "6" } };
		for (String[] c : cases) {
			assertEquals(c[0], c[1], equal(c[0]));
		}
	}

	@Test
	public void bracketRepair() {
		assertEquals("5", equal("(2+3"));
		// Missing closing brackets are supplied at the end, so 2×(3+(1 is 2×4 = 8. A surplus
		// closing bracket is a Bracket ERROR even when an open one follows it.
		assertEquals("8", equal("2×(3+(1"));
		assertEquals("Bracket ERROR", equal("2)"));
		assertEquals("Bracket ERROR", equal("(1))×(2"));
	}

	@Test
	public void errorStrings() {
		assertEquals("Math ERROR", equal("1÷0"));
		assertEquals("Syntax ERROR", equal("2+"));
		assertEquals("Syntax ERROR", equal("×3"));
		assertEquals("Syntax ERROR", equal("(1,2)"));
		assertEquals("Syntax ERROR", equal("2E"));
		// In real mode i is not accepted, so 2i is a Syntax ERROR.
		assertEquals("Syntax ERROR", equal("2i"));
		set(R.string.preferences_number, "1");
		assertEquals("Math ERROR", equal("2÷0"));
		set(R.string.preferences_number, "3");
		assertEquals("Math ERROR", equal("(1÷0)^0"));
		// Since j×j = 1, (1+j)(1-j) = 0, so 1+j has no inverse and a negative power of it is a
		// Math ERROR. (1÷0)^0 stays an error rather than becoming 1.
		assertEquals("Math ERROR", equal("(1+j)^-2"));
	}

	/** The lexer reads back what answers and constants put into the line. */
	@Test
	public void readsAnswersAndConstants() {
		assertEquals("3", equal("(1.5E+7)×(2E-7)"));
		assertEquals("4", equal("(-2)^2"));
		assertEquals("1.5", equal("1.5E0"));
		set(R.string.preferences_number, "1");
		assertEquals("25", equal("(3+4i)(3-4i)"));
		assertEquals("4", equal("im(3+4i)"));
		// E-notation, with or without a trailing i, reads back as one number: 1.5E+7i ÷ -1.5E+7 is
		// -i.
		assertEquals("-i", equal("(1.5E+7i)÷(-1.5E+7)"));
		set(R.string.preferences_number, "3");
		// With k = ij and j² = 1, kj = ij·j = i. So 2j + 3ij - j² + kj = -1 + i + 2j + 3k.
		assertEquals("-1+i+2j+3k", equal("(2+3i-j+k)j"));
	}

	@Test
	public void settingsChangeTheResults() {
		set(R.string.preferences_angle, "0");
		assertEquals("1", equal("sin(90)"));
		// In degrees, atan2(-1,-1) is -135 and atan2(1,-1) is 135. Under setting 1, sin(100) is 1,
		// so a quarter turn is 100 units.
		assertEquals("-135", equal("atan2(1-2,-1)"));
		assertEquals("135", equal("atan2(1,-1)"));
		set(R.string.preferences_angle, "1");
		assertEquals("1", equal("sin(100)"));
		set(R.string.preferences_answer, "2");
		assertEquals("1.234567E6", equal("1234567"));
		KeyPad.press("clearAll", "ans", "+", "1", "equal");
		// ans + 1 is 1234568, shown in the same scientific form.
		assertEquals("1.234568E6", KeyPad.text());
		set(R.string.preferences_number, "1");
		// Scientific answers format the complex real part too, so 3+i shows as 3E0+i.
		assertEquals("3E0+i", equal("3+i"));
	}

	/** Poles are errors; far angles, and asinh, acosh and atanh near 1, end (in a thread, so a hang fails). */
	@Test
	public void functionsAtTheirEdges() throws Exception {
		assertEquals("Math ERROR", equal("acoth(1)"));
		assertEquals("Math ERROR", equal("acoth(-1)"));
		// asinh(-1E30) = -ln(2E30) ≈ -(0.6931 + 69.0776) = -69.7707.
		assertEquals("-69.77069997", equal("asinh(-1E30)"));
		// The five results are joined with spaces, so one 20-second get covers all of them.
		assertEquals("0.0004472135918 -0.09011690191 -0.3499935022 0.8813028746 11.85949906", CompletableFuture
				.supplyAsync(() -> equal("acosh(1.0000001)") + " " + equal("sin(1E30)") + " " + equal("sin(1000000)")
						+ " " + equal("asinh(0.9999)") + " " + equal("atanh(0.9999999999)"))
				.get(20, TimeUnit.SECONDS));
	}
}
