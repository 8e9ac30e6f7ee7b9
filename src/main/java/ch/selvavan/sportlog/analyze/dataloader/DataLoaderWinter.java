/*
 * A winter season period that runs from 1 July of the given year through 30 June of the next year.
 */
package ch.selvavan.sportlog.analyze.dataloader;

import ch.selvavan.sportlog.persistence.SqlBuilder;

import java.time.LocalDate;

public class DataLoaderWinter extends DataLoader {

    private final int year;

    public DataLoaderWinter(int year) {
        this.year = year;
    }

    @Override
    SqlBuilder createSelectParams() {
        LocalDate start = LocalDate.of(year, 7, 1);
        // Year Y gives 1 July Y to 30 June Y+1.
        LocalDate end = start.plusYears(1).minusDays(1);
        return new SqlBuilder().filterDateRange(start, end);
    }
}
