/*
 * Drives the session input screen under Robolectric in three tests. The first goes from the main
 * menu's add action through filling and saving the form to the details screen, and checks the
 * stored session. The second saves single invalid values and checks the warning, the focused field
 * and an unchanged store. The third checks the day preselected in the date picker in a zone east
 * of UTC. The static helpers work on the activity's views directly, and assertRejected builds a
 * fresh InputActivity on each call, so its cases share only the DataStore singleton.
 */
package ch.selvavan.sportlog.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ch.selvavan.sportlog.MainActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.detail.DetailActivity;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.util.DateUtils;

import com.google.android.material.datepicker.MaterialDatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class InputActivityTest {

    @Test
    public void addSessionFromTheMainMenuStoresItAndOpensItsDetails() {
        // setup() takes the activity through create, start and resume before its menu item is
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.actionAdd);
        // getNextStartedActivity only returns the intent passed to startActivity; the input screen
        // is then built by hand from that same intent so it gets the same extras.
        Intent addIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), addIntent.getComponent().getClassName());

        InputActivity input = Robolectric.buildActivity(InputActivity.class, addIntent).setup().get();
        assertEquals(main.getString(R.string.input_title_add), input.getTitle().toString());
        chooseSport(input, R.string.sportTypeRun);
        // The store keeps the duration in seconds: 1 h 30 min gives 1·3600 + 30·60 = 5400, as
        // checked below.
        setText(input, R.id.durationHour, "1");
        setText(input, R.id.durationMin, "30");
        // The decimal comma is accepted; 21,1 is stored as 1000 times its value, 21100.
        setText(input, R.id.distance, "21,1");
        setText(input, R.id.track, "Riverside loop");
        shadowOf(input).clickMenuItem(R.id.actionSave);

        // The new row's id arrives as the first element of a long array extra, and it is the only
        // link from the details intent back to the stored item.
        Intent details = shadowOf(input).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), details.getComponent().getClassName());
        long id = details.getLongArrayExtra(DetailActivity.INTENT_KEY_ITEMS)[0];
        SportItem stored = DataStore.getInstance().getSportItem(id);
        assertEquals(5400, stored.getDurationValue());
        assertEquals(21100, stored.getDistanceValue());
        assertEquals(SportType.SPORT_RUNNING, stored.getSport());
        // No date was picked, so the session gets today's date.
        assertEquals(LocalDate.now(), stored.getDate());
        assertEquals("Riverside loop", stored.getTrack());
        // A successful save finishes the input screen.
        assertTrue(input.isFinishing());
    }

    @Test
    public void invalidValuesShowTheWarningAndFocusTheirField() {
        // Each case puts one bad value into an otherwise empty form: a heart rate of 300, 60 in
        // the minute field, a distance with two separators and a negative height.
        assertRejected(R.id.heartbeat, "300", R.id.heartbeat, R.string.input_enter_valid_heartbeat);
        assertRejected(R.id.durationMin, "60", R.id.durationMin, R.string.input_enter_valid_duration);
        assertRejected(R.id.distance, "1,2.5", R.id.distance, R.string.input_enter_valid_distance);
        assertRejected(R.id.height, "-5", R.id.height, R.string.input_enter_valid_height);
    }

    @Test
    public void datePickerOpensOnTheSessionsDayInAZoneAheadOfUtc() {
        // The default zone is shared by the whole process, so it is saved here and restored in
        // finally; otherwise later tests would run in this zone.
        TimeZone zone = TimeZone.getDefault();
        // This zone is ahead of UTC, so local midnight of a day still falls on the previous day in
        // UTC, which is where an off-by-one conversion would show.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Auckland"));
        try {
            InputActivity input = Robolectric.buildActivity(InputActivity.class).setup().get();
            input.onDateClick(null);
            // The picker is shown through a queued fragment transaction; running it now makes the
            // picker the first fragment in the manager.
            input.getSupportFragmentManager().executePendingTransactions();
            MaterialDatePicker<?> picker = (MaterialDatePicker<?>) input.getSupportFragmentManager().getFragments().get(0);
            // The selection is epoch milliseconds, and DateUtils must turn it back into today's
            // local date.
            assertEquals(LocalDate.now(), DateUtils.fromEpochMillis((Long) picker.getSelection()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Saves one value into a new form and expects a warning with the given text, focus on the
     * given view, an open screen and the same item count as before; every call here passes the
     * same id as field and focused.
     */
    private static void assertRejected(int field, String value, int focused, int message) {
        int before = DataStore.getInstance().getSportItemsCount();
        InputActivity input = Robolectric.buildActivity(InputActivity.class).setup().get();
        setText(input, field, value);
        shadowOf(input).clickMenuItem(R.id.actionSave);

        // The latest shown dialog is taken to be the warning, and it must be an AppCompat
        // AlertDialog.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        TextView text = warning.findViewById(android.R.id.message);
        assertEquals(input.getString(message), text.getText().toString());
        assertTrue(input.findViewById(focused).hasFocus());
        assertFalse(input.isFinishing());
        assertEquals(before, DataStore.getInstance().getSportItemsCount());
    }

    /**
     * Picks the sport in the input's sport dialog, among the recent or the other sports.
     */
    public static void chooseSport(InputActivity input, int name) {
        // The click opens the sport chooser; its two lists are then searched in order, frequent
        // sports first.
        input.findViewById(R.id.sport).performClick();
        for (int list : new int[]{R.id.listFrequently, R.id.listOther}) {
            ViewGroup sports = ShadowDialog.getLatestDialog().findViewById(list);
            for (int i = 0; i < sports.getChildCount(); i++) {
                // Rows are matched by their text against the localized sport name; if no row in
                // either list matches, nothing is clicked and the method just returns.
                if (((TextView) sports.getChildAt(i)).getText().toString().equals(input.getString(name))) {
                    sports.getChildAt(i).performClick();
                    return;
                }
            }
        }
    }

    static void setText(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
