/*
 * Builds WHERE conditions and their bound arguments through chained calls and joins them with AND
 * in create. Conditions and arguments are appended in step, so each "?" lines up with the next
 * entry in params. filterIDs is the only filter that writes its values into the SQL and adds no
 * argument. The builder keeps its state across calls, and create does not reset it.
 */
package ch.selvavan.sportlog.persistence;

import android.text.TextUtils;

import ch.selvavan.sportlog.business.SportType;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqlBuilder {
    private final List<String> filterStatements = new ArrayList<>();
    private final List<String> params = new ArrayList<>();

    public SqlBuilder filterYear(int year) {
        filterStatements.add("date_year=?");
        params.add(String.valueOf(year));
        return this;
    }

    public SqlBuilder filterMaxYear(int year) {
        filterStatements.add("date_year<=?");
        params.add(String.valueOf(year));
        return this;
    }

    public SqlBuilder filterMonth(int month) {
        filterStatements.add("date_month=?");
        params.add(String.valueOf(month));
        return this;
    }

    /**
     * Compares against the epoch-day date column, and BETWEEN includes both ends.
     */
    public SqlBuilder filterDateRange(LocalDate startDate, LocalDate endDate) {
        filterStatements.add("date BETWEEN ? AND ?");
        params.add(String.valueOf(startDate.toEpochDay()));
        params.add(String.valueOf(endDate.toEpochDay()));
        return this;
    }

    public SqlBuilder filterSport(Integer sportId) {
        if (sportId != null) {
            // A sport id that has a group entry expands to all the group's members; for example, a
            // group of three gives sport_type IN (?,?,?) with three arguments. An id with no entry
            // matches only itself, and a null id adds no condition.
            int[] sportGroup = SportType.SPORT_GROUP_CONFIG.get(sportId.intValue());
            String sql;
            if (sportGroup == null) {
                sql = "sport_type=?";
                params.add(String.valueOf(sportId));
            } else {
                String[] fill = new String[sportGroup.length];
                Arrays.fill(fill, "?");
                sql = "sport_type IN (" + TextUtils.join(",", fill) + ")";
                for (int sport : sportGroup) {
                    params.add(String.valueOf(sport));
                }
            }
            filterStatements.add(sql);
        }
        return this;
    }

    public SqlBuilder filterSport(List<Integer> sportIds) {
        if (sportIds != null) {
            String[] fill = new String[sportIds.size()];
            Arrays.fill(fill, "?");
            String sql = "sport_type IN (" + TextUtils.join(",", fill) + ")";
            filterStatements.add(sql);
            for (Integer sportId : sportIds) {
                params.add(String.valueOf(sportId.intValue()));
            }
        }
        return this;
    }

    SqlBuilder filterIDs(Long[] ids) {
        // The ids are written into the SQL text through their string form instead of being bound
        // as arguments.
        filterStatements.add("rowid IN (" + TextUtils.join(",", ids) + ")");
        return this;
    }

    SqlBuilder filterTour(String tour) {
        filterStatements.add("tour=?");
        params.add(tour);
        return this;
    }

    public SelectParams create() {
        SelectParams selectParams = new SelectParams();
        // With no filters, the SelectParams is returned with nothing set. Otherwise, filterYear
        // followed by filterMonth, for example, gives date_year=? AND date_month=? with the two
        // values in that order.
        if (!filterStatements.isEmpty()) {
            selectParams.setSql(TextUtils.join(" AND ", filterStatements));
            selectParams.setParams(params.toArray(new String[0]));
        }
        return selectParams;
    }
}
