/*
 * Holds the display data for one component row: title, alarm distance (the row's field is hidden
 * when it is null) and the dated entries listed under it.
 */
package ch.selvavan.sportlog.equipment;

import java.util.List;

class EquipmentComponentInfo {

  private final String title;
  private final Integer alarmDistance;
  private final List<EquipmentComponentItemInfo> items;

  public EquipmentComponentInfo(String title, Integer alarmDistance, List<EquipmentComponentItemInfo> items) {
    this.title = title;
    this.alarmDistance = alarmDistance;
    this.items = items;
  }

  public String getTitle() {
    return title;
  }

  public Integer getAlarmDistance() {
    return alarmDistance;
  }

  public List<EquipmentComponentItemInfo> getItems() {
    return items;
  }
}
