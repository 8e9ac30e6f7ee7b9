/*
 * Drives the session detail screen under Robolectric. Sessions are written through
 * SportItemWriteFacade, their ids are handed to DetailActivity in an Intent, and the tests read
 * what the current ViewPager page shows. The tests cover paging with the footer buttons, editing
 * through InputActivity and then deleting with confirmation, and the average gradient under
 * changed unit preferences. UI steps that post work are followed by idling the main looper before
 * views or the store are read.
 */
package ch.selvavan.sportlog.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.graph.ChartBucketTest;
import ch.selvavan.sportlog.input.InputActivity;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.persistence.SportItemWriteFacade;
import ch.selvavan.sportlog.util.EventTracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.NumberFormat;
import java.time.LocalDate;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Stores a June 2023 session on the given day and returns it. The values after the sport grow
     * with day so sessions differ: day 2 gives 3602 and a distance of 20000 m, while the value
     * after the distance stays 100.
     */
    public static SportItem insert(int sport, int day, String tour, String comment) {
        SportItem item = new SportItem(UUID.randomUUID().toString(), day, LocalDate.of(2023, 6, day), sport,
                3600 + day, 10000 * day, 100, 0, 0, null, "", tour, comment, null);
        SportItemWriteFacade.insert(item, EventTracking.SESSION_ADDED);
        return item;
    }

    @Test
    public void footerButtonsPageThroughTheGivenSessions() {
        SportItem first = insert(SportType.SPORT_RUNNING, 1, "", "First");
        SportItem second = insert(SportType.SPORT_SWIMMING, 2, "", "Second");
        // Position 0 selects the first of the two ids, so the pager starts on the running session.
        Intent intent = new Intent().putExtra(DetailActivity.INTENT_KEY_ITEMS, new long[]{first.getId(), second.getId()})
                .putExtra(DetailActivity.INTENT_KEY_POSITION, 0);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);

        // The footer handlers are called directly with a null view, and the idle lets the page
        // change settle before the page text is read.
        activity.onButtonNext(null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.sportTypeSwim), shownText(pager, R.id.title));
        // The hint shows the one-based page number over the number of ids in the Intent.
        assertEquals("2 / 2", shownText(pager, R.id.hintText));

        activity.onButtonPrevious(null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.sportTypeRun), shownText(pager, R.id.title));
    }

    @Test
    public void editOpensTheInputAndDeleteRemovesTheSession() {
        SportItem item = insert(SportType.SPORT_HIKING, 3, "Alps", "Edit me");
        Intent intent = new Intent().putExtra(DetailActivity.INTENT_KEY_ITEMS, new long[]{item.getId()});
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // No position extra is given, and with a single id the footer is expected hidden; 8 is
        // View.GONE.
        assertEquals(8, activity.findViewById(R.id.footer).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.menuEdit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), edit.getComponent().getClassName());
        // The started Intent is replayed into a real InputActivity, which must come prefilled with
        // the session's tour.
        InputActivity input = Robolectric.buildActivity(InputActivity.class, edit).setup().get();
        assertEquals("Alps", ((TextView) input.findViewById(R.id.tour)).getText().toString());
        ((TextView) input.findViewById(R.id.distance)).setText("42");
        // The typed 42 is expected to be stored as 42000 m under the unit setting in effect.
        shadowOf(input).clickMenuItem(R.id.actionSave);
        assertEquals(42000, DataStore.getInstance().getSportItem(item.getId()).getDistanceValue());

        // Delete asks first; only the dialog's positive button removes the session and closes the
        // screen.
        shadowOf(activity).clickMenuItem(R.id.menuDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(DataStore.getInstance().getSportItem(item.getId()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void averageGradientConvertsMilesAndFeetToMeters() {
        // Sets both distance and height preferences to "2"; the last line of the test sets them
        // back to "1".
        setUnits("2");
        SportItem item = insert(SportType.SPORT_RUNNING, 1, "", "");
        Intent intent = new Intent().putExtra(DetailActivity.INTENT_KEY_ITEMS, new long[]{item.getId()});
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Walks the page's content rows and keeps the value beside the label matching the
        // average-gradient string; rows without a label are skipped. 30 / 16090 is about 0.19 %,
        // which is expected to show as 0.2.
        ViewGroup content = (ViewGroup) pageView(activity.findViewById(R.id.pager)).findViewById(R.id.content);
        String gradient = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView label = content.getChildAt(i).findViewById(R.id.label);
            if (label != null && label.getText().toString().equals(activity.getString(R.string.average_gradient))) {
                gradient = ((TextView) content.getChildAt(i).findViewById(R.id.value)).getText().toString();
            }
        }
        // 100 ft = 30 m over 10 mi = 16090 m.
        assertEquals(NumberFormat.getNumberInstance().format(0.2) + " %", gradient);
        setUnits("1");
    }

    private static void setUnits(String value) {
        // ChartBucketTest commits each preference and makes UnitManager reread it.
        ChartBucketTest.setUnitPreference(R.string.prefs_unit_distance, value);
        ChartBucketTest.setUnitPreference(R.string.prefs_unit_height, value);
    }

    private static View pageView(ViewPager pager) {
        // Asks the adapter for the fragment at the current index and returns its view; requireView
        // throws IllegalStateException if that fragment has no view yet.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.requireView();
    }

    private static String shownText(ViewPager pager, int id) {
        // A missing id yields null and fails with NullPointerException on getText.
        return ((TextView) pageView(pager).findViewById(id)).getText().toString();
    }
}
