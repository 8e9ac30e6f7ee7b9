/*
 * Checks that settings reach the code that reads them. The test changes the distance unit, the
 * input fields and the overview columns on the settings fragment's preference objects. It then
 * checks UnitManager, a newly built InputActivity and a table from OverviewConstructor, and
 * renames a custom sport through its dialog. Values are set with setValue and setValues, so no
 * list dialogs are opened. A second test checks that the garmin entry shows only once Preferences
 * reports a connection.
 */
package ch.selvavan.sportlog.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.analyze.view.OverviewConstructor;
import ch.selvavan.sportlog.business.SportStatistic;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.input.InputActivity;
import ch.selvavan.sportlog.util.SportTypeConfig;
import ch.selvavan.sportlog.util.UnitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The preference fragment is found in the container with id settings.
     */
    private static PreferenceFragment open(SettingsActivity activity) {
        return (PreferenceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    @Test
    public void changedSettingsShowInTheScreensThatReadThem() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment settings = open(activity);

        ListPreference distance = settings.findPreference(activity.getString(R.string.prefs_unit_distance));
        // Value 1 selects kilometres, and both UnitManager and the summary follow at once; value 2
        // below switches to miles.
        distance.setValue("1");
        assertEquals("km", UnitManager.getInstance().getDistance());
        assertEquals("Kilometre", distance.getSummary().toString());
        ((ListPreference) settings.findPreference(activity.getString(R.string.prefs_unit_distance))).setValue("2");
        assertEquals("mi", UnitManager.getInstance().getDistance());

        ((MultiSelectListPreference) settings.findPreference(activity.getString(R.string.prefs_input_fields))).setValues(Set.of("distance"));
        // The input screen is built after the change, so it is created with the new field choice.
        InputActivity input = Robolectric.buildActivity(InputActivity.class).setup().get();
        assertEquals(View.VISIBLE, input.findViewById(R.id.rowDistance).getVisibility());
        assertEquals(View.GONE, input.findViewById(R.id.rowHeight).getVisibility());
        assertEquals(View.GONE, input.findViewById(R.id.rowComment).getVisibility());

        ((MultiSelectListPreference) settings.findPreference(activity.getString(R.string.prefs_overview_columns)))
                .setValues(Set.of("distance-checked", "energy-checked"));
        // The detached FrameLayout only gives the inflated table a parent.
        ViewGroup container = new FrameLayout(activity);
        View table = new OverviewConstructor(activity, LayoutInflater.from(activity)).createView(container,
                List.of(new SportStatistic(SportType.SPORT_RUNNING, 1, 3600, 10000, 200, 500)));
        // Only distance and energy are checked, yet the row also holds the icon, count and
        // duration, so this setting does not hide those.
        ViewGroup row = (ViewGroup) ((ViewGroup) table.findViewById(R.id.table)).getChildAt(0);
        // icon, count, duration, distance and energy; no height
        assertEquals(5, row.getChildCount());

        // The click opens the naming dialog of the custom sport, which is shown once the looper
        // runs.
        settings.findPreference(activity.getString(R.string.prefs_custom_sport_1)).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView name = dialog.findViewById(R.id.name);
        name.setText("Running");
        // a tap at the left end of the clear icon's area, which is twice the icon's width
        int iconWidth = name.getCompoundDrawables()[2].getBounds().width();
        // Index 2 is the right-hand drawable; x is the width minus twice the icon width plus 1, so
        // a 300-wide field with a 24-wide icon gives 300 − 48 + 1 = 253. That spot is just inside
        // the left edge of the area, and an ACTION_UP alone clears the text.
        name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, name.getWidth() - 2 * iconWidth + 1, 1, 0));
        assertEquals("", name.getText().toString());
        name.setText("Climbing");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The summary shows the name with an abbreviation, here CL, and SportTypeConfig now
        // returns the new name for that custom sport.
        assertEquals("Climbing (CL)", settings.findPreference(activity.getString(R.string.prefs_custom_sport_1)).getSummary().toString());
        assertEquals("Climbing", SportTypeConfig.getInstance().getById(SportType.SPORT_CUSTOM_1).toString());
    }

    @Test
    public void garminEntryShowsOnlyWhileConnected() {
        // The entry is hidden while not connected; a new activity is built after the flag changes
        // so the screen is set up with the new state.
        assertFalse(open(Robolectric.buildActivity(SettingsActivity.class).setup().get()).findPreference("garmin").isVisible());
        Preferences.getInstance().setGarminConnectConnected(true);
        assertTrue(open(Robolectric.buildActivity(SettingsActivity.class).setup().get()).findPreference("garmin").isVisible());
    }
}
