/*
 * Builds the detail view for one sport's statistic: its image, a pluralized unit count, then
 * label/value rows for duration and, where the statistic has the data, distance, height, average
 * speed, average gradient and energy. Duration, distance and height rows are followed by a second
 * row holding the average/max detail when it is non-null. The allSports control clears the
 * selected sport in SportStore and calls EventDispatcher.sportChanged, the reverse of tapping an
 * image in the overview table.
 */
package ch.selvavan.sportlog.analyze.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportStatistic;
import ch.selvavan.sportlog.store.SportStore;
import ch.selvavan.sportlog.util.EventDispatcher;
import ch.selvavan.sportlog.util.GuiHelper;

public class SportOverviewConstructor {

    private final Context context;
    private final LayoutInflater inflater;

    public SportOverviewConstructor(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public View createView(ViewGroup container, SportStatistic statistic) {
        if (statistic != null) {
            return getDetails(container, statistic);
        } else {
            return null;
        }
    }

    private View getDetails(ViewGroup container, SportStatistic statistic) {
        View view = inflater.inflate(R.layout.overview_detail, container, false);
        TableLayout tableView = view.findViewById(R.id.table);

        GuiHelper.setImage(tableView, R.id.image, statistic.getSport().getBitmap(context));
        // The count is passed twice: once to choose the plural form and once as the format
        // argument.
        GuiHelper.setText(tableView, R.id.count, context.getResources().getQuantityString(
                R.plurals.number_of_units, statistic.getCount(), statistic.getCount()));

        addRow(container, tableView, R.string.duration, statistic.getDuration(), statistic.getAverageMaxDuration());
        if (statistic.hasDistance()) {
            addRow(container, tableView, R.string.distance, statistic.getDistance(), statistic.getAverageMaxDistance());
        }
        if (statistic.hasHeight()) {
            addRow(container, tableView, R.string.height, statistic.getHeight(), statistic.getAverageMaxHeight());
        }
        // Each derived row is gated by what it is computed from: speed needs distance, gradient
        // needs both distance and height.
        if (statistic.hasDistance()) {
            addRow(container, tableView, R.string.average_speed, statistic.getAverageSpeed(), null);
        }
        if (statistic.hasDistance() && statistic.hasHeight()) {
            addRow(container, tableView, R.string.average_gradient, statistic.getAverageGradient(), null);
        }
        if (statistic.hasEnergy()) {
            addRow(container, tableView, R.string.energy, statistic.getEnergy(), null);
        }
        view.findViewById(R.id.allSports).setOnClickListener(c -> {
            SportStore.getInstance().setSport(null);
            EventDispatcher.sportChanged();
        });
        return view;
    }

    /**
     * Adds the label/value row and, for a non-null detail, a second row beneath it; the derived
     * rows pass null and get only one row.
     */
    private void addRow(ViewGroup container, TableLayout table, int label, String value, String detail) {
        View row = inflater.inflate(R.layout.overview_detail_row1, container, false);
        table.addView(row);
        GuiHelper.setText(row, R.id.label, label);
        GuiHelper.setText(row, R.id.value, value);
        if (detail != null) {
            View detailView = inflater.inflate(R.layout.overview_detail_row2, container, false);
            table.addView(detailView);
            GuiHelper.setText(detailView, R.id.detail, detail);
        }
    }

}
