/*
 * Formats y-axis values given in tenths, showing one decimal only when the axis maximum is small.
 */
package ch.selvavan.sportlog.graph;

import java.text.DecimalFormat;

class YAxisFormatter {

    private final boolean isFraction;
    private final char decimalSeparator;

    YAxisFormatter(int maxValue) {
        // The maximum is in tenths too, so a decimal digit is shown only when the axis stays under
        // 1.0.
        isFraction = maxValue < 10;
        decimalSeparator = new DecimalFormat().getDecimalFormatSymbols().getDecimalSeparator();
    }

    String format(int value) {
        // Example with the fraction shown: 37 gives "3" plus separator plus "7", so "3.7" in a
        // locale using a point; otherwise only "3".
        String s = String.valueOf(value / 10);
        if (isFraction) {
            s += decimalSeparator + String.valueOf(value % 10);
        }
        return s;
    }
}
