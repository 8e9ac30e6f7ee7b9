/*
 * Supplies search suggestions from a word list loaded once in the background. The constructor
 * starts the load, and the main thread publishes the list when it is done. update builds a new
 * cursor of the words that start with the query, and the adapter then shows that cursor. Each row
 * keeps its item's index in the full list, and getSearchResult uses that index to return the item
 * for a tapped row.
 */
package ch.selvavan.sportlog.search;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.util.GuiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

class SearchResultAdapter extends CursorAdapter {

    /**
     * Stays null until the background load posts its result; update and getSearchResult read it
     * only on the main thread.
     */
    private AtomicReference<List<SearchItem>> searchItemsReference;

    public SearchResultAdapter(Context ctx) {
        super(ctx, null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        loadDataInBackground();
    }

    /**
     * CursorAdapter.getItem moves the cursor to the row, which is always a MatrixCursor built by
     * update. Column 0 holds the full-list index, not the row number. Example: items [Run, Ride,
     * Swim] and query "s" give one row with id 2, so position 0 returns Swim.
     */
    public SearchItem getSearchResult(int position) {
        MatrixCursor cursor = (MatrixCursor) getItem(position);
        int index = cursor.getInt(0);
        return searchItemsReference.get().get(index);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflate your custom layout
        return LayoutInflater.from(context).inflate(R.layout.search, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Column 1 holds the word and column 2 holds its hit count, which MatrixCursor returns as
        // text.
        GuiHelper.setText(view, R.id.text, cursor.getString(1));
        GuiHelper.setText(view, R.id.hits, cursor.getString(2));
    }

    public void update(String query) {
        if (searchItemsReference != null) {
            String[] columns = new String[]{BaseColumns._ID, "text", "hits"};
            MatrixCursor newCursor = new MatrixCursor(columns);

            // Both sides are lower-cased, so "RU" matches "Running". An empty query matches every
            // item.
            String queryLowerCase = query.toLowerCase();

            int counter = 0;
            for (SearchItem searchItem : searchItemsReference.get()) {
                if (searchItem.getWordLowerCase().startsWith(queryLowerCase)) {
                    // The id column takes the counter, which rises for every item, matched or not,
                    // so it equals the item's index in the full list.
                    newCursor.addRow(new Object[]{counter, searchItem.getWord(), searchItem.getIds().size()});
                }
                // The counter is incremented outside the if on purpose; moving it inside would
                // break the mapping in getSearchResult.
                counter++;
            }

            changeCursor(newCursor);
        }
    }

    private void loadDataInBackground() {
        // A new single-thread executor on each call; it runs just this one load and is shut down
        // after it, so its thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // The Handler is bound to the main looper, so the posted assignment runs on the UI
            // thread, the same thread that calls update.
            Handler handler = new Handler(Looper.getMainLooper());

            List<SearchItem> loadedSearchItems = loadSearchItems();

            // publish the loaded items on the main thread
            handler.post(() -> searchItemsReference = new AtomicReference<>(loadedSearchItems));
        });
        executor.shutdown();
    }

    /**
     * Turns each map entry into one item: the key is the word and the value is its id set, passed
     * as is. The item order follows the map's iteration order.
     */
    private static List<SearchItem> loadSearchItems() {
        Map<String, Set<Long>> texts = DataStore.getInstance().readAllTexts();

        List<SearchItem> searchItems = new ArrayList<>();

        for (Map.Entry<String, Set<Long>> entry : texts.entrySet()) {
            SearchItem searchItem = new SearchItem(entry.getKey(), entry.getValue());
            searchItems.add(searchItem);
        }

        return searchItems;
    }
}
