/*
 * Dialog that edits one CustomSportPreference. onBindDialogView fills the name and abbreviation
 * fields from the preference's current CustomSport. When the dialog closes with a positive result,
 * onDialogClosed builds a new CustomSport from the fields, persists its string form and updates
 * the preference's in-memory copy.
 */
package ch.selvavan.sportlog.preference;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.util.GuiHelper;
import ch.selvavan.sportlog.util.Utils;

import java.util.Locale;

public class CustomSportFragment extends PreferenceDialogFragmentCompat {

    private EditText nameField;
    private EditText abbrevField;

    /**
     * The key stored under ARG_KEY lets the base class look up the preference this dialog edits.
     */
    static DialogFragment newInstance(String key) {
        final CustomSportFragment fragment = new CustomSportFragment();
        final Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        nameField = view.findViewById(R.id.name);
        abbrevField = view.findViewById(R.id.abbrev);
        GuiHelper.initEditTextClearIcon(nameField);
        GuiHelper.initEditTextClearIcon(abbrevField);

        // set attributes from Preference
        final DialogPreference preference = getPreference();
        if (preference instanceof CustomSportPreference) {
            final CustomSport customSport = ((CustomSportPreference) preference).getCustomSport();
            if (customSport != null) {
                nameField.setText(customSport.getName());
                abbrevField.setText(customSport.getAbbrev());
            }
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // get attributes from UI
            final DialogPreference preference = getPreference();
            if (preference instanceof CustomSportPreference) {
                CustomSportPreference customSportPreference = (CustomSportPreference) preference;
                CustomSport customSport = getCustomSport();
                // A blank name gives no sport, so null is persisted and the entry is cleared.
                String prefsValue = customSport != null ? customSport.getPrefsValue() : null;
                customSportPreference.persist(prefsValue);
                // Both the stored string and the in-memory object are updated, so the next time
                // the dialog opens it shows the values that were just saved.
                customSportPreference.setCustomSport(customSport);
            }
        }
    }

    /**
     * Returns null when the name is blank; otherwise the name is kept exactly as typed.
     */
    private CustomSport getCustomSport() {
        String name = nameField.getText().toString();
        if (Utils.isNotBlank(name)) {
            String abbrev = abbrevField.getText().toString();
            if (TextUtils.isEmpty(abbrev)) {
                // An empty abbreviation defaults to the first two letters of the name,
                // upper-cased: "Rowing" gives "RO" and "X" gives "X". An abbreviation made only of
                // spaces is not empty, so it is kept.
                abbrev = name.substring(0, Math.min(2, name.length())).toUpperCase(Locale.getDefault());
            }
            return new CustomSport(name, abbrev);
        }
        return null;
    }
}
