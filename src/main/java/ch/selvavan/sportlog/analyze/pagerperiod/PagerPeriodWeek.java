package ch.selvavan.sportlog.analyze.pagerperiod;

import ch.selvavan.sportlog.analyze.dataloader.DataLoader;
import ch.selvavan.sportlog.analyze.dataloader.DataLoaderWeek;
import ch.selvavan.sportlog.util.DateUtils;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;

/**
 * Pager-Unterteilung für komplette Kalenderwochen
 */
public class PagerPeriodWeek extends PagerPeriod {
    private final LocalDate firstWeek;

    /**
     * Konstruktor für die Klasse
     * @param startDate Startdatum, kleinstes Datum, das enthalten sein sollte (dieser oder spätere Zeitpunkt kann enthalten sein)
     * @param endDate Enddatum, grösstes Datum, das enthalten sein sollte (dieser oder frühere Zeitpunkt kann enthalten sein)
     * @param firstDayOfWeek Wochentag, an dem eine neue Woche beginnt, z.B. Montag
     */
    public PagerPeriodWeek(LocalDate startDate, LocalDate endDate, DayOfWeek firstDayOfWeek) {
        // Anchors the first page on the start of the week that holds startDate. All page dates are
        // whole weeks from here.
        this.firstWeek = startDate.with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
        this.count = calculatePosition(endDate) + 1;
    }

    @Override
    public String getTitle(int position) {
        LocalDate date = getDate(position);
        // A title from the week start to six days later, e.g. Monday to Sunday.
        return DateUtils.toDateRangeString(date, date.plusDays(6));
    }

    @Override
    public DataLoader getDataLoader(int position) {
        LocalDate date = getDate(position);
        return new DataLoaderWeek(date);
    }

    @Override
    public DateRange getDateRange(int position) {
        LocalDate weekStart = firstWeek.plus(position, ChronoUnit.WEEKS);
        LocalDate weekEnd = weekStart.plusDays(6);
        return new DateRange(weekStart, weekEnd);
    }

    @Override
    public int getPosition(LocalDate date) {
        return calculatePosition(date);
    }

    @Override
    public Period getPeriod() {
        return Period.ofWeeks(1);
    }

    private LocalDate getDate(int position) {
        return firstWeek.plus(position, ChronoUnit.WEEKS);
    }
    private int calculatePosition(LocalDate date) {
        // Whole weeks since the first week start; floorDiv keeps dates before it negative.
        return (int) Math.floorDiv(date.toEpochDay() - firstWeek.toEpochDay(), 7);
    }
}
