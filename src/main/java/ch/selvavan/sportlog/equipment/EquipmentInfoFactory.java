/*
 * Builds the EquipmentInfo shown for equipment. It reads all session statistic records once from
 * DataStore and takes the equipment from EquipmentStore sorted by order. For each piece it filters
 * its own records to get the first and last date, the total distance and the per-component
 * periods. Items are split into active and inactive lists by the equipment's flag. Component
 * periods are cut at the sorted reset dates, and distances are summed per period.
 */
package ch.selvavan.sportlog.equipment;

import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.persistence.EquipmentStatisticRecord;
import ch.selvavan.sportlog.persistence.EquipmentStore;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Distance figures of the equipment.
 */
class EquipmentInfoFactory {

    /**
     * Active and inactive equipment, each in its list order, with the distances of their sessions.
     */
    static EquipmentInfo calculate() {
        List<EquipmentStatisticRecord> records = DataStore.getInstance().getEquipmentStatistic();
        List<EquipmentInfoItem> active = new ArrayList<>();
        List<EquipmentInfoItem> inactive = new ArrayList<>();
        // Sorting by order here is what keeps both result lists in list order.
        List<Equipment> equipments = EquipmentStore.getInstance().getAll().stream()
                .sorted(Comparator.comparingInt(Equipment::getOrder)).collect(Collectors.toList());
        for (Equipment equipment : equipments) {
            List<EquipmentStatisticRecord> own = records.stream()
                    .filter(r -> r.getEquipmentId().equals(equipment.getId())).collect(Collectors.toList());
            // from and until stay null when the equipment has no records.
            LocalDate from = own.stream().map(EquipmentStatisticRecord::getDate).min(LocalDate::compareTo).orElse(null);
            LocalDate until = own.stream().map(EquipmentStatisticRecord::getDate).max(LocalDate::compareTo).orElse(null);
            List<EquipmentComponentInfo> components = new ArrayList<>();
            if (equipment.getComponents() != null) {
                for (EquipmentComponent component : equipment.getComponents()) {
                    // Without any session, the first period of each component starts today.
                    components.add(createComponent(component, own, from != null ? from : LocalDate.now()));
                }
            }
            EquipmentInfoItem item = new EquipmentInfoItem(equipment, calculateDistanceSum(own), from, until, components);
            (equipment.isActive() ? active : inactive).add(item);
        }
        return new EquipmentInfo(active, inactive);
    }

    /**
     * Sums the record distances; an empty list gives 0.
     */
    static int calculateDistanceSum(List<EquipmentStatisticRecord> records) {
        return records.stream().mapToInt(EquipmentStatisticRecord::getDistance).sum();
    }

    /**
     * One entry per period between resets, newest first; a session on a reset day still counts
     * for the period before it, as the alarm does.
     */
    private static EquipmentComponentInfo createComponent(EquipmentComponent component,
                                                          List<EquipmentStatisticRecord> records, LocalDate start) {
        List<LocalDate> resets = component.getResetDates() == null ? new ArrayList<>()
                : component.getResetDates().stream().sorted().collect(Collectors.toList());
        List<EquipmentComponentItemInfo> items = new ArrayList<>();
        // n reset dates give n + 1 periods: before the first reset, between each pair of resets,
        // and after the last reset up to today.
        for (int i = 0; i <= resets.size(); i++) {
            LocalDate after = i == 0 ? null : resets.get(i - 1);
            LocalDate until = i == resets.size() ? null : resets.get(i);
            // A record counts when after < date <= until. So with resets D1 < D2, a session on D1
            // belongs to the first period and one on the day after D1 to the second.
            int distance = calculateDistanceSum(records.stream()
                    .filter(r -> (after == null || r.getDate().isAfter(after)) && (until == null || !r.getDate().isAfter(until)))
                    .collect(Collectors.toList()));
            // A period starts at the previous reset. The first period starts at start, or at its
            // own reset day when that lies before start, as with a reset before any session.
            LocalDate from = after != null ? after : until != null && until.isBefore(start) ? until : start;
            // Inserting at index 0 reverses the order, so the newest period comes first; the open
            // last period ends today.
            items.add(0, new EquipmentComponentItemInfo(from, until != null ? until : LocalDate.now(), distance));
        }
        return new EquipmentComponentInfo(component.getName(), component.getAlarmDistance(), items);
    }
}
