/*
 * Calls the xmath library's static Fraction, MixedNumber and Equation methods directly and checks
 * both their results and their error paths. Each failure must be a given exception class whose
 * message equals a string from the app's resources. The library reads those messages through the
 * static Fraction.Res, so the @Before method sets it before every test. Fractions are built raw by
 * f and printed raw by s, without reducing or checking, so the expected strings show exactly what
 * each method reduces and where it puts the sign.
 */
package biz.belrerio.xmath;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library's jobs and the error paths they rest on, its messages read from the app's resources. */
@RunWith(RobolectricTestRunner.class)
public class XmathTest {
    @Before
    public void handOverResources() {
        // Shared static state: both the library and assertThrows read their messages from it.
        Fraction.Res = RuntimeEnvironment.getApplication().getResources();
    }

    /**
     * No checks, so tests can build zero and negative denominators on purpose.
     */
    private static Fraction f(long n, long d) {
        Fraction f = new Fraction();
        f.N = n;
        f.D = d;
        return f;
    }

    private static String s(Fraction f) {
        return f.N + "/" + f.D;
    }

    /**
     * Parses the text to a mixed number, then turns that into an improper fraction.
     */
    private static String parsed(String input) {
        return s(MixedNumber.M2F(MixedNumber.Parse2MixedNumber(input)));
    }

    /**
     * Matches the exact class, not a subclass. The AssertionError from fail is not a
     * RuntimeException, so it escapes the catch and fails the test.
     */
    private static void assertThrows(Class<? extends RuntimeException> type, int errMsg, Runnable call) {
        try {
            call.run();
            fail("no exception");
        } catch (RuntimeException ex) {
            assertEquals(type, ex.getClass());
            assertEquals(Fraction.Res.getString(errMsg), ex.getMessage());
        }
    }

    @Test
    public void fractionArithmetic() {
        // Each result is shown as the method leaves it. 1/4 + 1/6 = 5/12, Multiply keeps -6/20
        // unreduced, and 1/2 ÷ -3/5 gives -5/6 with the minus on the numerator.
        assertEquals("5/12", s(Fraction.Add(f(1, 4), f(1, 6))));
        assertEquals("-1/12", s(Fraction.Sub(f(1, 4), f(1, 3))));
        assertEquals("-6/20", s(Fraction.Multiply(f(-2, 4), f(3, 5))));
        assertEquals("-5/6", s(Fraction.Divide(f(1, 2), f(-3, 5))));
        assertEquals("-5/6", s(Fraction.Reduce(f(-10, 12))));
        assertEquals("-4/3", s(Fraction.Inverse(f(-3, 4))));
        assertEquals(-0.75, Fraction.Fraction2Double(f(-3, 4)), 0);
        // Format writes whole numbers alone and mixed numbers with the whole part first, and it
        // accepts negative denominators: 4/-4 gives -1 and 7/-2 gives -3 1/2.
        assertEquals("0 3 -1 -3/4 -3 1/2 -3 1/2",
                String.join(" ", Fraction.Format(f(0, 5)), Fraction.Format(f(6, 2)), Fraction.Format(f(4, -4)),
                        Fraction.Format(f(3, -4)), Fraction.Format(f(-7, 2)), Fraction.Format(f(7, -2))));
    }

    @Test
    public void fractionErrors() {
        assertThrows(IllegalArgumentException.class, R.string.errMsgNullPointer, () -> Fraction.Add(null, f(1, 2)));
        assertThrows(IllegalArgumentException.class, R.string.errMsgNullPointer, () -> Fraction.Format(null));
        // A zero denominator reports division by zero. A negative one is an illegal argument in
        // Add, but Multiply and Reduce report it with its own message.
        assertThrows(IllegalArgumentException.class, R.string.errMsgDivBy0, () -> Fraction.Sub(f(1, 2), f(1, 0)));
        assertThrows(IllegalArgumentException.class, R.string.errMsgIllegalArgument, () -> Fraction.Add(f(1, -2), f(1, 2)));
        assertThrows(IllegalArgumentException.class, R.string.errMsgDivBy0, () -> Fraction.Divide(f(1, 2), f(0, 1)));
        assertThrows(IllegalArgumentException.class, R.string.errMsgNegativeDenom, () -> Fraction.Multiply(f(1, 2), f(1, -2)));
        assertThrows(IllegalArgumentException.class, R.string.errMsgNegativeDenom, () -> Fraction.Reduce(f(2, -4)));
        assertThrows(IllegalArgumentException.class, R.string.errMsgDivBy0, () -> Fraction.Inverse(f(0, 3)));
        // 0/0 is undefined, while 1/0 is a division by zero.
        assertThrows(IllegalArgumentException.class, R.string.errMsgUndefined, () -> Fraction.Fraction2Double(f(0, 0)));
        assertThrows(IllegalArgumentException.class, R.string.errMsgDivBy0, () -> Fraction.Fraction2Double(f(1, 0)));
    }

    @Test
    public void mixedNumbers() {
        // Whole numbers get denominator 1, and decimals become fractions, as in 1.25 = 5/4.
        assertEquals("-12/1", parsed("-12"));
        assertEquals("3/4", parsed("3/4"));
        assertEquals("-7/3", parsed("-2 1/3"));
        assertEquals("5/4", parsed("1.25"));
        assertEquals("-1/2", parsed("-0.5"));
        // Round trips through F2M keep the sign, and 0/3 comes back as 0/1.
        assertEquals("-1/2", s(MixedNumber.M2F(MixedNumber.F2M(f(-1, 2)))));
        assertEquals("-7/3", s(MixedNumber.M2F(MixedNumber.F2M(f(-7, 3)))));
        assertEquals("0/1", s(MixedNumber.M2F(MixedNumber.F2M(f(0, 3)))));
    }

