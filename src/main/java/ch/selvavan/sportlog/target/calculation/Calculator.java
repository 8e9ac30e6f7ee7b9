package ch.selvavan.sportlog.target.calculation;

import android.content.Context;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.persistence.SelectParams;
import ch.selvavan.sportlog.persistence.SqlBuilder;
import ch.selvavan.sportlog.target.DistributionEnum;
import ch.selvavan.sportlog.target.PeriodEnum;
import ch.selvavan.sportlog.target.TargetHelper;
import ch.selvavan.sportlog.target.TargetItem;
import ch.selvavan.sportlog.target.UnitEnum;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.UnitManager;

import java.time.LocalDate;

import java.util.List;

/**
 * Facade for target calculation.
 */
public class Calculator {

	/**
	 * Gets the calculation result for a target item for a specified target date.
	 *
	 * @param context Application context.
	 * @param item Target item.
	 * @param targetDate Date for calculation.
	 * @param calculateActualTarget Indicates whether actual target value should be calculated.
	 * @return Result of target calculation.
	 */
	public static TargetResult getResult(Context context, TargetItem item, LocalDate targetDate, boolean calculateActualTarget) {
		// A custom period has no calendar anchor, so the calculation always uses its end date as
		// the target date, whatever date the caller passes.
		if (item.getPeriod() == PeriodEnum.CUSTOM) {
			targetDate = item.getDateUntil();
		}
		DateRange dateRange = getDateRange(item, targetDate);
		List<TargetEvent> targetEvent = getTargetEvent(item, dateRange);
		// When the actual target is not requested, the full target applies. For year targets with
		// a past-year distribution, the calculated value may be -1 when there is no history.
		int targetValue = calculateActualTarget ?
				calculateTarget(item, dateRange, targetDate) :
				getTargetValue(item);
		return getResult(context, item, targetValue, targetEvent);
	}

	/**
	 * Gets the result for a target item for a specified target value.
	 *
	 * @param context Application context.
	 * @param item Target item.
	 * @param targetValue Target value for comparison.
	 * @param targetEvent List of target events.
	 * @return Result of the target item.
	 */
	static TargetResult getResult(Context context, TargetItem item, int targetValue, List<TargetEvent> targetEvent) {
		// Zero means the style default colour. It stays zero when there is no positive target to
		// compare against.
		int colorId = 0;
		int actualValue = 0;
		for (TargetEvent eventItem : targetEvent) {
			actualValue += eventItem.getValue();
		}

		// Duration values are stored in base units and scaled down by 60 for display. Integer
		// division truncates, so 150 becomes 2; floorDiv keeps the -1 of no past data at -1.
		if (item.getUnit() == UnitEnum.DURATION) {
			actualValue /= 60;
			targetValue = Math.floorDiv(targetValue, 60);
		}

		String line1 = TargetHelper.getValueString(item.getUnit(), actualValue);
		// A negative target, which is -1 when no past data exists, shows only the actual value,
		// with no slash.
		if (targetValue >= 0) {
			line1 += " / " + TargetHelper.getValueString(item.getUnit(), targetValue);
		}
		String unitString = TargetHelper.getUnitString(context, item.getUnit(), null);
		if (unitString != null) {
			line1 += " " + unitString;
		}

		String line2 = null;
		// Percentage is the deviation from the target, not progress. Actual 80 against target 100
		// gives -20 %, which is orange. Below -40 % is red. Zero or above is green.
		if (targetValue > 0) {
			long percentage = Math.round((actualValue - targetValue) * 100.0 / targetValue);
			line2 = percentage + " %";
			if (percentage >= 0) {
				colorId = R.color.targetGreen;
			}
			else if (percentage >= -40) {
				colorId = R.color.targetOrange;
			}
			else {
				colorId = R.color.targetRed;
			}
		}

		return new TargetResult(line1, line2, colorId);
	}

	/**
	 * Gets the full target value of a target item.
	 *
	 * @param item Target item.
	 * @return Full target value for the target item in base unit.
	 */
	static int getTargetValue(TargetItem item) {
		// The stored value is in display units. Duration is multiplied by 60 so it matches the
		// base unit of the event values.
		int targetValue = item.getValue();
		if (item.getUnit() == UnitEnum.DURATION) {
			targetValue *= 60;
		}
		return targetValue;
	}

	/**
	 * Calculates the target value of a target item for a target date.
	 *
	 * @param item Target item.
	 * @param dateRange Total date range of target category.
	 * @param targetDate Target date for calculation.
	 * @return Target value matching with the target date.
	 */
	static int calculateTarget(TargetItem item, DateRange dateRange, LocalDate targetDate) {
		int targetValue = getTargetValue(item);
		// Past-year distributions only apply to year periods. Any other period, or a year period
		// with another distribution, falls back to linear.
		if (item.getPeriod() == PeriodEnum.YEAR) {
			if (item.getDistribution() == DistributionEnum.LAST_YEAR) {
				return TargetCalculator.calculateTargetLastYear(item, targetDate, targetValue);
			}
			if (item.getDistribution() == DistributionEnum.PAST_YEARS) {
				return TargetCalculator.calculateTargetPastYears(item, targetDate, targetValue);
			}
		}
		return TargetCalculator.calculateTargetLinear(dateRange, targetDate, targetValue);
	}

	/**
	 * The first day of the item's period that holds the date; for CUSTOM, the item's own start.
	 */
	public static LocalDate getPeriodStart(TargetItem item, LocalDate date) {
		return getDateRange(item, date).getDateFrom();
	}

	/**
	 * All returned bounds are inclusive. The week range is always seven days, counted from the
	 * configured first day of week.
	 */
	private static DateRange getDateRange(TargetItem item, LocalDate targetDate) {
		LocalDate localDateFrom;
		LocalDate localDateUntil;
		if (item.getPeriod() == PeriodEnum.YEAR) {
			localDateFrom = LocalDate.of(targetDate.getYear(), 1, 1);
			localDateUntil = LocalDate.of(targetDate.getYear(), 12, 31);
		}
		else if (item.getPeriod() == PeriodEnum.MONTH) {
			localDateFrom = LocalDate.of(targetDate.getYear(), targetDate.getMonthValue(), 1);
			localDateUntil = targetDate.withDayOfMonth(targetDate.lengthOfMonth());
		}
		else if (item.getPeriod() == PeriodEnum.WEEK) {
			localDateFrom = DateUtils.getFirstDayOfWeek(UnitManager.getInstance().getFirstDayOfWeek(), targetDate);
			localDateUntil = localDateFrom.plusDays(6);
		}
		else {
			localDateFrom = item.getDateFrom();
			localDateUntil = item.getDateUntil();
		}
		return new DateRange(localDateFrom, localDateUntil);
	}

	/**
	 * Events are filtered to the inclusive range and the item's sports. Values come back in the
	 * base unit for the item's unit.
	 */
	private static List<TargetEvent> getTargetEvent(TargetItem item, DateRange dateRange) {
		SelectParams selectParams = new SqlBuilder()
				.filterDateRange(dateRange.getDateFrom(), dateRange.getDateUntil())
				.filterSport(item.getSports())
				.create();
		return DataStore.getInstance().getTargetEvent(item.getUnit(), selectParams);
	}
}
