package ch.selvavan.sportlog.analyze.config;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the period list adapters: holds the list that the rows show.
 */
abstract class ListAdapter<T> extends BaseAdapter {

    private final List<T> items;

    ListAdapter(List<T> items) {
        this.items = items;
    }

    List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
