/*
 * Walks from MainActivity's tours menu item through TourListActivity's search to TourActivity,
 * checking that two sessions sharing a name form one tour with its totals.
 */
package ch.selvavan.sportlog.tour;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import ch.selvavan.sportlog.MainActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.detail.DetailActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TourListActivityTest {

    @Test
    public void toursAreFilteredAndOpenWithTheirTotals() {
        // Two hiking sessions named Haute Route make up a single tour of two sessions.
        DetailActivityTest.insert(SportType.SPORT_HIKING, 10, "Haute Route", "");
        DetailActivityTest.insert(SportType.SPORT_HIKING, 11, "Haute Route", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.actionTours);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TourListActivity.class.getName(), intent.getComponent().getClassName());

        TourListActivity tours = Robolectric.buildActivity(TourListActivity.class, intent).setup().visible().get();
        ListView list = tours.findViewById(R.id.list);
        // Clicking search expands the SearchView, which is then looked up by type in the window's
        // view tree.
        tours.findViewById(R.id.search).performClick();
        SearchView searchView = find(tours.getWindow().getDecorView(), SearchView.class);
        // The filter is a case-insensitive substring match: rou matches Route, while oute r
        // appears nowhere in haute route and leaves the list empty.
        searchView.setQuery("rou", false);
        assertEquals(1, list.getCount());
        searchView.setQuery("oute r", false);
        assertEquals(0, list.getCount());
        // haute leaves the tour at position 0 for the click below.
        searchView.setQuery("haute", false);

        list.performItemClick(null, 0, 0);
        Intent tourIntent = shadowOf(tours).getNextStartedActivity();
        TourActivity tour = Robolectric.buildActivity(TourActivity.class, tourIntent).setup().get();
        assertEquals("Haute Route", ((TextView) tour.findViewById(R.id.name)).getText().toString());
        assertEquals("2 sessions", ((TextView) tour.findViewById(R.id.count)).getText().toString());
        TableLayout table = tour.findViewById(R.id.table);
        // The third table row holds the distance totals.
        TextView distanceLabel = table.getChildAt(2).findViewById(R.id.label);
        assertEquals(tour.getString(R.string.distance), distanceLabel.getText().toString());
        // The items list shows both sessions of the tour.
        assertEquals(2, ((ListView) tour.findViewById(R.id.items)).getCount());
    }

    /**
     * Depth-first search that returns the view itself or the first match in child order, or null
     * if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
