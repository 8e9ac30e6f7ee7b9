/*
 * Builds a single, lazily created registry of sport types. Each type pairs a numeric id with a
 * display name, three drawable sizes, a background colour and a zero-based position. Fixed types
 * take their names from string resources. The three custom types read a stored name and
 * abbreviation from the default shared preferences and fall back to numbered defaults. The
 * constructor copies the list that getSportTypes returns before it adds two summary types, so
 * those are found only by id. After invalidate, the next getInstance call rebuilds everything from
 * current resources and preferences.
 */
package ch.selvavan.sportlog.util;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.SportLogApp;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.preference.CustomSport;

import java.util.LinkedHashMap;
import java.util.Map;

public class SportTypeConfig {

    private static final String CUSTOM_SPORT_1_COLOR = "#6c5d53"; // 108,93,83
    private static final String CUSTOM_SPORT_2_COLOR = "#552200"; // 85,34,0
    private static final String CUSTOM_SPORT_3_COLOR = "#008080"; // 0,128,128
    /**
     * Null until the first getInstance call, and null again after invalidate.
     */
    private static SportTypeConfig instance;

    private final SportType[] sportTypes;
    /**
     * Keyed by sport id, in insertion order, which is the order getSportTypes exposes and the
     * source of each entry's position. Ids must be distinct: a repeated id would overwrite the
     * earlier entry instead of adding one.
     */
    private final Map<Integer, SportType> sportTypesById = new LinkedHashMap<>();

    public static synchronized SportTypeConfig getInstance() {
        if (instance == null) {
            instance = new SportTypeConfig();
        }
        return instance;
    }

    public static void invalidate() {
        instance = null;
    }

    /**
     * The order of these calls is the display order. The eighteen fixed types take positions 0 to
     * 17, the custom types 18 to 20, and the two summary types 21 and 22.
     */
    private SportTypeConfig() {
        addEntry(SportType.SPORT_CYCLING, R.drawable.sport_racecycle, R.drawable.sport_racecycle_big, R.drawable.sport_racecycle_small, R.string.sportTypeRaceCycle, "#EA2406");
        addEntry(SportType.SPORT_MOUNTAIN_BIKE, R.drawable.sport_mountainbike, R.drawable.sport_mountainbike_big, R.drawable.sport_mountainbike_small, R.string.sportTypeMountainBike, "#990617");
        addEntry(SportType.SPORT_RUNNING, R.drawable.sport_run, R.drawable.sport_run_big, R.drawable.sport_run_small, R.string.sportTypeRun, "#006DFF");
        addEntry(SportType.SPORT_SWIMMING, R.drawable.sport_swim, R.drawable.sport_swim_big, R.drawable.sport_swim_small, R.string.sportTypeSwim, "#F6A617");
        addEntry(SportType.SPORT_INLINE_SKATING, R.drawable.sport_inline, R.drawable.sport_inline_big, R.drawable.sport_inline_small, R.string.sportTypeInline, "#AD882E");
        addEntry(SportType.SPORT_XCOUNTRY_SKIING, R.drawable.sport_xcski, R.drawable.sport_xcski_big, R.drawable.sport_xcski_small, R.string.sportTypeXCSki, "#631D63");
        addEntry(SportType.SPORT_HIKING, R.drawable.sport_hike, R.drawable.sport_hike_big, R.drawable.sport_hike_small, R.string.sportTypeHike, "#204A2B");
        addEntry(SportType.SPORT_WALKING, R.drawable.sport_walk, R.drawable.sport_walk_big, R.drawable.sport_walk_small, R.string.sportTypeWalk, "#2F8033");
        addEntry(SportType.SPORT_HOMETRAINER, R.drawable.sport_hometrainer, R.drawable.sport_hometrainer_big, R.drawable.sport_hometrainer_small, R.string.sportTypeHomeTrainer, "#3A4471");
        addEntry(SportType.SPORT_CYCLING_ELECTRO, R.drawable.sport_ecycle, R.drawable.sport_ecycle_big, R.drawable.sport_ecycle_small, R.string.sportTypeCycleElectro, "#8F063E");
        addEntry(SportType.SPORT_CYCLING_OTHER, R.drawable.sport_cycleother, R.drawable.sport_cycleother_big, R.drawable.sport_cycleother_small, R.string.sportTypeRaceCycleOther, "#D94C0C");
        addEntry(SportType.SPORT_GYM, R.drawable.sport_gym, R.drawable.sport_gym_big, R.drawable.sport_gym_small, R.string.sportTypeGym, "#333333");
        addEntry(SportType.SPORT_SKI_TOUR, R.drawable.sport_skitour, R.drawable.sport_skitour_big, R.drawable.sport_skitour_small, R.string.sportTypeSkiTour, "#53799F");
        addEntry(SportType.SPORT_SNOWSHOE, R.drawable.sport_snowshoe, R.drawable.sport_snowshoe_big, R.drawable.sport_snowshoe_small, R.string.sportTypeSnowShoe, "#180951");
        addEntry(SportType.SPORT_ROWING, R.drawable.sport_row, R.drawable.sport_row_big, R.drawable.sport_row_small, R.string.sportTypeRow, "#9CA4C3");
        addEntry(SportType.SPORT_ROWING_INDOOR, R.drawable.sport_rowindoor, R.drawable.sport_rowindoor_big, R.drawable.sport_rowindoor_small, R.string.sportTypeRowIndoor, "#EFADEF");
        addEntry(SportType.SPORT_GYMNASTIC, R.drawable.sport_gymnastic, R.drawable.sport_gymnastic_big, R.drawable.sport_gymnastic_small, R.string.sportTypeGymnastic, "#455c49");
        addEntry(SportType.SPORT_OTHER, R.drawable.sport_other, R.drawable.sport_other_big, R.drawable.sport_other_small, R.string.sportTypeOther, "#8E8E8E");

        // The default name is the custom_sport string formatted with the slot number, and the
        // default abbreviation is S1, S2 or S3.
        addEntry(SportType.SPORT_CUSTOM_1,
            R.drawable.sport_custom1, R.drawable.sport_custom1_big, R.drawable.sport_custom1_small, CUSTOM_SPORT_1_COLOR,
            R.string.prefs_custom_sport_1, SportLogApp.getContext().getString(R.string.custom_sport, "1"), "S1");
        addEntry(SportType.SPORT_CUSTOM_2,
            R.drawable.sport_custom2, R.drawable.sport_custom2_big, R.drawable.sport_custom2_small, CUSTOM_SPORT_2_COLOR,
            R.string.prefs_custom_sport_2, SportLogApp.getContext().getString(R.string.custom_sport, "2"), "S2");
        addEntry(SportType.SPORT_CUSTOM_3,
            R.drawable.sport_custom3, R.drawable.sport_custom3_big, R.drawable.sport_custom3_small, CUSTOM_SPORT_3_COLOR,
            R.string.prefs_custom_sport_3, SportLogApp.getContext().getString(R.string.custom_sport, "3"), "S3");

        // Copies the 21 values present at this point, in insertion order; entries added after this
        // line go only into the map.
        sportTypes = sportTypesById.values().toArray(new SportType[0]);

        // summary types are only reachable through getById, not listed in getSportTypes
        addEntry(SportType.SPORT_SUM_CYCLING, R.drawable.sport_cycle, R.drawable.sport_cycle_big, R.drawable.sport_cycle_small, R.string.sportTypeCycle, null);
        addEntry(SportType.SPORT_SUM_ROWING, R.drawable.sport_rowsum, R.drawable.sport_rowsum_big, R.drawable.sport_rowsum_small, R.string.sportTypeRowSum, null);
    }

