/*
 * Singleton facade over the app's default SharedPreferences. Each getter reads a fixed key and
 * falls back to a default for missing or unparseable values. Each setter writes through an editor
 * with apply, so writes are asynchronous. Enum values are stored by name, SubscriptionInfo as Gson
 * JSON and the backup reminder date as an epoch day. setDefaultPreferences fills locale-based
 * defaults only for unset keys, and migrateOverviewColumnsDisplayState converts an older column
 * flag string into a string set once.
 */
package ch.selvavan.sportlog.preference;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.SportLogApp;
import ch.selvavan.sportlog.business.GraphType;
import ch.selvavan.sportlog.business.GraphUnit;
import ch.selvavan.sportlog.business.SortCriteria;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.WeekFields;
import java.util.Objects;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Shared Preferences Handler.
 */
public class Preferences {

    private static final String KEY_GRAPH_TYPE = "GraphType";
    private static final String KEY_GRAPH_UNIT = "GraphUnit";
    private static final String KEY_EQUIPMENT_CONFIG = "EquipmentConfig";
    private static final String KEY_SORT_CRITERIA = "SortCriteria";
    private static final String KEY_SORT_ORDER_DESCENDING = "SortOrderDescending";
    private static final String KEY_SUBSCRIPTION_INFO = "SubscriptionInfo";
    private static final String KEY_PERIOD_CONFIG = "PeriodConfig";
    private static final String KEY_NEWS = "News";
    private static final String KEY_PAGER_PERIOD = "PagerPeriod";
    private static final String KEY_GARMIN_CONNECT_STARTED = "GarminConnectStarted";
    private static final String KEY_GARMIN_CONNECT_CONNECTED = "GarminConnectConnected";
    private static final String KEY_GRAPH_BAR_CHART_SUM_MODE = "GraphBarChartSumMode";
    /**
     * This older key is read only by migrateOverviewColumnsDisplayState; the key on the next line
     * replaces it.
     */
    private static final String KEY_OVERVIEW_COLUMNS_OLD = "OverviewColumns";
    private static final String KEY_OVERVIEW_COLUMNS = "prefs_overview_columns";
    private static final String KEY_BACKUP_REMINDER_DATE = "BackupReminderDate";
    private static final String KEY_GRAPH_HIDE_YEARS = "GraphHideYears";

    private static Preferences instance;

    /**
     * The instance is created lazily; the method is synchronized so concurrent first calls share
     * one instance.
     */
    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    private Preferences() {
    }

    /**
     * The preferences are looked up on every call from the application context, so no
     * SharedPreferences reference is held.
     */
    private SharedPreferences getSettings() {
        return PreferenceManager.getDefaultSharedPreferences(SportLogApp.getContext());
    }

    /**
     * putString, putBoolean and putLong each open a fresh editor and apply one value.
     */
    private void putString(String key, String value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(key, value);
        editor.apply();
    }

    private void putStringSet(String key, Set<String> value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.remove(key);
        editor.apply();
        editor.putStringSet(key, value);
        editor.apply();
    }

