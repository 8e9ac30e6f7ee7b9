/*
 * Round-trips one target through TargetDataStore under Robolectric: insert, read back by uuid,
 * update in place, delete.
 */
package ch.selvavan.sportlog.target.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ch.selvavan.sportlog.target.DistributionEnum;
import ch.selvavan.sportlog.target.PeriodEnum;
import ch.selvavan.sportlog.target.TargetItem;
import ch.selvavan.sportlog.target.UnitEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TargetDataStoreTest {

    @Test
    public void targetIsStoredUpdatedAndDeleted() {
        TargetDataStore store = TargetDataStore.getInstance();
        store.storeTarget(new TargetItem(0, "t-1", LocalDate.of(2024, 1, 2), PeriodEnum.CUSTOM,
                LocalDate.of(2024, 3, 1), LocalDate.of(2024, 3, 31), UnitEnum.DISTANCE, 500, "Spring",
                List.of(1, 3), DistributionEnum.LINEAR));

        // The target is found by its uuid, the second constructor argument, because the row id
        // passed in was 0.
        TargetItem stored = store.loadItems().stream().filter(t -> t.getUuid().equals("t-1")).findAny().orElseThrow();
        assertEquals(LocalDate.of(2024, 1, 2), stored.getCreationDate());
        assertEquals(PeriodEnum.CUSTOM, stored.getPeriod());
        assertEquals(LocalDate.of(2024, 3, 31), stored.getDateUntil());
        assertEquals(UnitEnum.DISTANCE, stored.getUnit());
        assertEquals(List.of(1, 3), stored.getSports());

        stored.setValue(800);
        stored.setSports(null);
        stored.setDistribution(DistributionEnum.values()[1]);
        // Storing an item that carries its loaded row id updates that row instead of adding one.
        store.storeTarget(stored);
        TargetItem updated = store.loadItem(stored.getRowId());
        assertEquals(800, updated.getValue());
        // A null sport list is written and read back as null, not as an empty list.
        assertNull(updated.getSports());
        assertEquals(DistributionEnum.values()[1], updated.getDistribution());
        assertEquals("Spring", updated.getTitle());

        store.delete(stored.getRowId());
        // Loading a deleted row id gives null.
        assertNull(store.loadItem(stored.getRowId()));
    }
}
