/*
 * Immutable record of one alarm that has been reached. The alarm distance is in units 1000 times
 * larger than the covered distance, which is why the dialog and the factory both multiply it by
 * 1000.
 */
package ch.selvavan.sportlog.equipment;

public class EquipmentNotification {
    private final String name;
    private final int alarmDistance;
    private final int distance;

    public EquipmentNotification(String name, int alarmDistance, int distance) {
        this.name = name;
        this.alarmDistance = alarmDistance;
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public int getAlarmDistance() {
        return alarmDistance;
    }

    public int getDistance() {
        return distance;
    }
}
