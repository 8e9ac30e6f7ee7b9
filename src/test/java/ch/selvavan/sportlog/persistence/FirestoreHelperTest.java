/*
 * Checks the cloud backup round trip. A session inserted through SportItemWriteFacade while signed
 * in is read back from the database under the user's uid, then deleted locally and found again by
 * FirestoreHelper.loadAll as an insert. read, loadAll and waitFor turn the callback APIs into
 * blocking calls: the callback puts its result into an AtomicReference, and the caller polls until
 * it is set. Signing out after each test keeps the user from leaking into other tests.
 */
package ch.selvavan.sportlog.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.data.ModifiedData;
import ch.selvavan.sportlog.data.RestoreListener;
import ch.selvavan.sportlog.equipment.Equipment;
import ch.selvavan.sportlog.util.EventTracking;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FirestoreHelperTest {

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void sessionWrittenWhileSignedInComesBackAfterLocalDelete() throws Exception {
        // The signed-in user's uid is part of the remote path read below.
        FirebaseUser user = FirebaseAuth.getInstance().signIn("restore@example.org");
        SportItem item = new SportItem(UUID.randomUUID().toString(), 5, LocalDate.of(2024, 5, 1),
                SportType.SPORT_CYCLING, 3600, 30000, 200, 0, 0, null, "Lake", null, null, null);
        // The insert stores the session locally and also writes it remotely, and the remote copy
        // is what the restore finds later.
        SportItemWriteFacade.insert(item, EventTracking.SESSION_ADDED);

        SportItemStore storedItem = read("users/" + user.getUid() + "/items/" + item.getUuid()).getValue(SportItemStore.class);
        // Remotely the date is ISO text and the numbers are boxed; the zero heartbeat in the
        // constructor is stored as null, not 0.
        assertEquals("2024-05-01", storedItem.date);
        assertEquals(Integer.valueOf(30000), storedItem.distance);
        assertEquals(null, storedItem.heartbeat);

        // Only the local row is deleted, so the restore sees a remote session that is missing
        // locally.
        DataStore.getInstance().deleteRecord(item.getId());
        ModifiedData<SportItem> restored = loadAll();

        // The inserts are copied into a list so they can be compared with List.of.
        List<SportItem> inserts = List.copyOf(restored.getInsert());
        assertEquals(List.of(item), inserts);
        // The uuid keys the remote record, so it is checked on its own as well.
        assertEquals(item.getUuid(), inserts.get(0).getUuid());
        // No local row is left, so the restore finds nothing to update.
        assertTrue(restored.getUpdate().isEmpty());
    }

    /**
     * The stored value at this path of the database stand-in.
     */
    public static DataSnapshot read(String path) throws InterruptedException {
        // The listener may run on another thread, so the snapshot is handed over through an
        // AtomicReference.
        AtomicReference<DataSnapshot> stored = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                stored.set(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                fail(error.toString());
            }
        });
        // Polling stops once a snapshot arrives; a path with no value still gives a snapshot, and
        // its getValue returns null.
        waitFor(() -> stored.get() != null);
        return stored.get();
    }

    /**
     * The sessions that FirestoreHelper.loadAll finds to insert or update.
     */
    public static ModifiedData<SportItem> loadAll() throws InterruptedException {
        AtomicReference<ModifiedData<SportItem>> restored = new AtomicReference<>();
        // Only the session changes are kept; the equipment changes passed to onSuccess are
        // ignored.
        FirestoreHelper.loadAll(new RestoreListener() {
            @Override
            public void onSuccess(ModifiedData<SportItem> modifiedItems, ModifiedData<Equipment> modifiedEquipment) {
                restored.set(modifiedItems);
            }

            @Override
            public void onError() {
                fail("restore failed");
            }
        });
        waitFor(() -> restored.get() != null);
        return restored.get();
    }

    /**
     * Runs the main looper until the condition holds, while other threads finish their work.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling the main looper and sleeping 10 ms, about 5 s plus idle
        // time; if the condition still fails, the assertion below fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
