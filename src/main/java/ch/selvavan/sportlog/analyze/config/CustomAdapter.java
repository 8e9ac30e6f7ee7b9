/*
 * Renders each ModelCustom, a user-defined period, as a row. getView inflates the custom item
 * layout, binds the model at that position and passes the PeriodConfigActivity to the binding, so
 * row actions reach that activity.
 */
package ch.selvavan.sportlog.analyze.config;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.selvavan.sportlog.databinding.PeriodConfigItemCustomBinding;

import java.util.List;

class CustomAdapter extends ListAdapter<ModelCustom> {

    /**
     * Given to every row binding as its activity.
     */
    private final PeriodConfigActivity periodConfigActivity;

    public CustomAdapter(List<ModelCustom> items, PeriodConfigActivity periodConfigActivity) {
        super(items);
        this.periodConfigActivity = periodConfigActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        PeriodConfigItemCustomBinding itemBinding = PeriodConfigItemCustomBinding.inflate(inflater, parent, false);
        itemBinding.setModelCustom(getItems().get(position));
        itemBinding.setActivity(periodConfigActivity);
        return itemBinding.getRoot();
    }
}
