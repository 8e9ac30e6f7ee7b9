/*
 * Receives the list of Garmin activities once they have been loaded.
 */
package ch.selvavan.sportlog.data.garmin;

import java.util.List;

interface GarminActivityLoadedCallback {

    void dataLoaded(List<GarminActivity> garminActivities);

}
