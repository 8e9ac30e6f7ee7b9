/*
 * Chained setters queue default values on a single editor for keys the preferences lack, and
 * commit applies them all at once. Nothing is written until commit is called.
 */
package ch.selvavan.sportlog.preference;

import android.content.Context;
import android.content.SharedPreferences;

import ch.selvavan.sportlog.R;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Utility class to set default preference values for keys that are not yet present.
 */
class DefaultPreferenceSetter {

    private final Context context;
    private final SharedPreferences preferences;
    /**
     * One editor is shared by every setter, so all queued values are applied together.
     */
    private final SharedPreferences.Editor editor;

    DefaultPreferenceSetter(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
        this.editor = preferences.edit();
    }

    DefaultPreferenceSetter setBoolean(int key, boolean value) {
        final String keyString = context.getString(key);
        // The check reads the stored preferences, not the editor, so an existing user value is
        // never overwritten.
        if (!preferences.contains(keyString)) {
            editor.putBoolean(keyString, value);
        }
        return this;
    }

    DefaultPreferenceSetter setString(int key, String value) {
        final String keyString = context.getString(key);
        if (!preferences.contains(keyString)) {
            editor.putString(keyString, value);
        }
        return this;
    }

    DefaultPreferenceSetter setInputFields() {
        final String keyString = context.getString(R.string.prefs_input_fields);
        if (!preferences.contains(keyString)) {
            final String[] inputValues = context.getResources().getStringArray(R.array.prefs_input_values);
            // The array's entries become a set, so duplicate entries collapse.
            HashSet<String> set = new HashSet<>(Arrays.asList(inputValues));
            editor.putStringSet(keyString, set);
        }
        return this;
    }

    /**
     * apply writes asynchronously and returns at once.
     */
    void commit() {
        editor.apply();
    }
}
