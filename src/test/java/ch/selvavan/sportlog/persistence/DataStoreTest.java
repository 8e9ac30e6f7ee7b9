/*
 * Checks the local SQLite store in two tests. The first inserts two runs and reads them back by
 * id, sorted by distance, checking that each field survives the round trip. The second writes a
 * version-1 database file by hand, lets DataStoreHelper upgrade it and checks the migrated
 * columns. The upgrade test points the helper at its own temporary file, so it never touches the
 * app's database.
 */
package ch.selvavan.sportlog.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ch.selvavan.sportlog.business.SortCriteria;
import ch.selvavan.sportlog.business.SortInfo;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.business.SportType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    @Test
    public void insertedItemsReadBackInTheRequestedOrder() {
        DataStore store = DataStore.getInstance();
        // One run sets every optional field and the other leaves them null, so both filled and
        // empty columns go through the store.
        SportItem shortRun = new SportItem("u1", 1, LocalDate.of(2024, 3, 5), SportType.SPORT_RUNNING,
                1800, 5000, 40, 150, 400, Set.of("shoe"), "Track", "Tour", "Comment", null);
        SportItem longRun = new SportItem("u2", 2, LocalDate.of(2024, 3, 1), SportType.SPORT_RUNNING,
                3600, 12000, 100, 0, 0, null, null, null, null, "ext-1");
        store.insertItem(shortRun);
        store.insertItem(longRun);

        // With SortInfo(DISTANCE, true) the 12000 run comes before the 5000 one, so true means
        // descending here.
        List<SportItem> items = store.getSportItems(new Long[]{shortRun.getId(), longRun.getId()},
                new SortInfo(SortCriteria.DISTANCE, true));

        assertEquals(2, items.size());
        SportItem first = items.get(0);
        assertEquals(longRun.getId(), first.getId());
        assertEquals("ext-1", first.getExternalId());
        SportItem second = items.get(1);
        // Besides equality, the date, equipment, heartbeat and uuid are compared one by one.
        assertEquals(shortRun, second);
        assertEquals(LocalDate.of(2024, 3, 5), second.getDate());
        assertEquals(Set.of("shoe"), second.getEquipmentIds());
        assertEquals(150, second.getHeartbeatValue());
        assertEquals("u1", second.getUuid());
    }

    @Test
    public void upgradeFromTheFirstVersionKeepsTheSessions() throws Exception {
        File file = File.createTempFile("SportData", ".db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The version-1 table keeps the date in three columns and has no uuid, track or external
        // id column; its hint value must come out as the track.
        old.execSQL("CREATE TABLE item (backup INTEGER, date_year INTEGER, date_month INTEGER, date_day INTEGER, sport_type INTEGER, duration INTEGER, distance INTEGER, height INTEGER, hint TEXT, tour TEXT)");
        // months are counted from 0 here: 4 is May
        old.execSQL("INSERT INTO item VALUES (0, 2019, 4, 17, 3, 1800, 5000, 40, 'Track', 'Tour')");
        // The stored version 1 makes the helper run its upgrade when it opens the file.
        old.setVersion(1);
        old.close();

        // Overriding getDatabasePath makes the helper open the temp file under any database name.
        DataStoreHelper helper = new DataStoreHelper(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getDatabasePath(String name) {
                return file;
            }
        });
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT uuid, date, sport_type, distance, track, tour, external_id FROM item", null)) {
            assertTrue(cursor.moveToNext());
            // The upgrade gives the old row a uuid; 36 characters is the length of a standard
            // textual UUID.
            assertEquals(36, cursor.getString(0).length());
            // The three date columns become one epoch-day number, with month index 4 turned into
            // month 5 of LocalDate.
            assertEquals(LocalDate.of(2019, 5, 17).toEpochDay(), cursor.getLong(1));
            assertEquals(3, cursor.getInt(2));
            assertEquals(5000, cursor.getInt(3));
            assertEquals("Track", cursor.getString(4));
            assertEquals("Tour", cursor.getString(5));
            // Rows migrated from version 1 get no external id.
            assertTrue(cursor.isNull(6));
        }
        helper.close();
    }
}
