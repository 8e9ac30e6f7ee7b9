/*
 * DialogPreference whose value is a CustomSport, held both as an in-memory object and as a
 * persisted string in CustomSport's format. CustomSportFragment reads and writes it through the
 * package-private accessors.
 */
package ch.selvavan.sportlog.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import ch.selvavan.sportlog.R;

public class CustomSportPreference extends DialogPreference {

    private CustomSport customSport;

    public CustomSportPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.settings_custom_sport);
    }

    CustomSport getCustomSport() {
        return customSport;
    }

    void setCustomSport(CustomSport customSport) {
        this.customSport = customSport;
    }

    void persist(String value) {
        persistString(value);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // Parses the persisted string, or the XML default when nothing is stored; a missing or
        // malformed value leaves the sport null.
        setCustomSport(CustomSport.createFromPrefsString(getPersistedString((String) defaultValue)));
    }
}
