/*
 * Lists the target periods with their display string resources. getStrings and ofOrdinal share
 * values() order, so a list position equals the ordinal.
 */
package ch.selvavan.sportlog.target;

import android.content.Context;

import ch.selvavan.sportlog.R;

public enum PeriodEnum implements ResourceEnum {
	YEAR(R.string.year),
	MONTH(R.string.month),
	WEEK(R.string.week),
	CUSTOM(R.string.date_range);

	private final int resId;

	PeriodEnum(int resId) {
		this.resId = resId;
	}

	@Override
	public String getString(Context context) {
		return context.getString(resId);
	}

	/**
	 * For example, 3 gives CUSTOM; indices outside 0–3 throw.
	 */
	public static PeriodEnum ofOrdinal(int ordinal) {
		return PeriodEnum.values()[ordinal];
	}

	public static String[] getStrings(Context context) {
		return ResourceEnum.getStrings(context, PeriodEnum.values());
	}
}
