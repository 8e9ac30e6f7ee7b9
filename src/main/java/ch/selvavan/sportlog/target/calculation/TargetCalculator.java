package ch.selvavan.sportlog.target.calculation;

import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.persistence.SelectParams;
import ch.selvavan.sportlog.persistence.SqlBuilder;
import ch.selvavan.sportlog.target.TargetItem;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import java.util.List;

/**
 * Contains algorithms to calculate target value for a target date.
 */
class TargetCalculator {

	/**
	 * Calculates the linear increase of the target value.
	 *
	 * @param dateRange Total date range of target category.
	 * @param targetDate Target date for calculation.
	 * @param actualTarget Target value for calculation.
	 * @return Target value matching with the target date.
	 */
	static int calculateTargetLinear(DateRange dateRange, LocalDate targetDate, int actualTarget) {
		// Both counts add 1 so the range end and the target date are included. For a 30-day month
		// on day 15, a target of 300 gives 300 * 15 / 30 = 150.
		long totalDays = ChronoUnit.DAYS.between(dateRange.getDateFrom(), dateRange.getDateUntil()) + 1;
		long daysPassed = ChronoUnit.DAYS.between(dateRange.getDateFrom(), targetDate)  + 1;
		// The product is taken in long before dividing to avoid int overflow. The result is
		// truncated toward zero.
		return (int) (actualTarget * daysPassed / totalDays);
	}

	/**
	 * Calculates the target value according to the distribution of past year.
	 * If no data is available for past year, -1 is returned.
	 *
	 * @param item Target category.
	 * @param targetDate Target date for calculation.
	 * @param actualTarget Target value for calculation.
	 * @return Target value according to the distribution of last year.
	 */
    static int calculateTargetLastYear(TargetItem item, LocalDate targetDate, int actualTarget) {
		// Last year's events up to and including the same calendar day are set against the whole
		// of last year. If 40 % was reached by then, 40 % of the target is expected.
		LocalDate lastYearDate = targetDate.minusYears(1L);
		SelectParams lastYearSelectParam = new SqlBuilder()
				.filterYear(lastYearDate.getYear())
				.filterSport(item.getSports())
				.create();
		List<TargetEvent> targetEvent = DataStore.getInstance().getTargetEvent(item.getUnit(), lastYearSelectParam);

		long totalLastYearValue = 0;
		long lastYearValue = 0;
		for (TargetEvent eventItem : targetEvent) {
			totalLastYearValue += eventItem.getValue();
			if (!eventItem.getDate().isAfter(lastYearDate)) {
				lastYearValue += eventItem.getValue();
			}
		}

		// No history gives -1 instead of dividing by zero. The caller then shows no percentage and
		// no colour.
		if (totalLastYearValue == 0) {
			return -1;
		}

		return (int) (actualTarget * lastYearValue / totalLastYearValue);
    }

	/**
	 * Calculates the target value according to the distribution of past years.
	 * If no data is available for past years, -1 is returned.
	 *
	 * @param item Target category.
	 * @param targetDate Target date for calculation.
	 * @param actualTarget Target value for calculation.
	 * @return Target value according to the distribution of past years.
	 */
	static int calculateTargetPastYears(TargetItem item, LocalDate targetDate, int actualTarget) {
		// All years up to and including the previous year are pooled. Only month and day are
		// compared, so each year's share up to the same day counts.
		LocalDate previousYearDate = targetDate.minusYears(1L);
		SelectParams pastYearSelectParams = new SqlBuilder()
				.filterMaxYear(previousYearDate.getYear())
				.filterSport(item.getSports())
				.create();
		List<TargetEvent> targetEvent = DataStore.getInstance().getTargetEvent(item.getUnit(), pastYearSelectParams);
		int targetMonth = targetDate.getMonthValue();
		int targetDay = targetDate.getDayOfMonth();

		long totalPastYearValue = 0;
		long pastYearValueAtThisTime = 0;
		for (TargetEvent eventItem : targetEvent) {
			totalPastYearValue += eventItem.getValue();
			// Events in an earlier month count fully. In the target month, only days up to and
			// including the target day count.
			if (eventItem.getDate().getMonthValue() < targetMonth) {
				pastYearValueAtThisTime += eventItem.getValue();
			}
			else if (eventItem.getDate().getMonthValue() == targetMonth &&
					eventItem.getDate().getDayOfMonth() <= targetDay) {
				pastYearValueAtThisTime += eventItem.getValue();
			}
		}

		if (totalPastYearValue == 0) {
			return -1;
		}

		return (int) (actualTarget * pastYearValueAtThisTime /  totalPastYearValue);
	}

}
