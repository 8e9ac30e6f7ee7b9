package ch.selvavan.sportlog.business;

/**
 * Valid value depending on the sport type.
 */
public class StatItem {

    private final int sport;
    /**
     * Mutable so that values can be added up per sport with addValue.
     */
    private int value;

    public StatItem(int sport, int value) {
        this.sport = sport;
        this.value = value;
    }

    /**
     * Returns a sport type defined in SportType.
     */
    public int getSport() {
        return sport;
    }

    public int getValue() {
        return value;
    }

    public void addValue(int delta) {
        value += delta;
    }
}
