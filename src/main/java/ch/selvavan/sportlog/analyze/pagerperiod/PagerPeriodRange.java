/*
 * Shows one fixed start–end span as a single page. The count is 1, and every method ignores the
 * position. The title, loader and range all use the same two dates.
 */
package ch.selvavan.sportlog.analyze.pagerperiod;

import ch.selvavan.sportlog.analyze.dataloader.DataLoader;
import ch.selvavan.sportlog.analyze.dataloader.DataLoaderRange;
import ch.selvavan.sportlog.util.DateUtils;

import java.time.LocalDate;
import java.time.Period;

public class PagerPeriodRange extends PagerPeriod {
    private final LocalDate startDate;
    private final LocalDate endDate;

    public PagerPeriodRange(LocalDate startDate, LocalDate endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.count = 1;
    }

    @Override
    public String getTitle(int position) {
        return DateUtils.toDateRangeString(startDate, endDate);
    }

    @Override
    public DataLoader getDataLoader(int position) {
        return new DataLoaderRange(startDate, endDate);
    }

    @Override
    public DateRange getDateRange(int position) {
        return new DateRange(startDate, endDate);
    }

    @Override
    public Period getPeriod() {
        // Period.between leaves out endDate, so 1.3. to 7.3. gives 6 days. DateRange.getPeriod
        // gives 7 days for the same dates.
        return Period.between(startDate, endDate);
    }

    @Override
    public int getPosition(LocalDate date) {
        return 0;
    }

}
