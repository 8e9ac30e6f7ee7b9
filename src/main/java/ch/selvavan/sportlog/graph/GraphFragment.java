/*
 * Hosts the graph screen. Buttons cycle the chart type between weekly bars, monthly bars and
 * accumulated, toggle hours and distance, toggle bar sum mode, choose years for the accumulated
 * chart and open a full-screen view. Each choice is held in a field, written to Preferences and
 * followed by refresh, which builds a new drawer through GraphHelper and sets it on the activity's
 * GraphicalView. The fields start from Preferences, with defaults for null. refresh also runs on
 * every resume and on sport change events, whose listener is registered only between onResume and
 * onPause.
 */
package ch.selvavan.sportlog.graph;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.GraphType;
import ch.selvavan.sportlog.business.GraphUnit;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.preference.Preferences;
import ch.selvavan.sportlog.store.SportStore;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.EventDispatcher;
import ch.selvavan.sportlog.util.EventTracking;
import ch.selvavan.sportlog.util.Refreshable;
import ch.selvavan.sportlog.util.UnitManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * This fragment shows a graph (bar or accumulated).
 */
public class GraphFragment extends Fragment implements Refreshable {

    /**
     * These mirror Preferences: the constructor reads them and each button handler writes back the
     * value it changes.
     */
    private GraphType graphType;
    private GraphUnit graphUnit;
    private boolean barChartSumMode;

    /**
     * Filled only when refresh builds an accumulated chart; until then it is null, and
     * showFullScreen passes it as it is.
     */
    private List<Integer> selectedYears;

    /**
     * Konstruktor.
     */
    public GraphFragment() {
        // Defaults apply when no preference has been saved yet.
        graphType = Preferences.getInstance().getGraphType();
        if (graphType == null) {
            graphType = GraphType.BAR_WEEKLY;
        }

        graphUnit = Preferences.getInstance().getGraphUnit();
        if (graphUnit == null) {
            graphUnit = GraphUnit.HOURS;
        }

        barChartSumMode = Preferences.getInstance().getGraphBarChartSumMode();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.graph, container, false);

        view.findViewById(R.id.buttonType).setOnClickListener(this::changeGraphType);
        view.findViewById(R.id.buttonUnit).setOnClickListener(this::changeUnit);
        view.findViewById(R.id.buttonBarChartMode).setOnClickListener(this::toggleBarChartMode);
        view.findViewById(R.id.buttonSelectYears).setOnClickListener(this::selectYears);
        view.findViewById(R.id.buttonFullScreen).setOnClickListener(this::showFullScreen);

        // Button texts and row visibility reflect the fields loaded in the constructor.
        setGraphTypeText(view.findViewById(R.id.buttonType));
        setUnitText(view.findViewById(R.id.buttonUnit));
        setBarChartModeVisibility(view);
        setBarChartModeText(view);
        setSelectedYearsVisibility(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the chart with the current sport and settings each time the fragment becomes
        // visible.
        refresh();

        // Paired with the removal in onPause, so sport changes trigger refresh only while the
        // fragment is resumed.
        EventDispatcher.addSportChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        EventDispatcher.removeSportChangeListener(this);
    }

    /**
     * Event-Listener fuer Button "Type".
     *
     * @param view View welcher das Klick-Event ausloest
     */
    private void changeGraphType(View view) {
        // Cycles weekly, then monthly, then accumulated, then weekly again, logging an event for
        // the new type.
        switch (graphType) {
            case BAR_WEEKLY:
                graphType = GraphType.BAR_MONTHLY;
                EventTracking.logEvent(EventTracking.GRAPH_SHOW_MONTH);
                break;
            case BAR_MONTHLY:
                graphType = GraphType.ACCUMULATED;
                EventTracking.logEvent(EventTracking.GRAPH_SHOW_ACCUMULATED);
                break;
            case ACCUMULATED:
                graphType = GraphType.BAR_WEEKLY;
                EventTracking.logEvent(EventTracking.GRAPH_SHOW_WEEK);
                break;
            default:
                break;
        }

        setGraphTypeText((TextView) view);

        // The parameter is the clicked button, so the rows are looked up in the fragment's root
        // view.
        setBarChartModeVisibility(requireView());
        setSelectedYearsVisibility(requireView());

        // Stored before refresh so the setting persists even if drawing fails.
        Preferences.getInstance().setGraphType(graphType);
        refresh();
    }

    /**
     * Event-Listener fuer Button "Unit".
     *
     * @param view View welcher das Klick-Event ausloest
     */
    private void changeUnit(View view) {
        switch (graphUnit) {
            case HOURS:
                graphUnit = GraphUnit.DISTANCE;
                break;
            case DISTANCE:
                graphUnit = GraphUnit.HOURS;
                break;
            default:
                break;
        }

        setUnitText((TextView) view);

        Preferences.getInstance().setGraphUnit(graphUnit);
        EventTracking.logEvent(EventTracking.GRAPH_UNIT_CHANGE);
        refresh();
    }

