package ch.selvavan.sportlog.data.garmin;

/**
 * Single activity row.
 *
 * @param id internal Garmin ID
 * @param date date
 * @param sportType sport type
 * @param duration duration
 * @param distance distance
 * @param elevationGain elevation gain
 * @param heartRate heart rate
 * @param energy energy
 * @param name activity name
 */
record GarminActivity(long id, long date, String sportType, int duration, int distance, int elevationGain, int heartRate, int energy, String name) {
}
