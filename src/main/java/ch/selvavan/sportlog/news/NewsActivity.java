/*
 * Shows one news screen that closes when its content is tapped. A login warning is visible only
 * while no user is signed in. The static shouldShow check decides whether to open it and updates
 * the news flag in the preferences.
 */
package ch.selvavan.sportlog.news;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.preference.Preferences;

import com.google.firebase.auth.FirebaseAuth;

public class NewsActivity extends AppCompatActivity {

    /**
     * Identifies this news entry in the preferences flags that shouldShow reads and sets.
     */
    private static final int NEWS_ID = 5;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_garmin);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        findViewById(R.id.content).setOnClickListener(v -> finish());

        final boolean loggedIn = FirebaseAuth.getInstance().getCurrentUser() != null;
        findViewById(R.id.login_warning).setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    /**
     * The check is not read-only. Whenever showNews is true for this id, hideNews is called before
     * the Garmin check, so a user already connected to Garmin Connect also uses up the flag and
     * gets false.
     */
    public static boolean shouldShow() {
        if (Preferences.getInstance().showNews(NEWS_ID)) {
            Preferences.getInstance().hideNews(NEWS_ID);
            return !Preferences.getInstance().isGarminConnectConnected();
        }
        return false;
    }
}
