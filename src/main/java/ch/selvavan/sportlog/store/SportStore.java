/*
 * Holds the currently selected sport as an app-wide singleton. The value is null until setSport is
 * called and lives only in memory.
 */
package ch.selvavan.sportlog.store;

public class SportStore {

    private static SportStore instance;

    /**
     * Nullable: null means no sport has been chosen yet.
     */
    private Integer sport;

    public static SportStore getInstance() {
        if (instance == null) {
            instance = new SportStore();
        }

        return instance;
    }

    public Integer getSport() {
        return sport;
    }

    public void setSport(Integer sport) {
        this.sport = sport;
    }

}
