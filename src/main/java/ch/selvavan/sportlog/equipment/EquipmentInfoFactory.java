package ch.selvavan.sportlog.equipment;

import ch.selvavan.sportlog.persistence.EquipmentStatisticRecord;

import java.util.List;

/**
 * Distance figures of the equipment.
 */
class EquipmentInfoFactory {

    static int calculateDistanceSum(List<EquipmentStatisticRecord> records) {
        return records.stream().mapToInt(EquipmentStatisticRecord::getDistance).sum();
    }
}
