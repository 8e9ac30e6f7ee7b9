/*
 * Fills a list row from a TourInfo: the sport type's image, the tour name on the first line and
 * the tour's info text on the second.
 */
package ch.selvavan.sportlog.tour;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.TourInfo;
import ch.selvavan.sportlog.util.GuiHelper;

import java.util.List;

/**
 * Adapter for displaying tours in a list.
 */
public class TourItemAdapter extends ArrayAdapter<TourInfo> {

	TourItemAdapter(Context context, List<TourInfo> tourList) {
		// The layout resource is 0 because getView inflates its own row layout and the
		// ArrayAdapter default view is never used.
		super(context, 0, tourList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given and inflates only when there is none.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.tour_list_item, parent, false);
		}

		TourInfo tourInfo = getItem(position);
		GuiHelper.setImage(convertView, R.id.image, tourInfo.getSportType().getBitmap(getContext()));
		GuiHelper.setText(convertView, R.id.firstLine, tourInfo.getTourName());
		GuiHelper.setText(convertView, R.id.secondLine, tourInfo.getInfo(getContext()));

		return convertView;
	}

}
