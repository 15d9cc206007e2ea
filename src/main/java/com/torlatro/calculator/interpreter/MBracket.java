/*
 * Evaluates a token array as a tree of brackets and produces a Matrix. add runs read, which walks
 * the tokens left to right: it turns each number into a leaf and each bracketed span into a node
 * built recursively, and stores on every child the operator and any function name that precede it.
 * calculate then sets the two shared precision contexts and walks the tree through
 * calculateArguments. That method folds each node's children into a running MFraction in order,
 * applying function names through doFunction. Every node reads the static mc and mc_2 fields, so
 * calculate must set them before any other evaluation step runs.
 */
package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.Trigonometric;
import com.torlatro.calculator.library.complexnumbers.ComplexNumber;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.errors.MatrixError;
import com.torlatro.calculator.library.errors.SyntaxError;
import com.torlatro.calculator.library.matrix.Matrix;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.LinkedList;

public class MBracket implements Bracket {

    /**
     * Working precision for function arguments and the P/C factorials, four digits above the
     * global context; shared by all instances and reset on each calculate call.
     */
    static MathContext mc = null;
    /**
     * Precision for the running arithmetic in calculateArguments, two digits above the global
     * context; with a global precision of 10 this is 12, while mc is 14.
     */
    static MathContext mc_2 = null;

    private String operator  = ""; //Operator before bracket
    private String function = ""; //Function before bracket
    /**
     * Child nodes when hasHierarchy is true; otherwise simple holds the single number token of a
     * leaf.
     */
    private MBracket[] subHierarchy = null;
    private Token simple = null;
    private boolean hasHierarchy = false;
    /**
     * Set by read only when a function name came just before the open bracket; leaves never carry
     * a function.
     */
    private boolean hasFunction = false;

    @Override
    public void add(Token[] t) {
        //Adds a sub-bracket to this bracket
        operator = "+"; //Assumes that the first operator is a + sign

        // The root always has children, so calculateArguments takes the hierarchy branch even for
        // a single number.
        hasHierarchy = true; //There is further hierarchy to be processed

        subHierarchy = read(t);

    }

    /**
     * Splits a flat token array into sub-brackets.
     */
    private static MBracket[] read(Token[] t) {
        LinkedList<MBracket> list = new LinkedList<MBracket>();

        String operator = "+";

        // i jumps past each bracketed span through i = end, so only the tokens at this level
        // produce children; nested tokens are handled by the recursive read call.
        for (int i = 0; i < t.length; i++) {

           if (t[i].type == Token.BRACKET_OPEN) { //Open bracket: produce new sub-bracket from all the contents
               int end = i;
               int bracket = 0;

               // Scans forward counting depth and stops at the close bracket matching t[i]; for "(
               // ( 1 ) 2 )" starting at 0, depth goes 1, 0, then -1 at index 5, so end = 5.
               // Expects balanced brackets, since an unmatched open bracket runs past the array
               // end.
               do
               {
                    end++;
                    if (t[end].type == Token.BRACKET_OPEN)
                        bracket++;
                    else if (t[end].type == Token.BRACKET_CLOSE)
                        bracket--;
               } while (bracket > -1);

               // Recursively splits the tokens strictly between the brackets (indices 1 to 4 in
               // the example above) and wraps the result as a node.
               MBracket inner = bracketFromArray(read(subArray(t, i + 1, end - 1)));

               // The child's operator comes from the token just before the open bracket.
               if (i == 0)
                    inner.operator = "+";
               else if (t[i - 1].type == Token.OPERATOR)
                    inner.operator = t[i-1].function;
               else if (t[i - 1].type == Token.FUNCTION)
               {
                    inner.function = t[i-1].function;
                    // With a function, the operator comes from the token before the function name:
                    // "+" at the start of the level or after an open bracket, that operator if
                    // there is one, otherwise implicit multiplication, so "2 sin ( x )" gives ×.
                    if (i == 1 || t[i - 2].type == Token.BRACKET_OPEN)
                    {
                        inner.operator = "+";
                    }
                    else if ((t[i - 2].type == Token.OPERATOR))
                        inner.operator = t[i-2].function;
                    else
                        inner.operator = "\u00d7";
               }
               else
                   inner.operator = "\u00d7"; //Implicit Multiplication

               if (inner.function.length() > 0)
               {
                   inner.hasFunction = true;
               }

               list.add(inner);
               i = end;
               // Sets the pending operator so a number right after a close bracket, as in "( 2 )
               // 3", is multiplied.
               operator = "\u00d7";

           }
           else if (t[i].type == Token.BRACKET_CLOSE) {
               //Should not find a close bracket; terminate
                break;
           }
           else if (t[i].type == Token.OPERATOR) {
               operator = t[i].function;
           }
           else if (t[i].type == Token.NUMBER) {
               // A leaf carries the most recent operator seen at this level.
               list.add(bracketFromToken(t[i], operator));
           }

        }

        return list.toArray(new MBracket[list.size()]);
    }

