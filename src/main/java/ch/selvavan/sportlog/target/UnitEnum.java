/*
 * The units a target can be measured in, each with a string resource as its label.
 */
package ch.selvavan.sportlog.target;

import android.content.Context;

import ch.selvavan.sportlog.R;

public enum UnitEnum implements ResourceEnum {
	COUNT(R.string.target_unit_count),
	DURATION(R.string.duration),
	DISTANCE(R.string.distance),
	HEIGHT(R.string.height),
	ENERGY(R.string.energy);
	
	private final int resId;
	
	UnitEnum(int resId) {
		this.resId = resId;
	}
	
	@Override
	public String getString(Context context) {
		return context.getString(resId);
	}
	
	/**
	 * Maps an ordinal back by declaration order, so reordering constants changes the result; an
	 * out-of-range value throws.
	 */
	public static UnitEnum ofOrdinal(int ordinal) {
		return UnitEnum.values()[ordinal];
	}
	
	public static String[] getStrings(Context context) {
		return ResourceEnum.getStrings(context, UnitEnum.values());
	}
	
}
