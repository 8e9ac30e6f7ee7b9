/*
 * Shows a single sport graph filling the screen, built from settings passed in the launching
 * intent under the KEY_ constants. onCreate reads the sport, graph type, unit, bar sum mode and
 * selected years, then asks GraphHelper for a drawer. Accumulated graphs use the selected years;
 * weekly and monthly bar graphs use the sum mode. The drawer gets a localized title from getTitle
 * and is then handed to the layout's GraphicalView, which draws it.
 */
package ch.selvavan.sportlog.graph;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.GraphType;
import ch.selvavan.sportlog.business.GraphUnit;
import ch.selvavan.sportlog.util.UnitManager;

import java.util.ArrayList;

public class GraphFullScreenActivity extends AppCompatActivity {

    /**
     * Intent extra keys; the activity that starts this screen must put values under these exact
     * names.
     */
    static final String KEY_SPORT = "Sport";
    static final String KEY_TYPE = "Type";
    static final String KEY_UNIT = "Unit";
    static final String KEY_BAR_CHART_SUM_MODE = "BarChartSumMode";
    static final String KEY_SELECTED_YEARS = "SelectedYears";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graph_full_screen);
        Integer sport = (Integer) getIntent().getSerializableExtra(KEY_SPORT);
        GraphType type = (GraphType) getIntent().getSerializableExtra(KEY_TYPE);
        GraphUnit unit = (GraphUnit) getIntent().getSerializableExtra(KEY_UNIT);
        boolean barChartSumMode = (boolean) getIntent().getSerializableExtra(KEY_BAR_CHART_SUM_MODE);
        ArrayList<Integer> selectedYears = getIntent().getIntegerArrayListExtra(KEY_SELECTED_YEARS);
        GraphicalView graph = findViewById(R.id.graph);

        DrawerBase drawer;
        if (type == GraphType.ACCUMULATED) {
            // Only the accumulated graph uses the year list; bar graphs ignore it.
            drawer = GraphHelper.createDrawerAccumulated(sport, unit, selectedYears);
        } else {
            // graph.getDrawer() is passed so GraphHelper can keep the bar position of an existing
            // bar drawer with the same scale.
            drawer = GraphHelper.createDrawerBar(sport, type, unit, graph.getDrawer(), barChartSumMode);
        }
        // The title is set before the drawer is attached, so the first draw already shows it.
        drawer.setTitle(getTitle(type, unit));
        graph.setDrawer(drawer);
    }

    /**
     * Picks the title from graph type and unit. Distance titles insert the user's distance unit
     * into the format string; HOURS titles have no placeholder.
     */
    private String getTitle(GraphType type, GraphUnit unit) {
        switch (type) {
            case BAR_WEEKLY:
                if (unit == GraphUnit.HOURS) {
                    return getString(R.string.graph_title_time_per_week);
                } else {
                    return getString(R.string.graph_title_distance_per_week, UnitManager.getInstance().getDistance());
                }
            case BAR_MONTHLY:
                if (unit == GraphUnit.HOURS) {
                    return getString(R.string.graph_title_time_per_month);
                } else {
                    return getString(R.string.graph_title_distance_per_month, UnitManager.getInstance().getDistance());
                }
            case ACCUMULATED:
                if (unit == GraphUnit.HOURS) {
                    return getString(R.string.graph_title_time_cumulated);
                } else {
                    return getString(R.string.graph_title_distance_cumulated, UnitManager.getInstance().getDistance());
                }
        }
        return null;
    }
}