    private static Token[] subArray(Token[] t, int begin, int end) {
        // Both ends are inclusive; an empty pair "( )" calls this with begin one past end, giving
        // length 0, and that node later evaluates to zero.
        Token[] sub = new Token[end - begin + 1];

        for (int i = begin; i < end + 1; i++) {
            sub[i - begin] = t[i];
        }

        return sub;
    }

    /**
     * The node starts without an operator or function; read sets both on the returned object
     * afterwards.
     */
    private static MBracket bracketFromArray(MBracket[] inner) {
        MBracket b = new MBracket();
        b.hasHierarchy = true;
        b.subHierarchy = inner;
        return b;
    }

    private static MBracket bracketFromToken(Token inner, String operator) { //Create a non-hierarchy bracket
        MBracket b = new MBracket();
        b.hasHierarchy = false;
        b.simple = inner;
        b.operator = operator;
        return b;
    }

    @Override
    public Matrix calculate() throws MathError, SyntaxError { //Front end

        // Set here, before evaluation, because calculateArguments, doFunction and the angle
        // helpers all read mc and mc_2.
        mc = new MathContext(GlobalConstants.mc.getPrecision() + 4);
        mc_2 = new MathContext(GlobalConstants.mc.getPrecision() + 2);

        try
        {
            // The root must yield one argument, since a top-level comma makes getFirst throw
            // SyntaxError; the value is evaluated at global precision and then rounded.
            return getFirst(calculateArguments()).calculate(GlobalConstants.mc).round(GlobalConstants.mc);
        }
        catch (MatrixError e)
        {
            // Matrix shape errors reach callers as MathError.
            throw new MathError();
        }

    }

    /**
     * Returns one MFraction per comma-separated part of this node. Children are folded in order
     * with no precedence: each applies its operator to the running total, so children 2, +3, ×4
     * give (0+2+3)×4 = 20. A leaf returns only its own number.
     */
    private MFraction[] calculateArguments() throws MathError, SyntaxError, MatrixError {
        MFraction[] result;

        if (hasHierarchy) {
            LinkedList<MFraction> list = new LinkedList<MFraction>();
            // Starting from zero lets the first child's "+" simply load its value.
            MFraction total = new MFraction(Matrix.createConstants(ComplexNumber.ZERO));

            for(MBracket b: subHierarchy) { //Goes through each sub-bracket, performing each
                MFraction operand;

                // A function child's arguments are computed first, then the function is applied
                // and the result rounded to mc_2 before it joins the fold.
                if (b.hasFunction)
                {
                    operand = new MFraction(doFunction(b.calculateArguments(), b.function).round(mc_2));
                }
                else
                    operand = getFirst(b.calculateArguments());

                // A comma closes the current argument and starts the next one from the operand, so
                // "1 , 2 + 3" yields [1, 5].
                if (b.operator == ",") {
                    list.add(total);
                    total = operand;
                }
                else if (b.operator == "+") {
                    total.add(operand, mc_2);
                }
                else if (b.operator == "-") {
                        total.subtract(operand, mc_2);
                }
                else if (b.operator == "\u00d7") {
                    total.multiply(operand, mc_2);
                }
                else if (b.operator == "\u00f7") {
                    total.divide(operand, mc_2);
                }
                else if (b.operator == "^") {
                    total.pow(operand, mc_2);
                }
                else if (b.operator == "!") {
                    // "!" adds the factorial of its operand to the total; the operand is evaluated
                    // at mc and the factorial computed at mc_2.
                    total.add(new MFraction(com.torlatro.calculator.library.matrix.Math.factorial(operand.calculate(mc), mc_2)), mc_2);
                }
                else if (b.operator.equals("P") && operand.calculate(mc).isComplex()) {
                    ComplexNumber n = total.calculate(mc).getComplex();
                    ComplexNumber k = operand.calculate(mc).getComplex();

                    total = new MFraction(com.torlatro.calculator.library.complexnumbers.Math.factorial(n, mc), com.torlatro.calculator.library.complexnumbers.Math.factorial(n.subtract(k, mc), mc));
                }
                else if (b.operator.equals("C") && operand.calculate(mc).isComplex()) {
                    ComplexNumber n = total.calculate(mc).getComplex();
                    ComplexNumber k = operand.calculate(mc).getComplex();

                    total = new MFraction(com.torlatro.calculator.library.complexnumbers.Math.factorial(n, mc), com.torlatro.calculator.library.complexnumbers.Math.factorial(k, mc).multiply(com.torlatro.calculator.library.complexnumbers.Math.factorial(n.subtract(k, mc), mc), mc));
                }
                else {
                    // Reached for any other operator string, or for P and C with a matrix operand.
                    throw new SyntaxError();
                }
            }

            list.add(total);
            result = list.toArray(new MFraction[list.size()]);
        }
        else
           result = new MFraction[] {new MFraction(simple.matrix)}; //Very simple case

        return result;
    }

