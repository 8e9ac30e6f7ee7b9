package ch.selvavan.sportlog.target;

import android.content.Context;

/**
 * An enum whose constants have a display string resource.
 */
public interface ResourceEnum {

	String getString(Context context);

	/**
	 * The display strings in array order.
	 */
	static String[] getStrings(Context context, ResourceEnum[] values) {
		String[] strings = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			strings[i] = values[i].getString(context);
		}
		return strings;
	}
}
