package ch.selvavan.sportlog.login;

import android.os.Bundle;
import android.view.View;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.data.AuthHelper;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.preference.Preferences;
import ch.selvavan.sportlog.util.DialogUtils;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Reminds a user who is not logged in to log in, so that the data is backed up.
 * Closes itself after a successful login.
 */
public class BackupReminderActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.backup_reminder);

        if (getSupportActionBar() != null) {
            // The action bar is hidden only when the theme provides one; the layout brings its own
            // buttons.
            getSupportActionBar().hide();
        }

        final AuthHelper authHelper = new AuthHelper();
        // A successful login closes the reminder; a failed one shows a warning and keeps it open
        // so the user can retry or close.
        authHelper.register(this,
                (user) -> finish(),
                () -> DialogUtils.showWarning(BackupReminderActivity.this, R.string.data_error_login_title, R.string.data_error_login_text)
        );

        final View loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(v -> authHelper.start());

        final View closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disables the exit animation so the screen disappears without a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Returns true, when
     * <ul>
     *     <li>current item count is larger than 25</li>
     *     <li>user has NOT logged in</li>
     *     <li>{@link Preferences#showBackupReminder()} is set to true</li>
     * </ul>
     */
    public static boolean shouldShow() {
        // All three conditions must hold; exactly 25 items does not trigger the reminder, 26 does.
        return DataStore.getInstance().getSportItemsCount() > 25 &&
                FirebaseAuth.getInstance().getCurrentUser() == null &&
                Preferences.getInstance().showBackupReminder();
    }
}
