package com.zaltavia.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class ArithUtils {
    private ArithUtils() {
    }

    /** value with exactly two decimals, rounded half up. */
    public static String formatTwo(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
