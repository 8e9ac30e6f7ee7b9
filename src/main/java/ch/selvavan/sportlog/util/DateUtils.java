/*
 * Formats LocalDate values as display text and converts dates to and from epoch milliseconds, week
 * numbers and month ordinals. The formatters are static and shared, and each keeps the default
 * locale that was in effect when the class was loaded. getWeekNumber and getDateOfWeekNumber use
 * the same offset, so a week number maps back to the first day of that week.
 */
package ch.selvavan.sportlog.util;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

import java.util.concurrent.TimeUnit;

public class DateUtils {
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
    private static final DateTimeFormatter DATE_FORMATTER_LONG = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG);
    private static final DateTimeFormatter DATE_FORMATTER_WEEKDAY_SHORT = DateTimeFormatter.ofPattern("eee");
    private static final DateTimeFormatter DATE_FORMATTER_WEEKDAY = DateTimeFormatter.ofPattern("eeee");
    private static final DateTimeFormatter DATE_FORMATTER_MONTH_YEAR = DateTimeFormatter.ofPattern("MMMM yyyy");

    public static String toDateString(LocalDate date) {
        return date.format(DATE_FORMATTER);
    }

    public static String toDateStringLong(LocalDate date) {
        return date.format(DATE_FORMATTER_LONG);
    }

    public static String toDateStringWithWeekday(LocalDate date) {
        return date.format(DATE_FORMATTER_WEEKDAY_SHORT) + " " + date.format(DATE_FORMATTER);
    }

    public static String toDateStringMonthYear(LocalDate date) {
        return date.format(DATE_FORMATTER_MONTH_YEAR);
    }

    public static String toDateRangeString(LocalDate dateFrom, LocalDate dateTo) {
        return dateFrom.format(DATE_FORMATTER) + " - " + dateTo.format(DATE_FORMATTER);
    }

    public static String toWeekday(LocalDate date) {
        return date.format(DATE_FORMATTER_WEEKDAY);
    }

    /**
     * Midnight in UTC, as the date picker expects and fromEpochMillis reads it back, whatever the
     * device's zone; 1970-01-01 gives 0.
     */
    public static long toEpochMillis(LocalDate date) {
        return date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    /**
     * TimeUnit truncates to whole days, so any time within a UTC day maps to that day; for
     * example, 86_400_000 becomes epoch day 1, which is 1970-01-02.
     */
    public static LocalDate fromEpochMillis(long millis) {
        return LocalDate.ofEpochDay(TimeUnit.MILLISECONDS.toDays(millis));
    }

    /**
     * Returns the date of the first day of the week for the given input date
     *
     * @param firstDayOfWeekInCountry The first day of week on which a week in the given locale starts
     * @param date                    The input date
     * @return The first day of the week
     */
    public static LocalDate getFirstDayOfWeek(DayOfWeek firstDayOfWeekInCountry, LocalDate date) {
        // Any first day other than MONDAY is handled as a Sunday start. For example, a Wednesday
        // goes back 2 days to Monday, or back 3 days to Sunday.
        DayOfWeek dayOfWeek = date.getDayOfWeek();
        if (firstDayOfWeekInCountry == DayOfWeek.MONDAY) {
            return date.minusDays(dayOfWeek.getValue() - 1);
        } else {
            return dayOfWeek == DayOfWeek.SUNDAY ? date : date.minusDays(dayOfWeek.getValue());
        }
    }

    public static int getWeekNumber(DayOfWeek firstDayOfWeekInCountry, int epochDays) {
        // Epoch day 0 is a Thursday, so the offset lines the week boundary up with Monday or
        // Sunday. With a Monday start, epoch day 4 (Monday 1970-01-05) gives (4+3)/7 = 1.
        int offset = firstDayOfWeekInCountry == DayOfWeek.MONDAY ? 3 : 4;
        return (epochDays + offset) / 7;
    }

    public static LocalDate getDateOfWeekNumber(DayOfWeek firstDayOfWeekInCountry, int weekNumber) {
        int offset = firstDayOfWeekInCountry == DayOfWeek.MONDAY ? 3 : 4;
        // Week 0 starts on 1969-12-29 (Monday) or 1969-12-28 (Sunday), so week 1 with a Monday
        // start is 1970-01-05.
        return LocalDate.of(1970, 1, 1).minusDays(offset).plusWeeks(weekNumber);
    }

    public static LocalDate getDateOfMonthNumber(int monthOrdinal) {
        // The ordinal is year*12 plus the zero-based month; for example, 24291 gives 2024 and
        // remainder 3, which is 1 April 2024.
        return LocalDate.of(monthOrdinal / 12, (monthOrdinal % 12) + 1, 1);
    }
}
