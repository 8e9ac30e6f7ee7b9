package ch.selvavan.sportlog.equipment;

import java.util.List;
import java.util.Objects;

/**
 * A piece of equipment, kept by EquipmentStore as JSON in the preferences. Equal by id alone, as
 * the store replaces an entry by remove-then-add and orders change while it sits in a HashSet.
 */
public class Equipment {

    private String id;
    private String name;
    private String detail;
    private boolean active;
    private int order;
    private long created;
    private long timest;
    private List<Integer> sports;
    private Integer alarmDistance;
    private List<EquipmentComponent> components;

    public Equipment() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getTimest() {
        return timest;
    }

    public void setTimest(long timest) {
        this.timest = timest;
    }

    /**
     * Null when the equipment belongs to no sport.
     */
    public List<Integer> getSports() {
        return sports;
    }

    public void setSports(List<Integer> sports) {
        this.sports = sports;
    }

    /**
     * In display units; null means no alarm.
     */
    public Integer getAlarmDistance() {
        return alarmDistance;
    }

    public void setAlarmDistance(Integer alarmDistance) {
        this.alarmDistance = alarmDistance;
    }

    public List<EquipmentComponent> getComponents() {
        return components;
    }

    public void setComponents(List<EquipmentComponent> components) {
        this.components = components;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Equipment && Objects.equals(id, ((Equipment) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
