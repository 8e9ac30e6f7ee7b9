/*
 * Shows one stored target: a header with its title, info text, sport icons, date range or
 * distribution, and below it one result row per period, newest first. onCreate reads the row id
 * and the earliest session date once, and onResume reloads the item, resets the date cursor to
 * today and has init rebuild the header and the first page. The shared date field is the cursor:
 * each added row moves it back one period. onShowMore continues from that cursor, and paging ends
 * once the cursor falls before the first session date. CUSTOM targets have a fixed range and get
 * exactly one row and no paging.
 */
package ch.selvavan.sportlog.target;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.target.calculation.Calculator;
import ch.selvavan.sportlog.target.calculation.TargetResult;
import ch.selvavan.sportlog.target.persistence.TargetDataStore;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.EventTracking;
import ch.selvavan.sportlog.util.SportTypeConfig;
import ch.selvavan.sportlog.util.UnitManager;
import ch.selvavan.sportlog.util.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textview.MaterialTextView;

import java.time.LocalDate;

import java.util.List;

public class TargetDetailActivity extends BaseActivity {
	
	/**
	 * TargetFragment stores the row id under this key as a long, which is read back through
	 * getSerializable and unboxed by the cast.
	 */
	public static final String INTENT_KEY_ID = "id";
	/**
	 * Number of period rows added by init and by each onShowMore call.
	 */
	public static final int PAGE_SIZE = 5;
	
