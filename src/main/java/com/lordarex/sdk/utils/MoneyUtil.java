package com.lordarex.sdk.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic on decimal strings.
 */
public class MoneyUtil {

    /**
     * Divides two amounts, to two decimals without trailing zeros: ("1990", "100") gives "19.9".
     */
    public static String moneydiv(String value, String divisor) {
        // Rounds half up to two places before stripping, and toPlainString avoids exponents:
        // ("10000", "100") gives "100", not "1E+2". A zero divisor throws ArithmeticException.
        return new BigDecimal(value).divide(new BigDecimal(divisor), 2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
