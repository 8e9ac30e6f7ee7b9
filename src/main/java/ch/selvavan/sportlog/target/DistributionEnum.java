/*
 * Lists how a yearly target is spread over time, each value tied to a display string resource.
 * ofOrdinal and getStrings both follow values() order, so a dialog position maps straight back to
 * a constant.
 */
package ch.selvavan.sportlog.target;

import android.content.Context;

import ch.selvavan.sportlog.R;

public enum DistributionEnum implements ResourceEnum {
	LINEAR(R.string.target_distribution_linear),
	LAST_YEAR(R.string.target_distribution_last_year),
	PAST_YEARS(R.string.target_distribution_past_years);

	private final int resId;

	DistributionEnum(int resId) {
		this.resId = resId;
	}

	@Override
	public String getString(Context context) {
		return context.getString(resId);
	}

	/**
	 * The inverse of ordinal(); an index outside 0–2 throws ArrayIndexOutOfBoundsException.
	 */
	public static DistributionEnum ofOrdinal(int ordinal) {
		return DistributionEnum.values()[ordinal];
	}

	public static String[] getStrings(Context context) {
		return ResourceEnum.getStrings(context, DistributionEnum.values());
	}
}
