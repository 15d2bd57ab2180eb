package biz.belrerio.xmath;

/**
 * Static solvers over Fraction and double; fractions are expected to keep a positive denominator,
 * which Add and Multiply reject otherwise.
 */
public final class Equation extends Fraction {
    /**
     * Solves linear equation <br/>
     * A*X + B = C for X
     * @param A Coefficient
     * @param B Constant term
     * @param C Right side constant
     * @return X, the solution of the equation
     */
    public static Fraction Linear(Fraction A, Fraction B, Fraction C) {
        if (A == null || A.D == 0) {
            throw new ArithmeticException(Res.getString(R.string.errMsgDivBy0));
        }
        try {
            // Sub and Divide do not reduce, so the result can carry large unreduced terms; a zero
            // numerator in A reaches Multiply as a zero denominator and fails there.
            return Divide(Sub(C, B), A);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Solves linear equation <br/>
     * A*X + B = C for X
     * @param A Coefficient
     * @param B Constant term
     * @param C Right side constant
     * @return X, the solution of the equation; throws ArithmeticException if A equals 0
     */
    public static double Linear(double A, double B, double C) {
        // Exact comparison with zero, so a tiny nonzero A still divides and can yield a huge or
        // infinite result.
        if (A == 0) {
            throw new ArithmeticException(Res.getString(R.string.errMsgDivBy0));
        }
        return (C - B) / A;
    }

    /**
     * Solves quadratic equation <br/>
     * A*X^2 + B*X + C = D for X;
     * @param A X^2 Coefficient
     * @param B X^1 Coefficient
     * @param C X^0 Constant term / coefficient
     * @param D Right side constant
     * @return array of double arrays; <br/>
     * for real solutions result[0][0] = X1, result[0][1] = X2, <br/>
     * for complex solutions result[0][0] is the real part and result[1][0] the imaginary part (Z = Real +/- Image*i) <br/>
     * if A = 0 the equation becomes linear and its single solution is returned in result[0][0]
     */
    public static double[][] Quadratic(double A, double B, double C, double D) {
        double[][] X;
        try {
            // A zero leading coefficient falls back to B*X + C = D, which itself throws when B is
            // also zero.
            if (A == 0) {
                X = new double[1][];
                X[0] = new double[1];
                X[0][0] = Linear(B, C, D);
            } else {
                // Dividing through by A gives the monic form X^2 + b*X + c = 0, so the roots are
                // -b/2 +/- sqrt(b*b/4 - c). Example: 1, -3, 2, 0 gives b = -3, c = 2, dis = 0.25,
                // roots 2 and 1.
                double b = B/A;
                double c = (C - D) / A;
                double dis = b*b/4 - c;
                // Exact floating comparison; a discriminant that should be zero but carries
                // rounding error lands in one of the other branches.
                if (dis == 0) {
                    X = new double[][] {new double[2]};
                    X[0][0] = X[0][1] = -b/2;
                } else if (dis > 0) {
                    X = new double[][] {new double[2]};
                    X[0][0] = -b/2 + Math.sqrt(Math.abs(dis));
                    X[0][1] = -b/2 - Math.sqrt(Math.abs(dis));
                } else {
                    // Complex case uses two one-element rows: row 0 holds the real part and row 1
                    // the magnitude of the imaginary part, so callers must check the row count to
                    // tell the cases apart.
                    X = new double[][] {new double[1], new double[1]};
                    X[0][0] = -b/2;
                    X[1][0] = Math.sqrt(Math.abs(dis));
                }
            }
        } catch (Exception ex) {
            throw ex;
        }
        return X;
    }

    /**
     * Solves quadratic equation <br/>
     * A*X^2 + B*X + C = D for X;
     * @param A X^2 Coefficient
     * @param B X^1 Coefficient
     * @param C X^0 Constant term / coefficient
     * @param D Right side constant
     * @return see {@link #Quadratic(double, double, double, double)}
     */
    public static double[][] Quadratic(Fraction A, Fraction B, Fraction C, Fraction D) {
        try {
            return Quadratic(Fraction2Double(A), Fraction2Double(B), Fraction2Double(C), Fraction2Double(D));
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Solves a system of equations <br/>
     * a1*x + b1*y = c1; <br/>
     * a2*x + b2*y = c2; <br/>
     * finds x and y
     * @param ParamXY matrix of parameters; [i][j], i = {0, 1}, j = {0, 1, 2} <br/>
     * [0][0] = a1, [0][1] = b1, [0][2] = c1; <br/>
     * [1][0] = a2, [1][1] = b2, [1][2] = c2; <br/>
     * @return array of coordinates { x, y } of the solution of the system of equations
     */
    public static double[] LinearXY(double[][] ParamXY) {
        double _det; // also called "D", but we already use "D" for "D"enominator
        double[] xy = new double[2];

        try {
            // Cramer's rule: x = (b2*c1 - b1*c2) / det and y = (a1*c2 - a2*c1) / det. Example: x +
            // y = 3, x - y = 1 gives det = -2, numerators -4 and -2, so x = 2, y = 1.
            _det = ParamXY[0][0]*ParamXY[1][1] - ParamXY[0][1]*ParamXY[1][0];
            xy[0] = ParamXY[1][1]*ParamXY[0][2] - ParamXY[0][1]*ParamXY[1][2];
            xy[1] = ParamXY[0][0]*ParamXY[1][2] - ParamXY[1][0]*ParamXY[0][2];

            // With a zero determinant, zero in both numerators is reported as undefined (infinitely
            // many solutions), otherwise as no solution.
            if (_det == 0) {
                if (xy[0] == 0 && xy[1] == 0) {
                    throw new ArithmeticException(Res.getString(R.string.errMsgUndefined));
                } else {
                    throw new ArithmeticException(Res.getString(R.string.errMsgNoSolution));
                }
            }
            xy[0] /= _det;
            xy[1] /= _det;
            return xy;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Solves a system of equations <br/>
     * a1*x + b1*y = c1; <br/>
     * a2*x + b2*y = c2; <br/>
     * finds x and y
     * @param ParamXY matrix of parameters; [i][j], i = {0, 1}, j = {0, 1, 2} <br/>
     * [0][0] = a1, [0][1] = b1, [0][2] = c1; <br/>
     * [1][0] = a2, [1][1] = b2, [1][2] = c2; <br/>
     * @return array of coordinates { x, y } of the solution of the system of equations
     */
    public static Fraction[] LinearXY(Fraction[][] ParamXY) {
        Fraction _det; // also called "D", but we already use "D" for "Denominator"
        Fraction[] xy = new Fraction[2];

        try {
            // Same Cramer's rule in exact arithmetic; none of the intermediate products are
            // reduced, so long overflow grows with input size.
            _det = Sub(Multiply(ParamXY[0][0], ParamXY[1][1]), Multiply(ParamXY[0][1], ParamXY[1][0]));
            xy[0] = Sub(Multiply(ParamXY[1][1], ParamXY[0][2]), Multiply(ParamXY[0][1], ParamXY[1][2]));
            xy[1] = Sub(Multiply(ParamXY[0][0], ParamXY[1][2]), Multiply(ParamXY[1][0], ParamXY[0][2]));

            // Only the numerator is tested, since a denominator of zero would already have been
            // rejected by Sub.
            if (_det.N == 0) {
                if (xy[0].N == 0 && xy[1].N == 0) {
                    throw new ArithmeticException(Res.getString(R.string.errMsgUndefined));
                } else {
                    throw new ArithmeticException(Res.getString(R.string.errMsgNoSolution));
                }
            }
            xy[0] = Divide(xy[0], _det);
            xy[1] = Divide(xy[1], _det);
            return xy;
        } catch (Exception ex) {
            throw ex;
        }
    }
}
