package ch.selvavan.sportlog.target.calculation;

import java.time.LocalDate;

/**
 * Represents a target event with a date and a custom value attached to the date.
 */
public class TargetEvent {

	private final LocalDate date;
	/**
	 * Value is in the base unit of the queried target unit, for example a duration before it is
	 * divided by 60 for display.
	 */
	private final int value;

	/**
	 * Creates a new target event
	 *
	 * @param date Date of this event.
	 * @param value Custom value attached to the date.
	 */
	public TargetEvent(LocalDate date, int value) {
		this.date = date;
		this.value = value;
	}

	/**
	 * Date of this event.
	 *
	 * @return Date of this event.
	 */
	LocalDate getDate() {
		return date;
	}

	/**
	 * Custom value attached to the date.
	 *
	 * @return Custom value attached to the date.
	 */
	int getValue() {
		return value;
	}
}