	private long targetItemId;
	private TargetItem targetItem;
	/**
	 * Cursor for the next period to render; it starts at today in onResume and every added row
	 * moves it back one period.
	 */
	private LocalDate date;
	/**
	 * Lower bound for paging; hasMore compares the cursor against it.
	 */
	private LocalDate firstSessionDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.target_detail);
		
		targetItemId = (long) getIntent().getExtras().getSerializable(INTENT_KEY_ID);
		// Read only here, so it is not re-read when onResume rebuilds the list.
		firstSessionDate = DataStore.getInstance().getFirstSessionDate();
		
		EventTracking.logEvent(EventTracking.TARGET_SHOW_DETAIL);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloading on every resume makes changes saved in TargetConfigActivity appear; resetting
		// date restarts the list at the current period.
		targetItem = TargetDataStore.getInstance().loadItem(targetItemId);
		date = LocalDate.now();
		init(targetItem);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.edit_delete, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.menuEdit:
	    	Intent i = new Intent(TargetDetailActivity.this, TargetConfigActivity.class);
			// The whole item is passed serialized, so the edit screen gets a copy rather than the
			// row id.
			i.putExtra(TargetConfigActivity.INTENT_KEY_ITEM, targetItem);
			startActivity(i);
	    	return true;
	    case R.id.menuDelete:
	    	DialogUtils.showConfirmation(this, R.string.target_confirm_delete, (dialog, which) -> {
				TargetDataStore.getInstance().delete(targetItemId);
				// The deleted target has nothing left to show, so the screen closes.
				finish();
			}, null);
	    	return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Continues from wherever the cursor stopped. The do-while always adds at least one row; the
	 * button is hidden whenever hasMore is false, and for CUSTOM, where calculateNextPeriod would
	 * throw. Unlike init, it does not stop at the creation date, so older periods appear here.
	 */
	public void onShowMore(View view) {
		LinearLayout itemContainer = findViewById(R.id.items);
		
		int index = 0;
		do {
			addItem(itemContainer, date, false);
			
			date = calculateNextPeriod(targetItem.getPeriod(), date);
			index++;
		} while (hasMore() && index < PAGE_SIZE);
		
		View button = findViewById(R.id.showMore);
		showView(button, hasMore());
	}
	
	private void init(TargetItem item) {
		MaterialTextView titleView = findViewById(R.id.title);
		boolean hasTitle = !TextUtils.isEmpty(item.getTitle());
		showView(titleView, hasTitle);
		if (hasTitle) {
			titleView.setText(item.getTitle());
		}
		
		TextView infoView = findViewById(R.id.info);
		infoView.setText(item.getInfoText(this, false));
		
		initSportIcons(item);
		
		TextView dateRangeView = findViewById(R.id.dateRange);
		boolean isCustom = item.getPeriod() == PeriodEnum.CUSTOM;
		showView(dateRangeView, isCustom);
		if (isCustom) {
			dateRangeView.setText(DateUtils.toDateRangeString(item.getDateFrom(), item.getDateUntil()));
		}
		
		TextView distributionView = findViewById(R.id.distribution);
		boolean isYear = item.getPeriod() == PeriodEnum.YEAR;
		showView(distributionView, isYear);
		if (isYear) {
			distributionView.setText(getString(R.string.target_distribution) + ": " + item.getDistribution().getString(this));
		}
		
		TextView creationDateView = findViewById(R.id.creationDate);
		creationDateView.setText(getString(R.string.creationDate) + ": " + DateUtils.toDateString(item.getCreationDate()));
		
		LinearLayout itemContainer = findViewById(R.id.items);
		// init runs on every resume, so old rows must be removed before rebuilding.
		itemContainer.removeAllViews();
		// Example: a monthly target created exactly two months before today adds this month, last
		// month and the month before. After the third row the cursor is three months back, the
		// creation date is after it, and the loop stops.
		if (item.getPeriod() != PeriodEnum.CUSTOM){
			int index = 0;
			do {
				// Only the first row is flagged, telling Calculator.getResult that it covers the
				// current period.
				addItem(itemContainer, date, index == 0);
				
				date = calculateNextPeriod(item.getPeriod(), date);
				index++;
				// stop at the first page, at the first session or before the target was created
			} while (hasMore() && index < PAGE_SIZE && !item.getCreationDate().isAfter(date));
		} else {
			// For CUSTOM the title and result use the item's own range; the cursor is never moved.
			addItem(itemContainer, date, true);
		}
		
		View button = findViewById(R.id.showMore);
		// The extra CUSTOM check is needed because calculateNextPeriod throws for that period.
		showView(button, hasMore() && item.getPeriod() != PeriodEnum.CUSTOM);
	}
	
	/**
	 * True while the cursor is on or after the start of the period holding the first session, so
	 * that period still gets a row.
	 */
	private boolean hasMore() {
		return !date.isBefore(Calculator.getPeriodStart(targetItem, firstSessionDate));
	}
	
	private void initSportIcons(TargetItem item) {
		FlexboxLayout sportIcons = findViewById(R.id.sportIcons);
		sportIcons.removeAllViews();
		List<Integer> sportIds = item.getSports();
		
		boolean showSportIcon = sportIds != null && sportIds.size() > 0;
		showView(sportIcons, showSportIcon);
		
		if (showSportIcon) {
			for (int sportId : sportIds) {
				float scale = Utils.getScaleFactor(getResources());
				// Icon size 38 and margin 4.5 are scaled into pixels through the device scale
				// factor.
				int px = (int) (38 * scale);
				int margin = (int) (4.5 * scale);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px, px);
				// Only top and right margins, which space the icons as they wrap in the flexbox.
				lp.setMargins(0, margin, margin, 0);
				
				ImageView icon = new ImageView(this);
				icon.setImageDrawable(SportTypeConfig.getInstance().getById(sportId).getDrawableSmall(this));
				icon.setLayoutParams(lp);
				
				sportIcons.addView(icon);
			}
		}
	}
	
	/**
	 * Adds a row titled for the period containing date, followed by a separator line, and fills it
	 * with the result calculated for that period.
	 */
	private void addItem(LinearLayout itemContainer, LocalDate date, boolean first) {
		View item = getLayoutInflater().inflate(R.layout.target_detail_item, itemContainer, false);
		itemContainer.addView(item);
		
		MaterialTextView title = item.findViewById(R.id.title);
		title.setText(createTitle(this, targetItem, date));
		
		// Inflating with the container as root attaches the separator directly after the row.
		getLayoutInflater().inflate(R.layout.general_line, itemContainer);
		
		TargetResult result = Calculator.getResult(this, targetItem, date, first);
		setResults(getResources(), item, result);
	}
	
	/**
	 * Steps the cursor back one period; any other period, including CUSTOM, throws, so callers
	 * must only page non-CUSTOM targets.
	 */
	private static LocalDate calculateNextPeriod(PeriodEnum period, LocalDate date) {
		if (period == PeriodEnum.YEAR) {
			return date.minusYears(1);
		} else if (period == PeriodEnum.MONTH) {
			return date.minusMonths(1);
		} else if (period == PeriodEnum.WEEK) {
			return date.minusWeeks(1);
		} else {
			throw new RuntimeException("not implemented");
		}
	}
	
	/**
	 * A missing second line hides the bottom view. A color above zero is used as a color resource
	 * id; otherwise the layout's own background stays.
	 */
	private static void setResults(Resources res, View view, TargetResult result) {
		TextView line1 = view.findViewById(R.id.resultTop);
		line1.setText(result.getLine1());
		if (result.getLine2() != null) {
			TextView line2 = view.findViewById(R.id.resultBottom);
			line2.setText(result.getLine2());
		} else {
			view.findViewById(R.id.resultBottom).setVisibility(View.GONE);
		}
		if (result.getColor() > 0) {
			LinearLayout container = view.findViewById(R.id.result);
			container.setBackgroundColor(res.getColor(result.getColor()));
		}
	}
	
	private static String createTitle(Context context, TargetItem targetItem, LocalDate date) {
		if (targetItem.getPeriod() == PeriodEnum.YEAR) {
			return context.getString(R.string.year) + " " + date.getYear();
		} else if (targetItem.getPeriod() == PeriodEnum.MONTH) {
			return DateUtils.toDateStringMonthYear(date);
		} else if (targetItem.getPeriod() == PeriodEnum.WEEK) {
			// The week starts on the first day configured in UnitManager, and plusDays(6) makes
			// the range cover all seven days inclusively.
			LocalDate firstDayOfWeek = DateUtils.getFirstDayOfWeek(UnitManager.getInstance().getFirstDayOfWeek(), date);
			
			return DateUtils.toDateRangeString(firstDayOfWeek, firstDayOfWeek.plusDays(6));
		} else {
			return DateUtils.toDateRangeString(targetItem.getDateFrom(), targetItem.getDateUntil());
		}
	}
	
}
