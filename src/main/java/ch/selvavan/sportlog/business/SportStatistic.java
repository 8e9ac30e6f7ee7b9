/*
 * Immutable totals for one sport type over a period: number of entries, summed duration, distance,
 * height and energy, and optional maxima, formatted with SportItem's static helpers and
 * UnitManager labels. compareTo puts the largest count first. getSum folds a list into one total
 * and skips group ids of 1000 and above. The average getters use integer division by count, which
 * throws ArithmeticException when count is zero, so call them only when hasData() is true.
 */
package ch.selvavan.sportlog.business;

import ch.selvavan.sportlog.util.SportTypeConfig;
import ch.selvavan.sportlog.util.UnitManager;
import ch.selvavan.sportlog.util.Utils;

import java.util.List;

/**
 * Represents the statistical values of a sport type in a certain time range.
 */
public class SportStatistic implements Comparable<SportStatistic> {

    private final int sport; // SportType.SPORT_*
    private final int count;
    private final int duration;
    private final int distance;
    private final int height;
    private final int energy;

    private final int maxDuration;
    private final int maxDistance;
    private final int maxHeight;

    /**
     * Only this constructor sets the maxima; the six-argument form passes zeros for them.
     */
    public SportStatistic(int sport, int count, int duration, int distance, int height, int energy, int maxDuration, int maxDistance, int maxHeight) {
        this.sport = sport;
        this.count = count;
        this.duration = duration;
        this.distance = distance;
        this.height = height;
        this.energy = energy;
        this.maxDuration = maxDuration;
        this.maxDistance = maxDistance;
        this.maxHeight = maxHeight;
    }

    public SportStatistic(int sport, int count, int duration, int distance, int height, int energy) {
        this(sport, count, duration, distance, height, energy, 0, 0 ,0);
    }

    /**
     * Comparable implementation to sort descending.
     */
    @Override
    public int compareTo(SportStatistic other) {
        // The arguments are swapped to give descending order: counts 3 and 7 sort as 7, then 3.
        return Integer.compare(other.count, count);
    }

    public SportType getSport() {
        return SportTypeConfig.getInstance().getById(sport);
    }

    public int getCount() {
        return count;
    }

    public String getDuration() {
        return SportItem.formatDuration(duration) + " h";
    }

    public boolean hasDistance() {
        return distance > 0;
    }

    public String getDistance() {
        return Utils.formatDistanceWithUnit(distance);
    }

    public boolean hasHeight() {
        return height > 0;
    }

    public String getHeight() {
        return height + " " + UnitManager.getInstance().getHeight();
    }

    public String getAverageMaxDuration() {
        // The average is truncated to whole seconds: 7201 s over 2 entries gives 3600 s.
        return SportItem.formatDuration(duration / count) + " / " + SportItem.formatDuration(maxDuration) + " h";
    }

    public String getAverageMaxDistance() {
        // The average is truncated to a multiple of 100: 25350 over 3 gives 8450, then 84, then
        // 8400.
        return Utils.formatDistance(distance / count / 100 * 100) + " / " + Utils.formatDistance(maxDistance) + " " + UnitManager.getInstance().getDistance();
    }

    public String getAverageMaxHeight() {
        return height / count + " / " + maxHeight + " " + UnitManager.getInstance().getHeight();
    }

    public String getAverageSpeed() {
        // Uses the summed duration and distance, so the result is the overall speed over all
        // entries, not the mean of the per-entry speeds.
        boolean isRunning = (getSport().getId() == SportType.SPORT_RUNNING);
        return SportItem.formatSpeed(duration, distance, isRunning) + " " + SportItem.getSpeedUnit(isRunning);
    }

    public String getAverageGradient() {
        return SportItem.getAverageGradient(distance, height) + " %";
    }

    public boolean hasEnergy() {
        return energy > 0;
    }

    public String getEnergy() {
        return energy + " " + UnitManager.getInstance().getEnergy();
    }

    /**
     * Returns true if at least one item/day of this type in this statistic.
     */
    public boolean hasData() {
        return this.count > 0;
    }

    /**
     * Add all sport statistics together - in order to calculate a sum.
     */
    public static SportStatistic getSum(List<SportStatistic> statistics) {
        // Id 0 equals SPORT_CYCLING, so getAverageSpeed on a sum formats a speed rather than a
        // pace.
        int type = 0; // Not relevant for sum.
        int count = 0;
        int duration = 0;
        int distance = 0;
        int height = 0;
        int energy = 0;
        for (SportStatistic statistic: statistics) {
            // Group totals (ids 1000 and 1001) are skipped. Their member sports are summed on
            // their own, so adding the groups too would count those values twice.
            if (SportType.useForSum(statistic.sport)) {
                count += statistic.count;
                duration += statistic.duration;
                distance += statistic.distance;
                height += statistic.height;
                energy += statistic.energy;
            }
        }
        // The six-argument constructor leaves the maxima at zero, so the sum carries no maxima.
        return new SportStatistic(type, count, duration, distance, height, energy);
    }
}
