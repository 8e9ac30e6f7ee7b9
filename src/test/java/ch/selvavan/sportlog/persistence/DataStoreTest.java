package ch.selvavan.sportlog.persistence;

import static org.junit.Assert.assertEquals;

import ch.selvavan.sportlog.business.SortCriteria;
import ch.selvavan.sportlog.business.SortInfo;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.business.SportType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    @Test
    public void insertedItemsReadBackInTheRequestedOrder() {
        DataStore store = DataStore.getInstance();
        SportItem shortRun = new SportItem("u1", 1, LocalDate.of(2024, 3, 5), SportType.SPORT_RUNNING,
                1800, 5000, 40, 150, 400, Set.of("shoe"), "Track", "Tour", "Comment", null);
        SportItem longRun = new SportItem("u2", 2, LocalDate.of(2024, 3, 1), SportType.SPORT_RUNNING,
                3600, 12000, 100, 0, 0, null, null, null, null, "ext-1");
        store.insertItem(shortRun);
        store.insertItem(longRun);

        List<SportItem> items = store.getSportItems(new Long[]{shortRun.getId(), longRun.getId()},
                new SortInfo(SortCriteria.DISTANCE, true));

        assertEquals(2, items.size());
        SportItem first = items.get(0);
        assertEquals(longRun.getId(), first.getId());
        assertEquals("ext-1", first.getExternalId());
        SportItem second = items.get(1);
        assertEquals(shortRun, second);
        assertEquals(LocalDate.of(2024, 3, 5), second.getDate());
        assertEquals(Set.of("shoe"), second.getEquipmentIds());
        assertEquals(150, second.getHeartbeatValue());
        assertEquals("u1", second.getUuid());
    }
}
