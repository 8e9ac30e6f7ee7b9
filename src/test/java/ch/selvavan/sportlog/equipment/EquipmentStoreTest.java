package ch.selvavan.sportlog.equipment;

import static org.junit.Assert.assertEquals;

import ch.selvavan.sportlog.persistence.EquipmentStore;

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
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class EquipmentStoreTest {

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void storedEquipmentSurvivesANewStoreAndTheCloudCopy() {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("equipment@example.org");
        Equipment bike = new Equipment();
        bike.setId("bike-1");
        bike.setName("Bike");
        bike.setActive(true);
        bike.setTimest(42);
        bike.setSports(List.of(0));
        bike.setAlarmDistance(5000);
        bike.setComponents(List.of(new EquipmentComponent("Chain", 2000, List.of(LocalDate.of(2024, 4, 1)))));
        EquipmentStore.getInstance().insertOrUpdate(bike);

        Equipment loaded = new EquipmentStore().getById("bike-1");
        assertSameEquipment(bike, loaded);
        assertEquals(1, loaded.getOrder());

        AtomicReference<DataSnapshot> cloud = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference("users/" + user.getUid() + "/equipments/bike-1")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        cloud.set(snapshot);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        ShadowLooper.idleMainLooper();
        Equipment fromCloud = cloud.get().getValue(FirebaseEquipment.class).deserialize();
        assertSameEquipment(bike, fromCloud);
        assertEquals(42, fromCloud.getTimest());
    }

    private static void assertSameEquipment(Equipment expected, Equipment actual) {
        assertEquals(expected, actual);
        assertEquals("Bike", actual.getName());
        assertEquals(List.of(0), actual.getSports());
        assertEquals(Integer.valueOf(5000), actual.getAlarmDistance());
        EquipmentComponent chain = actual.getComponents().get(0);
        assertEquals("Chain", chain.getName());
        assertEquals(Integer.valueOf(2000), chain.getAlarmDistance());
        assertEquals(List.of(LocalDate.of(2024, 4, 1)), chain.getResetDates());
    }
}
