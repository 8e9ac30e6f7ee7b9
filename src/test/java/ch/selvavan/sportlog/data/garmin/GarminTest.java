/*
 * Covers the external activity connection on the data screen against GarminStandInService. Before
 * each test, the service is started with two activities read from a temp JSON file and a Firebase
 * user is signed in; after each test, the service is stopped and the user signed out. The first
 * test walks through the paid check, connecting through the browser URL, import, a repeat import
 * from MainActivity, settings and disconnect. The second calls GarminImportHelper directly to
 * check that known ids are skipped, that an unknown sport falls back, and where the activity name
 * goes. importedSession finds sessions by external id.
 */
package ch.selvavan.sportlog.data.garmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import ch.selvavan.sportlog.MainActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.data.DataActivity;
import ch.selvavan.sportlog.persistence.FirestoreHelperTest;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.preference.Preferences;
import ch.selvavan.sportlog.subscription.NeedSubscriptionActivity;

import com.google.firebase.auth.FirebaseAuth;

import garminstandin.GarminStandInService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class GarminTest {

    /**
     * Both activities share this time, given in epoch milliseconds for UTC.
     */
    private static final long JUNE_1 = LocalDate.of(2024, 6, 1).atTime(8, 0).toInstant(ZoneOffset.UTC).toEpochMilli();

    private GarminStandInService service;

    @Before
    public void startService() throws Exception {
        Path activities = Files.createTempFile("garmin", ".json");
        // Activity 101 carries heart rate and energy, while 102 has zeros for both.
        Files.writeString(activities, "["
                + "{\"id\":101,\"date\":" + JUNE_1 + ",\"sportType\":\"TRAIL_RUNNING\",\"duration\":3725,\"distance\":10234,"
                + "\"elevationGain\":350,\"heartRate\":150,\"energy\":800,\"name\":\"Morning trail\"},"
                + "{\"id\":102,\"date\":" + JUNE_1 + ",\"sportType\":\"ROAD_BIKING\",\"duration\":7200,\"distance\":60000,"
                + "\"elevationGain\":500,\"heartRate\":0,\"energy\":0,\"name\":\"Lakeside\"}]");
        service = new GarminStandInService(8765, activities);
        FirebaseAuth.getInstance().signIn("garmin.user@example.org");
    }

    @After
    public void stopService() {
        service.stop();
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void connectImportSettingsAndDisconnect() throws Exception {
        ActivityController<DataActivity> controller = Robolectric.buildActivity(DataActivity.class).setup().visible();
        DataActivity activity = controller.get();
        // The screen starts in the not-connected state.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.garminNotConnectedArea).getVisibility());

        // a free user sees the limit screen
        activity.findViewById(R.id.garminConnect).performClick();
        // The limit screen is started for a result and built from a copy of that intent so its
        // text can be read.
        Intent limit = shadowOf(activity).getNextStartedActivityForResult().intent;
        NeedSubscriptionActivity need = Robolectric.buildActivity(NeedSubscriptionActivity.class, new Intent(limit)).setup().get();
        assertEquals(activity.getString(R.string.subscription_info_garmin), ((TextView) need.findViewById(R.id.limitText)).getText().toString());

        // commit() writes the paid flag at once, so the next click opens the browser instead of
        // the limit screen.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(activity.getString(R.string.prefs_app_paid), true).commit();
        activity.findViewById(R.id.garminConnect).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Fetching the start URL does what the browser visit would do, and the service answers
        // with a page that mentions connected.
        try (InputStream page = new URL(browser.getDataString()).openStream()) {
            assertTrue(new String(page.readAllBytes()).contains("connected"));
        }
        // Pausing and resuming makes the screen check the connection again, and the result arrives
        // asynchronously.
        controller.pause().resume();
        FirestoreHelperTest.waitFor(() -> Preferences.getInstance().isGarminConnectConnected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.garminConnectedArea).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.garminNotConnectedArea).getVisibility());

        chooseFromGarminMenu(activity, R.id.menuGarminImport);
        // Waits until the service has nothing pending and a dialog message is shown.
        FirestoreHelperTest.waitFor(() -> service.getPending().isEmpty() && messageOfLatestDialog() != null);
        assertEquals(activity.getString(R.string.data_restore_inserted, 2), messageOfLatestDialog());
        // Trail running becomes running, and under the default settings the name lands in the
        // track field. Duration 3725 and distance 10234 come back as 3720 and 10230, cut to a
        // multiple of ten, whereas the second test, whose config passes false, keeps 3725.
        SportItem trail = importedSession("101");
        assertEquals(SportType.SPORT_RUNNING, trail.getSport());
        assertEquals("Morning trail", trail.getTrack());
        assertEquals(3720, trail.getDurationValue());
        assertEquals(10230, trail.getDistanceValue());
        assertEquals(LocalDate.of(2024, 6, 1), trail.getDate());
        // Road biking becomes cycling.
        assertEquals(SportType.SPORT_CYCLING, importedSession("102").getSport());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.actionImportGarmin);
        // A second import, started from the main screen, finds nothing new and says so.
        FirestoreHelperTest.waitFor(() -> activity.getString(R.string.data_garmin_import_none).equals(messageOfLatestDialog()));

        chooseFromGarminMenu(activity, R.id.menuGarminSettings);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        GarminSettingsActivity settingsActivity = Robolectric.buildActivity(GarminSettingsActivity.class, settings).setup().get();
        GarminSettingsActivity.GarminPreferenceFragment fragment = (GarminSettingsActivity.GarminPreferenceFragment)
                settingsActivity.getSupportFragmentManager().findFragmentById(R.id.settings);
        // The settings screen must offer the name-target and rounding preferences.
        assertNotNull(fragment.findPreference(activity.getString(R.string.garmin_prefs_import_name)));
        assertNotNull(fragment.findPreference(activity.getString(R.string.garmin_prefs_import_round)));

        chooseFromGarminMenu(activity, R.id.menuGarminDisconnect);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(Preferences.getInstance().isGarminConnectConnected());
        assertFalse(Preferences.getInstance().isGarminConnectStarted());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.garminNotConnectedArea).getVisibility());
        // The mapping address is made from the start URL by swapping its last path part. Polling
        // it until it reports false shows that the disconnect reached the service.
        String mapping = browser.getDataString().replace("/start", "/mapping");
        FirestoreHelperTest.waitFor(() -> {
            try (InputStream answer = new URL(mapping).openStream()) {
                return new String(answer.readAllBytes()).contains("false");
            } catch (Exception e) {
                // Any read failure counts as not yet, so the polling continues until waitFor ends.
                return false;
            }
        });
    }

    @Test
    public void knownActivitiesAreSkippedAndTheNameGoesWhereTheSettingSays() {
        // A nanosecond clock value as the external id makes a clash with stored ids unlikely.
        String known = String.valueOf(System.nanoTime());
        ch.selvavan.sportlog.persistence.SportItemWriteFacade.insert(new SportItem(UUID.randomUUID().toString(), 1,
                LocalDate.of(2024, 5, 1), SportType.SPORT_RUNNING, 60, 0, 0, 0, 0, null, "", "", "", known),
                ch.selvavan.sportlog.util.EventTracking.GARMIN_IMPORTED);
        long fresh = System.nanoTime();
        // The first activity reuses the known id and must be skipped; the second has a sport the
        // mapping does not know.
        List<GarminActivity> activities = List.of(
                new GarminActivity(Long.parseLong(known), JUNE_1, "RUNNING", 100, 1000, 0, 0, 0, "Again"),
                new GarminActivity(fresh, JUNE_1, "UNKNOWN_SPORT", 3725, 10234, 0, 0, 0, "Evening"));
        List<Long> imported = new ArrayList<>();
        // Imported ids come back through the callback, and COMMENT sends the activity name to the
        // comment field.
        GarminImportHelper.getInstance().importActivities(activities,
                new GarminImportConfig(GarminImportConfig.ImportNameType.COMMENT, false), imported::addAll);

        // Only the fresh id is reported, so the known one was skipped.
        assertEquals(List.of(fresh), imported);
        SportItem evening = importedSession(String.valueOf(fresh));
        assertEquals("Evening", evening.getComment());
        assertEquals("", evening.getTrack());
        assertEquals(3725, evening.getDurationValue());
        // The unknown sport falls back to the other type.
        assertEquals(SportType.SPORT_OTHER, evening.getSport());
    }

    private static SportItem importedSession(String externalId) {
        // orElseThrow makes a missing session fail the test.
        return DataStore.getInstance().getAllSportItems().stream()
                .filter(i -> externalId.equals(i.getExternalId())).findAny().orElseThrow();
    }

    private static void chooseFromGarminMenu(DataActivity activity, int item) {
        activity.findViewById(R.id.garminMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item is looked up by its id and delivered by calling the popup's listener directly.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        ShadowLooper.idleMainLooper();
    }

    private static String messageOfLatestDialog() {
        // Returns null until the latest dialog is an AlertDialog, so it can serve as a wait
        // condition.
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) {
            return null;
        }
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
