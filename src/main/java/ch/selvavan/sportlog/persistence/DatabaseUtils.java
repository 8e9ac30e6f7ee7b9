/*
 * Provides helpers that read column 0 of every cursor row into a list and then close the cursor,
 * plus a converter from any values to a String array.
 */
package ch.selvavan.sportlog.persistence;

import android.database.Cursor;

import ch.selvavan.sportlog.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class DatabaseUtils {

    /**
     * Strings rejected by Utils.isNotBlank are skipped, so the list can be shorter than the row
     * count. The cursor is closed afterwards and must not be reused.
     */
    static List<String> getAllStrings(final Cursor cursor) {
        final List<String> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            final String str = cursor.getString(0);
            if (Utils.isNotBlank(str)) {
                result.add(str);
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Reads only column 0, adding one element per row in cursor order, and closes the cursor when
     * done.
     */
    static List<Integer> getAllIntegers(final Cursor cursor) {
        final List<Integer> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            result.add(cursor.getInt(0));
        }
        cursor.close();
        return result;
    }

    static List<Long> getAllLongs(final Cursor cursor) {
        final List<Long> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            result.add(cursor.getLong(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Each value goes through String.valueOf, so null becomes the text "null". For example, (5,
     * 12) gives {"5", "12"}.
     */
    public static String[] toStringArray(final Object... more) {
        final String[] result = new String[more.length];
        int i = 0;
        for (final Object o : more) {
            result[i++] = String.valueOf(o);
        }
        return result;
    }
}
