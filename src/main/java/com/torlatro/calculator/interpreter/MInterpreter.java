package com.torlatro.calculator.interpreter;

import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.constants.Constant;
import com.torlatro.calculator.library.errors.BracketError;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.errors.SyntaxError;
import com.torlatro.calculator.library.matrix.Matrix;

import java.util.LinkedList;

public class MInterpreter extends Interpreter {

    //Topmost bracket holding the main body of the expression
    private Bracket bracket = null;

    @Override
    public String interpret(String input) throws MathError, SyntaxError, BracketError {
        //Begins the interpreter to fully read off the input and calculate the result

        bracket = new MBracket();
        // Each lexed string becomes one token at the global precision.
        String[] ts = lexer(fixBracket(input));

        LinkedList<Token> tokens = new LinkedList<Token>();

        for (int i = 0; i < ts.length; i++) {
            tokens.add(Token.fromMatrix(ts[i], GlobalConstants.mc));
        }

        // Rewrites the token list in place, so it has to run before the list is copied to an
        // array.
        fixMatrixOperators(tokens);

        bracket.add(tokens.toArray(new Token[tokens.size()]));
        return getString();

    }

    /**
     * If bracket.calculate throws, setAns is never reached and the previous stored answer stays.
     */
    private String getString() throws MathError, SyntaxError
    {
        Matrix m = (Matrix) bracket.calculate();
        Constant.setAns(m);
        // A scalar result prints as a plain number; a larger matrix prints in interpreter form.
        return (m.isComplex()) ? m.getValue(0, 0).stringValue() : m.toInterpreterValue();

    }

}
