/*
 * Merges cloud data into the local stores after sign-in and then pushes the whole local state back
 * up. connect loads everything through FirestoreHelper and writes any incoming inserts and updates
 * locally. Only after that does it upload the email, all sport items and all equipment, so the
 * upload includes what was just pulled down. getModifiedItems and getModifiedEquipments build the
 * insert and update sets by matching imported records to local ones by uuid or id, and the newer
 * timestamp wins.
 */
package ch.selvavan.sportlog.data;

import android.content.Context;
import android.text.TextUtils;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.equipment.Equipment;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.persistence.EquipmentStore;
import ch.selvavan.sportlog.persistence.FirestoreHelper;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.EventTracking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

public class ConnectHelper {

    /**
     * doneListener is called on both the success and the error path, so callers can close their
     * progress UI in either case.
     */
    static void connect(Context context, DoneListener doneListener) {
        EventTracking.logEvent(EventTracking.DATA_CONNECT_START);
        DataStore.getInstance().setUuidIfNotSet();

        FirestoreHelper.loadAll(new RestoreListener() {
            @Override
            public void onSuccess(ModifiedData<SportItem> sportItemModifiedData,
                                  ModifiedData<Equipment> equipmentModifiedData) {
                // The local write is skipped when nothing changed, but the upload in
                // continueConnect still runs.
                if (sportItemModifiedData.hasChanges() || equipmentModifiedData.hasChanges()) {
                    writeToStore(sportItemModifiedData, equipmentModifiedData);
                    EventTracking.logEvent(EventTracking.DATA_CONNECT_WITH_INSERT);
                }
                continueConnect(doneListener);
            }

            @Override
            public void onError() {
                // done runs before the warning, so the caller's progress dialog is gone when the
                // warning appears.
                doneListener.done();
                DialogUtils.showWarning(context, R.string.error_comm_title,
                        R.string.data_error_connect_text);
            }
        });
    }

    /**
     * Also used by DataActivity's restore. Sport items go through batch transaction calls, which
     * are skipped for empty lists. Equipment is written one record at a time with insertOrUpdate,
     * for inserts and updates alike.
     */
    static void writeToStore(ModifiedData<SportItem> sportItemModifiedData,
                             ModifiedData<Equipment> equipmentModifiedData) {
        if (!sportItemModifiedData.getInsert().isEmpty()) {
            DataStore.getInstance().insertInTransaction(sportItemModifiedData.getInsert());
        }
        if (!sportItemModifiedData.getUpdate().isEmpty()) {
            DataStore.getInstance().updateInTransaction(sportItemModifiedData.getUpdate());
        }
        equipmentModifiedData.getInsert().forEach(equipment ->
                EquipmentStore.getInstance().insertOrUpdate(equipment));
        equipmentModifiedData.getUpdate().forEach(equipment ->
                EquipmentStore.getInstance().insertOrUpdate(equipment));
    }

    /**
     * This runs after the local write so the cloud receives the merged state. done is called as
     * soon as these calls have been issued.
     */
    private static void continueConnect(DoneListener doneListener) {
        FirestoreHelper.writeEmail();
        FirestoreHelper.insertOrUpdateAllItems(DataStore.getInstance().getAllSportItems());
        FirestoreHelper.insertOrUpdateAllEquipments(EquipmentStore.getInstance().getAll());
        EventTracking.logEvent(EventTracking.DATA_CONNECT_OK);
        doneListener.done();
    }


    public static ModifiedData<SportItem> getModifiedItems(Collection<SportItem> sportItemCollection) {
        List<SportItem> localItems = DataStore.getInstance().getAllSportItems();
        // Local items without a uuid are left out of the map, so they can only be matched by the
        // equals check below.
        Map<String, SportItem> localMap = new HashMap<>();
        for (SportItem localItem : localItems) {
            if (!TextUtils.isEmpty(localItem.getUuid())) {
                localMap.put(localItem.getUuid(), localItem);
            }
        }

        Collection<SportItem> insert = new ArrayList<>();
        Collection<SportItem> update = new ArrayList<>();
        for (SportItem importedItem : sportItemCollection) {
            if (!TextUtils.isEmpty(importedItem.getUuid())) {
                SportItem localItem = localMap.get(importedItem.getUuid());
                if (localItem == null) {
                    insert.add(importedItem);
                } else if (localItem.getTimest() < importedItem.getTimest()) {
                    importedItem.setId(localItem.getId());
                    update.add(importedItem);
                }
            } else {
                // item without uuid which cannot be merged
                if (!localItems.contains(importedItem)) {
                    // new item which is not already there
                    importedItem.setUuid(UUID.randomUUID().toString());
                    // With the fresh uuid, this timestamp lets the item be matched by uuid on
                    // later imports. Here it is always an insert.
                    importedItem.setTimest(System.currentTimeMillis());
                    insert.add(importedItem);
                }
            }
        }
        return new ModifiedData<>(insert, update);
    }

    public static ModifiedData<Equipment> getModifiedEquipments(Collection<Equipment> equipmentCollection) {
        Collection<Equipment> insert = new ArrayList<>();
        Collection<Equipment> update = new ArrayList<>();
        Set<Equipment> localEquipments = EquipmentStore.getInstance().getAll();
        for (Equipment importedEquipment : equipmentCollection) {
            // This is a linear scan of the local set for each imported record, matching on id
            // only.
            Optional<Equipment> localEquipmentOpt = localEquipments.stream()
                    .filter(localEquipment -> localEquipment.getId()
                            .equals(importedEquipment.getId()))
                    .findAny();
            if (localEquipmentOpt.isPresent()) {
                Equipment localEquipment = localEquipmentOpt.get();
                if (localEquipment.getTimest() < importedEquipment.getTimest()) {
                    update.add(importedEquipment);
                }
            } else {
                // Equipment has no uuid fallback, so any record without an id match is inserted as
                // is.
                insert.add(importedEquipment);
            }
        }
        return new ModifiedData<>(insert, update);
    }
}
