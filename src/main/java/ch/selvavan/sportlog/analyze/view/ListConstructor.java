/*
 * Builds a scrollable list of sport items. createView returns null for a null list; otherwise it
 * inflates the list layout, binds a SportItemAdapter over the given list and lets ListDecorator
 * attach item behaviour whose callback removes items.
 */
package ch.selvavan.sportlog.analyze.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.itemlist.ListDecorator;
import ch.selvavan.sportlog.itemlist.SportItemAdapter;

import java.util.List;

public class ListConstructor {

    private final Context context;
    private final LayoutInflater inflater;

    public ListConstructor(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public View createView(ViewGroup container, List<SportItem> items) {
        if (items != null) {
            return getDetails(container, items);
        } else {
            return null;
        }
    }

    private View getDetails(ViewGroup container, List<SportItem> items) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.listview, container, false);

        SportItemAdapter adapter = new SportItemAdapter(context, items, false);
        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        // The callback removes the item from the same list the adapter reads, which is also the
        // caller's list, so notifyDataSetChanged must follow for the ListView to redraw.
        ListDecorator.decorate(listView, true, item -> {
            items.remove(item);
            adapter.notifyDataSetChanged();
        });

        return view;
    }

}
