package biz.belrerio.xmath;

import java.util.ArrayList;
import java.util.Collections;

public final class Prime {
    /**
     * Defactoring using serial factoring method
     * @param Num - number to be factored
     * @return list of factors
     */
    private static ArrayList<Long> PrimeFactoringSerial(long Num) {
        ArrayList<Long> _lstFactors = new ArrayList<>();
        long _upMargin;
        long _num = Num;
        try {
            // Strips the factor 2 first so the loop below can test only odd divisors. Zero never
            // leaves this loop.
            while (_num % 2 == 0) {
                _lstFactors.add(2L);
                _num /= 2;
            }
            if (_num != 1) {
                // The bound is recomputed after every division because the remaining cofactor
                // shrinks.
                _upMargin = Math.round(Math.sqrt(_num)) + 1;
                for (long i = 3; i <= _upMargin; i += 2) {
                    if (_num % i == 0) {
                        _lstFactors.add(i);
                        _num /= i;
                        _upMargin = Math.round(Math.sqrt(_num)) + 1;
                        // Retries the same divisor so that repeated factors such as 3*3 are all
                        // collected.
                        i -= 2;
                    }
                }
                // What remained in _num should be prime then, unless everything has been divided out
                if (_num != 1) {
                    _lstFactors.add(_num);
                }
                Collections.sort(_lstFactors);
            }
            return _lstFactors;
        } catch (Exception ex) {
            throw ex;
        }
    }
}
