/*
 * Checks the info screen and the target detail screen. The info test expects the version text, the
 * not-subscribed state with its hint, and a button that starts an ACTION_VIEW intent for the
 * subscriptions page. The target tests store a distance target whose created date bounds how far
 * back the detail goes, open its details and count the period rows. showDetail deletes the target
 * right after the activity is built, so the screen works from what it loaded during setup.
 */
package ch.selvavan.sportlog.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.selvavan.sportlog.InfoActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.analyze.AnalyzeFragmentTest;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.target.persistence.TargetDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class InfoAndDetailTest {

    @Test
    public void infoShowsVersionAndTheFreeStateWithItsLinks() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals("12.3", ((TextView) info.findViewById(R.id.version)).getText().toString());
        // Without a subscription the state reads as the no string, the unsubscribed area shows and
        // the manage button is hidden.
        assertEquals(info.getString(R.string.no), ((TextView) info.findViewById(R.id.subscription)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.areaUnsubscribed).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.manage).getVisibility());
        assertTrue(((TextView) info.findViewById(R.id.info)).getText().toString().contains(info.getString(R.string.info_subscription_hint4)));

        info.findViewById(R.id.gotoSubs).performClick();
        Intent store = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());
    }

    @Test
    public void targetDetailListsPastPeriodsAndShowsMore() {
        // A target created eight months ago is older than the five months listed at first, so show
        // more has rows left to add.
        LocalDate longAgo = LocalDate.now().minusMonths(8);
        AnalyzeFragmentTest.insert(SportType.SPORT_WALKING, longAgo, 3600, 4000);
        TargetDetailActivity detail = showDetail(longAgo, PeriodEnum.MONTH);

        assertEquals("Walk", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        ViewGroup rows = detail.findViewById(R.id.items);
        // five months, each followed by its line
        assertEquals(10, rows.getChildCount());
        // onShowMore is called directly with its button, as a click on it would.
        detail.onShowMore(detail.findViewById(R.id.showMore));
        assertTrue(rows.getChildCount() > 10);
    }

    @Test
    public void targetDetailHasARowForTheYearOfTheFirstSession() {
        // The store is emptied so the session inserted below is the first one.
        DataStore.getInstance().deleteAllRecords();
        int year = LocalDate.now().getYear() - 2;
        AnalyzeFragmentTest.insert(SportType.SPORT_WALKING, LocalDate.of(year, 12, 31), 3600, 4000);
        // The target is a year older than the session, yet the rows stop at the session's year:
        // for current year Y they are Y, Y−1 and Y−2.
        TargetDetailActivity detail = showDetail(LocalDate.of(year - 1, 1, 1), PeriodEnum.YEAR);

        ViewGroup rows = detail.findViewById(R.id.items);
        // this year, last year and the year of the session, each followed by its line
        assertEquals(6, rows.getChildCount());
        // Separator lines follow each period row, so child 4 is the third period row, the
        // session's year.
        assertTrue(((TextView) rows.getChildAt(4).findViewById(R.id.title)).getText().toString().endsWith(" " + year));
        // No earlier year has sessions, so there is nothing more to show.
        assertEquals(View.GONE, detail.findViewById(R.id.showMore).getVisibility());
    }

    /**
     * Opens the details of a new distance target "Walk", which is deleted again at once.
     */
    private static TargetDetailActivity showDetail(LocalDate created, PeriodEnum period) {
        TargetDataStore.getInstance().storeTarget(new TargetItem(0, "detail", created, period, null, null,
                UnitEnum.DISTANCE, 10000, "Walk", null, DistributionEnum.LINEAR));
        // The row id for the intent is read back from the store by the uuid detail.
        long rowId = TargetDataStore.getInstance().loadItems().stream().filter(t -> t.getUuid().equals("detail"))
                .findAny().orElseThrow().getRowId();
        Intent intent = new Intent().putExtra(TargetDetailActivity.INTENT_KEY_ID, rowId);
        TargetDetailActivity detail = Robolectric.buildActivity(TargetDetailActivity.class, intent).setup().get();
        // Deleting right after setup keeps the target from showing up in other tests; the activity
        // has already loaded it.
        TargetDataStore.getInstance().delete(rowId);
        return detail;
    }
}
