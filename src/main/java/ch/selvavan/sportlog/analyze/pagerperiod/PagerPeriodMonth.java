/*
 * Splits a date span into calendar-month pages, counted from the month of startDate. Positions are
 * month offsets. getMonths turns a date into a running month number, and calculatePosition
 * subtracts the start's number from it. getDate and getDateRange add the position back as months
 * to get the page's dates.
 */
package ch.selvavan.sportlog.analyze.pagerperiod;

import ch.selvavan.sportlog.analyze.dataloader.DataLoader;
import ch.selvavan.sportlog.analyze.dataloader.DataLoaderMonth;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

public class PagerPeriodMonth extends PagerPeriod {
    private final LocalDate startMonth;
    private static final DateTimeFormatter MONTH_FORMAT = DateTimeFormatter.ofPattern("MMMM yyyy");

    public PagerPeriodMonth(LocalDate startDate, LocalDate endDate) {
        // Moving to day 1 keeps later month additions from clamping the day, as would happen when
        // adding one month to 31 January.
        this.startMonth = startDate.withDayOfMonth(1);
        // The count includes the end month. For 15.11.2020 to 3.2.2021 the positions are 0 to 3,
        // so there are 4 pages.
        this.count = calculatePosition(endDate) + 1;
    }

    @Override
    public String getTitle(int position) {
        LocalDate date = getDate(position);
        return date.format(MONTH_FORMAT);
    }

    @Override
    public DataLoader getDataLoader(int position) {
        LocalDate date = getDate(position);
        return new DataLoaderMonth(date);
    }

    @Override
    public DateRange getDateRange(int position) {
        LocalDate monthStart = startMonth.plus(position, ChronoUnit.MONTHS);
        // Gives the month's last day, e.g. 29.2.2024 for a page starting 1.2.2024.
        LocalDate monthEnd = monthStart.plusMonths(1).minusDays(1);
        return new DateRange(monthStart, monthEnd);
    }

    @Override
    public int getPosition(LocalDate date) {
        return calculatePosition(date);
    }

    @Override
    public Period getPeriod() {
        return Period.ofMonths(1);
    }

    private int calculatePosition(LocalDate date) {
        return getMonths(date) - getMonths(startMonth);
    }

    private LocalDate getDate(int position) {
        return startMonth.plus(position, ChronoUnit.MONTHS);
    }

    private static int getMonths(LocalDate date) {
        // The number runs on across years: December 2020 gives 24252 and January 2021 gives 24253.
        return 12 * date.getYear() + date.getMonthValue();
    }
}
