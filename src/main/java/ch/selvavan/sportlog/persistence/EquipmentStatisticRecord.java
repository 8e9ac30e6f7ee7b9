package ch.selvavan.sportlog.persistence;

import java.time.LocalDate;

/**
 * DTO for the equipment distance statistics data: an immutable record of one distance entry for
 * an equipment on a date.
 */
public class EquipmentStatisticRecord {

    private final String equipmentId;

    private final LocalDate date;

    private final int distance;

    public EquipmentStatisticRecord(final String equipmentId, final LocalDate date, final int distance) {
        this.equipmentId = equipmentId;
        this.date = date;
        this.distance = distance;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public LocalDate getDate() {
        return date;
    }

    public int getDistance() {
        return distance;
    }
}
