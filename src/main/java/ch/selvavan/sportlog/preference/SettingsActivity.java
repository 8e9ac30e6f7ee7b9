/*
 * Opens the app settings by setting the shared settings layout and adding PreferenceFragment to
 * R.id.settings.
 */
package ch.selvavan.sportlog.preference;

import android.os.Bundle;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;

/**
 * The settings screen, hosting PreferenceFragment.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // Only on first creation; after recreation the fragment manager's restored fragment stays
        // in place.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings, new PreferenceFragment()).commit();
        }
    }
}
