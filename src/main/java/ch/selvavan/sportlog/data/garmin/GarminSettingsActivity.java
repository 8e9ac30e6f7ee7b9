/*
 * Shows the Garmin import preferences: the activity sets the shared settings layout, and on first
 * creation only it places a fragment that inflates R.xml.garmin_preferences into the R.id.settings
 * container.
 */
package ch.selvavan.sportlog.data.garmin;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;

/**
 * Settings of the Garmin import (R.xml.garmin_preferences), read by GarminImportHelper.
 */
public class GarminSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, so the restored one is kept rather than replaced by a new instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings, new GarminPreferenceFragment()).commit();
        }
    }

    /**
     * Public and static so the fragment manager can recreate it without an enclosing activity
     * instance.
     */
    public static class GarminPreferenceFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.garmin_preferences, rootKey);
        }
    }
}