    private void toggleBarChartMode(View view) {
        barChartSumMode = !barChartSumMode;

        setBarChartModeText(view);

        Preferences.getInstance().setGraphBarChartSumMode(barChartSumMode);

        refresh();

        Snackbar.make(view, barChartSumMode ? R.string.graph_bar_chart_mode_sum_on : R.string.graph_bar_chart_mode_sum_off, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Event-Listener fuer Button "Years".
     *
     * @param view View welcher das Klick-Event ausloest
     */
    private void selectYears(View view) {
        // Years come from DataStore, while hidden years are stored as strings in Preferences.
        List<Integer> listYears = DataStore.getInstance().getYears();
        Set<String> setHidden = Preferences.getInstance().getGraphHideYears();

        String[] arrYearsStr = new String[listYears.size()];
        boolean[] arrSelected = new boolean[listYears.size()];

        int i = 0;
        for (Integer year : listYears) {
            arrYearsStr[i] = year.toString();
            // A year is pre-checked unless it is hidden.
            arrSelected[i] = !setHidden.contains(year.toString());
            ++i;
        }

        // Clicks only update arrSelected. OK rebuilds the hidden set from the unchecked years and
        // saves it; cancel discards the changes.
        AlertDialog dialog = new MaterialAlertDialogBuilder(requireActivity())
                .setMultiChoiceItems(arrYearsStr, arrSelected, (dialogInterface, which, isChecked) -> arrSelected[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                    setHidden.clear();
                    for (int j = 0; j < arrYearsStr.length; ++j) {
                        if (!arrSelected[j]) {
                            setHidden.add(arrYearsStr[j]);
                        }
                    }

                    Preferences.getInstance().setGraphHideYears(setHidden);
                    EventTracking.logEvent(EventTracking.GRAPH_ACCUMULATED_YEAR_CHANGE);
                    refresh();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.getWindow().setDimAmount(DialogUtils.DIM_AMOUNT);
        dialog.show();
    }

    /**
     * Event-Listener fuer Button "full screen".
     *
     * @param view View welcher das Klick-Event ausloest
     */
    private void showFullScreen(View view) {
        Intent intent = new Intent(getActivity(), GraphFullScreenActivity.class);
        intent.putExtra(GraphFullScreenActivity.KEY_SPORT, SportStore.getInstance().getSport());
        intent.putExtra(GraphFullScreenActivity.KEY_TYPE, graphType);
        intent.putExtra(GraphFullScreenActivity.KEY_UNIT, graphUnit);
        intent.putExtra(GraphFullScreenActivity.KEY_BAR_CHART_SUM_MODE, barChartSumMode);
        // The cast needs an ArrayList, which calculateSelectedYears always creates.
        intent.putIntegerArrayListExtra(GraphFullScreenActivity.KEY_SELECTED_YEARS, (ArrayList<Integer>) selectedYears);
        startActivity(intent);

        EventTracking.logEvent(EventTracking.GRAPH_SHOW_FULLSCREEN);
    }

    /**
     * Setzen des Control-Text fuer "Type".
     *
     * @param view Control, auf welchem der Text gesetzt werden soll
     */
    private void setGraphTypeText(TextView view) {
        // Stays 0 only if graphType has none of the three listed values.
        int resId = 0;

        switch (graphType) {
            case BAR_WEEKLY:
                resId = R.string.graph_per_week;
                break;
            case BAR_MONTHLY:
                resId = R.string.graph_per_month;
                break;
            case ACCUMULATED:
                resId = R.string.graph_cumulated;
                break;
        }

        view.setText(resId);
    }

    /**
     * Setzen des Control-Text fuer "Unit".
     *
     * @param view Control, auf welchem der Text gesetzt werden soll
     */
    private void setUnitText(TextView view) {
        switch (graphUnit) {
            case HOURS:
                view.setText(R.string.graph_hours);
                break;
            case DISTANCE:
                view.setText(UnitManager.getInstance().getDistance());
                break;
        }
    }

    /**
     * Setzen der Sichtbarkeit des Controls fuer "selected years".
     *
     * @param view View innerhalb dessen der Controls gesucht werden soll
     */
    private void setSelectedYearsVisibility(View view) {
        // Only the accumulated chart shows the year chooser; setBarChartModeVisibility shows the
        // sum-mode row for every other type, so exactly one is visible.
        int visibility = graphType == GraphType.ACCUMULATED ? View.VISIBLE : View.GONE;
        view.findViewById(R.id.selectYears).setVisibility(visibility);
    }

    /**
     * Setzen der Visibility fuer Bar-Chart-Mode.
     *
     * @param view View innerhalb dessen der Controls gesucht werden soll
     */
    private void setBarChartModeVisibility(View view) {
        int visible = graphType != GraphType.ACCUMULATED ? View.VISIBLE : View.GONE;
        view.findViewById(R.id.barChartMode).setVisibility(visible);
    }

    /**
     * Setzen der Text fuer Bar-Chart-Mode.
     *
     * @param view View innerhalb dessen der Controls gesucht werden soll
     */
    private void setBarChartModeText(View view) {
        TextView tv = view.findViewById(R.id.barChartModeText);
        tv.setText(barChartSumMode ? R.string.on : R.string.off);
    }

    /**
     * Ermitteln der gewaehlten Jahre fuer das kumulierte Diagramm.
     */
    private void calculateSelectedYears() {
        // Keeps the years from DataStore that are not hidden, in DataStore's order.
        Set<String> hiddenYears = Preferences.getInstance().getGraphHideYears();
        selectedYears = new ArrayList<>();
        for (Integer year : DataStore.getInstance().getYears()) {
            if (!hiddenYears.contains(year.toString())) {
                selectedYears.add(year);
            }
        }
    }

    @Override
    public void refresh() {
        // The graph view is looked up in the activity, not in this fragment's layout.
        GraphicalView view = requireActivity().findViewById(R.id.graph);
        Integer sport = SportStore.getInstance().getSport();

        DrawerBase drawer;
        if (graphType == GraphType.ACCUMULATED) {
            calculateSelectedYears();
            drawer = GraphHelper.createDrawerAccumulated(sport, graphUnit, selectedYears);
        } else {
            // The bar drawer receives the drawer currently set on the view.
            drawer = GraphHelper.createDrawerBar(sport, graphType, graphUnit, view.getDrawer(), barChartSumMode);
        }
        view.setDrawer(drawer);
        view.invalidate();
    }
}
