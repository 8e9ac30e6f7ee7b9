/*
 * Supplies one DetailFragment per item id, passing its index, the total count and the id as
 * fragment arguments. Only the visible fragment is moved to the resumed state.
 */
package ch.selvavan.sportlog.detail;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class DetailPagerAdapter extends FragmentStatePagerAdapter {

	private final long[] ids;

	DetailPagerAdapter(final FragmentManager manager, final long[] ids) {
		super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.ids = ids;
	}

	@Override
	public int getCount() {
		return ids.length;
	}

	@Override
	public Fragment getItem(final int position) {
		DetailFragment detailFragment = new DetailFragment();
		Bundle args = new Bundle();
		// Example: ids {5, 9, 12} at position 1 give the arguments position 1, count 3 and itemId
		// 9.
		args.putInt("position", position);
		args.putInt("count", ids.length);
        args.putLong("itemId", ids[position]);
        detailFragment.setArguments(args);
        return detailFragment;
	}
}
