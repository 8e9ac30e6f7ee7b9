/*
 * Builds the overview table across sports: one row per statistic, then a bold total row from
 * SportStatistic.getSum when that sum has data. Each row shows a count, the sport image and a
 * duration cell, plus distance, height and energy cells where the matching column is ticked in
 * Preferences and the statistic has that value. Tapping a sport image stores that sport in
 * SportStore and calls EventDispatcher.sportChanged so listeners switch to that sport's detail.
 */
package ch.selvavan.sportlog.analyze.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportStatistic;
import ch.selvavan.sportlog.preference.Preferences;
import ch.selvavan.sportlog.store.SportStore;
import ch.selvavan.sportlog.util.EventDispatcher;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

public class OverviewConstructor {

    private final Context context;
    private final LayoutInflater inflater;

    public OverviewConstructor(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * A null or empty list yields null, so callers must handle having no view.
     */
    public View createView(ViewGroup container, List<SportStatistic> statistics) {
        if (!CollectionUtils.isEmpty(statistics)) {
            return createOverview(container, statistics);
        }
        return null;
    }

    private View createOverview(ViewGroup container, List<SportStatistic> statistics) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.overview_overview, container, false);
        TableLayout table = layout.findViewById(R.id.table);
        // Read once per table so every row uses the same column choice.
        Set<String> overviewColumnsDisplayState = Preferences.getInstance().getOverviewColumnsDisplayState();

        for (SportStatistic statistic: statistics) {
            addOverviewRow(container, table, statistic, false, overviewColumnsDisplayState);
        }
        SportStatistic sum = SportStatistic.getSum(statistics);
        if (sum.hasData()) {
            addOverviewRow(container, table, sum, true, overviewColumnsDisplayState);
        }
        return layout;
    }

    private void addOverviewRow(ViewGroup container, TableLayout table, SportStatistic statistic, boolean total,
                                Set<String> overviewColumnsDisplayState) {
        // Inflated with the container for layout params but not attached to it; the row is added
        // to the table on the next line.
        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.overview_all_row, container, false);
        table.addView(row);

        TextView countView = row.findViewById(R.id.count);
        countView.setText(String.valueOf(statistic.getCount()));
        if (total) {
            countView.setTypeface(null, Typeface.BOLD);
        }
        ImageView imageView = row.findViewById(R.id.image);
        // The total row gets no image and no click handler.
        if (!total) {
            imageView.setImageBitmap(statistic.getSport().getBitmap(context));
            imageView.setOnClickListener(v -> {
                SportStore.getInstance().setSport(statistic.getSport().getId());
                EventDispatcher.sportChanged();
            });
        }
        // Duration is always shown; cells are appended in call order and a skipped cell leaves no
        // placeholder, so a row without distance puts height in the next column.
        addCell(row, total, true, statistic::getDuration, () -> true);
        addCell(row, total, overviewColumnsDisplayState.contains("distance-checked"), statistic::getDistance,
                statistic::hasDistance);
        addCell(row, total, overviewColumnsDisplayState.contains("height-checked"), statistic::getHeight,
                statistic::hasHeight);
        addCell(row, total, overviewColumnsDisplayState.contains("energy-checked"), statistic::getEnergy,
                statistic::hasEnergy);
        if (total) {
            // Converts 18 dp to pixels: at density 2.0 the padding is 36 px on top and 3 * 36 =
            // 108 px below, setting the total apart from the rows above.
            final float scale = context.getResources().getDisplayMetrics().density;
            int padding = (int) (18 * scale);
            row.setPadding(0, padding, 0, 3 * padding);
        }
    }

    /**
     * Adds a cell only when the column is enabled and the statistic has the value; the value
     * supplier is evaluated only then, so no getter runs for absent data.
     */
    private void addCell(ViewGroup row, boolean total, boolean show, Supplier<String> value,
                         Supplier<Boolean> condition) {
        if (show && condition.get()) {
            TextView txtView = (TextView) inflater.inflate(R.layout.overview_cell, row, false);
            txtView.setText(value.get());
            if (total) {
                txtView.setTypeface(null, Typeface.BOLD);
            }
            row.addView(txtView);
        }
    }

}
