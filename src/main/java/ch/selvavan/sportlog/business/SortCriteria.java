/*
 * Enumerates the fields a list of sport entries can be sorted by. Each constant holds two Android
 * string resource ids: one naming the field and one labelling the button that switches sorting to
 * it. Both texts are looked up through a Context at call time.
 */
package ch.selvavan.sportlog.business;

import android.content.Context;

import ch.selvavan.sportlog.R;

public enum SortCriteria {
    DATE(R.string.date, R.string.main_sort_btn_date),
    DURATION(R.string.duration, R.string.main_sort_btn_duration),
    DISTANCE(R.string.distance, R.string.main_sort_btn_distance),
    HEIGHT(R.string.height, R.string.main_sort_btn_height),
    SPEED(R.string.speed, R.string.main_sort_btn_speed);

    private final int textResId;
    private final int sortTextResId;

    SortCriteria(int textId, int sortTextId) {
        this.textResId = textId;
        this.sortTextResId = sortTextId;
    }

    /**
     * Takes a Context because the name is localized; the inherited no-argument toString() still
     * returns the constant name.
     */
    public String toString(Context context) {
        return context.getString(textResId);
    }

    /**
     * Return the text which should be used in a button to change the sort order.
     */
    public String getSortText(Context context) {
        return context.getString(sortTextResId);
    }
}
