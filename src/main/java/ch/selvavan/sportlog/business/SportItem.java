/*
 * Models one logged workout, with duration in seconds and integer distance, height, heartbeat and
 * energy, and turns these values into display strings. Equality and hashing use a key built from
 * the user-visible values, so entries that differ only in id, uuid, timestamp, equipment or
 * external id compare equal. The static helpers formatDuration, formatSpeed, getAverageGradient
 * and getSpeedUnit are also called by SportStatistic and TourInfo. Unit labels come from the
 * UnitManager singleton. getInfo builds the one-line summary and adds each optional value only
 * when it is positive.
 */
package ch.selvavan.sportlog.business;

import android.content.Context;
import android.text.TextUtils;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.util.SportTypeConfig;
import ch.selvavan.sportlog.util.UnitManager;
import ch.selvavan.sportlog.util.Utils;

import com.google.firebase.database.IgnoreExtraProperties;

import java.time.LocalDate;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Set;

/**
 * Firebase object mapping ignores stored properties that have no matching field here, and the
 * no-argument constructor below lets it create instances.
 */
@IgnoreExtraProperties
public class SportItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Four spaces placed between the values that getInfo joins.
     */
    private static final String INFO_SEPARATOR = "    ";

    private long id;
    /**
     * Equality key; stays null until the first getIdentity call fills it.
     */
    private String identity = null;
    private String uuid;
    private long timest;
    private LocalDate date;
    private int sport;

    // duration in seconds
    private int duration;
    private int distance;
    private int height;

    private int heartbeat;
    private int energy;
    private Set<String> equipmentIds;
    private String track;
    private String tour;
    private String comment;
    private String externalId;

    public SportItem() {
    }

    /**
     * Create a new SportItem.
     */
    public SportItem(
            String uuid,
            long timest,
            LocalDate localDate,
            int sport,
            int duration,
            int distance,
            int height,
            int heartbeat,
            int energy,
            Set<String> equipmentIds,
            String track,
            String tour,
            String comment,
            String externalId) {

        this.uuid = uuid;
        this.timest = timest;
        this.date = localDate;
        this.sport = sport;
        this.duration = duration;
        this.distance = distance;
        this.height = height;
        this.heartbeat = heartbeat;
        this.energy = energy;
        this.equipmentIds = equipmentIds;
        this.track = track;
        this.tour = tour;
        this.comment = comment;
        this.externalId = externalId;
    }

    /**
     * Builds the key on first use and then returns the cached string. Example: epoch day 19000,
     * sport 1, 3600 s, distance 10000, height 0, heartbeat 0, energy 0, then track, tour and
     * comment, all joined with ":".
     */
    private String getIdentity() {
        if (identity == null) {
            identity = TextUtils.join(":", new Object[]{date.toEpochDay(), sport, duration, distance, height,
                    heartbeat, energy, track, tour, comment});
        }
        return identity;
    }

    /**
     * Equal entries also share a hash code, because both methods use the same key string.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SportItem) {
            // Ignore id, uuid and timestamp; compare the values shown to the user.
            return this.getIdentity().equals(((SportItem) obj).getIdentity());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getIdentity().hashCode();
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setTimest(long timest) {this.timest = timest;}

    public long getTimest() {return timest;}

    public LocalDate getDate() {return date;}

    public int getSport() {
        return sport;
    }

    public int getDurationValue() {
        return duration;
    }

    public String getDuration() {
        return formatDuration(duration);
    }

    public String getDurationWithUnit() {
        return getDuration() + " h";
    }

    public boolean hasDistance() {
        return distance > 0;
    }

    public int getDistanceValue() {
        return distance;
    }

    public String getDistance() {
        return Utils.formatDistance(distance);
    }

    private String getDistanceWithUnit() {
        return getDistance() + " " + UnitManager.getInstance().getDistance();
    }

    public boolean hasHeight() {
        return height > 0;
    }

    public int getHeightValue() {
        return height;
    }

    public String getHeight() {
        return String.valueOf(height);
    }

    private String getHeightWithUnit() {
        return getHeight() + " " + UnitManager.getInstance().getHeight();
    }

    /**
     * Has the same test as hasDistance. getInfo also checks that duration is positive, because the
     * speed branch of formatSpeed divides by duration.
     */
    public boolean hasSpeed() {
        return distance > 0;
    }

    /**
     * Returns speed/pace value matching to the sport type (POJO) of this SportItem.
     */
    public String getSpeed() {
        // SPORT_RUNNING gets a pace in minutes:seconds; every other sport gets a speed with one
        // decimal.
        return formatSpeed(duration, distance, (sport == SportType.SPORT_RUNNING));
    }

    /**
     * Returns speed/pace unit matching to the sport type (POJO) of this SportItem.
     */
    public String getSpeedUnit() {
        return getSpeedUnit(sport == SportType.SPORT_RUNNING);
    }

    public boolean hasHeartbeat() {
        return heartbeat > 0;
    }

    public String getHeartbeat() {
        return String.valueOf(heartbeat);
    }

    private String getHeartbeatWithUnit(Context context) {
        return getHeartbeat() + " " + context.getString(R.string.unit_bpm);
    }

    public int getHeartbeatValue() {
        return heartbeat;
    }

    /**
     * Delegates to the static helper, which converts both values to meters before it divides.
     */
    public String getAverageGradient() {
        return getAverageGradient(distance, height);
    }

    public boolean hasEnergy() {
        return energy > 0;
    }

    public int getEnergyValue() {
        return energy;
    }

    public String getEnergy() {
        return String.valueOf(energy);
    }

    private String getEnergyWithUnit() {
        return getEnergy() + " " + UnitManager.getInstance().getEnergy();
    }

    public Set<String> getEquipmentIds() {
        return equipmentIds;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getTrack() {
        return track;
    }

    public String getTour() {
        return tour;
    }

    public boolean hasTour() {
        // Neither a null nor an empty tour counts as present.
        return !TextUtils.isEmpty(tour);
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public String getExternalId() {
        return externalId;
    }

    public SportType getSportType() {
        return SportTypeConfig.getInstance().getById(sport);
    }

    /**
     * Return the duration in fixed point internal format (seconds) as a displayable string.
     * Durations of 10 hours or longer will not show seconds.
     */
    public static String formatDuration(int duration) {
        // Example: 3725 s gives 1 h, 2 min, 5 s and "1:02:05"; 3720 s gives "1:02" because the
        // seconds are zero; 36065 s gives "10:01" because 10 h or more hides the seconds; 1000 h
        // or more prints the hours only.
        StringBuilder builder = new StringBuilder();
        int hours = duration / 3600;
        int minutes;
        int seconds;
        builder.append(hours);
        if (hours < 1000) {
            builder.append(":");
            seconds = duration % 60;
            // Total minutes minus the whole hours leaves the minutes within the hour: 3725 / 60 =
            // 62, and 62 - 60 = 2.
            minutes = duration / 60 - hours * 60;
            if (hours < 10 && seconds != 0) {
                builder.append(getTwoDigitNumberString(minutes));
                builder.append(":");
                builder.append(getTwoDigitNumberString(seconds));
            } else {
                builder.append(getTwoDigitNumberString(minutes));
            }
        }
        return builder.toString();
    }

    /**
     * Pads 0 to 9 with a leading zero, so 5 becomes "05".
     */
    private static String getTwoDigitNumberString (int number) {
        if (number < 10) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    /**
     * If isRunning is true, returns a pace (6:30), elsewhere a speed (25.3).
     * This is NOT based on this SportItem - but separated, for reuse in SportStatistic.
     */
    static String formatSpeed(int duration, int distance, boolean isRunning) {
        if (isRunning) {
            // Pace in seconds per 1000 distance units, rounded to the nearest second: 1950 s over
            // 5000 gives 390, shown as "6:30" below.
            int sec = (int) (duration * 1000.0 / distance + 0.5);

            StringBuilder sb = new StringBuilder();
            int min = sec / 60;
            sec -= min * 60;
            sb.append(min);
            sb.append(":");
            if (sec < 10) {
                sb.append("0");
            }
            sb.append(sec);

            return sb.toString();
        } else {
            // Example: distance 10000 in 1800 s gives 10000 * 3.6 / 1800 = 20.0, printed as "20.0"
            // with the decimal separator of the default locale.
            double speed = distance * 3.6 / duration;
            NumberFormat df = NumberFormat.getInstance();
            df.setMinimumFractionDigits(1);
            df.setMaximumFractionDigits(1);
            // Turning grouping off keeps large values free of thousands separators.
            df.setGroupingUsed(false);
            return df.format(speed);
        }
    }

    /**
     * This is NOT based on this SportItem - but separated, for reuse in SportStatistic.
     */
    static String getAverageGradient(int distance, int height) {
        // Both values are converted to meters so the ratio does not depend on the chosen units.
        // Example: height 500 over distance 10000 gives 5.0.
        int distanceUnit = UnitManager.getInstance().getDistanceInMeter(distance);
        int heightUnit = UnitManager.getInstance().getHeightInMeter(height);

        NumberFormat df = NumberFormat.getNumberInstance();
        df.setMinimumFractionDigits(1);
        df.setMaximumFractionDigits(1);
        return df.format(100.0 * heightUnit / distanceUnit);
    }

    /**
     * This is NOT based on this SportItem - but separated, for reuse in SportStatistic.
     */
    static String getSpeedUnit(boolean isRunning) {
        return isRunning ? UnitManager.getInstance().getPace() : UnitManager.getInstance().getSpeed();
    }

    /**
     * The duration always comes first. Distance, height, speed, heartbeat and energy follow in
     * that order, each only when positive and each preceded by INFO_SEPARATOR.
     */
    public String getInfo(Context context) {
        StringBuilder info = new StringBuilder();
        info.append(getDurationWithUnit());
        if (hasDistance()) {
            info.append(INFO_SEPARATOR);
            info.append(getDistanceWithUnit());
        }
        if (hasHeight()) {
            info.append(INFO_SEPARATOR);
            info.append(getHeightWithUnit());
        }
        if (hasSpeed() && duration > 0) {
            info.append(INFO_SEPARATOR);
            info.append(getSpeed());
            info.append(" ");
            info.append(getSpeedUnit());
        }
        if (hasHeartbeat()) {
            info.append(INFO_SEPARATOR);
            info.append(getHeartbeatWithUnit(context));
        }
        if (hasEnergy()) {
            info.append(INFO_SEPARATOR);
            info.append(getEnergyWithUnit());
        }
        return info.toString();
    }

    /**
     * Combines track, tour and comment with " - " through Utils.join.
     */
    public String getText() {
        return Utils.join(" - ", getTrack(), getTour(), getComment());
    }
}
