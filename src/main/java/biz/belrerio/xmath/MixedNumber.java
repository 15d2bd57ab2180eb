package biz.belrerio.xmath;

import android.text.TextUtils;

/**
 * Devoted to solving mixed fractions
 */

public class MixedNumber extends Fraction {
    /**
     * Sign of the natural digit (Whole)
     */
    int Sign;
    /**
     * Natural (whole) digit of the number
     */
    long Whole;
    /**
     * Fractional part of the number
     */
    Fraction F;

    /**
     * Converts Fraction to MixedNumber
     * @param Fr Fraction to be converted
     * @return converted MixedNumber
     */
    public static MixedNumber F2M(Fraction Fr) {
        MixedNumber mn = new MixedNumber();
        // Check parameters for non-sense
        if (Fr.D <= 0) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgNegativeDenom));
        }
        try {
            if (Fr.N == 0) {
                // zero
                mn.Sign = 0;
                mn.Whole = 0;
                mn.F = null;
            } else {
                // Sign is held apart from Whole, and Whole and the remainder are stored as
                // absolute values.
                mn.Sign = (Fr.N > 0 ? 1 : -1);
                long absN = Math.abs(Fr.N);
                long absD = Math.abs(Fr.D);
                if (absN < absD) {
                    mn.F = new Fraction();
                    // For a proper fraction, too, the numerator is stored without its sign, which
                    // Sign holds, so M2F applies it once.
                    mn.F.N = absN;
                    mn.F.D = Fr.D;
                    mn.Whole = 0;
                } else {
                    // Example: 7/3 gives Whole 2 and F = 1/3. A remainder of zero leaves F null.
                    mn.Whole = (absN / absD);
                    mn.F = new Fraction();
                    mn.F.N = (absN - mn.Whole*absD);
                    if (mn.F.N == 0) {
                        // Fr.N is wholly divided by Fr.D
                        mn.F = null;
                    } else {
                        mn.F.D = absD;
                    }
                }
            }
        } catch (Exception ex) {
            throw ex;
        }
        return mn;
    }

    /**
     * Converts MixedNumber to Fraction
     * @param Mix MixedNumber to be converted
     * @return converted Fraction
     */
    public static Fraction M2F(MixedNumber Mix) {
        try {
            Fraction ret = new Fraction();
            if (Mix.F == null) {
                // MixedNumber is whole digit
                ret.N = Mix.Whole * Mix.Sign;
                ret.D = 1;
            } else if (Mix.Whole == 0) {
                // MixedNumber is pure fraction
                ret.N = Mix.F.N * Mix.Sign;
                ret.D = Mix.F.D;
            } else {
                // MixedNumber is fraction with whole digit
                ret.N = Mix.Sign * (Mix.Whole * Mix.F.D + Mix.F.N);
                ret.D = Mix.F.D;
            }
            return ret;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Parse string into MixedNumber
     * @param Input String input to be parsed
     * @return MixedNumber parsing result of Input
     */
    public static MixedNumber Parse2MixedNumber(String Input) {
        String[] arrParsedNum;
        String strInput;
        MixedNumber ret = new MixedNumber();

        //Check parameters for non-sense
        if (TextUtils.isEmpty(Input)) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgNullPointer));
        }
        // If input contains both "." and "/" then we won't be able to identify it
        if (Input.contains(".") && Input.contains("/")) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgIllegalArgument));
        }
        // If input ends with a "." or "/" then we won't know if there was something after the "." or "/" is
        if (Input.substring(Input.length() - 1).equals(".") || Input.substring(Input.length() - 1).equals("/")) {
            throw new IllegalArgumentException(Res.getString(R.string.errMsgIllegalArgument));
        }
        try {
            strInput = Input;
            if (strInput.contains(".")) {
                // Input contains "."; using ParseDecimal function
                ret = ParseDecimal(strInput);
            } else {
                // Any "-" anywhere makes the whole number negative, and all minus signs are then
                // removed.
                ret.Sign = strInput.contains("-") ? -1 : 1;
                strInput = strInput.replace("-", "");
                strInput = strInput.trim();
                // Two passes of replacing a double space with one collapse runs of up to four
                // spaces. Longer runs leave empty tokens and change the token count.
                strInput = strInput.replace("  ", " ");
                strInput = strInput.replace("  ", " ");
                // Splits on "/" or space, so "1 2/3" gives three tokens and "2/3" gives two.
                arrParsedNum = strInput.split("[/ ]");
                switch (arrParsedNum.length) {
                    case 1: // Input only contains a natural digit
                        ret.Whole = Math.abs(Long.parseLong(arrParsedNum[0]));
                        ret.F = null;
                        break;
                    case 2: // Input only contains a pure fraction without natural digit; "/" is always used without " "
                        // Two tokens with a space, as in "1 2", have no fraction bar and are
                        // rejected.
                        if (strInput.contains(" ")) {
                            throw new IllegalArgumentException(Res.getString(R.string.errMsgIllegalArgument));
                        }
                        ret.Whole = 0;
                        ret.F = new Fraction();
                        ret.F.N = Long.parseLong(arrParsedNum[0]);
                        ret.F.N = Math.abs(ret.F.N);// - Minus skipped
                        ret.F.D = Long.parseLong(arrParsedNum[1]);
                        if (ret.F.D == 0) {
                            throw new IllegalArgumentException(Res.getString(R.string.errMsgDivBy0));
                        }
                        break;
                    case 3: // Input contains a natural digit and a fraction; the fraction goes after the natural digit and delimited with " "
                        ret.Whole = Math.abs(Long.parseLong(arrParsedNum[0]));
                        ret.F = new Fraction();
                        ret.F.N = Long.parseLong(arrParsedNum[1]);
                        ret.F.N = Math.abs(ret.F.N);// - Minus skipped
                        // The fraction part is kept as given, not reduced, and is not checked for
                        // being proper.
                        ret.F.D = Long.parseLong(arrParsedNum[2]);
                        if (ret.F.D == 0) {
                            throw new IllegalArgumentException(Res.getString(R.string.errMsgDivBy0));
                        }
                        break;
                    default:
                        throw new IllegalArgumentException(Res.getString(R.string.errMsgIllegalArgument));
                }
            }
        } catch (Exception ex) {
            throw ex;
        }
        return ret;
    }

    /**
     * parse decimal input
     * @param Input String input to be parsed
     * @return MixedNumber parsing result of Input
     */
    private static MixedNumber ParseDecimal(String Input) {
        String[] _arrParsedNum;
        MixedNumber _mix = new MixedNumber();
        try {
            // Decimal goes after the natural digit and "." as a separator; between natural digit and decimal part there can't be " ", "/", etc...
            _mix.Sign = Input.contains("-") ? -1 : 1;
            Input = Input.replace("-", "");
            Input = Input.trim();
            // Fails on input with no digits before "."; a string like ".5" gives an empty first
            // token that parseLong rejects.
            _arrParsedNum = Input.split("\\.");
            _mix.Whole = Math.abs(Long.parseLong(_arrParsedNum[0])); // converting to fraction and reducing with skipped "minus", we'll apply it later
            _mix.F = new Fraction();
            _mix.F.N = Math.abs(Long.parseLong(_arrParsedNum[1]));   // converting to fraction and reducing with skipped "minus", we'll apply it later
            // Leading zeros of the decimal part count as digits. Example: "0.05" gives 5/100.
            _mix.F.D = (long) Math.pow(10.0, _arrParsedNum[1].length());   // Denominator is 10 to the power of the decimal digit count
            // Reduce _mix.F
            _mix = F2M(Reduce(M2F(_mix)));
        } catch (Exception ex) {
            throw ex;
        }
        return _mix;
    }
}
