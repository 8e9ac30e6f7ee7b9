/*
 * A period of one calendar month, taken from the year and month of any date within it.
 */
package ch.selvavan.sportlog.analyze.dataloader;

import ch.selvavan.sportlog.persistence.SqlBuilder;

import java.time.LocalDate;

public class DataLoaderMonth extends DataLoader {

    private final int year;
    private final int month;

    public DataLoaderMonth(LocalDate monthRef) {
        year = monthRef.getYear();
        month = monthRef.getMonthValue();
    }

    @Override
    SqlBuilder createSelectParams() {
        // getMonthValue is 1 to 12, so filterMonth receives 0 to 11; March gives 2.
        return new SqlBuilder()
                .filterYear(year)
                .filterMonth(month - 1);
    }
}
