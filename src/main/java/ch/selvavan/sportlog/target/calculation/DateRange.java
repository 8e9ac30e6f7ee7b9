package ch.selvavan.sportlog.target.calculation;

import java.time.LocalDate;

/**
 * Represents a range of dates.
 */
class DateRange {

	/**
	 * Both bounds are inclusive, so a range from a date to itself covers one day.
	 */
	private final LocalDate dateFrom;
	private final LocalDate dateUntil;

	/**
	 * Creates a new date range.
	 *
	 * @param dateFrom Begin of date range (including).
	 * @param dateUntil End of date range (including).
	 */
	DateRange(LocalDate dateFrom, LocalDate dateUntil) {
		this.dateFrom = dateFrom;
		this.dateUntil = dateUntil;
	}

	/**
	 * Begin of date range (including).
	 *
	 * @return Begin of date range (including).
	 */
	LocalDate getDateFrom() {
		return dateFrom;
	}

	/**
	 * End of date range (including).
	 *
	 * @return End of date range (including).
	 */
	LocalDate getDateUntil() {
		return dateUntil;
	}
}
