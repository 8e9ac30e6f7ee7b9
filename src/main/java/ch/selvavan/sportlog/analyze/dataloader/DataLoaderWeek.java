/*
 * A seven-day period starting at the given date.
 */
package ch.selvavan.sportlog.analyze.dataloader;

import ch.selvavan.sportlog.persistence.SqlBuilder;

import java.time.LocalDate;

public class DataLoaderWeek extends DataLoader {

    private final LocalDate date;

    public DataLoaderWeek(LocalDate date) {
        this.date = date;
    }

    @Override
    SqlBuilder createSelectParams() {
        // Ends six days after the start, so a Monday start ends on the Sunday.
        return new SqlBuilder()
                .filterDateRange(date, date.plusDays(6));
    }
}
