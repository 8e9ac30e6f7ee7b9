/*
 * Tests the date math of the period pagers through plain calls. Each PagerPeriod is built from a
 * first and a last date, maps a page index to a DateRange and a date back to an index, and
 * PeriodSwitchCalculator maps a position in one pager to a position in another.
 */
package ch.selvavan.sportlog.analyze.pagerperiod;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class PagerPeriodTest {

    @Test
    public void weekPagesStartOnTheConfiguredFirstDayOfTheWeek() {
        LocalDate wednesday = LocalDate.of(2024, 1, 3);
        LocalDate sunday = LocalDate.of(2024, 1, 21);
        // With Sunday as the first day, page 0 starts on the Sunday before the Wednesday start.
        // The last date is itself a Sunday and opens a fourth week, so it sits at index 3 and the
        // count is 4.
        PagerPeriodWeek sundayWeeks = new PagerPeriodWeek(wednesday, sunday, DayOfWeek.SUNDAY);
        assertEquals(new DateRange(LocalDate.of(2023, 12, 31), LocalDate.of(2024, 1, 6)), sundayWeeks.getDateRange(0));
        assertEquals(3, sundayWeeks.getPosition(sunday));
        assertEquals(4, sundayWeeks.getCount());

        // With Monday weeks, page 0 starts two days before the Wednesday. The last Sunday closes
        // the third week, which gives index 2 and a count of 3.
        PagerPeriodWeek mondayWeeks = new PagerPeriodWeek(wednesday, sunday, DayOfWeek.MONDAY);
        assertEquals(new DateRange(LocalDate.of(2024, 1, 1), LocalDate.of(2024, 1, 7)), mondayWeeks.getDateRange(0));
        assertEquals(2, mondayWeeks.getPosition(sunday));
        assertEquals(3, mondayWeeks.getCount());
    }

    @Test
    public void wintersRunFromJulyToJune() {
        // A start in October lies in the winter that began that July, and an end in March lies in
        // the following winter, so there are two pages.
        PagerPeriodWinter winters = new PagerPeriodWinter(LocalDate.of(2020, 10, 15), LocalDate.of(2022, 3, 1));
        assertEquals(2, winters.getCount());
        assertEquals(new DateRange(LocalDate.of(2020, 7, 1), LocalDate.of(2021, 6, 30)), winters.getDateRange(0));
        // June 30 is the last day of page 0 and July 1 the first day of page 1.
        assertEquals(0, winters.getPosition(LocalDate.of(2021, 6, 30)));
        assertEquals(1, winters.getPosition(LocalDate.of(2021, 7, 1)));
        assertEquals("Winter 2021/2022", winters.getTitle(1));
    }

    @Test
    public void switchingToWeeksKeepsTheChosenDateInsideTheShownMonth() {
        PagerPeriodMonth months = new PagerPeriodMonth(LocalDate.of(2024, 1, 1), LocalDate.of(2024, 12, 31));
        PagerPeriodWeek weeks = new PagerPeriodWeek(LocalDate.of(2024, 1, 1), LocalDate.of(2024, 12, 31), DayOfWeek.MONDAY);
        int may = months.getPosition(LocalDate.of(2024, 5, 20));
        // The chosen date lies in the shown May page and is a Monday, so the matching week begins
        // on that date.
        int inMay = PeriodSwitchCalculator.getNewPosition(months, weeks, may, LocalDate.of(2024, 5, 20));
        assertEquals(LocalDate.of(2024, 5, 20), weeks.getDateRange(inMay).startDate());
        // When the date lies outside the shown month, the result is the week holding the month's
        // first day. May 1 is a Wednesday, so that week starts on the Monday before.
        int outside = PeriodSwitchCalculator.getNewPosition(months, weeks, may, LocalDate.of(2024, 8, 1));
        assertEquals(LocalDate.of(2024, 4, 29), weeks.getDateRange(outside).startDate());
    }
}
