/*
 * Sends Garmin-related HTTP calls through one shared Volley queue, built on the application
 * context so the requests can outlive the Activity that starts them. Each public method first asks
 * Configuration for the endpoint URL, and only inside that callback builds and enqueues the
 * request. Failures are logged through ErrorLogger. The load and delete paths still call their
 * callback, with an empty or no result, so callers always get an answer, while the mapping check
 * and the disconnect do nothing further on error. Volley's default delivery runs the response and
 * error listeners on the main thread.
 */
package ch.selvavan.sportlog.data.garmin;

import android.app.Activity;

import ch.selvavan.sportlog.SportLogApp;
import ch.selvavan.sportlog.configuration.Configuration;
import ch.selvavan.sportlog.util.ErrorLogger;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GarminVolleyRequestQueue {
    /**
     * Created lazily by getInstance; the synchronized method keeps two threads from building two
     * queues at once.
     */
    private static GarminVolleyRequestQueue instance;
    private final RequestQueue requestQueue;

    public static synchronized GarminVolleyRequestQueue getInstance() {
        if (instance == null) {
            instance = new GarminVolleyRequestQueue();
        }
        return instance;
    }

    private GarminVolleyRequestQueue() {
        requestQueue = Volley.newRequestQueue(SportLogApp.getContext());
    }

    /**
     * onMappingExists runs only when the JSON body holds "exists": true. A false value leaves it
     * uncalled, and so do a missing key (JSONException) and a network error, the last two with a
     * log line.
     */
    public void checkMappingAsync(Activity context, String id, Runnable onMappingExists) {
        Configuration.getGarminConnectCheckMappingUrl(context, id, url -> {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    response -> {
                        try {
                            boolean exists = response.getBoolean("exists");
                            if (exists) {
                                onMappingExists.run();
                            }
                        } catch (JSONException e) {
                            ErrorLogger.logError("Error parsing JSON for Garmin mapping: %s", e.getMessage());
                        }
                    },
                    error -> ErrorLogger.logError("Error checking Garmin mapping: %s", error.getMessage()));
            requestQueue.add(request);
        });
    }

    /**
     * The callback is reached on both outcomes: with the parsed list on success, or with an empty
     * list on a network error, so a loading screen can always finish.
     */
    public void loadActivitiesAsync(Activity context, String authCode, GarminActivityLoadedCallback callback) {
        Configuration.getGarminGetActivitiesUrl(context, authCode, url -> {
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    response -> {
                        callback.dataLoaded(map(response));
                    },
                    error -> {
                        ErrorLogger.logError("Error loading Garmin activities: %s", error.getMessage());
                        callback.dataLoaded(Collections.emptyList());
                    }
            );
            requestQueue.add(request);
        });
    }

    /**
     * The callback runs on every outcome, including a failure to build the body, so callers can
     * move on after a delete whether or not it worked.
     */
    public void deleteActivitiesAsync(Activity context, String id, List<Long> garminActivitiesIds, Runnable callback) {
        Configuration.getGarminDeleteActivitiesUrl(context, url -> {
            JSONObject requestBody;
            try {
                requestBody = createRequestJson(id, garminActivitiesIds);
            } catch (JSONException e) {
                ErrorLogger.logError("Error creating JSON body for deleting Garmin activities: %s", e.getMessage());
                callback.run();
                return;
            }

            // The response content is ignored; only its arrival, or an error, decides that the
            // callback runs.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, url, requestBody,
                    response -> callback.run(),
                    error -> {
                        ErrorLogger.logError("Error deleting Garmin activities: %s", error.getMessage());
                        callback.run();
                    }
            );
            requestQueue.add(request);
        });
    }

    public void disconnectFromGarmin(Activity context, String id) {
        Configuration.getGarminDisconnectUrl(context, id, url -> {
            StringRequest request = new StringRequest(Request.Method.DELETE, url, null,
                    error -> ErrorLogger.logError("Error disconnecting from Garmin: %s", error.getMessage()));
            requestQueue.add(request);
        });
    }

    /**
     * For id "u1" and ids [5, 7] this builds {"userId":"u1","ids":[5,7]}, and an empty list yields
     * "ids":[].
     */
    private static JSONObject createRequestJson(String id, List<Long> activityIds) throws JSONException {
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("userId", id);
        JSONArray jsonArray = new JSONArray();
        activityIds.forEach(jsonArray::put);
        jsonBody.put("ids", jsonArray);
        return jsonBody;
    }

    /**
     * Turns the JSON array body into GarminActivity objects. A null body or malformed JSON yields
     * an empty list instead of an exception, and the malformed case is logged.
     */
    private List<GarminActivity> map(String response) {
        if (response != null) {
            Gson gson = new Gson();
            try {
                // The anonymous TypeToken subclass keeps the generic List<GarminActivity> type,
                // which a plain class literal would lose to erasure.
                Type listType = new TypeToken<List<GarminActivity>>() {
                }.getType();
                // Gson returns null for an empty or whitespace-only body, which becomes an empty
                // list as well.
                return Objects.requireNonNullElse(gson.fromJson(response, listType), Collections.emptyList());
            } catch (JsonSyntaxException e) {
                ErrorLogger.logError("Error mapping Garmin activities: %s", e.getMessage());
            }
        }
        return Collections.emptyList();
    }
}
