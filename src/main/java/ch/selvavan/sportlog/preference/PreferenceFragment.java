/*
 * Settings screen built from the preferences XML. On creation it sets summaries for list
 * preferences and for the three custom sport entries, and it hides the Garmin entry unless that
 * service is connected. While resumed it listens for preference changes, refreshing the same
 * summaries, invalidating unit caches and notifying the backup service. Custom sport entries open
 * a CustomSportFragment dialog instead of the default dialog.
 */
package ch.selvavan.sportlog.preference;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.util.SportTypeConfig;
import ch.selvavan.sportlog.util.UnitManager;

import java.util.Map;

public class PreferenceFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);

        final SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();

        // Only keys that already have stored values get a summary here; later changes arrive
        // through onSharedPreferenceChanged.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            setListItem(entry.getKey());
        }

        showCustomSport(prefs, getString(R.string.prefs_custom_sport_1));
        showCustomSport(prefs, getString(R.string.prefs_custom_sport_2));
        showCustomSport(prefs, getString(R.string.prefs_custom_sport_3));

        // Hide Garmin Connect preference unless connected
        if (!Preferences.getInstance().isGarminConnectConnected()) {
            Preference garminPref = findPreference("garmin");
            garminPref.setVisible(false);
        }
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        DialogFragment dialogFragment = null;
        if (preference instanceof CustomSportPreference) {
            dialogFragment = CustomSportFragment.newInstance(preference.getKey());
        }

        if (dialogFragment != null) {
            // The target fragment lets the dialog fragment find the preference it edits through
            // this fragment.
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getParentFragmentManager(),
                    "androidx.preference.PreferenceFragment.DIALOG");
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only between onResume and onPause, so changes made while the
        // screen is paused do not update summaries.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        setListItem(key);
        // invalidate unit related caches
        UnitManager.getInstance().invalidate(key);

        if (key.equals(getString(R.string.prefs_custom_sport_1)) ||
                key.equals(getString(R.string.prefs_custom_sport_2)) ||
                key.equals(getString(R.string.prefs_custom_sport_3))) {
            // update summary
            showCustomSport(sharedPreferences, key);
        }

        // Every change asks the platform backup service to schedule a backup.
        new BackupManager(getActivity()).dataChanged();
    }

    private void setListItem(String key) {
        Preference pref = findPreference(key);
        // Non-list preferences are skipped, and so are keys with no preference on this screen,
        // because findPreference then returns null and null fails instanceof.
        if (pref instanceof ListPreference) {
            pref.setSummary(((ListPreference) pref).getEntry());
        }
    }

    private void showCustomSport(SharedPreferences sharedPreferences, String key) {
        CustomSport customSport = CustomSport.createFromPrefsString(sharedPreferences.getString(key, null));
        // For example, a stored sport named Yoga with abbreviation YO shows "Yoga (YO)", while a
        // missing or malformed value shows "-".
        String summary = "-";
        if (customSport != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(customSport.getName()).append(" (").append(customSport.getAbbrev()).append(")");
            summary = sb.toString();
        }
        findPreference(key).setSummary(summary);

        // SportTypeConfig.invalidate runs after every custom sport summary update.
        SportTypeConfig.invalidate();
    }
}
