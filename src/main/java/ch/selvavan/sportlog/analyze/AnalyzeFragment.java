/*
 * Shows the enabled periods of one kind as pager pages and lets the user pick the period kind,
 * switch between table and sessions, and sort the sessions. In onResume the periods are reloaded
 * from PeriodStore and the last chosen id is restored from Preferences. The sport listener is
 * active only between onResume and onPause. The inner PageAdapter reads pagerPeriod and viewType
 * whenever it builds a page, so every refresh rebuilds the pages with the current values.
 */
package ch.selvavan.sportlog.analyze;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.analyze.config.PeriodConfigActivity;
import ch.selvavan.sportlog.analyze.pagerperiod.PagerPeriod;
import ch.selvavan.sportlog.analyze.pagerperiod.PeriodSwitchCalculator;
import ch.selvavan.sportlog.analyze.store.PeriodPagerInfo;
import ch.selvavan.sportlog.analyze.store.PeriodStore;
import ch.selvavan.sportlog.preference.Preferences;
import ch.selvavan.sportlog.store.SortInfoStore;
import ch.selvavan.sportlog.util.EventDispatcher;
import ch.selvavan.sportlog.util.EventTracking;
import ch.selvavan.sportlog.util.Refreshable;
import ch.selvavan.sportlog.util.SortButtonDecorator;

import java.time.LocalDate;
import java.util.List;

/**
 * The overview tab: the chosen period kind as pages, one AnalyzeContentFragment each, with the
 * period choice and the switch between table and sessions above them.
 */
public class AnalyzeFragment extends Fragment implements Refreshable {

    /**
     * Loaded in onResume. The popup's item ids are indexes into this list.
     */
    private List<PeriodPagerInfo> periods;
    /**
     * Null until the first selectPeriod; it is handed to PeriodSwitchCalculator as the previous
     * period.
     */
    private PagerPeriod pagerPeriod;
    /**
     * Each new instance of this fragment starts with TABLE.
     */
    private ViewType viewType = ViewType.TABLE;
    private ViewPager pager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.analyze_pager, container, false);
        pager = view.findViewById(R.id.pager);
        view.findViewById(R.id.period).setOnClickListener(this::showPeriods);
        view.findViewById(R.id.viewToggle).setOnClickListener(v -> toggleView());
        // A change of sort order triggers refresh, which rebuilds the session pages.
        SortButtonDecorator.initView(requireContext(), view.findViewById(R.id.sortButton),
                SortInfoStore.getInstance().getSortInfo(), this::refresh);
        showViewType(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The periods start with the first session, which may have changed meanwhile.
        periods = PeriodStore.loadPagerInfos();
        String id = Preferences.getInstance().getPagerPeriod();
        // If the stored id is no longer in the list, the first period is taken. With no periods at
        // all, null is passed and the pager is cleared.
        selectPeriod(periods.stream().filter(p -> p.id().equals(id)).findAny()
                .orElse(periods.isEmpty() ? null : periods.get(0)));
        // Added on each resume and removed on each pause, so a sport change made while the tab is
        // hidden is covered by the reload done here.
        EventDispatcher.addSportChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventDispatcher.removeSportChangeListener(this);
    }

    @Override
    public void refresh() {
        // The adapter is null when no period exists, because selectPeriod(null) removes it.
        if (pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The pages of the new period kind open near the page shown before.
     */
    private void selectPeriod(PeriodPagerInfo info) {
        if (info == null) {
            pager.setAdapter(null);
            return;
        }
        // The supplier builds a new PagerPeriod from the dates captured when the list was loaded.
        PagerPeriod newPeriod = info.pagerSupplier().get();
        // Worked out before pagerPeriod is replaced, since the calculator needs the old period and
        // the old current page.
        int position = PeriodSwitchCalculator.getNewPosition(pagerPeriod, newPeriod, pager.getCurrentItem(), LocalDate.now());
        pagerPeriod = newPeriod;
        Preferences.getInstance().setPagerPeriod(info.id());
        ((TextView) requireView().findViewById(R.id.period)).setText(info.title());
        // A new adapter, rather than a notify, because the page count and the kind of page both
        // change.
        pager.setAdapter(new PageAdapter());
        // false jumps straight to the page without the scroll animation.
        pager.setCurrentItem(position, false);
    }

    private void showPeriods(View anchor) {
        PopupMenu popup = new PopupMenu(requireContext(), anchor);
        for (int i = 0; i < periods.size(); i++) {
            // Both item id and order are the list index, which the click handler uses to find the
            // period.
            popup.getMenu().add(Menu.NONE, i, i, periods.get(i).title());
        }
        // The configuration entry gets the id periods.size(), one past the last period. For
        // example, with 3 periods it is id 3, and the check item id < 3 sends it to the else
        // branch.
        popup.getMenu().add(Menu.NONE, periods.size(), periods.size(), R.string.menu_configuration);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() < periods.size()) {
                selectPeriod(periods.get(item.getItemId()));
                EventTracking.logEvent(EventTracking.SELECT_ANALYZE_DATE_RANGE, periods.get(item.getItemId()).id());
            } else {
                // Started without asking for a result; when the user returns, onResume reloads the
                // saved periods.
                startActivity(new Intent(requireContext(), PeriodConfigActivity.class));
            }
            return true;
        });
        popup.show();
    }

    private void toggleView() {
        viewType = viewType == ViewType.TABLE ? ViewType.SESSIONS : ViewType.TABLE;
        EventTracking.logEvent(viewType == ViewType.TABLE ? EventTracking.SHOW_OVERVIEW_TABLE : EventTracking.SHOW_OVERVIEW_SESSIONS);
        showViewType(requireView());
        // The pages are rebuilt because getItemPosition returns POSITION_NONE, so they pick up the
        // new viewType.
        refresh();
    }

    /**
     * The toggle shows the view it switches to; sorting applies to the sessions only.
     */
    private void showViewType(View view) {
        ((ImageView) view.findViewById(R.id.viewToggle)).setImageResource(
                viewType == ViewType.TABLE ? R.drawable.ballot : R.drawable.data_table);
        // GONE rather than INVISIBLE, so the hidden sort button takes no space in the table view.
        view.findViewById(R.id.sortButton).setVisibility(viewType == ViewType.SESSIONS ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the child fragment manager because the pages are nested in this fragment. Being a state
     * adapter, it lets pages far from view be destroyed, keeping only their saved state.
     */
    private class PageAdapter extends FragmentStatePagerAdapter {

        PageAdapter() {
            super(getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The sort order is read each time a page is created, so after a sort change, refresh
            // is what makes it show.
            return pagerPeriod.createFragment(position, SortInfoStore.getInstance().getSortInfo(), viewType);
        }

        @Override
        public int getCount() {
            return pagerPeriod.getCount();
        }

        /**
         * Every page is built again on a refresh, since sport, view or data have changed.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
