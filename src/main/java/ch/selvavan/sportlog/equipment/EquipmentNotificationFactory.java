/*
 * Builds the list of reached distance alarms for a set of equipment ids. Alarms are checked both
 * on each equipment as a whole and on each of its components. Equipment with no alarm at all is
 * skipped before any statistics are loaded. The statistics list loaded for one equipment is reused
 * for all of its components.
 */
package ch.selvavan.sportlog.equipment;

import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.persistence.EquipmentStatisticRecord;
import ch.selvavan.sportlog.persistence.EquipmentStore;

import com.google.android.gms.common.util.CollectionUtils;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

class EquipmentNotificationFactory {

    public static List<EquipmentNotification> getNotifications(Set<String> equipmentIds) {
        List<EquipmentNotification> notifications = new ArrayList<>();

        for (Equipment equipment : EquipmentStore.getInstance().getByIds(equipmentIds)) {
            // The loop skips equipment where neither the equipment nor any component has an alarm
            // distance, so no statistics are fetched for it.
            if (hasAlarm(equipment)) {
                // The statistic holds a record for every id a session lists; only this equipment's
                // records count, so a session with two pieces is counted once for each.
                List<EquipmentStatisticRecord> allStatistics =
                    DataStore.getInstance().getEquipmentStatistic(equipment.getId()).stream()
                        .filter(r -> r.getEquipmentId().equals(equipment.getId())).collect(Collectors.toList());

                EquipmentNotification notification = getNotificationForEquipment(equipment, allStatistics);
                if (notification != null) {
                    notifications.add(notification);
                }

                if (equipment.getComponents() != null) {
                    for (EquipmentComponent component : equipment.getComponents()) {
                        notification = getNotificationForComponent(equipment, component, allStatistics);
                        if (notification != null) {
                            notifications.add(notification);
                        }
                    }
                }
            }
        }

        return notifications;
    }

    private static boolean hasAlarm(Equipment equipment) {
        // && binds tighter than ||, so this reads as: the equipment alarm is set, or the
        // components exist and at least one of them has an alarm.
        return equipment.getAlarmDistance() != null
            || equipment.getComponents() != null &&
            equipment.getComponents().stream().anyMatch(c -> c.getAlarmDistance() != null);
    }

    private static EquipmentNotification getNotificationForEquipment(Equipment equipment,
                                                                     List<EquipmentStatisticRecord> recordsAll) {
        // Equipment totals use every statistic record and ignore the components' reset dates.
        if (equipment.getAlarmDistance() != null) {
            int distance = EquipmentInfoFactory.calculateDistanceSum(recordsAll);
            if (showAlarm(distance, equipment.getAlarmDistance())) {
                return new EquipmentNotification(equipment.getName(), equipment.getAlarmDistance(), distance);
            }
        }
        return null;
    }

    static EquipmentNotification getNotificationForComponent(Equipment equipment,
                                                             EquipmentComponent component,
                                                             List<EquipmentStatisticRecord> recordsAll) {
        if (component.getAlarmDistance() != null) {
            // Only the latest reset date matters. Without reset dates, LocalDate.MIN keeps every
            // record. isAfter is strict, so a record dated on the reset day itself is not counted.
            LocalDate maxResetDate =
                CollectionUtils.isEmpty(component.getResetDates()) ? LocalDate.MIN : Collections.max(component.getResetDates());

            List<EquipmentStatisticRecord> records = recordsAll.stream()
                .filter(r -> r.getDate().isAfter(maxResetDate))
                .collect(Collectors.toList());

            int distance = EquipmentInfoFactory.calculateDistanceSum(records);
            if (showAlarm(distance, component.getAlarmDistance())) {
                // The message title joins the equipment and component names, for example "Bike -
                // Chain".
                String name = equipment.getName() + " - " + component.getName();
                return new EquipmentNotification(name, component.getAlarmDistance(), distance);
            }
        }
        return null;
    }

    /**
     * Fires when the limit is reached, not only when it is passed: with an alarm of 800, a
     * distance of exactly 800000 already triggers it.
     */
    private static boolean showAlarm(int actualDistance, int alarmDistance) {
        return actualDistance >= alarmDistance * 1000;
    }
}