    @Test
    public void mixedNumberErrors() {
        assertThrows(IllegalArgumentException.class, R.string.errMsgNullPointer, () -> MixedNumber.Parse2MixedNumber(""));
        // Malformed forms: a trailing dot, a fraction without a denominator, a decimal inside a
        // fraction, and a space with no fraction after it.
        assertThrows(IllegalArgumentException.class, R.string.errMsgIllegalArgument, () -> MixedNumber.Parse2MixedNumber("1."));
        assertThrows(IllegalArgumentException.class, R.string.errMsgIllegalArgument, () -> MixedNumber.Parse2MixedNumber("1 2/"));
        assertThrows(IllegalArgumentException.class, R.string.errMsgIllegalArgument, () -> MixedNumber.Parse2MixedNumber("1.5/2"));
        assertThrows(IllegalArgumentException.class, R.string.errMsgIllegalArgument, () -> MixedNumber.Parse2MixedNumber("1 2"));
        assertThrows(IllegalArgumentException.class, R.string.errMsgDivBy0, () -> MixedNumber.Parse2MixedNumber("1/0"));
        assertThrows(IllegalArgumentException.class, R.string.errMsgDivBy0, () -> MixedNumber.Parse2MixedNumber("2 1/0"));
        // F2M reports a zero denominator with the negative-denominator message.
        assertThrows(IllegalArgumentException.class, R.string.errMsgNegativeDenom, () -> MixedNumber.F2M(f(1, 0)));
    }

    @Test
    public void linearEquations() {
        // Linear(a, b, c) solves a·x + b = c: 3/2 x + 1/2 = -2 gives x = -5/3, and 2x + 1 = 6
        // gives 2.5.
        assertEquals("-5/3", s(Fraction.Reduce(Equation.Linear(f(3, 2), f(1, 2), f(-2, 1)))));
        assertEquals(2.5, Equation.Linear(2.0, 1, 6), 0);
        // Each row holds a, b, c of a·x + b·y = c: x + y = 3 and x - y = 1 give x = 2, y = 1.
        assertArrayEquals(new double[] {2, 1}, Equation.LinearXY(new double[][] {{1, 1, 3}, {1, -1, 1}}), 0);
        Fraction[] xy = Equation.LinearXY(new Fraction[][] {{f(1, 1), f(1, 1), f(3, 1)}, {f(1, 1), f(-1, 1), f(1, 1)}});
        assertEquals("2/1 1/1", s(Fraction.Reduce(xy[0])) + " " + s(Fraction.Reduce(xy[1])));
    }

    @Test
    public void quadraticEquations() {
        // Quadratic(a, b, c, d) solves a·x² + b·x + c = d, with row 0 holding the real parts and
        // row 1 the imaginary parts. x² - 3x + 2 = 0 gives 2 and 1. x² + 2x + 3 = 2 is x² + 2x + 1
        // = 0, a double root -1.
        assertArrayEquals(new double[] {2, 1}, Equation.Quadratic(1, -3, 2, 0)[0], 0);
        assertArrayEquals(new double[] {-1, -1}, Equation.Quadratic(1, 2, 3, 2)[0], 0);
        // x² + 2x + 5 = 0 has roots -1 ± 2i: real part -1, imaginary part 2.
        double[][] complex = Equation.Quadratic(f(1, 1), f(2, 1), f(5, 1), f(0, 1));
        assertArrayEquals(new double[] {-1, 2}, new double[] {complex[0][0], complex[1][0]}, 0);
        // With a = 0 it solves 2x + 1 = 5 and returns the single root 2.
        assertArrayEquals(new double[] {2}, Equation.Quadratic(0, 2, 1, 5)[0], 0);
    }

    @Test
    public void equationErrors() {
        // Equation signals its errors with ArithmeticException rather than
        // IllegalArgumentException.
        assertThrows(ArithmeticException.class, R.string.errMsgDivBy0, () -> Equation.Linear(0.0, 1, 2));
        assertThrows(ArithmeticException.class, R.string.errMsgDivBy0, () -> Equation.Linear(f(1, 0), f(1, 1), f(1, 1)));
        // Zero y coefficients give the parallel lines x = 1 and x = 3/2, which have no solution.
        // Proportional rows describe one line, which is undefined. The Fraction overload gives the
        // same messages.
        assertThrows(ArithmeticException.class, R.string.errMsgNoSolution,
                () -> Equation.LinearXY(new double[][] {{1, 0, 1}, {2, 0, 3}}));
        assertThrows(ArithmeticException.class, R.string.errMsgUndefined,
                () -> Equation.LinearXY(new double[][] {{1, 1, 1}, {2, 2, 2}}));
        assertThrows(ArithmeticException.class, R.string.errMsgNoSolution,
                () -> Equation.LinearXY(new Fraction[][] {{f(1, 1), f(0, 1), f(1, 1)}, {f(2, 1), f(0, 1), f(3, 1)}}));
        assertThrows(ArithmeticException.class, R.string.errMsgUndefined,
                () -> Equation.LinearXY(new Fraction[][] {{f(1, 1), f(1, 1), f(1, 1)}, {f(2, 1), f(2, 1), f(2, 1)}}));
    }
}
