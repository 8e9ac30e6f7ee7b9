/*
 * A period between two fixed dates, handed unchanged to the builder's date range filter. The dates
 * are not checked against each other here.
 */
package ch.selvavan.sportlog.analyze.dataloader;

import ch.selvavan.sportlog.persistence.SqlBuilder;

import java.time.LocalDate;

public class DataLoaderRange extends DataLoader {

    private final LocalDate startDate;
    private final LocalDate endDate;

    public DataLoaderRange(LocalDate startDate, LocalDate endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    SqlBuilder createSelectParams() {
        return new SqlBuilder().filterDateRange(startDate, endDate);
    }
}
