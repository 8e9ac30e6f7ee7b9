/*
 * Checks which screen MainActivity starts when launched, if any: the welcome screen for an empty
 * store, and with many sessions first a backup reminder, then the news, then nothing. startScreen
 * builds a new MainActivity on each call and returns the first activity it started, or null, so
 * repeated calls act like repeated launches that share whatever state the earlier ones left.
 */
package ch.selvavan.sportlog.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import ch.selvavan.sportlog.MainActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.data.DataActivityTest;
import ch.selvavan.sportlog.news.NewsActivity;
import ch.selvavan.sportlog.persistence.DataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    private static Intent startScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void welcomeOpensForANewUserWithWorkingButtons() {
        // The store singleton outlives a single test, so it is emptied to look like a new user.
        DataStore.getInstance().deleteAllRecords();
        Intent welcome = startScreen();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        activity.findViewById(R.id.login).performClick();
        // The login button starts an activity for result, and only its action string is compared.
        assertEquals("com.firebase.ui.auth.STAND_IN_SIGN_IN", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backupReminderOpensForManySessionsAtMostEveryTenDaysThenTheNewsOnce() {
        DataStore.getInstance().deleteAllRecords();
        // 26 sessions are enough to trigger the reminder here; the exact threshold is not pinned
        // down.
        for (int i = 0; i < 26; i++) {
            DataActivityTest.insert("session " + i);
        }
        Intent reminder = startScreen();
        assertEquals(BackupReminderActivity.class.getName(), reminder.getComponent().getClassName());
        BackupReminderActivity activity = Robolectric.buildActivity(BackupReminderActivity.class, reminder).setup().get();
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());

        // The second launch comes right after the reminder, inside its interval, so the news shows
        // instead.
        Intent news = startScreen();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        NewsActivity newsActivity = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
        newsActivity.findViewById(R.id.content).performClick();
        assertTrue(newsActivity.isFinishing());

        // The third launch starts nothing, because the reminder is still inside its interval and
        // the news has been shown once.
        assertNull(startScreen());
    }
}
