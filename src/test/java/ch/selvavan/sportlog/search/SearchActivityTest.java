/*
 * Checks search suggestions. Two sessions whose text contains the word quixotic in two spellings
 * are inserted, and the search screen is opened from the main menu. An upper-case prefix is typed
 * until suggestions arrive, and picking one opens the hit list for its sessions and finishes the
 * search screen.
 */
package ch.selvavan.sportlog.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import androidx.appcompat.widget.SearchView;

import ch.selvavan.sportlog.MainActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.detail.DetailActivityTest;
import ch.selvavan.sportlog.itemlist.ItemListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void aWordPrefixSuggestsItsHitsAndOpensThem() throws Exception {
        SportItem first = DetailActivityTest.insert(SportType.SPORT_RUNNING, 7, "", "Quixotic hill run");
        SportItem second = DetailActivityTest.insert(SportType.SPORT_HIKING, 8, "", "quixotic ridge");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.actionSearch);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        SearchView searchView = search.findViewById(R.id.search_view);
        Cursor suggestions = null;
        // Up to 500 tries 10 ms apart; the query is set again on each round so the suggestions are
        // requested again once the data is ready.
        for (int i = 0; i < 500 && (suggestions == null || suggestions.getCount() == 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            searchView.setQuery("QUIX", false);
            suggestions = searchView.getSuggestionsAdapter().getCursor();
        }
        // QUIX matches both spellings, each as its own suggestion; column 1 holds the word and
        // column 2 its hit count, so row 1 is the lower-case word with one hit.
        assertEquals(2, suggestions.getCount());
        suggestions.moveToPosition(1);
        assertEquals("quixotic", suggestions.getString(1));
        assertEquals("1", suggestions.getString(2));

        SearchView.SearchAutoComplete text = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        // Picking row 0, the capitalised word, gives only the first session's id, so suggestions
        // keep the case of the stored text.
        text.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent hits = shadowOf(search).getNextStartedActivity();
        assertEquals(ItemListActivity.class.getName(), hits.getComponent().getClassName());
        assertEquals(Set.of(first.getId()), hits.getSerializableExtra(ItemListActivity.INTENT_KEY_SEARCH_IDS));
        assertTrue(search.isFinishing());
    }
}
