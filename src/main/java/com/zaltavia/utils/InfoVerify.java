/*
 * Validates ID card numbers in three steps: overall format, birth date, then the weighted check
 * character.
 */
package com.zaltavia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class InfoVerify {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private InfoVerify() {
    }

    /** An 18-digit PRC resident ID: a real, past birth date and the ISO 7064 MOD 11-2 check character. */
    public static boolean isIDCard(String id) {
        // The pattern also guarantees the first 17 characters are digits, so the weighted sum
        // needs no further checks.
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects dates such as 19990230 instead of rolling them over.
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date()) || id.charAt(6) < '1') {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // A remainder of 2 maps to 'X'; a lower-case x is accepted too.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
