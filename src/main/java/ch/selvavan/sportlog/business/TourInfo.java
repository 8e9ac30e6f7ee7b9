/*
 * Accumulates the stages of one named tour. Callers pass each entry to addStage, which updates the
 * stage count, the date range, the sums, the largest single stage and a combined sport id, and the
 * getters format these for display. Before the first addStage call, count is 0, both dates are
 * null and sport is -1. The average getters divide by count, so they need at least one stage.
 */
package ch.selvavan.sportlog.business;

import android.content.Context;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.SportTypeConfig;
import ch.selvavan.sportlog.util.UnitManager;
import ch.selvavan.sportlog.util.Utils;

import java.time.LocalDate;

/**
 * Data class to accumulate the values for a tour.
 */
public class TourInfo {

    private final String tourName;
    private int count = 0;
    private LocalDate startDate = null;
    private LocalDate endDate = null;
    private int duration = 0;
    private int distance = 0;
    private int height = 0;
    private int energy = 0;
    private int maxDuration = 0;
    private int maxDistance = 0;
    private int maxHeight = 0;
    /**
     * -1 means that no stage has been added yet.
     */
    private int sport = -1;

    public TourInfo(String tourName) {
        this.tourName = tourName;
    }

    public void addStage(LocalDate stageDate, int stageDuration, int stageDistance, int stageHeight, int stageEnergy, int stageSportType) {
        count++;

        // The first stage sets both ends of the range. Later stages only widen it, so stages can
        // arrive in any date order.
        if (startDate == null) {
            startDate = stageDate;
            endDate   = stageDate;
        } else {
            if (stageDate.isBefore(startDate))
                startDate = stageDate;
            if (stageDate.isAfter(endDate))
                endDate = stageDate;
        }
        duration += stageDuration;
        distance += stageDistance;
        height   += stageHeight;
        // Maxima start at 0 and track the largest single stage; sums and maxima are updated in the
        // same call.
        if (maxDuration < stageDuration)
            maxDuration = stageDuration;
        if (maxDistance < stageDistance)
            maxDistance = stageDistance;
        if (maxHeight < stageHeight)
            maxHeight = stageHeight;

        energy += stageEnergy;

        // Example: cycling then cycling stays cycling; adding a running stage changes it to
        // SPORT_OTHER, and it stays SPORT_OTHER after that.
        if (this.sport < 0) {
            this.sport = stageSportType;
        } else if (this.sport != SportType.SPORT_OTHER && this.sport != stageSportType) {
            this.sport = SportType.SPORT_OTHER;
        }
    }

    public String getTourName() {
        return tourName;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public String getDateString() {
        return DateUtils.toDateRangeString(this.startDate, this.endDate);
    }

    public String getCountString(Context context) {
        // count picks the plural form and is also passed as the format argument.
        return context.getResources().getQuantityString(R.plurals.number_of_units, count, count);
    }

    public String getDuration() {
        return SportItem.formatDuration(duration) + " h";
    }

    public String getDurationAvgMax() {
        // Integer division: 7201 s over 2 stages gives an average of 3600 s.
        return SportItem.formatDuration(duration / count) + " / " + SportItem.formatDuration(maxDuration) + " h";
    }

    public boolean hasDistance() {
        return distance > 0;
    }

    public String getDistance() {
        return Utils.formatDistance(distance) + " " + UnitManager.getInstance().getDistance();
    }

    public String getDistanceAvgMax() {
        // The average is truncated to a multiple of 100: 25350 over 3 gives 8400.
        return Utils.formatDistance(distance / count / 100 * 100) + " / " + Utils.formatDistance(maxDistance) + " " + UnitManager.getInstance().getDistance();
    }

    public boolean hasHeight() {
        return height > 0;
    }

    public String getHeight() {
        return height + " " + UnitManager.getInstance().getHeight();
    }

    public String getHeightAvgMax() {
        return height / count + " / " + maxHeight + " " + UnitManager.getInstance().getHeight();
    }

    public boolean hasSpeed() {
        // Has the same test as hasDistance; getSpeed also divides by the total duration in its
        // speed branch.
        return distance > 0;
    }

    public String getSpeed() {
        // A pace is shown only when every stage was running, because mixed sports turn the sport
        // into SPORT_OTHER.
        boolean isRunning = (this.sport == SportType.SPORT_RUNNING);
        return SportItem.formatSpeed(duration, distance, isRunning)
                + " " +  (isRunning ? UnitManager.getInstance().getPace() : UnitManager.getInstance().getSpeed());
    }

    public boolean hasMoreThanOneStage() {
        return count > 1;
    }

    public boolean hasEnergy() {
        return energy > 0;
    }

    public String getEnergy() {
        return energy + " " + UnitManager.getInstance().getEnergy();
    }

    public SportType getSportType() {
        return SportTypeConfig.getInstance().getById(this.sport);
    }

    public String getInfo(Context context) {
        // Starts with the tour_stage text for the count and the total duration, and appends the
        // distance only when it is positive, separated by three spaces.
        String info = context.getString(R.string.tour_stage, count) + "   " + getDuration();
        if (hasDistance()) {
            info += "   " + getDistance();
        }
        return info;
    }
}
