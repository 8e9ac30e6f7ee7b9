package ch.selvavan.sportlog.target.calculation;

/**
 * Contains the result of a target calculation.
 */
public class TargetResult {

	private final String line1;
	/**
	 * Line 2 is null when no percentage applies, that is when the target is zero or less.
	 */
	private final String line2;
	/**
	 * This is a colour resource id, or 0 for the style default. It is not a colour value itself.
	 */
	private final int color;

	/**
	 * Creates a new target calculation result.
	 *
	 * @param line1 Line 1 of result.
	 * @param line2 Line 2 of result.
	 * @param color Color of result (0 for style default).
	 */
	TargetResult(String line1, String line2, int color) {
		this.line1 = line1;
		this.line2 = line2;
		this.color = color;
	}

	/**
	 * Gets the line 1 of result.
	 *
	 * @return The line 1 of result.
	 */
	public String getLine1() {
		return line1;
	}

	/**
	 * Gets the line 2 of result.
	 *
	 * @return The line 2 of result.
	 */
	public String getLine2() {
		return line2;
	}

	/**
	 * Gets the color of result (0 for style default).
	 *
	 * @return The color of result (0 for style default).
	 */
	public int getColor() {
		return color;
	}
}
