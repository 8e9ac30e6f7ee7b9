/*
 * Shows the whole span from startDate to endDate on one single page: count is fixed at 1, every
 * position yields the same range and loader, and getPosition always returns 0.
 */
package ch.selvavan.sportlog.analyze.pagerperiod;

import ch.selvavan.sportlog.analyze.dataloader.DataLoader;
import ch.selvavan.sportlog.analyze.dataloader.DataLoaderAll;

import java.time.LocalDate;
import java.time.Period;

/**
 * Periode für die Gesamtdarstellung (kompletter Zeitraum auf einer einzigen Seite).
 */
public class PagerPeriodAll extends PagerPeriod {
    private final LocalDate startDate;
    private final LocalDate endDate;

    public PagerPeriodAll(LocalDate startDate, LocalDate endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.count = 1;
    }

    @Override
    public String getTitle(int position) {
        // If the two years differ, the title is a span such as "2018 - 2021"; otherwise it is just
        // the start year.
        if (startDate.getYear() < endDate.getYear()) {
            return startDate.getYear() + " - " + endDate.getYear();
        }
        return String.valueOf(startDate.getYear());
    }

    @Override
    public DataLoader getDataLoader(int position) {
        return new DataLoaderAll();
    }

    @Override
    public DateRange getDateRange(int position) {
        return new DateRange(startDate, endDate);
    }

    @Override
    public Period getPeriod() {
        // Period.between leaves out endDate itself, so 1.1. to 31.12. gives 11 months 30 days.
        return Period.between(startDate, endDate);
    }

    @Override
    public int getPosition(LocalDate date) {
        return 0;
    }

}
