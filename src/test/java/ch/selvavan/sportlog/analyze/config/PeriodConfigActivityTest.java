/*
 * Checks the screen that picks which analysis periods the pager offers, and the screen that
 * creates custom periods. The first test ticks common periods and adds custom ones through
 * addRecent. addRecent takes the request intent started by the add button, builds
 * CreatePeriodConfigActivity from it and hands the result back. The test then saves and reads the
 * stored config back through PeriodConfigStore and PeriodStore. The second test checks the input
 * checks of the create screen, each shown as an alert that assertWarning reads and dismisses.
 */
package ch.selvavan.sportlog.analyze.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.analyze.store.PeriodConfig;
import ch.selvavan.sportlog.analyze.store.PeriodConfigStore;
import ch.selvavan.sportlog.analyze.store.PeriodConfigType;
import ch.selvavan.sportlog.analyze.store.PeriodPagerInfo;
import ch.selvavan.sportlog.analyze.store.PeriodStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PeriodConfigActivityTest {

    @Test
    public void chosenAndCreatedPeriodsAreStoredAndOffered() {
        PeriodConfigActivity activity = Robolectric.buildActivity(PeriodConfigActivity.class).setup().visible().get();
        ListView common = activity.findViewById(R.id.listCommon);
        // Toggles the checkboxes of rows 0 and 2. The saved set checked at the end results from
        // these toggles together with the initial state.
        common.getChildAt(0).findViewById(R.id.checkbox).performClick();
        common.getChildAt(2).findViewById(R.id.checkbox).performClick();
        ((ViewGroup) common.getChildAt(2)).getChildAt(1).performClick();
        // The info dialog opened from row 2's second child shows the winter text, which ties row 2
        // to the winter period.
        assertEquals(activity.getString(R.string.period_config_winter_info),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hintText)).getText().toString());

        // Two recent-day periods are added, one of 10 days and one of 3.
        addRecent(activity, "10");
        addRecent(activity, "3");
        ListView custom = activity.findViewById(R.id.listCustom);
        // Lets the custom list update before its rows are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, custom.getCount());
        ((ViewGroup) custom.getChildAt(1)).getChildAt(1).performClick();
        // Only the 10-day period is stored afterwards, so the click on the second custom row's
        // second child removed the 3-day entry.
        shadowOf(activity).clickMenuItem(R.id.actionSave);

        PeriodConfig config = PeriodConfigStore.load();
        // Set.of compares without order, while the offered titles below are compared in order.
        assertEquals(Set.of("year", "winter", "month", "week"), config.enabled());
        assertEquals(1, config.custom().size());
        assertEquals(PeriodConfigType.RECENT, config.custom().get(0).getType());
        assertEquals(Integer.valueOf(10), config.custom().get(0).getDays());
        List<String> offered = PeriodStore.loadPagerInfos().stream().map(PeriodPagerInfo::title).toList();
        // Enabled periods come first, followed by the custom period with its generated title.
        assertEquals(List.of("Year", "Winter", "Month", "Week", "Last 10 days"), offered);
        // A successful save also finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createRejectsTooFewDaysAndAMissingStartDate() {
        CreatePeriodConfigActivity create = Robolectric.buildActivity(CreatePeriodConfigActivity.class).setup().get();
        ((TextView) create.findViewById(R.id.days)).setText("1");
        // A value of 1 is below the allowed range of 2 to 999.
        shadowOf(create).clickMenuItem(R.id.actionSave);
        assertWarning(create, "Please enter a value from 2 to 999.");
        // After the warning, focus goes back to the days field.
        assertTrue(create.findViewById(R.id.days).hasFocus());

        // The range type needs a start date, and none is set, so saving warns again.
        create.findViewById(R.id.typeRange).performClick();
        shadowOf(create).clickMenuItem(R.id.actionSave);
        assertWarning(create, create.getString(R.string.error_start_date_missing));
        // Neither failed save closes the screen.
        assertFalse(create.isFinishing());
    }

    private static void addRecent(PeriodConfigActivity activity, String days) {
        // The add button starts the create screen for a result. The same request intent builds
        // that screen and later carries the result back.
        activity.findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        CreatePeriodConfigActivity create = Robolectric.buildActivity(CreatePeriodConfigActivity.class, request.intent).setup().get();
        ((TextView) create.findViewById(R.id.days)).setText(days);
        shadowOf(create).clickMenuItem(R.id.actionSave);
        // Saving must set RESULT_OK with a non-null intent, which receiveResult then passes to the
        // config screen.
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        Intent result = shadowOf(create).getResultIntent();
        assertNotNull(result);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    private static void assertWarning(Activity activity, String text) {
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        // Closes the warning so that the next save starts with no dialog open.
        warning.dismiss();
    }
}
