/*
 * Keeps the application context in a static field for code that has none of its own. On start it
 * then sets the default preferences, migrates the overview column state, loads the subscriptions
 * and logs the app start, in that order.
 */
package ch.selvavan.sportlog;

import android.app.Application;
import android.content.Context;

import ch.selvavan.sportlog.preference.Preferences;
import ch.selvavan.sportlog.subscription.SubscriptionFacade;
import ch.selvavan.sportlog.util.EventTracking;

/**
 * The application: keeps the application context for the singletons and runs the start-up steps.
 */
public class SportLogApp extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the start-up steps; getContext returns null until this line has run.
        context = getApplicationContext();
        Preferences.getInstance().setDefaultPreferences(this);
        Preferences.getInstance().migrateOverviewColumnsDisplayState();
        SubscriptionFacade.getInstance().loadOnAppStart(this);
        EventTracking.logEvent(EventTracking.START_APP);
    }
}
