/*
 * Translates Garmin activity type strings into the app's integer sport type IDs through one lookup
 * table. The table is filled once in the static initializer, and because it is private only this
 * class writes it. getSportType reads the table and falls back to SPORT_OTHER for anything not
 * found. Lookups are exact and case-sensitive: TRAIL_RUNNING gives SPORT_RUNNING, while
 * trail_running or SURFING give SPORT_OTHER.
 */
package ch.selvavan.sportlog.data.garmin;

import ch.selvavan.sportlog.business.SportType;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps Garmin sport type string to internal sport types.
 */
class GarminSportMapping {

    /**
     * Keys are Garmin type names and values are SportType IDs. Many keys share one value, so the
     * table cannot be reversed to a single Garmin name.
     */
    private static final Map<String, Integer> MAPPING = new HashMap<>();

    static {
        // Every running variant, indoor and virtual ones included, maps to the same running type.
        Integer sportTypeRunning = SportType.SPORT_RUNNING;
        MAPPING.put("RUNNING", sportTypeRunning);
        MAPPING.put("INDOOR_RUNNING", sportTypeRunning);
        MAPPING.put("OBSTACLE_RUN", sportTypeRunning);
        MAPPING.put("STREET_RUNNING", sportTypeRunning);
        MAPPING.put("TRACK_RUNNING", sportTypeRunning);
        MAPPING.put("TRAIL_RUNNING", sportTypeRunning);
        MAPPING.put("TREADMILL_RUNNING", sportTypeRunning);
        MAPPING.put("ULTRA_RUN", sportTypeRunning);
        MAPPING.put("VIRTUAL_RUN", sportTypeRunning);

        // Road-style cycling maps to SPORT_CYCLING, and BMX is the only cycling key sent to
        // SPORT_CYCLING_OTHER.
        Integer sportTypeBikePaved = SportType.SPORT_CYCLING;
        MAPPING.put("CYCLING", sportTypeBikePaved);
        MAPPING.put("BMX", SportType.SPORT_CYCLING_OTHER);
        MAPPING.put("CYCLOCROSS", sportTypeBikePaved);
        Integer sportTypeBikeMtb = SportType.SPORT_MOUNTAIN_BIKE;
        MAPPING.put("DOWNHILL_BIKING", sportTypeBikeMtb);
        Integer sportTypeBikeE = SportType.SPORT_CYCLING_ELECTRO;
        MAPPING.put("E_BIKE_FITNESS", sportTypeBikeE);
        MAPPING.put("E_BIKE_MOUNTAIN", sportTypeBikeE);
        // Gravel cycling is grouped with mountain biking rather than paved cycling.
        MAPPING.put("GRAVEL_CYCLING", sportTypeBikeMtb);
        // Stationary and virtual riding map here, and this value is reused further down for
        // elliptical, indoor cardio and stair climbing.
        Integer sportTypeBikeIndoor = SportType.SPORT_HOMETRAINER;
        MAPPING.put("INDOOR_CYCLING", sportTypeBikeIndoor);
        MAPPING.put("MOUNTAIN_BIKING", sportTypeBikeMtb);
        MAPPING.put("RECUMBENT_CYCLING", sportTypeBikeIndoor);
        MAPPING.put("ROAD_BIKING", sportTypeBikePaved);
        MAPPING.put("TRACK_CYCLING", sportTypeBikePaved);
        MAPPING.put("VIRTUAL_RIDE", sportTypeBikeIndoor);
        MAPPING.put("HANDCYCLING", sportTypeBikePaved);
        MAPPING.put("INDOOR_HANDCYCLING", sportTypeBikeIndoor);

        // Strength and equipment work map to SPORT_GYM, while HIIT, pilates and yoga map to
        // SPORT_GYMNASTIC.
        Integer sportTypeFitness = SportType.SPORT_GYM;
        MAPPING.put("FITNESS_EQUIPMENT", sportTypeFitness);
        MAPPING.put("ELLIPTICAL", sportTypeBikeIndoor);
        MAPPING.put("INDOOR_CARDIO", sportTypeBikeIndoor);
        Integer sportTypeGymnastic = SportType.SPORT_GYMNASTIC;
        MAPPING.put("HIIT", sportTypeGymnastic);
        MAPPING.put("INDOOR_ROWING", SportType.SPORT_ROWING_INDOOR);
        MAPPING.put("PILATES", sportTypeGymnastic);
        MAPPING.put("STAIR_CLIMBING", sportTypeBikeIndoor);
        MAPPING.put("STRENGTH_TRAINING", sportTypeFitness);
        MAPPING.put("YOGA", sportTypeGymnastic);

        Integer sportTypeSwimming = SportType.SPORT_SWIMMING;
        MAPPING.put("SWIMMING", sportTypeSwimming);
        MAPPING.put("LAP_SWIMMING", sportTypeSwimming);
        MAPPING.put("OPEN_WATER_SWIMMING", sportTypeSwimming);

        Integer sportTypeWalking = SportType.SPORT_WALKING;
        MAPPING.put("WALKING", sportTypeWalking);
        Integer sportTypeHiking = SportType.SPORT_HIKING;
        // Casual walking and mountaineering map to hiking, whereas walking and speed walking map
        // to walking.
        MAPPING.put("CASUAL_WALKING", sportTypeHiking);
        MAPPING.put("SPEED_WALKING", sportTypeWalking);
        MAPPING.put("HIKING", sportTypeHiking);

        Integer sportTypeSkiTour = SportType.SPORT_SKI_TOUR;
        MAPPING.put("BACKCOUNTRY_SNOWBOARDING", sportTypeSkiTour);
        // Both backcountry types count as ski touring.
        MAPPING.put("BACKCOUNTRY_SKIING", sportTypeSkiTour);

        // The three _WS skiing keys share SPORT_XCOUNTRY_SKIING, while SNOW_SHOE_WS has its own
        // snowshoe type.
        Integer sportTypeSkiing = SportType.SPORT_XCOUNTRY_SKIING;
        MAPPING.put("CROSS_COUNTRY_SKIING_WS", sportTypeSkiing);
        MAPPING.put("SKATE_SKIING_WS", sportTypeSkiing);
        MAPPING.put("SKATING_WS", sportTypeSkiing);
        MAPPING.put("SNOW_SHOE_WS", SportType.SPORT_SNOWSHOE);

        Integer sportTypeRowing = SportType.SPORT_ROWING;
        // Kayaking is counted as rowing.
        MAPPING.put("KAYAKING", sportTypeRowing);
        MAPPING.put("ROWING", sportTypeRowing);

        MAPPING.put("INLINE_SKATING", SportType.SPORT_INLINE_SKATING);
        MAPPING.put("MOUNTAINEERING", sportTypeHiking);
    }

    /**
     * Get sport type.
     *
     * @param garminSportType Garmin sport type
     * @return sport type, otherwise 'Other'
     */
    public static int getSportType(String garminSportType) {
        // Null or unknown types, and any type not listed above, fall back to Other.
        Integer sportType = MAPPING.get(garminSportType);
        // HashMap.get returns null for a missing key, and this check replaces it with SPORT_OTHER,
        // so the unboxing in the return statement cannot fail.
        if (sportType == null) {
            sportType = SportType.SPORT_OTHER;
        }
        return sportType;
    }

}
