/*
 * Shows a swipeable pager of sport item details, one page per item id passed in the intent, with
 * edit and delete actions for the page on screen. The position field holds the current page index.
 * It starts from the intent or the saved state, a page listener updates it, and it is saved in the
 * instance state. Because of this, edit, delete and a recreated activity all act on the page last
 * selected. A new adapter built from the same ids is set on every resume.
 */
package ch.selvavan.sportlog.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.input.InputActivity;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.persistence.SportItemWriteFacade;
import ch.selvavan.sportlog.util.DialogUtils;

public class DetailActivity extends BaseActivity {
	public static final String INTENT_KEY_ITEMS = "items";
	public static final String INTENT_KEY_POSITION = "position";
	private static final String PARAM_POS = "parampos";

	private long[] itemIds;
	private int position;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
				
		// Intent aus dem Bundle des Intents laden
		final Intent intent = getIntent();
		final Bundle extras = intent.getExtras();
		// The intent must carry the ids array; if extras were null, this line would throw.
		itemIds = (long[])extras.getSerializable(INTENT_KEY_ITEMS);

		// Saved state takes priority over the intent, so a recreated activity returns to the last
		// selected page rather than the initial one.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt(PARAM_POS);
		} else {
			position = extras.getInt(INTENT_KEY_POSITION);
		}

		setFooterVisibility();
	}

	@Override
	protected void onResume() {
		super.onResume();
		final DetailPagerAdapter adapter = new DetailPagerAdapter(getSupportFragmentManager(), itemIds);

		final ViewPager pager = getViewPager();
		pager.setAdapter(adapter);
		// false jumps to the page without the scroll animation.
		pager.setCurrentItem(position, false);
		// The listener of the previous resume is removed, so only one is ever registered.
		pager.clearOnPageChangeListeners();
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				DetailActivity.this.position = position;
			}
		});
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads this value back with getInt when the activity is recreated.
		outState.putSerializable(PARAM_POS, position);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.edit_delete, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuEdit:
			final Intent intent = new Intent(DetailActivity.this, InputActivity.class);
			// getSportItem resolves the item of the page currently selected.
			intent.putExtra(InputActivity.INTENT_KEY_ITEM, getSportItem());
			startActivity(intent);
			return true;
		case R.id.menuDelete:
			delete();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private ViewPager getViewPager() {
		return findViewById(R.id.pager);
	}

	public void onButtonPrevious(final View view) {
		final ViewPager pager = getViewPager();
		// Going below the first page or past the last one has no effect, because ViewPager clamps
		// the index.
		pager.setCurrentItem(pager.getCurrentItem() - 1);
	}

	public void onButtonNext(final View view) {
		final ViewPager pager = getViewPager();
		pager.setCurrentItem(pager.getCurrentItem() + 1);
	}

	private void setFooterVisibility() {
		// With a single item, the previous/next footer is hidden.
		findViewById(R.id.footer).setVisibility(itemIds.length > 1 ? View.VISIBLE : View.GONE);
	}

	private SportItem getSportItem() {
		// Maps the current page index to its item id, then loads the item from the data store.
		return DataStore.getInstance().getSportItem(itemIds[position]);
	}

	private void delete() {
		// Deletes only after confirmation and then closes the activity; dismissing the dialog does
		// nothing.
		DialogUtils.showConfirmation(this, R.string.input_confirm_delete, (dialog, which) -> {
			SportItemWriteFacade.delete(getSportItem());
			finish();
		}, null);
	}
}
