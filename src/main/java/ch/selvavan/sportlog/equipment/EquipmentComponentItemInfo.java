/*
 * Holds one dated distance entry of a component. When both dates are equal, EquipmentActivity
 * shows a single date; otherwise it shows a date range.
 */
package ch.selvavan.sportlog.equipment;

import java.time.LocalDate;

class EquipmentComponentItemInfo {

  private final LocalDate dateFrom;
  private final LocalDate dateUntil;
  private final int distance;

  public EquipmentComponentItemInfo(LocalDate dateFrom, LocalDate dateUntil, int distance) {
    this.dateFrom = dateFrom;
    this.dateUntil = dateUntil;
    this.distance = distance;
  }

  public LocalDate getDateFrom() {
    return dateFrom;
  }

  public LocalDate getDateUntil() {
    return dateUntil;
  }

  public int getDistance() {
    return distance;
  }
}
