/*
 * Checks that a stored piece of equipment round-trips through a freshly constructed EquipmentStore
 * and through the user's cloud document, which is read back as FirebaseEquipment and deserialized.
 * The user signed in during the test is signed out after it.
 */
package ch.selvavan.sportlog.equipment;

import static org.junit.Assert.assertEquals;

import ch.selvavan.sportlog.persistence.EquipmentStore;
import ch.selvavan.sportlog.persistence.FirestoreHelperTest;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EquipmentStoreTest {

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void storedEquipmentSurvivesANewStoreAndTheCloudCopy() throws Exception {
        // Signing in first supplies the user id used in the document path.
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

        // A new store instance rather than the singleton is used. Order was never set, yet it is
        // expected to be 1.
        Equipment loaded = new EquipmentStore().getById("bike-1");
        assertSameEquipment(bike, loaded);
        assertEquals(1, loaded.getOrder());

        Equipment fromCloud = FirestoreHelperTest.read("users/" + user.getUid() + "/equipments/bike-1")
                .getValue(FirebaseEquipment.class).deserialize();
        assertSameEquipment(bike, fromCloud);
        // The timestamp is checked only on the cloud copy.
        assertEquals(42, fromCloud.getTimest());
    }

    private static void assertSameEquipment(Equipment expected, Equipment actual) {
        // Besides equals, each field is compared explicitly, including components and their reset
        // dates.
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
