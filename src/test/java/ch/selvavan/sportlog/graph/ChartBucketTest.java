/*
 * Checks which weekly or monthly bar a snowshoe session lands in under both first-day-of-week
 * settings, using DataStore statistics keyed by week or month number. setUnitPreference is shared
 * with other tests to change a preference and make UnitManager reread it.
 */
package ch.selvavan.sportlog.graph;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;

import androidx.preference.PreferenceManager;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.analyze.AnalyzeFragmentTest;
import ch.selvavan.sportlog.business.GraphUnit;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.business.StatItem;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.UnitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartBucketTest {

    private static final int SPORT = SportType.SPORT_SNOWSHOE;

    @Test
    public void sessionsOnTheFirstDayOfAWeekOrMonthFallInItsBar() {
        // Eight sessions from 10 to 17 March 2024, each valued 60 × day, plus one of 600 on 1
        // April. 10 and 17 March are Sundays, so the two settings split them differently.
        for (int day = 10; day <= 17; day++) {
            AnalyzeFragmentTest.insert(SPORT, LocalDate.of(2024, 3, day), 60 * day, 0);
        }
        AnalyzeFragmentTest.insert(SPORT, LocalDate.of(2024, 4, 1), 600, 0);

        // With "1", weeks start on Monday: 10 March closes the week of 4 March, and 11 to 17 March
        // fill the week of 11 March.
        setUnitPreference(R.string.prefs_firstdayofweek, "1");
        SparseArray<List<StatItem>> mondayWeeks = DataStore.getInstance().readWeeklyStatistic(SPORT, GraphUnit.HOURS, true);
        assertEquals(60 * 10, sum(mondayWeeks, DayOfWeek.MONDAY, LocalDate.of(2024, 3, 4)));
        assertEquals(60 * (11 + 12 + 13 + 14 + 15 + 16 + 17), sum(mondayWeeks, DayOfWeek.MONDAY, LocalDate.of(2024, 3, 11)));

        // With "2", weeks start on Sunday: 10 to 16 March share a week, and 17 March opens the
        // next.
        setUnitPreference(R.string.prefs_firstdayofweek, "2");
        SparseArray<List<StatItem>> sundayWeeks = DataStore.getInstance().readWeeklyStatistic(SPORT, GraphUnit.HOURS, true);
        assertEquals(60 * (10 + 11 + 12 + 13 + 14 + 15 + 16), sum(sundayWeeks, DayOfWeek.SUNDAY, LocalDate.of(2024, 3, 10)));
        assertEquals(60 * 17, sum(sundayWeeks, DayOfWeek.SUNDAY, LocalDate.of(2024, 3, 17)));

        SparseArray<List<StatItem>> months = DataStore.getInstance().readMonthlyStatistic(SPORT, GraphUnit.HOURS, true);
        // A month number is year × 12 plus a zero-based month, so 2024 × 12 + 3 = 24291 is April
        // 2024.
        int april = 2024 * 12 + 3;
        assertEquals(LocalDate.of(2024, 4, 1), DateUtils.getDateOfMonthNumber(april));
        assertEquals(600, months.get(april).get(0).getValue());
        assertEquals(60 * (10 + 11 + 12 + 13 + 14 + 15 + 16 + 17), months.get(april - 1).get(0).getValue());
    }

    /**
     * Stores one of the unit or week preferences and lets UnitManager read it again.
     */
    public static void setUnitPreference(int keyId, String value) {
        String key = RuntimeEnvironment.getApplication().getString(keyId);
        // commit writes synchronously, so the invalidate that follows makes UnitManager reread the
        // new value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
        UnitManager.getInstance().invalidate(key);
    }

    /**
     * The value of the bar whose week starts on the given date.
     */
    private static int sum(SparseArray<List<StatItem>> weeks, DayOfWeek firstDay, LocalDate weekStart) {
        // Maps each key back to its start date; it returns 0 when no bar starts there, so a
        // missing bar looks like an empty one.
        for (int i = 0; i < weeks.size(); i++) {
            if (DateUtils.getDateOfWeekNumber(firstDay, weeks.keyAt(i)).equals(weekStart)) {
                return weeks.valueAt(i).get(0).getValue();
            }
        }
        return 0;
    }
}
