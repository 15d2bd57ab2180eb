package biz.belrerio.xmath;

import android.content.res.Resources;

/**
 * Devoted to solving fractions
 */

public class Fraction {
    /**
     * Numerator
     */
    public long N;
    /**
     * Denominator
     */
    public long D;
    /**
     * Resources the error messages are read from; the app hands over its own, as the system
     * resources hold none of the library's strings
     */
    public static Resources Res = Resources.getSystem();

    /**
     * Add two fractions each represented by Nominator and Denominator
     * @param F1 Pointer to the first fraction
     * @param F2 Pointer to the second fraction
     * @return Result of addition
     */
    public static Fraction Add(Fraction F1, Fraction F2) {
        // Check parameters for non-sense
        if (F1 == null || F2 == null) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgNullPointer));
        }
        // Denominators must be nonzero and positive; Sub, Multiply and Divide all route through
        // here or Multiply and inherit this rule.
        if (F1.D == 0 || F2.D == 0) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgDivBy0));
        }
        if (F1.D < 0 || F2.D < 0) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgIllegalArgument));
        }

        try {
            Fraction ret = new Fraction();
            // The common denominator is the LCM, so 1/4 + 1/6 gives D = 12 and N = 3 + 2 = 5. The
            // result is not reduced further.
            ret.D = LCM(F1.D, F2.D);
            // Each numerator is scaled by LCM/D; multiplication happens before division, so a
            // large N can overflow long even when the final value fits.
            ret.N = F1.N*ret.D/F1.D + F2.N*ret.D/F2.D;
            return ret;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Subtract two fractions each represented by Nominator and Denominator
     * @param F1 Pointer to the first fraction
     * @param F2 Pointer to the second fraction
     * @return Result of subtraction
     */
    public static Fraction Sub(Fraction F1, Fraction F2) {
        // Check parameters for non-sense
        if (F1 == null || F2 == null) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgNullPointer));
        }
        try {
            Fraction tmp = new Fraction();
            // Negating the numerator keeps the denominator positive, as Add requires.
            tmp.N = - F2.N;
            tmp.D = F2.D;
            return Add(F1, tmp);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Multiply two fractions each represented by Nominator and Denominator
     * @param F1 Pointer to the first fraction
     * @param F2 Pointer to the second fraction
     * @return Result of multiplication
     */
    public static Fraction Multiply(Fraction F1, Fraction F2) {
        // Check parameters for non-sense
        if (F1 == null || F2 == null) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgNullPointer));
        }
        if (F1.D == 0 || F2.D == 0) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgDivBy0));
        }
        if (F1.D < 0 || F2.D < 0) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgNegativeDenom));
        }
        try {
            Fraction ret = new Fraction();
            // Products are not reduced and can silently overflow long.
            ret.N = F1.N * F2.N;
            ret.D = F1.D * F2.D;
            return ret;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Divide two fractions each represented by Nominator and Denominator
     * @param F1 Pointer to the first fraction
     * @param F2 Pointer to the second fraction
     * @return Result of division
     */
    public static Fraction Divide(Fraction F1, Fraction F2) {
        // Check parameters for non-sense
        if (F1 == null || F2 == null) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgNullPointer));
        }
        try {
            Fraction tmp = new Fraction();
            // The reciprocal moves the sign onto the numerator so the denominator stays positive
            // for Multiply. A zero numerator becomes a zero denominator and is rejected there.
            if (F2.N < 0) {
                tmp.N = -F2.D;
                tmp.D = -F2.N;
            } else {
                tmp.N = F2.D;
                tmp.D = F2.N;
            }
            return Multiply(F1, tmp);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Reduce fraction to lowest term;
     * @param F fraction to be reduced; result will stored into F without creating new Fraction
     * @return the same fraction now reduced
     */
    public static Fraction Reduce(Fraction F) {
        long _gcd;

        // Check parameters for non-sense
        if (F == null) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgNullPointer));
        }
        if (F.D == 0) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgDivBy0));
        }
        if (F.D < 0) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgNegativeDenom));
        }
        try {
            // Skips GCD when reduction cannot change anything, and also keeps a zero numerator
            // away from GCD, which rejects zero.
            if (! (F.N == 0 || F.N == 1 || F.N == -1 || F.D == 1)) {
                _gcd = GCD(F.N, F.D);
                // Mutates F in place; callers holding F see the change.
                F.N /= _gcd;
                F.D /= _gcd;
            }
        } catch (Exception ex) {
            throw ex;
        }
        return F;
    }

    /**
     * Inverse fraction
     * @param F fraction to be inversed; result will be output into a new Fraction.
     * The result will not contain negative Denominatior; negative sign would be applied to Nominator
     * @return inverse fraction; throws if F == null or F.N == 0, or F.D == 0
     */
    public static Fraction Inverse(Fraction F) {
        // Check parameters for non-sense
        if (F == null) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgNullPointer));
        } else if (F.N == 0 || F.D == 0)
            throw new IllegalArgumentException(Res.getString(R.string.errMsgDivBy0));
        // Like Divide, the sign is moved onto the numerator so the denominator stays positive.
        Fraction ret = new Fraction();
        try {
            if (F.N < 0) {
                ret.N = -F.D;
                ret.D = -F.N;
            } else {
                ret.N = F.D;
                ret.D = F.N;
            }
        } catch (Exception ex) {
            throw ex;
        }
        return ret;
    }

    /**
     * Converts fraction to double number; does NOT round
     * @param F fraction to be converted
     * @return double representation of F
     */
    public static double Fraction2Double(Fraction F) {
        // Check parameters for non-sense
        if (F == null) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgNullPointer));
        }
        double ret = 0.0;
        try {
            // Both zero is reported as undefined and only a zero denominator as division by zero,
            // so the order of these tests matters.
            if (F.N == 0 && F.D == 0) {
                throw new IllegalArgumentException(Res.getString(R.string.errMsgUndefined));
            } else if (F.D == 0) {
                throw new IllegalArgumentException(Res.getString(R.string.errMsgDivBy0));
            } else {
                if (F.N == 0) {
                    ret = 0.0;
                } else {
                    // The cast applies to N before division, so the division is floating point,
                    // not integer.
                    ret = (double) F.N/F.D;
                }
            }
        } catch (Exception ex) {
            throw ex;
        }
        return ret;
    }

    /**
     * Formats fraction into lowest form
     * @param F Fraction to be formatted
     * @return Formatted fraction
     */
    public static String Format(Fraction F) {
        String s = "";
        try {
            // Check parameters for non-sense
            if (F == null) {
                throw new IllegalArgumentException(Res.getString(R.string.errMsgNullPointer));
            }
            // Zero prints as "0" whatever the denominator, even zero.
            if (F.N == 0) {
                s = "0";
            } else if (F.D == 1) {
                s = Long.toString(F.N);
            } else {
                // Denominator != 1 here
                long absN = Math.abs(F.N);
                long absD = Math.abs(F.D);
                String strSign = "";
                // The sign is taken from both parts, so this tolerates a negative denominator
                // although other methods reject it.
                if ((F.N < 0) ^ (F.D < 0)) { // either Nominator or Denominator is negative, but not both at the same time!
                    strSign = "-";
                }
                if (absN == absD) {
                    s = strSign + "1";
                } else
                {
                    StringBuilder sb = new StringBuilder();
                    // Improper fractions print as mixed form. Example: -7/2 prints "-3 1/2".
                    if (absN > absD) {
                        // new Nominator > new Denominator; divide new Nominator by new Denominator
                        if (absN % absD == 0) {
                            // Nominator is wholly divided by Denominator; return the dividing result
                            return Long.toString(F.N / F.D);
                        } else {
                            Long whole = absN / absD;
                            sb.append(strSign + whole + " ");
                            sb.append(absN - whole*absD);
                            sb.append("/" + absD);
                        }
                    } else {
                        sb.append(strSign + absN + "/" + absD);
                    }
                    s = sb.toString();
                }
            }
            return s;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Finds Greatest Common Divisor between two longs
     * @param Value1 First value; must be non-zero
     * @param Value2 Second value; must be non-zero
     * @return (long) Greatest Common Divisor
     */
    private static long GCD(long Value1, long Value2) {
        // Check parameters for non-sense
        if (Value1 == 0 || Value2 == 0) {
            // Zero is rejected because the modulo loop below would divide by zero.
            throw new IllegalArgumentException(Res.getString(R.string.errMsgNegativeDenom));
        }
        try {
            long a, b, _gcd = 1;
            a = Math.abs(Value1);
            b = Math.abs(Value2);
            if (a == b) {
                // equivalent values; the value itself is the divisor
                _gcd = a;
            } else if (a > b && (a % b == 0)) {
                // Value2 is divider of Value1
                _gcd = b;
            } else if (b > a && (b % a == 0)) {
                // Value1 is divider of Value2
                _gcd = a;
            } else {
              // Euclid's algorithm; after the loop a holds the last nonzero remainder. Example: 12
              // and 18 give 6.
              while (b != 0)
                {
                  _gcd = b;
                  b = a % b;
                  a = _gcd;
                }
                _gcd = a;
            }
            return _gcd;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Finds Lowest Common Multiplicator
     * @param Value1 First value
     * @param Value2 Second value
     * @return Lowest Common Multiplicator of the two values
     */
    private static long LCM(long Value1, long Value2) {
        long a, b;
        try {
            a = Math.abs(Value1);
            b = Math.abs(Value2);
            // Dividing before multiplying keeps the intermediate smaller. Example: 4 and 6 give
            // 4/2*6 = 12. Any failure, including a zero from GCD, is rethrown as an arithmetic
            // error.
            return a/GCD(a, b)*b;
        } catch (Exception e) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgArithmetic));
        }
    }
}