    /**
     * Fixed entry: the name is resolved from stringId through the app context, the abbreviation is
     * null, and the position is the map size before insertion. The summary entries pass a null
     * colour.
     */
    private void addEntry(int id, int drawable, int drawableBig, int drawableSmall,
                          int stringId,
                          String backgroundColor) {
        String name = SportLogApp.getContext().getString(stringId);
        sportTypesById.put(id, new SportType(id, name, drawable, drawableBig, drawableSmall, null, backgroundColor, sportTypesById.size()));
    }

    /**
     * Custom entry: the preference key is itself a string resource, read with a null default when
     * nothing is stored. When CustomSport.createFromPrefsString returns null, both name and
     * abbreviation take the defaults, never one from each source.
     */
    private void addEntry(int id, int drawable, int drawableBig, int drawableSmall,
                          String backgroundColor, int settingResourceId, String defaultName, String defaultAbbrev) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SportLogApp.getContext());
        String value = settings.getString(SportLogApp.getContext().getString(settingResourceId), null);
        CustomSport customSport = CustomSport.createFromPrefsString(value);
        String name;
        String abbrev;
        if (customSport != null) {
            name = customSport.getName();
            abbrev = customSport.getAbbrev();
        } else {
            name = defaultName;
            abbrev = defaultAbbrev;
        }
        // Position is the map size before insertion, e.g. 18 for the first custom slot.
        SportType entry = new SportType(id, name, drawable, drawableBig, drawableSmall, abbrev, backgroundColor, sportTypesById.size());
        sportTypesById.put(id, entry);
    }

    /**
     * Holds only the fixed and custom types, in registry order; the same array is returned on
     * every call.
     */
    public SportType[] getSportTypes() {
        return this.sportTypes;
    }

    /**
     * Finds any registered type, including the summary ones, and returns null for an id that was
     * never added.
     */
    public SportType getById(int id) {
        return sportTypesById.get(id);
    }
}
