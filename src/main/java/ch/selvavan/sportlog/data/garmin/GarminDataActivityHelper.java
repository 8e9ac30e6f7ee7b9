/*
 * Drives the Garmin area of a screen and runs the connect and disconnect flow. The area shows
 * either a not-connected part with a connect button or a connected part with a menu. Connecting
 * passes through the premium check, opens the Garmin start page in a browser and sets a started
 * flag in Preferences. On a later update with a signed-in user, a started but unconnected state
 * triggers a mapping check through GarminVolleyRequestQueue. On success that check sets the
 * connected flag, redraws the area and notifies other screens. Disconnecting clears both flags and
 * redraws before telling the server.
 */
package ch.selvavan.sportlog.data.garmin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;

import androidx.activity.ComponentActivity;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.configuration.Configuration;
import ch.selvavan.sportlog.persistence.FirestoreHelper;
import ch.selvavan.sportlog.preference.Preferences;
import ch.selvavan.sportlog.subscription.PremiumUseCase;
import ch.selvavan.sportlog.subscription.SubscriptionFacade;
import ch.selvavan.sportlog.subscription.SubscriptionLifecycleObserver;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.EventDispatcher;
import ch.selvavan.sportlog.util.EventTracking;

import com.google.firebase.auth.FirebaseUser;

/**
 * Helper for all Garmin functions in the Data Activity.
 */
public class GarminDataActivityHelper {

    private final Activity activity;
    private final SubscriptionLifecycleObserver lifecycleObserver;

    /**
     * The subscription observer is created once per helper from the ComponentActivity and reused
     * for every premium check in connectGarmin.
     */
    public GarminDataActivityHelper(ComponentActivity activity) {
        this.activity = activity;
        this.lifecycleObserver = SubscriptionLifecycleObserver.create(activity);
    }

    /**
     * Update UI after login/logout.
     *
     * @param firebaseUser firebase user (null after logout)
     */
    public void update(FirebaseUser firebaseUser) {
        // A null user hides both areas and the separator; a signed-in user gets the area drawn
        // from the stored flags plus a pending-connection check.
        if (firebaseUser != null) {
            initView();
            checkGarminConnectSetup();
        } else {
            showHideAreas(false, false);
        }
    }

    /**
     * Called again after mapping succeeds and after disconnect; repeated calls simply replace the
     * click listeners.
     */
    private void initView() {
        boolean connected = Preferences.getInstance().isGarminConnectConnected();

        if (connected) {
            showHideAreas(false, true);
            createPopupMenu();
        } else {
            showHideAreas(true, false);
            activity.findViewById(R.id.garminConnect).setOnClickListener(unused -> connectGarmin());
        }
    }

    private void checkGarminConnectSetup() {
        boolean garminConnectConnected = Preferences.getInstance().isGarminConnectConnected();

        // Only a connection that was started but not yet confirmed sends a request; connected or
        // never-started states send none.
        if (!garminConnectConnected && Preferences.getInstance().isGarminConnectStarted()) {
            GarminVolleyRequestQueue.getInstance().checkMappingAsync(activity, getFirebaseUserId(), this::processGarminMappingResult);
        }
    }

    private void showHideAreas(boolean showNotConnectedArea, boolean showConnectedArea) {
        setViewVisibility(R.id.garminNotConnectedArea, showNotConnectedArea);
        setViewVisibility(R.id.garminConnectedArea, showConnectedArea);
        // The separator is visible whenever either area is, so passing false twice hides all three
        // views.
        setViewVisibility(R.id.garminSeparator, showNotConnectedArea || showConnectedArea);
    }

    // Popup menu in Garmin area
    private void createPopupMenu() {
        // A new PopupMenu is built on each call, and the listener set below replaces the earlier
        // one, so only the newest menu opens.
        View menu = activity.findViewById(R.id.garminMenu);
        var popupMenu = new PopupMenu(activity, menu);
        popupMenu.getMenuInflater().inflate(R.menu.garmin, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menuGarminImport) {
                GarminImportHelper.getInstance().importGarmin(activity);
            } else if (item.getItemId() == R.id.menuGarminSettings) {
                var intent = new Intent(activity, GarminSettingsActivity.class);
                activity.startActivity(intent);
            } else if (item.getItemId() == R.id.menuGarminDisconnect) {
                DialogUtils.showConfirmation(activity, R.string.data_garmin_disconnect_confirm, (dialog, which) -> disconnectGarmin(), null);
            }
            // Returning true marks every click as handled, including item IDs that match none of
            // the branches.
            return true;
        });
        menu.setOnClickListener(v -> popupMenu.show());
    }

    private void setViewVisibility(int id, boolean visible) {
        activity.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The connected flag is set before initView so that the redraw shows the connected area with
     * its menu.
     */
    private void processGarminMappingResult() {
        Preferences.getInstance().setGarminConnectConnected(true);
        EventTracking.logEvent(EventTracking.GARMIN_CONNECTED);
        initView(); // update area
        EventDispatcher.garminConnectStateChanged(); // notify other activities
    }

    private void connectGarmin() {
        EventTracking.logEvent(EventTracking.GARMIN_START_CONNECT);
        // garminOpenBrowser is handed to runForPremium together with the GARMIN use case and the
        // constructor's observer.
        SubscriptionFacade.getInstance().runForPremium(PremiumUseCase.GARMIN, activity, lifecycleObserver, this::garminOpenBrowser);
    }

    private void garminOpenBrowser() {
        try {
            // The start URL is built from the current Firebase user ID and delivered to the
            // callback, which opens it and sets the started flag.
            Configuration.getGarminConnectStartUrl(activity, getFirebaseUserId(), url -> {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); // open browser

                // on return from Garmin Connect, check for mapping
                Preferences.getInstance().setGarminConnectStarted(true);
            });
        } catch (Exception e) {
            // Only exceptions thrown by the URL request call itself reach this warning.
            DialogUtils.showWarning(activity, R.string.error_comm_title, R.string.error_comm_text);
        }
    }

    /**
     * The flags are cleared and the area redrawn before the server call, so the screen shows the
     * not-connected state at once.
     */
    private void disconnectGarmin() {
        // set preferences
        Preferences preferences = Preferences.getInstance();
        preferences.setGarminConnectStarted(false);
        preferences.setGarminConnectConnected(false);
        initView(); // update area
        EventTracking.logEvent(EventTracking.GARMIN_DISCONNECTED);
        EventDispatcher.garminConnectStateChanged(); // notify other activities

        GarminVolleyRequestQueue.getInstance().disconnectFromGarmin(activity, getFirebaseUserId());
    }

    /**
     * Returns the FirestoreHelper user ID that is used for the start URL, the mapping check and
     * the disconnect.
     */
    static String getFirebaseUserId() {
        return FirestoreHelper.getUserId();
    }

}
