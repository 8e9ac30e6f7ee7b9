package ch.selvavan.sportlog.equipment;

import java.time.LocalDate;
import java.util.List;

/**
 * Read-only view data for one equipment row: its configuration and the distance of the sessions
 * that used it, between the first and the last of them.
 */
class EquipmentInfoItem {
    private final Equipment equipment;
    private final int distance;
    private final LocalDate dateFrom;
    private final LocalDate dateUntil;
    private final List<EquipmentComponentInfo> components;

    EquipmentInfoItem(Equipment equipment, int distance, LocalDate dateFrom, LocalDate dateUntil,
                      List<EquipmentComponentInfo> components) {
        this.equipment = equipment;
        this.distance = distance;
        this.dateFrom = dateFrom;
        this.dateUntil = dateUntil;
        this.components = components;
    }

    String getId() {
        return equipment.getId();
    }

    String getTitle() {
        return equipment.getName();
    }

    String getDetail() {
        return equipment.getDetail();
    }

    Integer getAlarmDistance() {
        return equipment.getAlarmDistance();
    }

    List<Integer> getSports() {
        return equipment.getSports();
    }

    int getDistance() {
        return distance;
    }

    /**
     * Null when no session used the equipment.
     */
    LocalDate getDateFrom() {
        return dateFrom;
    }

    LocalDate getDateUntil() {
        return dateUntil;
    }

    List<EquipmentComponentInfo> getComponents() {
        return components;
    }
}