    /**
     * Applies a named function to the computed arguments at mc precision. Most branches need
     * exactly one argument through getFirst, while diag and atan2 use every argument. A branch
     * whose argument checks fail drops to the final SyntaxError.
     */
    private static Matrix doFunction(MFraction[] in, String function) throws MathError, SyntaxError, MatrixError
    {
        // Any name ending in "adj" selects the adjugate.
        if (function.endsWith("adj"))
        {
            return getFirst(in).calculate(mc).adjugate(mc);
        }
        else if (function.equals("transpose"))
        {
            return getFirst(in).calculate(mc).transpose();
        }
        else if (function.equals("inverse"))
        {
            return getFirst(in).calculate(mc).inverse(mc);
        }
        else if (function.equals("det") || function.equals("abs"))
        {
            // "abs" is handled the same as det: the determinant, returned as a 1×1 matrix.
            return Matrix.createConstants(getFirst(in).calculate(mc).determinant(mc));
        }
        else if (function.equals("ln"))
        {
            return com.torlatro.calculator.library.matrix.Math.ln(getFirst(in).calculate(mc), mc);
        }
        else if (function.equals("lb"))
        {
            return com.torlatro.calculator.library.matrix.Math.lb(getFirst(in).calculate(mc), mc);
        }
        else if (function.equals("lg"))
        {
            return com.torlatro.calculator.library.matrix.Math.lg(getFirst(in).calculate(mc), mc);
        }
        else if (function.equals("sin"))
        {
            // Forward trigonometric functions convert their input from the current angle unit to
            // radians first, and the inverse ones convert their result back; hyperbolic functions
            // use no conversion.
            return com.torlatro.calculator.library.matrix.Math.sin(toRadians(getFirst(in).calculate(mc), mc), mc);
        }
        else if (function.equals("cos"))
        {
            return com.torlatro.calculator.library.matrix.Math.cos(toRadians(getFirst(in).calculate(mc), mc), mc);
        }
        else if (function.equals("tan"))
        {
            return com.torlatro.calculator.library.matrix.Math.tan(toRadians(getFirst(in).calculate(mc), mc), mc);
        }
        else if (function.equals("asin"))
        {
            return fromRadians(com.torlatro.calculator.library.matrix.Math.asin(getFirst(in).calculate(mc), mc), mc);
        }
        else if (function.equals("acos"))
        {
            return fromRadians(com.torlatro.calculator.library.matrix.Math.acos(getFirst(in).calculate(mc), mc), mc);
        }
        else if (function.equals("atan"))
        {
            return fromRadians(com.torlatro.calculator.library.matrix.Math.atan(getFirst(in).calculate(mc), mc), mc);
        }
        else if (function.equals("sinh"))
        {
            return com.torlatro.calculator.library.matrix.Math.sinh(getFirst(in).calculate(mc), mc);
        }
        else if (function.equals("cosh"))
        {
            return com.torlatro.calculator.library.matrix.Math.cosh(getFirst(in).calculate(mc), mc);
        }
        else if (function.equals("tanh"))
        {
            return com.torlatro.calculator.library.matrix.Math.tanh(getFirst(in).calculate(mc), mc);
        }
        else if (function.equals("asinh"))
        {
            return com.torlatro.calculator.library.matrix.Math.asinh(getFirst(in).calculate(mc), mc);
        }
        else if (function.equals("acosh"))
        {
            return com.torlatro.calculator.library.matrix.Math.acosh(getFirst(in).calculate(mc), mc);
        }
        else if (function.equals("atanh"))
        {
            return com.torlatro.calculator.library.matrix.Math.atanh(getFirst(in).calculate(mc), mc);
        }
        else if (function.equals("csc"))
        {
            return com.torlatro.calculator.library.matrix.Math.csc(toRadians(getFirst(in).calculate(mc), mc), mc);
        }
        else if (function.equals("sec"))
        {
            return com.torlatro.calculator.library.matrix.Math.sec(toRadians(getFirst(in).calculate(mc), mc), mc);
        }
        else if (function.equals("cot"))
        {
            return com.torlatro.calculator.library.matrix.Math.cot(toRadians(getFirst(in).calculate(mc), mc), mc);
        }
        else if (function.equals("acsc"))
        {
            return fromRadians(com.torlatro.calculator.library.matrix.Math.acsc(getFirst(in).calculate(mc), mc), mc);
        }
        else if (function.equals("asec"))
        {
            return fromRadians(com.torlatro.calculator.library.matrix.Math.asec(getFirst(in).calculate(mc), mc), mc);
        }
        else if (function.equals("acot"))
        {
            return fromRadians(com.torlatro.calculator.library.matrix.Math.acot(getFirst(in).calculate(mc), mc), mc);
        }
        else if (function.equals("csch"))
        {
            return com.torlatro.calculator.library.matrix.Math.csch(getFirst(in).calculate(mc), mc);
        }
        else if (function.equals("sech"))
        {
            return com.torlatro.calculator.library.matrix.Math.sech(getFirst(in).calculate(mc), mc);
        }
        else if (function.equals("coth"))
        {
            return com.torlatro.calculator.library.matrix.Math.coth(getFirst(in).calculate(mc), mc);
        }
        else if (function.equals("acsch"))
        {
            return com.torlatro.calculator.library.matrix.Math.acsch(getFirst(in).calculate(mc), mc);
        }
        else if (function.equals("asech"))
        {
            return com.torlatro.calculator.library.matrix.Math.asech(getFirst(in).calculate(mc), mc);
        }
        else if (function.equals("acoth"))
        {
            return com.torlatro.calculator.library.matrix.Math.acoth(getFirst(in).calculate(mc), mc);
        }
        else if (function.equals("\u221a"))
        {
            return com.torlatro.calculator.library.matrix.Math.sqrt(getFirst(in).calculate(mc), mc);
        }
        else if (function.equals("I") && getFirst(in).calculate(mc).isComplex())
        {

            ComplexNumber num = getFirst(in).calculate(mc).getComplex();

            // Builds an identity matrix of size n only for a positive whole real n, so I(3) gives
            // 3×3, while 2.5 or 0 reach the SyntaxError.
            if (num.isReal() && num.getRealAsBigDecimal().signum() > 0 && num.getRealAsBigDecimal().abs().remainder(BigDecimal.ONE).signum() == 0)
                return Matrix.createIdentityMatrix(num.getRealAsBigDecimal().intValue());

        }
        else if (function.equals("diag"))
        {
            // Every comma argument, scalar or matrix, goes to createDiagonal in order.
            Matrix[] M = new Matrix[in.length];

            for (int i = 0; i < in.length; i++)
            {
                M[i] = in[i].calculate(mc);
            }

            return Matrix.createDiagonal(M);
        }
        else if (function.equals("tr"))
        {
            Matrix M = getFirst(in).calculate(mc);

            // Rejects a 1×1 argument with MathError.
            if (M.isComplex())
                throw new MathError();
            else
                return Matrix.createConstants(M.trace(mc));
        }
        else if (function.equals("atan2"))
        {
            // Needs exactly two real scalar arguments, which are passed in order to
            // Trigonometric.atan2; the resulting angle is converted to the current unit.
            if (in.length == 2 && in[0].calculate(mc).isComplex() && in[1].calculate(mc).isComplex() && in[0].calculate(mc).getComplex().isReal() && in[1].calculate(mc).getComplex().isReal())
            {
                return fromRadians(Matrix.createConstants(new ComplexNumber(Trigonometric.atan2(new BigDecimal(in[0].calculate(mc).getComplex().getReal()), new BigDecimal(in[1].calculate(mc).getComplex().getReal()), mc))), mc);
            }
        }
        else if (in.length == 1 && getFirst(in).calculate(mc).isComplex())
        {
            // These remaining functions need a single 1×1 argument.
            if (function.equals("arg"))
            {
                return Matrix.createConstants(new ComplexNumber(getFirst(in).calculate(mc).getComplex().argument(mc)));
            }
            else if (function.equals("re"))
            {
                return Matrix.createConstants(new ComplexNumber(getFirst(in).calculate(mc).getComplex().getRealAsBigDecimal()));
            }
            else if (function.equals("im"))
            {
                return Matrix.createConstants(new ComplexNumber(getFirst(in).calculate(mc).getComplex().getImaginaryAsBigDecimal()));
            }
            else if (function.equals("conj"))
            {

                return Matrix.createConstants(getFirst(in).calculate(mc).getComplex().conjugate());
            }
            else if (function.equals("cis") && getFirst(in).calculate(mc).getComplex().isReal())
            {
                // cis(x) = cos x + i sin x; x is used as radians because toRadians is not applied,
                // and only real x is accepted.
                return Matrix.createConstants(new ComplexNumber(Trigonometric.cos(new BigDecimal(getFirst(in).calculate(mc).getComplex().getReal()), mc), Trigonometric.sin(new BigDecimal(getFirst(in).calculate(mc).getComplex().getReal()), mc)));
            }
        }

        // Reached for unknown names and for any branch above that returned nothing.
        throw new SyntaxError(); //Unknown function or invalid arguments

    }

