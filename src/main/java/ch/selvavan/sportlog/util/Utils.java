/*
 * Static helpers for blank checks, joining, locale-formatted numbers and distances, and
 * density-scaled pixel sizes. formatNumber and the int formatNumberWithGrouping share one
 * formatter and set its grouping on each call; the other formatters build their own.
 */
package ch.selvavan.sportlog.util;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.stream.Collectors;

import java.text.NumberFormat;

public class Utils {
    private static final NumberFormat numberInstance = NumberFormat.getNumberInstance();

    public static boolean isNotBlank(String value) {
        // trim strips spaces and control characters, so "  " counts as blank.
        return value != null && !value.trim().equals("");
    }

    public static String join(String delimiter, String... values) {
        // Skips null and empty values but keeps whitespace-only ones, e.g. join(", ", "a", null,
        // "", "b") gives "a, b".
        return Arrays.stream(values).filter(s -> !TextUtils.isEmpty(s)).collect(Collectors.joining(delimiter));
    }

    public static String formatMinutes(int value) {
        String text = String.valueOf(value);
        // Pads only a single character, so 5 becomes "05" while -5 stays "-5".
        if (text.length() == 1) {
            text = "0" + text;
        }
        return text;
    }

    public static String formatNumber(double val) {
        numberInstance.setGroupingUsed(false);
        return numberInstance.format(val);
    }

    public static String formatNumberWithGrouping(double val) {
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        numberInstance.setGroupingUsed(true);
        numberInstance.setMaximumFractionDigits(val > 1000 ? 0 : 1);
        return numberInstance.format(val);
    }

    public static String formatNumberWithGrouping(int val) {
        numberInstance.setGroupingUsed(true);
        return numberInstance.format(val);
    }

    public static String formatDistance(int distanceInMeter) {
        double distanceInKm = distanceInMeter / 1000.;
        // E.g. 1234 m is 1.234 km with two decimals, printed 1.23; 150000 m is 150 km with one
        // decimal allowed, printed 150.
        int precision = distanceInKm >= 1000 ? 0 : distanceInKm >= 100 ? 1 : 2;
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        numberInstance.setMinimumFractionDigits(0);
        numberInstance.setMaximumFractionDigits(precision);
        numberInstance.setGroupingUsed(false);
        return numberInstance.format(distanceInKm);
    }

    public static String formatDistanceWithUnit(int distanceInMeter) {
        String distance = formatDistance(distanceInMeter);
        return distance + " " + UnitManager.getInstance().getDistance();
    }

    public static int calculatePixels(Resources r, int basePixels) {
        float scale = getScaleFactor(r);
        return (int) (basePixels * scale);
    }

    public static float getScaleFactor(Resources r) {
        return r.getDisplayMetrics().density * r.getConfiguration().fontScale;
    }
}
