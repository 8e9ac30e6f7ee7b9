/*
 * Reads and writes the period configuration as a JSON string kept in Preferences, using one shared
 * Gson instance. load parses the saved string and falls back to a default when none is saved or
 * the JSON is malformed; store overwrites the saved string with the serialized value.
 */
package ch.selvavan.sportlog.analyze.store;

import ch.selvavan.sportlog.analyze.pagerperiod.PagerPeriod;
import ch.selvavan.sportlog.preference.Preferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Set;

public class PeriodConfigStore {

    private static final Gson gson = new GsonBuilder().create();

    public static PeriodConfig load() {
        String periodConfig = Preferences.getInstance().getPeriodConfig();
        if (periodConfig != null) {
            try {
                return gson.fromJson(periodConfig, PeriodConfig.class);
            } catch (JsonSyntaxException e) {
                // fallthrough
            }
        }
        // The default enables the all, year, month and week periods and has an empty, mutable
        // custom list.
        return new PeriodConfig(Set.of(PagerPeriod.ID_ALL, PagerPeriod.ID_YEAR, PagerPeriod.ID_MONTH, PagerPeriod.ID_WEEK), new ArrayList<>());
    }

    public static void store(PeriodConfig periodConfig) {
        Preferences.getInstance().setPeriodConfig(gson.toJson(periodConfig));
    }

}
