/*
 * Shows a welcome screen with a styled list text, a login button and a close button. A successful
 * login closes the screen and a failed one shows a warning dialog. Callers use the static
 * shouldShow check to decide whether to open it.
 */
package ch.selvavan.sportlog.login;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.data.AuthHelper;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.GuiHelper;

import com.google.firebase.auth.FirebaseAuth;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Combines the two list strings into one styled text for the list text.
        final SpannableString spannableString = GuiHelper.createSpannableString(this, R.string.welcome_list1, R.string.welcome_list2);
        final TextView listText = findViewById(R.id.list);
        listText.setText(spannableString);

        // The callbacks are registered in onCreate, before the login button can call start, so
        // both outcomes of the login flow are handled.
        final AuthHelper authHelper = new AuthHelper();
        authHelper.register(this,
                (user) -> finish(),
                () -> DialogUtils.showWarning(WelcomeActivity.this, R.string.data_error_login_title, R.string.data_error_login_text)
        );

        final View loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(v -> authHelper.start());

        final View closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0 for both animations suppresses the transition animation when the screen is
        // paused or closed.
        overridePendingTransition(0, 0);
    }

    /**
     * Returns true, when
     * <ul>
     *     <li>data store item count is 0</li>
     *     <li>user has NOT logged in</li>
     * </ul>
     */
    public static boolean shouldShow() {
        // Both conditions must hold. With a single stored item, or with any signed-in user, this
        // returns false.
        return DataStore.getInstance().getSportItemsCount() == 0 && FirebaseAuth.getInstance().getCurrentUser() == null;
    }
}
