/*
 * Turns a list of SportItem into list rows, in one of two layouts chosen once in the constructor.
 * getView reuses a recycled row when one is given and otherwise inflates a new one. It then fills
 * the icon, the info, the optional text and the date fields, and tags the row with its item so a
 * row view leads back to its session.
 */
package ch.selvavan.sportlog.itemlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.GuiHelper;

import java.util.List;

/**
 * Rows of sessions: sport icon, date, info and text. It keeps the caller's list, and each row
 * carries its SportItem as tag.
 */
public class SportItemAdapter extends ArrayAdapter<SportItem> {

    /**
     * Fixed for the adapter's life, so every recycled view already has the matching layout.
     */
    private final boolean tourItems;

    /**
     * With tourItems, the rows of a tour's stages in their own layout.
     */
    public SportItemAdapter(Context context, List<SportItem> items, boolean tourItems) {
        // Resource 0 is passed because getView inflates rows itself, so ArrayAdapter's default
        // view is never used.
        super(context, 0, items);
        this.tourItems = tourItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(tourItems ? R.layout.tour_item : R.layout.item, parent, false);
        }
        SportItem item = getItem(position);
        // The tag is set on every bind, since a recycled view still carries its previous item.
        convertView.setTag(item);
        GuiHelper.setImage(convertView, R.id.image, item.getSportType().getBitmap(getContext()));
        GuiHelper.setText(convertView, R.id.info, item.getInfo(getContext()));
        String text = item.getText();
        GuiHelper.setText(convertView, R.id.text, text);
        // Hidden rather than just emptied, so rows without text take no space.
        convertView.findViewById(R.id.text).setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // Tour rows show date and weekday in one field, while normal rows use two separate fields.
        if (tourItems) {
            GuiHelper.setText(convertView, R.id.date, DateUtils.toDateStringWithWeekday(item.getDate()));
        } else {
            GuiHelper.setText(convertView, R.id.date, DateUtils.toDateString(item.getDate()));
            GuiHelper.setText(convertView, R.id.weekday, DateUtils.toWeekday(item.getDate()));
        }
        return convertView;
    }
}
