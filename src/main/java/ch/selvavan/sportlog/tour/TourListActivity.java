/*
 * Lists all tours and opens TourActivity for the one tapped. Each resume reloads the full list
 * into `tours`. The search field filters that list by word prefix into the adapter, and the
 * current search text is reapplied after every reload.
 */
package ch.selvavan.sportlog.tour;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.TourInfo;
import ch.selvavan.sportlog.persistence.DataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Activity showing tour list.
 */
public class TourListActivity extends BaseActivity {

	private TourItemAdapter adapter;
	private List<TourInfo> tours;
	private String searchString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tour_list);

		// Starts empty; onResume fills it with the tours.
		adapter = new TourItemAdapter(this, new ArrayList<>());
        ListView itemListView = findViewById(R.id.list);
        itemListView.setAdapter(adapter);

        itemListView.setOnItemClickListener((parent, view, position, id) -> {
			TourInfo item = adapter.getItem(position);
			TourActivity.showTour(this, item.getTourName());
		});
    }

	@Override
	protected void onResume() {
		super.onResume();
		tours = DataStore.getInstance().getTours();
		filterAndShowTours();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tours, menu);

		SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Both the query and the tour names are lowercased with Locale.ROOT, so matching
				// ignores case the same way on every device locale.
				searchString = newText.toLowerCase(Locale.ROOT);
				filterAndShowTours();
				// Returning false leaves the SearchView's own handling of the event in place.
				return false;
			}
		});
		return true;
	}

	private void filterAndShowTours() {
    	List<TourInfo> toursToUpdate = tours;
		// A null or empty query shows every tour unfiltered.
		if (searchString != null && searchString.length() > 0) {
			toursToUpdate = tours.stream().filter(t -> isMatch(t.getTourName())).collect(Collectors.toList());
		}
		updateList(toursToUpdate);
	}

	private void updateList(List<TourInfo> toursToUpdate) {
		// clear and addAll on an ArrayAdapter notify the ListView, so no explicit refresh call is
		// needed.
		adapter.clear();
		adapter.addAll(toursToUpdate);
	}

	private boolean isMatch(String value) {
		String textToSearch = value.toLowerCase(Locale.ROOT);
		String[] words = textToSearch.split("\\s+");
		// Matches when any whitespace-separated word of the name starts with the query, e.g. "lake
		// run" matches query "ru" through "run".
		return Arrays.stream(words).anyMatch(word -> word.startsWith(searchString));
	}

}
