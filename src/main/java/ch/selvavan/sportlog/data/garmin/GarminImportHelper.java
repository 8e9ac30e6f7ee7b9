/*
 * Runs the Garmin import in three steps. It loads the user's activities asynchronously, inserts
 * each one not yet stored as a SportItem, then asks the service to delete the inserted ones and
 * reports how many there were. A progress dialog covers the run and is dismissed in the last
 * callback of either branch. An activity is recognised as stored by its Garmin id, kept as the
 * item's external id, so one seen again is skipped. The import settings come from the default
 * SharedPreferences.
 */
package ch.selvavan.sportlog.data.garmin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.persistence.SportItemWriteFacade;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.EventTracking;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Imports the user's pending Garmin activities as sessions, then has the service delete the
 * imported ones.
 */
public class GarminImportHelper {

    private static GarminImportHelper instance;

    /**
     * Created lazily under the class lock; the instance holds no state of its own.
     */
    public static synchronized GarminImportHelper getInstance() {
        if (instance == null) {
            instance = new GarminImportHelper();
        }
        return instance;
    }

    public void importGarmin(Activity activity) {
        String uid = GarminDataActivityHelper.getFirebaseUserId();
        ProgressDialog progressDialog = DialogUtils.createProgressDialog(activity);
        GarminVolleyRequestQueue queue = GarminVolleyRequestQueue.getInstance();
        queue.loadActivitiesAsync(activity, uid, activities ->
                importActivities(activities, readConfig(activity), importedIds -> {
                    // With nothing new there is nothing to delete, so the service is not called.
                    if (importedIds.isEmpty()) {
                        progressDialog.dismiss();
                        DialogUtils.showInfo(activity, R.string.data_garmin_title, R.string.data_garmin_import_none);
                    } else {
                        // Only the ids inserted in this run are sent for deletion.
                        queue.deleteActivitiesAsync(activity, uid, importedIds, () -> {
                            progressDialog.dismiss();
                            DialogUtils.showInfo(activity, R.string.data_garmin_title,
                                    activity.getString(R.string.data_restore_inserted, importedIds.size()));
                        });
                    }
                }));
    }

    /**
     * Stores each activity whose id no session has yet.
     */
    void importActivities(List<GarminActivity> activities, GarminImportConfig config, GarminActivityImportedCallback callback) {
        List<Long> importedIds = new ArrayList<>();
        for (GarminActivity activity : activities) {
            // The check uses the decimal text of the activity id, the same text that
            // createSportItem stores as the external id.
            if (!DataStore.getInstance().hasSportItemWithExternalId(String.valueOf(activity.id()))) {
                SportItemWriteFacade.insert(createSportItem(activity, config), EventTracking.GARMIN_IMPORTED);
                importedIds.add(activity.id());
            }
        }
        // Called synchronously after the loop, also with an empty list.
        callback.imported(importedIds);
    }

    static GarminImportConfig readConfig(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String nameType = preferences.getString(context.getString(R.string.garmin_prefs_import_name),
                context.getString(R.string.garmin_prefs_import_name_default));
        boolean round = preferences.getBoolean(context.getString(R.string.garmin_prefs_import_round), true);
        // valueOf throws IllegalArgumentException when the stored name is not an ImportNameType
        // constant.
        return new GarminImportConfig(GarminImportConfig.ImportNameType.valueOf(nameType), round);
    }

    /**
     * The date is in epoch milliseconds; rounding takes the duration to whole minutes and the
     * distance to 10 m.
     */
    private static SportItem createSportItem(GarminActivity activity, GarminImportConfig config) {
        int duration = activity.duration();
        int distance = activity.distance();
        if (config.roundValues()) {
            // For example, 3631 becomes 60.52, which rounds to 61 and gives 3660; 89 becomes 1.48,
            // which rounds to 1 and gives 60.
            duration = Math.round(duration / 60f) * 60;
            // For example, 12345 becomes 1234.5; Math.round rounds the half up to 1235, which
            // gives 12350.
            distance = Math.round(distance / 10f) * 10;
        }
        // A null name becomes empty, so the name slots below never receive null.
        String name = activity.name() != null ? activity.name() : "";
        // Each item gets a fresh random UUID, the current time, the activity date converted from
        // epoch milliseconds and the activity id as its external id. The import-name setting puts
        // the name into one of two text arguments and leaves the other empty.
        return new SportItem(UUID.randomUUID().toString(), System.currentTimeMillis(),
                DateUtils.fromEpochMillis(activity.date()), GarminSportMapping.getSportType(activity.sportType()),
                duration, distance, activity.elevationGain(), activity.heartRate(), activity.energy(), null,
                config.importNameType() == GarminImportConfig.ImportNameType.TRACK ? name : "", "",
                config.importNameType() == GarminImportConfig.ImportNameType.COMMENT ? name : "",
                String.valueOf(activity.id()));
    }
}
