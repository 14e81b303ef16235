/*
 * Formats with a new DecimalFormat per call in the default locale; in a locale that uses a dot,
 * pattern "0.00" turns 2.5 into "2.50".
 */
package com.zenvavex.daixiaoer.utils;

import java.text.DecimalFormat;

public class DecimalFormatUtils {

    public static String format(String pattern, double number) {
        return new DecimalFormat(pattern).format(number);
    }
}