    private void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private void putLong(String key, long value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public GraphType getGraphType() {
        String value = getSettings().getString(KEY_GRAPH_TYPE, null);
        // A missing key passes null to valueOf, which throws NullPointerException. Catching
        // Exception turns both that case and an unknown name into null.
        try {
            return GraphType.valueOf(value);
        } catch (Exception e) {
            // missing or unknown stored value
            return null;
        }
    }

    public void setGraphType(GraphType value) {
        // The value is stored by constant name, so renaming a GraphType constant makes older
        // stored values read back as null.
        putString(KEY_GRAPH_TYPE, value.name());
    }

    public GraphUnit getGraphUnit() {
        String value = getSettings().getString(KEY_GRAPH_UNIT, null);
        try {
            return GraphUnit.valueOf(value);
        } catch (Exception e) {
            // missing or unknown stored value
            return null;
        }
    }

    public void setGraphUnit(GraphUnit value) {
        putString(KEY_GRAPH_UNIT, value.name());
    }

    /**
     * Sum mode, like descending sort order, defaults to true until it is first set.
     */
    public boolean getGraphBarChartSumMode() {
        return getSettings().getBoolean(KEY_GRAPH_BAR_CHART_SUM_MODE, true);
    }

    public void setGraphBarChartSumMode(boolean sumMode) {
        putBoolean(KEY_GRAPH_BAR_CHART_SUM_MODE, sumMode);
    }

    public void setGraphHideYears(Set<String> hideYearsSet) {
        putStringSet(KEY_GRAPH_HIDE_YEARS, hideYearsSet);
    }

    public Set<String> getGraphHideYears() {
        // When nothing is stored, a new empty HashSet is returned on each call.
        return getSettings().getStringSet(KEY_GRAPH_HIDE_YEARS, new HashSet<>());
    }

    public void setDefaultPreferences(Context context) {
        final Locale locale = Locale.getDefault();
        // US and UK locales get "2" for distance, only the US gets "2" for height, and every other
        // country gets "1". For example, a UK locale yields distance "2" and height "1".
        final String distanceUnit = Arrays.asList(Locale.US.getCountry(), Locale.UK.getCountry()).contains(locale.getCountry()) ? "2" : "1";
        final String heightUnit = Objects.equals(Locale.US.getCountry(), locale.getCountry()) ? "2" : "1";
        final WeekFields weekFields = WeekFields.of(locale);
        // Locales whose week starts on Sunday, such as the US, get "2"; all other locales get "1".
        final String firstDayOfWeek = weekFields.getFirstDayOfWeek() == DayOfWeek.SUNDAY ? "2" : "1";

        // Each value is written only if its key is absent, so repeated calls keep any value the
        // user already chose.
        new DefaultPreferenceSetter(context, getSettings())
                .setInputFields()
                .setString(R.string.prefs_unit_distance, distanceUnit)
                .setString(R.string.prefs_unit_height, heightUnit)
                .setString(R.string.prefs_unit_energy, "1")
                .setString(R.string.prefs_firstdayofweek, firstDayOfWeek)
                .commit();
    }

    public String getEquipmentConfig() {
        return getSettings().getString(KEY_EQUIPMENT_CONFIG, null);
    }

    public void setEquipmentConfig(String value) {
        putString(KEY_EQUIPMENT_CONFIG, value);
    }

    public SortCriteria getSortCriteria() {
        String value = getSettings().getString(KEY_SORT_CRITERIA, null);
        // A missing or unknown stored name falls back to SortCriteria.DATE, unlike the graph
        // getters, which return null.
        if (value != null) {
            try {
                return SortCriteria.valueOf(value);
            } catch (IllegalArgumentException e) {
                // unknown constant
            }
        }
        return SortCriteria.DATE;
    }

    public void setSortCriteria(SortCriteria value) {
        putString(KEY_SORT_CRITERIA, value.name());
    }

    public boolean getSortOrderDescending() {
        return getSettings().getBoolean(KEY_SORT_ORDER_DESCENDING, true);
    }

    public void setSortOrderDescending(boolean value) {
        putBoolean(KEY_SORT_ORDER_DESCENDING, value);
    }

    public SubscriptionInfo getSubscriptionInfo() {
        final String jsonValue = getSettings().getString(KEY_SUBSCRIPTION_INFO, null);
        if (jsonValue != null) {
            try {
                // Only JsonSyntaxException is caught; it yields null, the same as a missing value.
                return new Gson().fromJson(jsonValue, SubscriptionInfo.class);
            } catch (JsonSyntaxException e) {
                // unknown format
            }
        }
        return null;
    }

    public void setSubscriptionInfo(SubscriptionInfo value) {
        // Gson writes a null value as the JSON text null, which parses back to null.
        putString(KEY_SUBSCRIPTION_INFO, new Gson().toJson(value));
    }

    /**
     * After removal, getSubscriptionInfo returns null again.
     */
    public void removeSubscriptionInfo() {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.remove(KEY_SUBSCRIPTION_INFO);
        editor.apply();
    }

    public String getPeriodConfig() {
        return getSettings().getString(KEY_PERIOD_CONFIG, null);
    }

    public void setPeriodConfig(String value) {
        putString(KEY_PERIOD_CONFIG, value);
    }

    public boolean showNews(int newsId) {
        // There is one boolean per news id; for example, id 3 uses the key "News3". A news item
        // shows until hideNews stores false for it.
        return getSettings().getBoolean(KEY_NEWS + newsId, true);
    }

    public void hideNews(int newsId) {
        putBoolean(KEY_NEWS + newsId, false);
    }

    public String getPagerPeriod() {
        return getSettings().getString(KEY_PAGER_PERIOD, null);
    }

    public void setPagerPeriod(String value) {
        putString(KEY_PAGER_PERIOD, value);
    }

    public boolean isGarminConnectStarted() {
        return getSettings().getBoolean(KEY_GARMIN_CONNECT_STARTED, false);
    }

    public void setGarminConnectStarted(boolean value) {
        putBoolean(KEY_GARMIN_CONNECT_STARTED, value);
    }

    public boolean isGarminConnectConnected() {
        return getSettings().getBoolean(KEY_GARMIN_CONNECT_CONNECTED, false);
    }

    public void setGarminConnectConnected(boolean value) {
        putBoolean(KEY_GARMIN_CONNECT_CONNECTED, value);
    }

    public void migrateOverviewColumnsDisplayState() {
        // The conversion runs only while the new key is absent, so it happens once and later user
        // choices are not overwritten.
        if (!getSettings().contains(KEY_OVERVIEW_COLUMNS)) {
            String configValue = getSettings().getString(KEY_OVERVIEW_COLUMNS_OLD, null);
            if (configValue == null) {
                // Without an old value the default flags are used. With "11100" only index 2 is
                // '1', which gives {"distance-checked"}.
                configValue = "11100";
            }
            final Set<String> columnDisplayed = new HashSet<>();
            // Only characters 2 to 4 of the old string are read, so a value shorter than five
            // characters makes charAt throw.
            addOverviewColumnsConfigValue(columnDisplayed, configValue, 2, "distance");
            addOverviewColumnsConfigValue(columnDisplayed, configValue, 3, "height");
            addOverviewColumnsConfigValue(columnDisplayed, configValue, 4, "energy");

            SharedPreferences.Editor editor = getSettings().edit();
            editor.putStringSet(KEY_OVERVIEW_COLUMNS, columnDisplayed);
            editor.apply();
        }
    }

    private void addOverviewColumnsConfigValue(Set<String> set, String value, int index, String name) {
        if (value.charAt(index) == '1') {
            set.add(name + "-checked");
        }
    }

    public Set<String> getOverviewColumnsDisplayState() {
        // Returns an empty set while the key has never been written, for example before
        // migrateOverviewColumnsDisplayState runs.
        return getSettings().getStringSet(KEY_OVERVIEW_COLUMNS, Collections.emptySet());
    }

    /**
     * Returns true at most once every 10 days to show a reminder for backup.
     */
    public boolean showBackupReminder() {
        final LocalDate today = LocalDate.now();
        final long reminderDateEpoch = getSettings().getLong(KEY_BACKUP_REMINDER_DATE, 0);
        // Zero, the default, means no reminder has been shown yet, so the first call returns true.
        if (reminderDateEpoch > 0) {
            final LocalDate reminderDate = LocalDate.ofEpochDay(reminderDateEpoch);
            // With the last reminder on epoch day D, a today of D+9 gives D-1, which is before D,
            // so the method returns false. A today of D+10 gives D, which is not before D, so a
            // reminder is due.
            if (today.minusDays(10).isBefore(reminderDate)) {
                // no reminder within 10 days of previous reminders
                return false;
            }
        }
        // Recording today restarts the ten-day window each time the method returns true.
        putLong(KEY_BACKUP_REMINDER_DATE, today.toEpochDay());
        return true;
    }
}
