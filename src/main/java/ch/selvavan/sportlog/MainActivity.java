/*
 * Hosts three tab pages (overview, graph, target) in a ViewPager tied to a TabLayout, under a
 * toolbar whose menu opens the other screens. A Garmin connect-state listener is added in onCreate
 * and removed in onDestroy. Each state change invalidates the options menu, so
 * onPrepareOptionsMenu runs again and shows either the single add item or the add group. On a
 * fresh start, with no saved state, at most one start screen is opened. Tab changes and most menu
 * actions are logged as tracking events.
 */
package ch.selvavan.sportlog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ch.selvavan.sportlog.analyze.AnalyzeFragment;
import ch.selvavan.sportlog.data.DataActivity;
import ch.selvavan.sportlog.data.garmin.GarminImportHelper;
import ch.selvavan.sportlog.dialog.SelectSportDialogMenu;
import ch.selvavan.sportlog.equipment.EquipmentActivity;
import ch.selvavan.sportlog.graph.GraphFragment;
import ch.selvavan.sportlog.input.InputActivity;
import ch.selvavan.sportlog.login.BackupReminderActivity;
import ch.selvavan.sportlog.login.WelcomeActivity;
import ch.selvavan.sportlog.news.NewsActivity;
import ch.selvavan.sportlog.preference.Preferences;
import ch.selvavan.sportlog.preference.SettingsActivity;
import ch.selvavan.sportlog.search.SearchActivity;
import ch.selvavan.sportlog.store.SportStore;
import ch.selvavan.sportlog.subscription.SubscriptionLifecycleObserver;
import ch.selvavan.sportlog.target.TargetFragment;
import ch.selvavan.sportlog.tour.TourListActivity;
import ch.selvavan.sportlog.util.EventDispatcher;
import ch.selvavan.sportlog.util.EventTracking;
import ch.selvavan.sportlog.util.Refreshable;

import com.google.android.material.tabs.TabLayout;

/**
 * The main screen: the overview, graph and target tabs under the toolbar with the main menu.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * TAB_TITLES and TAB_EVENTS are indexed by page position, so both must keep the order of
     * TabAdapter.getItem. The page count is the length of this array.
     */
    private static final int[] TAB_TITLES = {R.string.main_tab_overview, R.string.main_tab_graph, R.string.main_tab_target};
    /**
     * onPageSelected indexes this with the page position, so it needs an entry for every title in
     * TAB_TITLES.
     */
    private static final EventTracking[] TAB_EVENTS = {EventTracking.SHOW_TAB_OVERVIEW, EventTracking.SHOW_TAB_GRAPH, EventTracking.SHOW_TAB_TARGET};

    /**
     * Assigned in onCreate, so getLifecycleObserver returns null before onCreate has run.
     */
    private SubscriptionLifecycleObserver lifecycleObserver;
    /**
     * Kept in a field so that onDestroy removes the very object that was added; a method reference
     * written a second time need not be the same object.
     */
    private final Refreshable garminStateListener = this::invalidateOptionsMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleObserver = SubscriptionLifecycleObserver.create(this);
        // Paired with the removal in onDestroy, so the listener lives exactly as long as this
        // activity.
        EventDispatcher.addGarminConnectStateChangeListener(garminStateListener);
        setContentView(R.layout.main);
        setSupportActionBar(findViewById(R.id.toolbar));

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new TabAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 log the overview, graph and target events, in the order of
                // the pages.
                EventTracking.logEvent(TAB_EVENTS[position]);
            }
        });
        TabLayout tabs = findViewById(R.id.tabs);
        // Creates one tab per adapter page, titled by TabAdapter.getPageTitle.
        tabs.setupWithViewPager(pager);

        // At most one of the start screens, the first that applies.
        if (savedInstanceState == null) {
            // This check runs only when savedInstanceState is null, so recreating the activity
            // after a rotation does not open a start screen a second time.
            if (WelcomeActivity.shouldShow()) {
                startActivity(new Intent(this, WelcomeActivity.class));
            } else if (BackupReminderActivity.shouldShow()) {
                startActivity(new Intent(this, BackupReminderActivity.class));
            } else if (NewsActivity.shouldShow()) {
                startActivity(new Intent(this, NewsActivity.class));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    protected void onDestroy() {
        EventDispatcher.removeGarminConnectStateChangeListener(garminStateListener);
        super.onDestroy();
    }

    /**
     * While Garmin is connected, adding offers the import beside the input.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Read again on every preparation of the menu; after a connect or disconnect, the
        // invalidation from garminStateListener brings this method back.
        boolean garmin = Preferences.getInstance().isGarminConnectConnected();
        menu.findItem(R.id.actionAdd).setVisible(!garmin);
        // Exactly one of the two add entries is visible at a time, chosen by the Garmin connection
        // state.
        menu.findItem(R.id.actionAddGroup).setVisible(garmin);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every handled id falls through to return true; any other id goes to the superclass.
        if (id == R.id.actionAdd) {
            // The input screen is opened with its show-details flag set to true.
            startActivity(new Intent(this, InputActivity.class).putExtra(InputActivity.INTENT_KEY_SHOW_DETAILS, true));
        } else if (id == R.id.actionSearch) {
            startActivity(new Intent(this, SearchActivity.class));
            EventTracking.logEvent(EventTracking.SEARCH_STARTED);
        } else if (id == R.id.actionImportGarmin) {
            GarminImportHelper.getInstance().importGarmin(this);
        } else if (id == R.id.actionSport) {
            // The sport chosen in the dialog goes straight to SportStore.setSport.
            new SelectSportDialogMenu().showDialog(this, SportStore.getInstance()::setSport);
        } else if (id == R.id.actionEquipment) {
            startActivity(new Intent(this, EquipmentActivity.class));
            EventTracking.logEvent(EventTracking.SHOW_EQUIPMENT);
        } else if (id == R.id.actionData) {
            startActivity(new Intent(this, DataActivity.class));
            EventTracking.logEvent(EventTracking.SHOW_DATA);
        } else if (id == R.id.actionSettings) {
            startActivity(new Intent(this, SettingsActivity.class));
            EventTracking.logEvent(EventTracking.SHOW_PREFERENCES);
        } else if (id == R.id.actionInfo) {
            startActivity(new Intent(this, InfoActivity.class));
        } else if (id == R.id.actionTours) {
            startActivity(new Intent(this, TourListActivity.class));
            EventTracking.logEvent(EventTracking.SHOW_ALL_TOURS);
        } else {
            // Ids this method does not handle, such as the toolbar's home item, are left to
            // AppCompatActivity.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public SubscriptionLifecycleObserver getLifecycleObserver() {
        return lifecycleObserver;
    }

    /**
     * An inner class, so that it can reach the activity's fragment manager and getString.
     */
    private class TabAdapter extends FragmentPagerAdapter {

        TabAdapter() {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment is
            // resumed. AnalyzeFragment's onResume work therefore runs when its tab becomes
            // current.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // getCount gives 3 pages. Position 2, and any larger value, yields the target page.
            switch (position) {
                case 0:
                    return new AnalyzeFragment();
                case 1:
                    return new GraphFragment();
                default:
                    return new TargetFragment();
            }
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Turns the string resource at this position into the tab label.
            return getString(TAB_TITLES[position]);
        }
    }
}
