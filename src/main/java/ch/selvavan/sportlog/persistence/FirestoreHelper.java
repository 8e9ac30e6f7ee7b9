/*
 * Mirrors the local sport log and equipment to the Firebase Realtime Database under a per-user
 * node users/<uid>, which holds items keyed by UUID, equipments keyed by id, and email and
 * lastUpdate values. Every path is rebuilt from the current signed-in user on each call. Most
 * writers first check isActive and do nothing when no one is signed in, but loadAll and deleteAll
 * call getUserId directly and so throw when signed out. Restore reads the whole user node once,
 * converts it on a worker thread, compares it with local data through ConnectHelper and reports
 * back on the main thread through RestoreListener.
 */
package ch.selvavan.sportlog.persistence;

import android.os.Handler;
import android.os.Looper;

import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.data.ConnectHelper;
import ch.selvavan.sportlog.data.ModifiedData;
import ch.selvavan.sportlog.data.RestoreListener;
import ch.selvavan.sportlog.equipment.Equipment;
import ch.selvavan.sportlog.equipment.FirebaseEquipment;
import ch.selvavan.sportlog.util.ErrorLogger;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirestoreHelper {
    /**
     * Stores the account's email beside the user's data, and is skipped when nobody is signed in
     * or the account has no email.
     */
    public static void writeEmail() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null && firebaseUser.getEmail() != null) {
            getBaseReference().child("email").setValue(firebaseUser.getEmail());
        }
    }

    static void insertOrUpdateItem(SportItem item) {
        if (isActive()) {
            SportItemStore firebaseSportItem = new SportItemStore(item);
            // The item's UUID is the child key, not a stored field. setValue replaces the whole
            // child, so fields that SportItemStore leaves null end up absent from the stored item.
            getItemsReference().child(item.getUuid()).setValue(firebaseSportItem);
        }
    }

    static void deleteItem(SportItem item) {
        if (isActive()) {
            getItemsReference().child(item.getUuid()).removeValue();
        }
    }

    /**
     * Writes one child per item, each with its own setValue call; a later item with the same UUID
     * overwrites an earlier one.
     */
    public static void insertOrUpdateAllItems(Collection<SportItem> sportItems) {
        if (isActive()) {
            DatabaseReference reference = getItemsReference();
            for (SportItem sportItem : sportItems) {
                SportItemStore firebaseSportItem = new SportItemStore(sportItem);
                reference.child(sportItem.getUuid()).setValue(firebaseSportItem);
            }
        }
    }

    /**
     * Reads users/<uid> once. onDataChange is delivered on the main thread, so parsing is handed
     * to transformInBackground, while a database error is logged and reported through onError.
     */
    public static void loadAll(RestoreListener restoreListener) {
        getBaseReference().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                transformInBackground(snapshot, restoreListener);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                ErrorLogger.logError(databaseError.toString());
                restoreListener.onError();
            }
        });
    }

    private static void transformInBackground(DataSnapshot dataSnapshot, RestoreListener restoreListener) {
        // A new single-thread executor is created per call and shut down after its one task.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // Created on the worker but bound to the main looper, so both success and error reach
            // RestoreListener on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            try {
                Collection<SportItem> items = transformItems(dataSnapshot.child("items").getChildren());
                ModifiedData modifiedItems = ConnectHelper.getModifiedItems(items);
                Collection<Equipment> equipments = transformEquipments(dataSnapshot.child("equipments").getChildren());
                ModifiedData modifiedEquipments = ConnectHelper.getModifiedEquipments(equipments);
                handler.post(() -> restoreListener.onSuccess(modifiedItems, modifiedEquipments));
            } catch (Exception e) {
                ErrorLogger.logException("Error in firebase restore", e);
                handler.post(restoreListener::onError);
            }
        });
        executor.shutdown();
    }

    /**
     * Equipment is keyed by its id as a string and stored in FirebaseEquipment form.
     */
    static void insertOrUpdateEquipment(Equipment equipment) {
        if (isActive()) {
            FirebaseEquipment firebaseEquipment = FirebaseEquipment.serialize(equipment);
            getEquipmentReference().child(String.valueOf(equipment.getId())).setValue(firebaseEquipment);
        }
    }

    static void deleteEquipment(String equipmentId) {
        if (isActive()) {
            getEquipmentReference().child(String.valueOf(equipmentId)).removeValue();
        }
    }

    public static void insertOrUpdateAllEquipments(Collection<Equipment> equipments) {
        if (isActive()) {
            DatabaseReference reference = getEquipmentReference();
            for (Equipment equipment : equipments) {
                FirebaseEquipment firebaseEquipment = FirebaseEquipment.serialize(equipment);
                reference.child(String.valueOf(equipment.getId())).setValue(firebaseEquipment);
            }
        }
    }

    /**
     * Clears items and equipments but keeps email and lastUpdate. With no isActive check, this
     * throws through getUserId when signed out.
     */
    public static void deleteAll() {
        getItemsReference().removeValue();
        getEquipmentReference().removeValue();
    }

    /**
     * Removes the "equipment" list of each of the given items.
     */
    public static void deleteEquipmentFromItems(Collection<String> itemUuids) {
        if (isActive()) {
            for (String uuid : itemUuids) {
                // Removes only the equipment child of users/<uid>/items/<uuid> and leaves the rest
                // of each item untouched.
                DatabaseReference equipmentReference = FirebaseDatabase.getInstance().getReference("users/" + getUserId() + "/items/" + uuid + "/equipment");
                equipmentReference.removeValue();
            }
        }
    }

    public static void updateLastUpdate() {
        if (isActive()) {
            // Stored as a count of days since the epoch, the same encoding MigrationHelper writes
            // to the local date column.
            long epochDay = LocalDate.now().toEpochDay();
            getBaseReference().child("lastUpdate").setValue(epochDay);
        }
    }

    /**
     * Throws rather than returning null, so every reference builder fails at once when no user is
     * signed in.
     */
    public static String getUserId() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) {
            throw new RuntimeException("Not logged in");
        }
        return firebaseUser.getUid();
    }

    private static SportItem getSportItem(DataSnapshot snapshot) {
        SportItemStore firebaseSportItem = snapshot.getValue(SportItemStore.class);
        // The snapshot key becomes the item's UUID, because the stored value has no uuid field.
        return firebaseSportItem.getSportItem(snapshot.getKey());
    }

    private static Equipment getEquipment(DataSnapshot snapshot) {
        FirebaseEquipment firebaseEquipment = snapshot.getValue(FirebaseEquipment.class);
        return firebaseEquipment.deserialize();
    }

    private static Collection<SportItem> transformItems(Iterable<DataSnapshot> snapshots) {
        Collection<SportItem> retVal = new ArrayList<>();
        for (DataSnapshot snapshot : snapshots) {
            retVal.add(getSportItem(snapshot));
        }
        return retVal;
    }

    private static Collection<Equipment> transformEquipments(Iterable<DataSnapshot> snapshots) {
        Collection<Equipment> retVal = new ArrayList<>();
        for (DataSnapshot snapshot : snapshots) {
            retVal.add(getEquipment(snapshot));
        }
        return retVal;
    }

    private static DatabaseReference getBaseReference() {
        return FirebaseDatabase.getInstance().getReference("users/" + getUserId());
    }

    private static DatabaseReference getItemsReference() {
        return FirebaseDatabase.getInstance().getReference("users/" + getUserId() + "/items");
    }

    private static DatabaseReference getEquipmentReference() {
        return FirebaseDatabase.getInstance().getReference("users/" + getUserId() + "/equipments");
    }

    private static boolean isActive() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }
}
