package ch.selvavan.sportlog.data.garmin;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps Garmin sport type string to internal sport types.
 */
class GarminSportMapping {

    /**
     * Keys are exact, case-sensitive Garmin type strings; several Garmin types share one internal
     * sport id.
     */
    private static final Map<String, Integer> MAPPING = new HashMap<>();

    static {
        Integer sportTypeRunning = 1;
        MAPPING.put("RUNNING", sportTypeRunning);
        MAPPING.put("INDOOR_RUNNING", sportTypeRunning);
        MAPPING.put("OBSTACLE_RUN", sportTypeRunning);
        MAPPING.put("STREET_RUNNING", sportTypeRunning);
        MAPPING.put("TRACK_RUNNING", sportTypeRunning);
        MAPPING.put("TRAIL_RUNNING", sportTypeRunning);
        MAPPING.put("TREADMILL_RUNNING", sportTypeRunning);
        MAPPING.put("ULTRA_RUN", sportTypeRunning);
        MAPPING.put("VIRTUAL_RUN", sportTypeRunning);

        Integer sportTypeBikePaved = 0;
        MAPPING.put("CYCLING", sportTypeBikePaved);
        // Some types map to literal ids instead of the named locals; changing a local's value does
        // not affect them.
        MAPPING.put("BMX", 14);
        MAPPING.put("CYCLOCROSS", sportTypeBikePaved);
        Integer sportTypeBikeMtb = 6;
        MAPPING.put("DOWNHILL_BIKING", sportTypeBikeMtb);
        Integer sportTypeBikeE = 20;
        MAPPING.put("E_BIKE_FITNESS", sportTypeBikeE);
        MAPPING.put("E_BIKE_MOUNTAIN", sportTypeBikeE);
        MAPPING.put("GRAVEL_CYCLING", sportTypeBikeMtb);
        Integer sportTypeBikeIndoor = 10;
        MAPPING.put("INDOOR_CYCLING", sportTypeBikeIndoor);
        MAPPING.put("MOUNTAIN_BIKING", sportTypeBikeMtb);
        MAPPING.put("RECUMBENT_CYCLING", sportTypeBikeIndoor);
        MAPPING.put("ROAD_BIKING", sportTypeBikePaved);
        MAPPING.put("TRACK_CYCLING", sportTypeBikePaved);
        MAPPING.put("VIRTUAL_RIDE", sportTypeBikeIndoor);
        MAPPING.put("HANDCYCLING", sportTypeBikePaved);
        MAPPING.put("INDOOR_HANDCYCLING", sportTypeBikeIndoor);

        Integer sportTypeFitness = 9;
        MAPPING.put("FITNESS_EQUIPMENT", sportTypeFitness);
        // Cardio machines are grouped with indoor cycling, not with fitness.
        MAPPING.put("ELLIPTICAL", sportTypeBikeIndoor);
        MAPPING.put("INDOOR_CARDIO", sportTypeBikeIndoor);
        Integer sportTypeGym = 19;
        MAPPING.put("HIIT", sportTypeGym);
        MAPPING.put("INDOOR_ROWING", 15);
        MAPPING.put("PILATES", sportTypeGym);
        MAPPING.put("STAIR_CLIMBING", sportTypeBikeIndoor);
        MAPPING.put("STRENGTH_TRAINING", sportTypeFitness);
        MAPPING.put("YOGA", sportTypeGym);

        Integer sportTypeSwimming = 2;
        MAPPING.put("SWIMMING", sportTypeSwimming);
        MAPPING.put("LAP_SWIMMING", sportTypeSwimming);
        MAPPING.put("OPEN_WATER_SWIMMING", sportTypeSwimming);

        Integer sportTypeWalking = 8;
        MAPPING.put("WALKING", sportTypeWalking);
        Integer sportTypeHiking = 7;
        MAPPING.put("CASUAL_WALKING", sportTypeHiking);
        MAPPING.put("SPEED_WALKING", sportTypeWalking);
        MAPPING.put("HIKING", sportTypeHiking);

        Integer sportTypeSnowboarding = 11;
        MAPPING.put("BACKCOUNTRY_SNOWBOARDING", sportTypeSnowboarding);
        // Backcountry skiing shares the snowboarding id.
        MAPPING.put("BACKCOUNTRY_SKIING", sportTypeSnowboarding);

        Integer sportTypeSkiing = 3;
        MAPPING.put("CROSS_COUNTRY_SKIING_WS", sportTypeSkiing);
        MAPPING.put("SKATE_SKIING_WS", sportTypeSkiing);
        MAPPING.put("SKATING_WS", sportTypeSkiing);
        MAPPING.put("SNOW_SHOE_WS", 12);

        Integer sportTypeSailing = 13;
        MAPPING.put("KAYAKING", sportTypeSailing);
        MAPPING.put("ROWING", sportTypeSailing);

        MAPPING.put("INLINE_SKATING", 5);
        MAPPING.put("MOUNTAINEERING", sportTypeHiking);
    }

    /**
     * Get sport type.
     *
     * @param garminSportType Garmin sport type
     * @return sport type, otherwise 'Other'
     */
    public static int getSportType(String garminSportType) {
        // Null or unknown types, and any type not listed above, fall back to 4 (Other).
        Integer sportType = MAPPING.get(garminSportType);
        if (sportType == null) {
            sportType = 4; // Other
        }
        return sportType;
    }

}
