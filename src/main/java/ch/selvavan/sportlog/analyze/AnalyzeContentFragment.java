/*
 * Builds one overview page from its arguments: the title, a DataLoader, the view type and, for
 * sessions, a sort order, each under a PagerPeriod key. The current sport is read from SportStore
 * each time the view is created. The page then takes one of three paths: the session list, the
 * table for all sports when no sport is chosen, or the table for that one sport. The view that the
 * chosen constructor returns goes into a page layout, which is placed in the statistic layout.
 */
package ch.selvavan.sportlog.analyze;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.analyze.dataloader.DataLoader;
import ch.selvavan.sportlog.analyze.pagerperiod.PagerPeriod;
import ch.selvavan.sportlog.analyze.view.ListConstructor;
import ch.selvavan.sportlog.analyze.view.OverviewConstructor;
import ch.selvavan.sportlog.analyze.view.SportOverviewConstructor;
import ch.selvavan.sportlog.business.SortInfo;
import ch.selvavan.sportlog.store.SportStore;
import ch.selvavan.sportlog.util.GuiHelper;

/**
 * One page of the overview: the statistics table of its period, for all sports or the chosen one,
 * or the sessions of its period.
 */
public class AnalyzeContentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        View view = inflater.inflate(R.layout.statistic, container, false);
        GuiHelper.setText(view, R.id.statTitle, args.getString(PagerPeriod.TITLE_KEY));
        ViewGroup content = view.findViewById(R.id.statContent);
        // The loader travels as a Serializable in the arguments, so it must survive being saved
        // and restored with the fragment's state.
        DataLoader loader = (DataLoader) args.getSerializable(PagerPeriod.LOADER_KEY);
        // A null sport means all sports; it picks the overview table, and it is passed as is to
        // loadItems for the session list.
        Integer sport = SportStore.getInstance().getSport();
        boolean sessions = args.getSerializable(PagerPeriod.VIEW_KEY) == ViewType.SESSIONS;
        // The sessions come in a list of their own; the tables scroll.
        ViewGroup page = (ViewGroup) inflater.inflate(sessions ? R.layout.pager_sessions : R.layout.pager_overview, content, false);
        View data;
        if (sessions) {
            data = new ListConstructor(requireContext(), inflater).createView(page,
                    loader.loadItems(sport, (SortInfo) args.getSerializable(PagerPeriod.SORT_KEY)));
        } else if (sport == null) {
            data = new OverviewConstructor(requireContext(), inflater).createView(page, loader.loadStatistic());
        } else {
            data = new SportOverviewConstructor(requireContext(), inflater).createView(page, loader.loadSportStatistic(sport));
        }
        // A constructor may return null; the page then keeps only its layout, without data.
        if (data != null) {
            page.addView(data);
        }
        content.addView(page);
        return view;
    }
}
