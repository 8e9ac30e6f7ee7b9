package ch.selvavan.sportlog.analyze.pagerperiod;

import ch.selvavan.sportlog.analyze.dataloader.DataLoader;
import ch.selvavan.sportlog.analyze.dataloader.DataLoaderYear;

import java.time.LocalDate;
import java.time.Period;

/**
 * Pager für Kalenderjahre vom 1.1. bis 31.12.
 */
public class PagerPeriodYear extends PagerPeriod {
    private final int firstYear;

    /**
     * Konstruktor für die Klasse
     * @param startDate Startdatum, kleinstes Datum, das enthalten sein sollte (dieser oder spätere Zeitpunkt kann enthalten sein)
     * @param endDate Enddatum, grösstes Datum, das enthalten sein sollte (dieser oder frühere Zeitpunkt kann enthalten sein)
     */
    public PagerPeriodYear(LocalDate startDate, LocalDate endDate) {
        this.firstYear = startDate.getYear();
        // Both years are inclusive. 2019 to 2021 gives 3 pages.
        this.count = endDate.getYear() - firstYear + 1;
    }

    @Override
    public String getTitle(int position) {
        return String.valueOf(firstYear + position);
    }

    @Override
    public DataLoader getDataLoader(int position) {
        return new DataLoaderYear(firstYear + position);
    }

    @Override
    public DateRange getDateRange(int position) {
        // plusYears(1).minusDays(1) always yields 31.12 of the same year.
        LocalDate yearStart = LocalDate.of(firstYear + position, 1, 1);
        LocalDate yearEnd = yearStart.plusYears(1).minusDays(1);
        return new DateRange(yearStart, yearEnd);
    }

    @Override
    public int getPosition(LocalDate date) {
        // Dates before firstYear give negative positions.
        return date.getYear() - firstYear;
    }

    @Override
    public Period getPeriod() {
        return Period.ofYears(1);
    }

}
