/*
 * Turns integer strings into display text. Values of one million and above become a compact "M" or
 * "B" form with up to two decimals. Smaller values go to formatIndianCurrency.
 */
package com.dravavia.util;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public final class NumberFormatter {
    public static String formatCompact(String str) {
        // Long.parseLong throws on any non-integer text, before either path runs.
        double n = Long.parseLong(str);
        if (n >= 1000000L) {
            double n2 = 0;
            String string2 = "";
            if (n >= 1000000000L) {
                string2 = " B";
                n2 = n / 1000000000.0;
            } else if (n >= 1000000L) {
                string2 = " M";
                n2 = n / 1000000.0;
            }
            // Checks only the first decimal digit. For 2,000,000, n2 is 2.0 and the text becomes
            // "2.0 M"; for 1,500,000, n2 is 1.5, the check fails, and the text becomes "1.5 M".
            boolean n3 = n2 * 10.0 % 10.0 == 0.0;
            if (n3) {
                return n2 * 10.0 / 10.0 + string2;
            }
            // The two-decimal text is parsed back to Double, so trailing zeros are dropped. US
            // symbols keep the '.' that Double reads, whatever the device's locale.
            return Double.valueOf(new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US)).format(n2)) + string2;
        }
        // For example, 1,234,567 gives "1.23 M", since 1.234567 is cut to two decimals.
        return formatIndianCurrency(str);
    }

    /**
     * Formats with the en-IN currency pattern and an empty currency symbol. Only the part before
     * the first '.' is kept, so decimals are dropped, and all whitespace is removed.
     */
    public static String formatIndianCurrency(String str) {
        BigInteger parsed = new BigInteger(str);
        DecimalFormat format = (DecimalFormat)NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        symbols.setCurrencySymbol("");
        format.setDecimalFormatSymbols(symbols);
        return format.format(parsed).split(Pattern.quote("."))[0].replaceAll("\\s+","");
    }
}
