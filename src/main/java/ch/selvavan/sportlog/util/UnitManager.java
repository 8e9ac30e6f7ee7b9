/*
 * Reads the user's unit and week-start choices once from the default shared preferences and serves
 * them as localised labels, flags and meter conversions. Each setting defaults to "1", which
 * selects metric distance and height, kcal and Monday; any other stored value selects the
 * alternative. The fields are final, so a change takes effect only after invalidate drops the
 * singleton and getInstance builds a new one.
 */
package ch.selvavan.sportlog.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.SportLogApp;

import java.time.DayOfWeek;

public class UnitManager {

    /**
     * Null until first use, and null again after invalidate sees a unit-related key.
     */
    private static UnitManager instance;
    private final String distance;
    private final boolean distanceIsMeter;
    private final String speed;
    private final String pace;
    private final String height;
    private final boolean heightIsMeter;
    private final String energy;
    private final DayOfWeek firstDayOfWeek;

    public static synchronized UnitManager getInstance() {
        if (instance == null) {
            instance = new UnitManager();
        }
        return instance;
    }

    private UnitManager() {
        Context context = SportLogApp.getContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String distanceUnitPreference = settings.getString(context.getString(R.string.prefs_unit_distance), "1");
        // Only the exact string "1" means metric; an unknown or empty value selects the imperial
        // labels and conversion.
        distanceIsMeter = distanceUnitPreference.equals("1");
        // The distance, speed and pace labels all follow this one flag, so they always switch
        // together.
        distance = context.getString(distanceIsMeter ? R.string.unit_distance : R.string.unit_distance_imperial);
        speed = context.getString(distanceIsMeter ? R.string.unit_speed : R.string.unit_speed_imperial);
        pace = context.getString(distanceIsMeter ? R.string.unit_pace : R.string.unit_pace_imperial);

        String heightUnitPreference = settings.getString(context.getString(R.string.prefs_unit_height), "1");
        heightIsMeter = heightUnitPreference.equals("1");
        height = context.getString(heightIsMeter ? R.string.unit_height : R.string.unit_height_imperial);

        String energyUnitPreference = settings.getString(context.getString(R.string.prefs_unit_energy), "1");
        // Unlike the other labels, these two are literals and are not translated.
        energy = energyUnitPreference.equals("1") ? "kcal" : "kJ";

        String firstDayOfWeekPreference = settings.getString(context.getString(R.string.prefs_firstdayofweek), "1");
        firstDayOfWeek = firstDayOfWeekPreference.equals("1") ? DayOfWeek.MONDAY : DayOfWeek.SUNDAY;
    }

    /**
     * Takes a changed preference key; any other key leaves the cached instance in place. The key
     * must be non-null, since equals is called on it.
     */
    public void invalidate(String key) {
        Context context = SportLogApp.getContext();
        if (key.equals(context.getString(R.string.prefs_unit_distance)) || key.equals(context.getString(R.string.prefs_unit_height)) || key.equals(context.getString(R.string.prefs_unit_energy)) || key.equals(context.getString(R.string.prefs_firstdayofweek))) {
            instance = null;
        }
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Converts with integer truncation, e.g. 10 in the imperial unit gives (int)(10 * 1.609) = 16.
     */
    public int getDistanceInMeter(int distanceInPreferredUnit) {
        // The cast truncates toward zero, so -10 gives -16 rather than -17.
        return distanceIsMeter ? distanceInPreferredUnit : (int)(distanceInPreferredUnit * 1.609);
    }

    public String getSpeed() {
        return speed;
    }

    public String getPace() {
        return pace;
    }

    public String getHeight() {
        return height;
    }

    /**
     * Truncates as well, e.g. 100 in the imperial unit gives (int)(100 * 0.3048) = 30.
     */
    public int getHeightInMeter(int heightInPreferredUnit) {
        return heightIsMeter ? heightInPreferredUnit : (int)(heightInPreferredUnit * 0.3048);
    }

    public String getEnergy() {
        return energy;
    }

    public DayOfWeek getFirstDayOfWeek() {
        return firstDayOfWeek;
    }
}
