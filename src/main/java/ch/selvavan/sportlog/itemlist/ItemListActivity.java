/*
 * Lists the items whose ids arrive in the intent's searchIds extra, sorted by a SortInfo that is
 * kept across recreation through the saved instance state. Items are reloaded from DataStore on
 * every resume and after each sort change. A delete from the context menu removes the id from the
 * local set, updates the hit-count title and reloads.
 */
package ch.selvavan.sportlog.itemlist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SortCriteria;
import ch.selvavan.sportlog.business.SortInfo;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.util.SortButtonDecorator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * List of items resulting from a search.
 */
public class ItemListActivity extends BaseActivity {

    public static final String INTENT_KEY_SEARCH_IDS = "searchIds";

    private static final String STATE_SORT_ORDER = "sortOrder";

    private ArrayAdapter<SportItem> adapter;
    private Set<Long> searchIds;
    private SortInfo sortInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview);

        // The extra must be a Set<Long>; this set decides which items are shown, and deletions
        // shrink it.
        searchIds = (Set<Long>) getIntent().getSerializableExtra(INTENT_KEY_SEARCH_IDS);
        if (savedInstanceState != null) {
            sortInfo = (SortInfo) savedInstanceState.getSerializable(STATE_SORT_ORDER);
        } else {
            // Without saved state the list starts sorted by date with the second flag false.
            sortInfo = new SortInfo(SortCriteria.DATE, false);
        }
        setTitle();

        // The adapter starts empty; onResume, which follows onCreate, fills it through refresh.
        adapter = new SportItemAdapter(this, new ArrayList<>(), false);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Passing true lets rows with a tour offer the tour info entry.
        ListDecorator.decorate(listView, true, itemToDelete -> {
            searchIds.remove(itemToDelete.getId());
            setTitle();
            refresh();
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable(STATE_SORT_ORDER, sortInfo);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_list, menu);
        MenuItem item = menu.findItem(R.id.menuSort);
        // The same sortInfo object and refresh are handed to the sort button, so a sort change
        // reloads the list with this activity's sortInfo.
        SortButtonDecorator.initView(this, item.getActionView(), sortInfo, this::refresh);
        return true;
    }


    private void setTitle() {
        // The count is passed twice: once to pick the plural form and once as the format argument.
        setTitle(getResources().getQuantityString(R.plurals.items_number_of_hits, searchIds.size(), searchIds.size()));
    }


    private void refresh() {
        Long[] ids = searchIds.toArray(new Long[0]);
        List<SportItem> items = DataStore.getInstance().getSportItems(ids, this.sortInfo);
        // Clearing before adding replaces the rows instead of appending to them, so repeated
        // refreshes show no duplicates.
        adapter.clear();
        adapter.addAll(items);
    }

}