    /**
     * calculateArguments never returns an empty array, so in[0] exists. More than one comma part
     * is a syntax error.
     */
    private static MFraction getFirst(MFraction[] in) throws MathError, SyntaxError
    {
        if (in.length > 1)
        {
            throw new SyntaxError(); //Used a comma delim illogically
        }
        else
            return in[0];

    }

    private static Matrix toRadians(Matrix in, MathContext mc) throws MathError
    {
        // Degrees are scaled by π/180 and gradians by π/200, so 90 degrees or 100 gradians both
        // become π/2; any other angle type passes through unchanged.
        switch(com.torlatro.calculator.library.GlobalConstants.angleType) {
            case DEGREES:
                in = in.scale(new ComplexNumber(GlobalConstants.PI).divide(new ComplexNumber(180), mc), mc);
                break;
            case GRADIANS:
                in = in.scale(new ComplexNumber(GlobalConstants.PI).divide(new ComplexNumber(200), mc), mc);
                break;
            default:
                break;
        }

        return in;
    }

    private static Matrix fromRadians(Matrix in, MathContext mc) throws MathError
    {
        // Reverses toRadians: π/2 becomes 90 in degrees or 100 in gradians.
        switch(com.torlatro.calculator.library.GlobalConstants.angleType) {
            case DEGREES:
                in = in.scale(new ComplexNumber(180).divide(new ComplexNumber(GlobalConstants.PI), mc));
                break;
            case GRADIANS:
                in = in.scale(new ComplexNumber(200).divide(new ComplexNumber(GlobalConstants.PI), mc));
                break;
            default:
                break;
        }

        return in;
    }

}
