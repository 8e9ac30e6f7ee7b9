/*
 * Opens a search screen with its search box already expanded and focused. Each keystroke refilters
 * the suggestion adapter. Tapping a suggestion opens ItemListActivity with that word's id set and
 * closes this screen. Closing the search box also closes this screen, so the activity lives only
 * as long as one search.
 */
package ch.selvavan.sportlog.search;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.itemlist.ItemListActivity;

import java.io.Serializable;

public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        SearchView searchView = findViewById(R.id.search_view);
        searchView.onActionViewExpanded();
        searchView.requestFocusFromTouch();

        SearchResultAdapter adapter = new SearchResultAdapter(this);
        searchView.setSuggestionsAdapter(adapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks the submit as handled, so the search box takes no further
                // action on Enter; only a suggestion tap leads anywhere.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Before the background load ends, update ignores the text, so early keystrokes
                // show no suggestions until the next change.
                adapter.update(newText);
                // Returning false lets the search box keep its default handling, which shows the
                // suggestions the adapter now holds.
                return false;
            }
        });

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // The position is the row in the current filtered cursor; the adapter maps it back
                // to the item in its full list.
                SearchItem searchItem = adapter.getSearchResult(position);
                Intent intent = new Intent(SearchActivity.this, ItemListActivity.class);
                // The id set goes as a Serializable extra, so the set's runtime type must be
                // serializable for the cast and the intent to work.
                intent.putExtra(ItemListActivity.INTENT_KEY_SEARCH_IDS, (Serializable) searchItem.getIds());
                startActivity(intent);
                // Finishing here means Back from the item list skips this search screen.
                finish();
                return false;
            }
        });

        searchView.setOnCloseListener(() -> {
            SearchActivity.this.finish();
            return false;
        });
    }
}
