/*
 * Pairs two lists of EquipmentInfoItem, one for active and one for inactive entries. Both lists
 * are stored as the very references passed in, without copying.
 */
package ch.selvavan.sportlog.equipment;

import java.util.List;

class EquipmentInfo {
    private final List<EquipmentInfoItem> activeItems;
    private final List<EquipmentInfoItem> inactiveItems;

    public EquipmentInfo(List<EquipmentInfoItem> activeItems, List<EquipmentInfoItem> inactiveItems) {
        this.activeItems = activeItems;
        this.inactiveItems = inactiveItems;
    }

    public List<EquipmentInfoItem> getActiveItems() {
        return activeItems;
    }

    public List<EquipmentInfoItem> getInactiveItems() {
        return inactiveItems;
    }
}
