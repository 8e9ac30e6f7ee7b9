/*
 * Converts Equipment to and from the flat public-field form that the Firebase Realtime Database
 * maps. serialize copies each field and turns each component's LocalDate reset dates into
 * epoch-day longs. deserialize rebuilds an Equipment and its EquipmentComponent list from those
 * fields. Null component lists and null reset-date lists stay null in both directions, and
 * IgnoreExtraProperties lets stored fields unknown here be skipped on read.
 */
package ch.selvavan.sportlog.equipment;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Firebase field mapping for one Equipment: only types the database takes, reset dates as epoch
 * days.
 */
@IgnoreExtraProperties
public class FirebaseEquipment {
    /**
     * Firebase reads and writes these public fields under these exact names, so renaming one
     * changes the stored key.
     */
    public String id;
    public String name;
    public String detail;
    public boolean active;
    public int order;
    public long created;
    public long timest;
    public List<Integer> sports;
    public Integer alarmDistance;
    public List<Component> components;

    /**
     * One component of the equipment.
     */
    @IgnoreExtraProperties
    public static class Component {
        public String name;
        public Integer alarmDistance;
        public List<Long> resetDates;

        /**
         * Needed by Firebase for deserialization.
         */
        public Component() {
        }
    }

    /**
     * Needed by Firebase for deserialization.
     */
    public FirebaseEquipment() {
    }

    public static FirebaseEquipment serialize(Equipment equipment) {
        FirebaseEquipment result = new FirebaseEquipment();
        result.id = equipment.getId();
        result.name = equipment.getName();
        result.detail = equipment.getDetail();
        result.active = equipment.isActive();
        result.order = equipment.getOrder();
        result.created = equipment.getCreated();
        result.timest = equipment.getTimest();
        // The same list object is referenced by both sides, not copied.
        result.sports = equipment.getSports();
        result.alarmDistance = equipment.getAlarmDistance();
        if (equipment.getComponents() != null) {
            result.components = new ArrayList<>();
            for (EquipmentComponent component : equipment.getComponents()) {
                Component stored = new Component();
                stored.name = component.getName();
                stored.alarmDistance = component.getAlarmDistance();
                if (component.getResetDates() != null) {
                    // toEpochDay counts days from 1970-01-01, so that day is stored as 0 and
                    // earlier days as negative numbers.
                    stored.resetDates = component.getResetDates().stream().map(LocalDate::toEpochDay).toList();
                }
                result.components.add(stored);
            }
        }
        return result;
    }

    /**
     * Marked Exclude so Firebase's class mapping leaves this method out.
     */
    @Exclude
    public Equipment deserialize() {
        Equipment equipment = new Equipment();
        equipment.setId(id);
        equipment.setName(name);
        equipment.setDetail(detail);
        equipment.setActive(active);
        equipment.setOrder(order);
        equipment.setCreated(created);
        equipment.setTimest(timest);
        equipment.setSports(sports);
        equipment.setAlarmDistance(alarmDistance);
        if (components != null) {
            List<EquipmentComponent> list = new ArrayList<>();
            for (Component stored : components) {
                // Copied into an ArrayList because Stream.toList is unmodifiable, so the reset
                // dates stay changeable on the Equipment side.
                List<LocalDate> resetDates = stored.resetDates == null ? null
                        : new ArrayList<>(stored.resetDates.stream().map(LocalDate::ofEpochDay).toList());
                list.add(new EquipmentComponent(stored.name, stored.alarmDistance, resetDates));
            }
            equipment.setComponents(list);
        }
        return equipment;
    }
}
