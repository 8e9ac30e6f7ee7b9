/*
 * Holds one equipment component in serializable form: its name, an optional alarm distance and the
 * dates it was reset. The empty constructor and the setters let it be filled field by field, and
 * the full constructor sets all three fields at once.
 */
package ch.selvavan.sportlog.equipment;

import java.time.LocalDate;

import java.io.Serializable;
import java.util.List;

class EquipmentComponent implements Serializable {

  private String name;
  private Integer alarmDistance;
  private List<LocalDate> resetDates;

  public EquipmentComponent() {
  }

  public EquipmentComponent(
      String name,
      Integer alarmDistance,
      List<LocalDate> resetDates) {
    this.name = name;
    this.alarmDistance = alarmDistance;
    this.resetDates = resetDates;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Integer getAlarmDistance() {
    return alarmDistance;
  }

  public void setAlarmDistance(Integer alarmDistance) {
    this.alarmDistance = alarmDistance;
  }

  public List<LocalDate> getResetDates() {
    return resetDates;
  }

  public void setResetDates(List<LocalDate> resetDates) {
    this.resetDates = resetDates;
  }
}
