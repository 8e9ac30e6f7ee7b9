/*
 * Tests the main screen's analysis view under Robolectric. Each test inserts sessions through
 * SportItemWriteFacade, builds MainActivity, then finds the ViewPager inside the AnalyzeFragment
 * and steers it with period popups, page changes and clicks. page() asks the pager adapter for the
 * fragment at the current index, and title() reads that page's heading, so showPage can look for a
 * page by its title. The chosen sport lives in the SportStore singleton and the activity is built
 * anew in each test, so close() resets the one and tears down the other after each test.
 */
package ch.selvavan.sportlog.analyze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ch.selvavan.sportlog.MainActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.detail.DetailActivity;
import ch.selvavan.sportlog.detail.DetailActivityTest;
import ch.selvavan.sportlog.persistence.SportItemWriteFacade;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.preference.Preferences;
import ch.selvavan.sportlog.store.SportStore;
import ch.selvavan.sportlog.util.EventTracking;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.LocalDate;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AnalyzeFragmentTest {

    /**
     * Set by startOverview; close() relies on every test having called it first.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        // SportStore outlives the activity, so a sport picked in one test would otherwise still
        // filter the pages of the next.
        SportStore.getInstance().setSport(null);
        controller.pause().stop().destroy();
    }

    public static SportItem insert(int sport, LocalDate date, int duration, int distance) {
        SportItem item = new SportItem(UUID.randomUUID().toString(), 1, date, sport, duration,
                distance, 0, 0, 0, null, "", "", "", null);
        SportItemWriteFacade.insert(item, EventTracking.SESSION_ADDED);
        return item;
    }

    @Test
    public void yearPagesShowTheTableOrTheSessionsAndSwitchKeepsTheDate() {
        insert(SportType.SPORT_RUNNING, LocalDate.of(2015, 3, 10), 3600, 10000);
        insert(SportType.SPORT_CYCLING, LocalDate.of(2015, 3, 12), 7200, 50000);
        insert(SportType.SPORT_RUNNING, LocalDate.of(2016, 5, 1), 1800, 5000);
        ViewPager pager = startOverview();

        // Index 1 of the period popup is taken to be the year entry, which the preference check
        // confirms.
        choosePeriod(1);
        assertEquals("year", Preferences.getInstance().getPagerPeriod());
        showPage(pager, "2015");
        TableLayout table = page(pager).requireView().findViewById(R.id.table);
        // running, cycling and the sum
        assertEquals(3, table.getChildCount());
        // Child 2 is the sum row, and its count of 2 covers both sessions of the first year.
        assertEquals("2", ((TextView) table.getChildAt(2).findViewById(R.id.count)).getText().toString());

        // The toggle sits in the parent fragment that hosts the pager, not in the page itself, so
        // the lookup climbs one fragment level.
        page(pager).getParentFragment().requireView().findViewById(R.id.viewToggle).performClick();
        // Lets the posted switch to the session list run before the list is read.
        ShadowLooper.idleMainLooper();
        ListView sessions = page(pager).requireView().findViewById(R.id.listView);
        assertEquals(2, sessions.getCount());
        // Clicking the first session should open DetailActivity, which Robolectric records as the
        // next started activity.
        sessions.performItemClick(null, 0, 0);
        Intent details = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), details.getComponent().getClassName());

        showPage(pager, "2016");
        // The second year's page is shown, so switching to the month period at index 2 keeps that
        // date and lands on the first month of that year.
        choosePeriod(2);
        assertEquals("January 2016", title(pager));
    }

    @Test
    public void chosenSportShowsItsStatisticUntilAllSportsIsTapped() {
        // Today's date puts the session on the page that is shown at startup.
        insert(SportType.SPORT_ROWING, LocalDate.now(), 2400, 8000);
        ViewPager pager = startOverview();
        shadowOf(controller.get()).clickMenuItem(R.id.actionSport);
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.listFrequently);
        // Clicks every entry in the sport chooser whose label matches the rowing text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(controller.get().getString(R.string.sportTypeRow))) {
                list.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(SportType.SPORT_ROWING), SportStore.getInstance().getSport());
        // While one sport is chosen, the page offers an allSports control.
        View allSports = page(pager).requireView().findViewById(R.id.allSports);
        assertNotNull(allSports);

        allSports.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(SportStore.getInstance().getSport());
        // After the reset the control is gone and the table is back.
        assertNull(page(pager).requireView().findViewById(R.id.allSports));
        assertNotNull(page(pager).requireView().findViewById(R.id.table));
    }

    private ViewPager startOverview() {
        // setup() runs create through resume, and idling the main looper lets posted fragment
        // transactions finish so that the AnalyzeFragment exists.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return findInnerPager();
    }

    private ViewPager findInnerPager() {
        // Only top-level fragments are searched, and null is returned when no AnalyzeFragment is
        // attached.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AnalyzeFragment) {
                return fragment.requireView().findViewById(R.id.pager);
            }
        }
        return null;
    }

    private void choosePeriod(int index) {
        // The period button is looked up from the pager's root view because it lies outside the
        // pager.
        findInnerPager().getRootView().findViewById(R.id.period).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item at the given index is delivered by calling the popup's listener directly.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
        ShadowLooper.idleMainLooper();
    }

    private static void showPage(ViewPager pager, String title) {
        // Steps through the pages from the first, without animation, idling after each so the page
        // is built before its title is read. If no title matches, it throws an AssertionError.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            if (title(pager).equals(title)) {
                return;
            }
        }
        throw new AssertionError("no page " + title);
    }

    private static String title(ViewPager pager) {
        return ((TextView) page(pager).requireView().findViewById(R.id.statTitle)).getText().toString();
    }

    private static Fragment page(ViewPager pager) {
        // The item at the current position is cast to Fragment, so each page must be backed by a
        // fragment.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }
}
