/*
 * Builds the display strings for targets: the value formatted for its unit, the unit name, the
 * sport name when exactly one sport is chosen, and a per-period suffix.
 */
package ch.selvavan.sportlog.target;

import android.content.Context;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.SportTypeConfig;
import ch.selvavan.sportlog.util.UnitManager;
import ch.selvavan.sportlog.util.Utils;

public class TargetHelper {

	/**
	 * Example: a COUNT target of 3 per WEEK with one sport gives value, plural session label,
	 * sport name and the per-week text. For CUSTOM nothing is appended unless showDateRange is
	 * set; the detail screen passes false and shows the range itself.
	 */
	static String getInfoText(Context context, TargetItem item, boolean showDateRange) {
		String text = getValueWithUnitString(context, item, item.getValue());
		if (item.getSports() != null && item.getSports().size() == 1) {
			int sportId = item.getSports().iterator().next();
			text += " " + SportTypeConfig.getInstance().getById(sportId).toString();
		}
		switch (item.getPeriod()) {
			case YEAR:
				text += " " + context.getString(R.string.target_per_year);
				break;
			case MONTH:
				text += " " + context.getString(R.string.target_per_month);
				break;
			case WEEK:
				text += " " + context.getString(R.string.target_per_week);
				break;
			case CUSTOM:
				if (showDateRange) {
					String dateFrom = DateUtils.toDateString(item.getDateFrom());
					String dateUntil = DateUtils.toDateString(item.getDateUntil());
					text += " " + context.getString(R.string.target_date_range, dateFrom, dateUntil);
				}
				break;
		}
		return text;
	}
	
	/**
	 * Duration values are minutes and go through getDurationString; distance is divided by 1000,
	 * so 42195 becomes 42.195 before grouping; other units are formatted as they are.
	 */
	public static String getValueString(UnitEnum unit, int value) {
		return unit == UnitEnum.DURATION ? getDurationString(value) :
				unit == UnitEnum.DISTANCE ? Utils.formatNumberWithGrouping(value / 1000.0) :
				Utils.formatNumberWithGrouping(value);
	}
	
	/**
	 * COUNT needs a count to choose the plural form; without one it returns null, and callers then
	 * omit the unit.
	 */
	public static String getUnitString(Context context, UnitEnum unit, Integer count) {
		return unit == UnitEnum.DURATION ? context.getString(R.string.unit_hours) :
				unit == UnitEnum.DISTANCE ? UnitManager.getInstance().getDistance() :
				unit == UnitEnum.HEIGHT ? UnitManager.getInstance().getHeight() :
				unit == UnitEnum.ENERGY ? UnitManager.getInstance().getEnergy() :
				unit == UnitEnum.COUNT && count != null ?
				context.getResources().getQuantityString(R.plurals.target_sessions, count) :
				null;
	}
	
	/**
	 * Example: 125 gives "2:" plus the formatted 5 minutes; 6000 gives just "100", because whole
	 * hours from 100 upward drop the minutes.
	 */
	static String getDurationString(int totalMinutes) {
		int hours = totalMinutes / 60;
		int minutes = totalMinutes % 60;
		
		if (hours >= 100 && minutes == 0) {
			return String.valueOf(hours);
		} else {
			return hours + ":" + Utils.formatMinutes(minutes);
		}
	}
	
	private static String getValueWithUnitString(Context context, TargetItem item, Integer count) {
		String text = getValueString(item.getUnit(), item.getValue());
		String unit = getUnitString(context, item.getUnit(), count);
		// A null unit, as for COUNT without a count, leaves the bare value.
		if (unit != null) {
			text += " " + unit;
		}
		return text;
	}

}
