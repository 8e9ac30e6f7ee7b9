/*
 * A period without any date filter, so every stored entry is loaded.
 */
package ch.selvavan.sportlog.analyze.dataloader;

import ch.selvavan.sportlog.persistence.SqlBuilder;

public class DataLoaderAll extends DataLoader {

    @Override
    SqlBuilder createSelectParams() {
        return new SqlBuilder();
    }
}
