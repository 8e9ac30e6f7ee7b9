/*
 * Builds graph drawers from DataStore statistics. Bar drawers read weekly or monthly statistics
 * and may keep the position of a previous bar drawer. Accumulated drawers collect one daily
 * statistic per selected year. Both get a divider that depends on the unit.
 */
package ch.selvavan.sportlog.graph;

import android.util.SparseArray;
import android.util.SparseIntArray;

import ch.selvavan.sportlog.business.GraphType;
import ch.selvavan.sportlog.business.GraphUnit;
import ch.selvavan.sportlog.business.StatItem;
import ch.selvavan.sportlog.persistence.DataStore;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

class GraphHelper {

    static DrawerBase createDrawerBar(Integer sport, GraphType type, GraphUnit unit, DrawerBase drawer, boolean barChartSumMode) {
        SparseArray<List<StatItem>> statistic;
        AxisScale scale;
        // Any type other than BAR_WEEKLY gets the monthly statistic and MONTH scale.
        if (type == GraphType.BAR_WEEKLY) {
            statistic = DataStore.getInstance().readWeeklyStatistic(sport, unit, barChartSumMode);
            scale = AxisScale.WEEK;
        } else {
            statistic = DataStore.getInstance().readMonthlyStatistic(sport, unit, barChartSumMode);
            scale = AxisScale.MONTH;
        }
        // -1 is passed when there is no position to keep: the old drawer is not a bar drawer, or
        // it uses another scale.
        int currentKey = -1;
        if (drawer instanceof DrawerBar) {
            DrawerBar bar = (DrawerBar) drawer;
            if (bar.getAxisScale() == scale) {
                currentKey = bar.getCurrentKey();
            }
        }
        // The last argument is the inverse of barChartSumMode.
        return new DrawerBar(statistic, sport, scale, getDivider(unit), currentKey, !barChartSumMode);
    }

    static DrawerBase createDrawerAccumulated(Integer sport, GraphUnit unit, List<Integer> selectedYears) {
        // A TreeMap keeps years in ascending order whatever order they were selected in; a
        // repeated year is read again and replaces the first entry.
        SortedMap<Integer, SparseIntArray> dailyStats = new TreeMap<>();
        for (int year : selectedYears) {
            dailyStats.put(year, DataStore.getInstance().readDailyStat(year, sport, unit));
        }
        return new DrawerAccumulated(dailyStats, sport, getDivider(unit));
    }

    /**
     * Returns 3600 for HOURS and 1000 for every other unit; InputActivity likewise divides a
     * stored distance by 1000 for display.
     */
    private static int getDivider(GraphUnit unit) {
        return unit == GraphUnit.HOURS ? 3600 : 1000;
    }
}
