/*
 * Lists the analytics events the app reports and logs them to Firebase Analytics. START_APP uses
 * Firebase's predefined app-open event name. Every other constant logs its own name in lower case,
 * so SESSION_ADDED becomes "session_added". logEvent gets the analytics instance through the
 * application context and attaches either no parameters or a single "info" string.
 */
package ch.selvavan.sportlog.util;

import android.os.Bundle;

import ch.selvavan.sportlog.SportLogApp;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public enum EventTracking {
    START_APP(FirebaseAnalytics.Event.APP_OPEN),
    SHOW_TAB_OVERVIEW,
    SHOW_TAB_GRAPH,
    SHOW_TAB_TARGET,
    SHOW_OVERVIEW_TABLE,
    SHOW_OVERVIEW_SESSIONS,
    SELECT_ANALYZE_DATE_RANGE,
    SESSION_ADDED,
    SESSION_CHANGED,
    SESSION_DELETED,
    SPORT_CHANGED,
    SORT_ORDER_CHANGED,
    SEARCH_STARTED,
    SHOW_ALL_TOURS,
    SHOW_EQUIPMENT,
    SHOW_TOUR_OVERVIEW,
    EXPORT_DATA,
    SHOW_PREFERENCES,
    SHOW_DETAILS,
    SHOW_DATA,
    GRAPH_SHOW_WEEK,
    GRAPH_SHOW_MONTH,
    GRAPH_SHOW_ACCUMULATED,
    GRAPH_UNIT_CHANGE,
    GRAPH_ACCUMULATED_YEAR_CHANGE,
    GRAPH_SHOW_FULLSCREEN,
    TARGET_ADDED,
    TARGET_UPDATED,
    TARGET_DELETED,
    TARGET_SHOW_DETAIL,
    DATA_SHOW,
    DATA_START_LOGIN,
    DATA_DISCONNECTION,
    DATA_ALL_DELETED,
    DATA_CONNECT_START,
    DATA_CONNECT_WITH_INSERT,
    DATA_CONNECT_OK,
    EQUIPMENT_ADDED,
    EQUIPMENT_UPDATED,
    EQUIPMENT_DELETED,
    SUBSCRIPTION_START,
    SUBSCRIPTION_END,
    SUBSCRIPTION_INFO_BUY,
    SUBSCRIPTION_BUY,
    PERIOD_CREATE,
    PERIOD_DELETE,
    PERIOD_SAVE,
    GARMIN_START_CONNECT,
    GARMIN_CONNECTED,
    GARMIN_DISCONNECTED,
    GARMIN_IMPORTED,
    MIGRATE_SET_UUID,
    ;

    /**
     * The event name sent to Firebase, separate from Enum.name(), which still returns the
     * upper-case constant name.
     */
    private final String name;

    EventTracking(String name) {
        this.name = name;
    }

    EventTracking() {
        // Locale.ROOT keeps the lower-casing independent of the device language; in a Turkish
        // locale, for example, "I" would otherwise become a dotless i.
        this.name = name().toLowerCase(Locale.ROOT);
    }

    public static void logEvent(EventTracking event) {
        FirebaseAnalytics.getInstance(SportLogApp.getContext()).logEvent(event.name, new Bundle());
    }

    public static void logEvent(EventTracking event, String info) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(SportLogApp.getContext());
        Bundle bundle = new Bundle();
        bundle.putString("info", info);
        firebaseAnalytics.logEvent(event.name, bundle);
    }
}
