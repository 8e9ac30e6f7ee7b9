/*
 * A period of one calendar year, filtered by year alone rather than by a date range.
 */
package ch.selvavan.sportlog.analyze.dataloader;

import ch.selvavan.sportlog.persistence.SqlBuilder;

public class DataLoaderYear extends DataLoader {

    private final int year;

    public DataLoaderYear(int year) {
        this.year = year;
    }

    @Override
    SqlBuilder createSelectParams() {
        return new SqlBuilder()
                .filterYear(year);
    }
}
