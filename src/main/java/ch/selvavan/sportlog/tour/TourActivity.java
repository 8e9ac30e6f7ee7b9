/*
 * Shows one tour, found by the name passed in the starting intent. Each onResume reloads the
 * summary table and the sorted item list from DataStore, so changes made on other screens appear
 * on return. The sort order lives in a static field, so it is shared across instances and kept
 * while the process runs.
 */
package ch.selvavan.sportlog.tour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SortCriteria;
import ch.selvavan.sportlog.business.SortInfo;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.business.TourInfo;
import ch.selvavan.sportlog.itemlist.ListDecorator;
import ch.selvavan.sportlog.itemlist.SportItemAdapter;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.util.ErrorLogger;
import ch.selvavan.sportlog.util.EventTracking;
import ch.selvavan.sportlog.util.SortButtonDecorator;

import java.util.List;

/**
 * Activity showing details of a tour.
 */
public class TourActivity extends BaseActivity {

	private static final String INTENT_KEY_TOUR = "tour";
	/**
	 * Static, so a sort choice made in one TourActivity carries over to the next one opened; it
	 * starts with the DATE criterion and a false flag.
	 */
	private static final SortInfo sortInfo = new SortInfo(SortCriteria.DATE, false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tour);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Loading happens here rather than in onCreate so that data is refreshed each time the
		// screen becomes visible again.
		initialize();
	}

	private void initialize() {
		String tourName = getTourName();
		TourInfo tourInfo = DataStore.getInstance().getTourInfo(tourName);
		setTourSummary(tourInfo);
		refreshList(tourName);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.item_list, menu);
		View actionContent = menu.findItem(R.id.menuSort).getActionView();
		// The sort callback re-reads the tour name from the intent and rebuilds only the list; the
		// summary does not depend on sort order.
		SortButtonDecorator.initView(this, actionContent, sortInfo, () -> refreshList(getTourName()));
		return true;
	}

	private void refreshList(String tourName) {
		List<SportItem> itemList = DataStore.getInstance().getTourItems(tourName, sortInfo);
		SportItemAdapter itemAdapter = new SportItemAdapter(this, itemList, true);
		ListView itemListView = findViewById(R.id.items);
		itemListView.setAdapter(itemAdapter);
		// When the decorator reports a change, initialize reloads both the summary and the list,
		// since an item change can alter the tour's totals.
		ListDecorator.decorate(itemListView, false, p -> initialize());

		// Must run after setAdapter, because the height is computed from the adapter's rows.
		setListViewHeight(itemListView);
	}

	/**
	 * Shows the activity showing details of a tour.
	 *
	 * @param context Calling context.
	 * @param tourName Name of tour to show.
	 */
	public static void showTour(Context context, String tourName) {
		// A null name starts nothing and logs an error; the tracking event is only logged when the
		// activity is actually started.
		if (tourName != null) {
			Intent intent = new Intent(context, TourActivity.class);
			intent.putExtra(INTENT_KEY_TOUR, tourName);
			context.startActivity(intent);
			EventTracking.logEvent(EventTracking.SHOW_TOUR_OVERVIEW);
		}
		else {
			ErrorLogger.logError("tour name was null");
		}
	}

	private String getTourName() {
		return getIntent().getStringExtra(INTENT_KEY_TOUR);
	}

	private void setTourSummary(TourInfo tourInfo) {
		setText(R.id.name, tourInfo.getTourName());
		setText(R.id.date, tourInfo.getDateString());
		setText(R.id.count, tourInfo.getCountString(this));

		TableLayout table = findViewById(R.id.table);
		// Needed because this runs on every resume; without it the summary rows would be appended
		// again each time.
		table.removeAllViews();

		// Duration is always shown. Distance, height, speed and energy appear only when the tour
		// has them, and speed and energy never get an avg/max row.
		addSummaryRow(table, R.string.duration, tourInfo.getDuration(), tourInfo.getDurationAvgMax());

		if (tourInfo.hasDistance()) {
			addSummaryRow(table, R.string.distance, tourInfo.getDistance(), tourInfo.getDistanceAvgMax());
		}
		if (tourInfo.hasHeight()) {
			addSummaryRow(table, R.string.height, tourInfo.getHeight(), tourInfo.getHeightAvgMax());
		}
		if (tourInfo.hasSpeed()) {
			addSummaryRow(table, R.string.average_speed, tourInfo.getSpeed(), null);
		}
		if (tourInfo.hasEnergy()) {
			addSummaryRow(table, R.string.energy, tourInfo.getEnergy(), null);
		}
	}

	private void addSummaryRow(TableLayout table, int labelId, String value, String avgMax) {
		TableRow row = createSummaryRow(table, getString(labelId), value);
		// Converts 16 dp to pixels, e.g. density 2.0 gives 32 px; only the main row gets this gap,
		// so its "ø / max" row sits directly beneath it.
		int topPadding = (int) (getResources().getDisplayMetrics().density * 16);
		row.setPadding(0, topPadding, 0, 0);
		table.addView(row);

		if (avgMax != null) {
			String labelAvgMax = "\u00F8 / max";
			TableRow rowAvgMax = createSummaryRow(table, labelAvgMax, avgMax);
			table.addView(rowAvgMax);
		}
	}

	private TableRow createSummaryRow(ViewGroup parent, String label, String value) {
		// Passing the parent lets the row get the table's layout params, while attachToRoot false
		// leaves adding it to the caller.
		TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.tour_row, parent, false);
		setText(row, R.id.label, label);
		setText(row, R.id.value, value);
		return row;
	}

	private static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;

		// Each row is built fresh, without a recycled view, and measured with unspecified size (0,
		// 0) to get its natural height.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds the dividers between rows, e.g. 3 rows of 100 px with 2 px dividers give 300 + 2 ×
		// 2 = 304 px.
		params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
}
