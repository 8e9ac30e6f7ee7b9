/*
 * Robolectric test that resolves the manifest's launcher activity and checks that it is
 * MainActivity. It then starts that activity and checks its three tabs in order and the action bar
 * title.
 */
package ch.selvavan.sportlog;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsMainActivityWithItsThreeTabs() throws Exception {
        SportLogApp app = (SportLogApp) RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so no other app's launcher entry can match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // Comparing classes ties the manifest's launcher entry to MainActivity.
        Class<?> activityClass = Class.forName(launcher.activityInfo.name);
        assertEquals(MainActivity.class, activityClass);

        // setup() runs the launch lifecycle through resume with the launcher intent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // Titles are compared with the string resources, so the test holds in any locale.
        assertEquals(activity.getString(R.string.main_tab_overview), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.main_tab_graph), tabs.getTabAt(1).getText());
        assertEquals(activity.getString(R.string.main_tab_target), tabs.getTabAt(2).getText());
        assertEquals(app.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
    }
}
