/*
 * Renders each ModelCommon of the list as a row. getView inflates the period config item layout,
 * binds the model at that position and passes the PeriodConfigActivity to the binding as click
 * handler, so row clicks reach that activity.
 */
package ch.selvavan.sportlog.analyze.config;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.selvavan.sportlog.databinding.PeriodConfigItemBinding;

import java.util.List;

class CommonAdapter extends ListAdapter<ModelCommon> {

    /**
     * Shared by every row binding as its click handler.
     */
    private final PeriodConfigActivity periodConfigActivity;

    public CommonAdapter(List<ModelCommon> items, PeriodConfigActivity periodConfigActivity) {
        super(items);
        this.periodConfigActivity = periodConfigActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        PeriodConfigItemBinding itemBinding = PeriodConfigItemBinding.inflate(inflater, parent, false);
        itemBinding.setModelCommon(getItems().get(position));
        itemBinding.setClickHandler(periodConfigActivity);
        return itemBinding.getRoot();
    }
}
