/*
 * Keeps the equipment in memory as a set. The set is loaded once from JSON in the preferences by
 * the shared instance that getInstance creates lazily. Each change rewrites the whole set to the
 * preferences and sends the change to Firestore through FirestoreHelper. Invalid JSON is ignored
 * and leaves the set empty, while a successful load assigns any missing order and saves the
 * result.
 */
package ch.selvavan.sportlog.persistence;

import ch.selvavan.sportlog.equipment.Equipment;
import ch.selvavan.sportlog.equipment.EquipmentOrderHelper;
import ch.selvavan.sportlog.preference.Preferences;
import ch.selvavan.sportlog.util.LocalDateAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.time.LocalDate;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Holds the equipments, keeps them as JSON in the preferences and mirrors changes to Firestore.
 */
public class EquipmentStore {

    private static EquipmentStore instance;

    /**
     * The store relies on Equipment equality. In a HashSet, add keeps an existing equal element,
     * so insertOrUpdate removes it first to store the new instance.
     */
    private final Set<Equipment> equipments = new HashSet<>();

    private final Gson gson;

    public EquipmentStore() {
        // The LocalDate adapter lets Gson read and write LocalDate values in the stored JSON.
        gson = new GsonBuilder().registerTypeAdapter(LocalDate.class, new LocalDateAdapter()).create();

        final String equipmentConfig = Preferences.getInstance().getEquipmentConfig();
        if (equipmentConfig != null) {
            try {
                final Equipment[] parsed = gson.fromJson(equipmentConfig, Equipment[].class);
                equipments.addAll(Arrays.asList(parsed));

                setOrderIfMissing();
            } catch (final JsonSyntaxException ignored) {
                // The config is invalid, thus it will be ignored
            }
        }
    }

    public static synchronized EquipmentStore getInstance() {
        if (instance == null) {
            instance = new EquipmentStore();
        }
        return instance;
    }

    /**
     * Returns the live set, so changes made by a caller alter the store without being saved
     * anywhere.
     */
    public Set<Equipment> getAll() {
        return equipments;
    }

    public Set<Equipment> getAllActive() {
        return equipments.stream().filter(Equipment::isActive).collect(Collectors.toSet());
    }

    /**
     * Throws a RuntimeException when no equipment has this id, including when id is null.
     */
    public Equipment getById(final String id) {
        return equipments.stream()
                .filter(e -> e.getId().equals(id))
                .findAny()
                .orElseThrow(() -> new RuntimeException("Equipment not found: " + id));
    }

    public Set<Equipment> getByIds(final Set<String> ids) {
        return equipments.stream().filter(e -> ids.contains(e.getId())).collect(Collectors.toSet());
    }

    public void insertOrUpdate(final Equipment equipment) {
        equipments.remove(equipment);
        equipments.add(equipment);
        writeToPreferences();
        FirestoreHelper.insertOrUpdateEquipment(equipment);
    }

    public void persistAllEquipments() {
        writeToPreferences();
        FirestoreHelper.insertOrUpdateAllEquipments(equipments);
    }

    /**
     * The equipment is removed from memory first. DataStore then clears it from the items, and the
     * value it returns is sent to Firestore before the equipment itself is deleted there and the
     * preferences are rewritten.
     */
    public void delete(final String id) {
        equipments.removeIf(equipment -> equipment.getId().equals(id));
        FirestoreHelper.deleteEquipmentFromItems(DataStore.getInstance().deleteEquipmentFromItems(id));
        FirestoreHelper.deleteEquipment(id);
        writeToPreferences();
    }

    private void writeToPreferences() {
        final String json = gson.toJson(equipments);
        Preferences.getInstance().setEquipmentConfig(json);
    }

    /**
     * Sets the order if it is missing.
     */
    private void setOrderIfMissing() {
        // setMissingOrder returns true only when it changed an order, and only then is the full
        // set saved again.
        if (EquipmentOrderHelper.setMissingOrder(equipments)) {
            // The order was changed, so we have to persist the new data to Firestore and Preferences
            persistAllEquipments();
        }
    }
}
