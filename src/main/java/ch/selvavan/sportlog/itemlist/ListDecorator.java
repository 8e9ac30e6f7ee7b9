/*
 * Attaches behaviour to a list of SportItems. A tap opens DetailActivity with the ids of every row
 * and the tapped position, and a long press builds a context menu to edit, delete after
 * confirmation, or show tour information. Each adapter item must be a SportItem, and each row
 * view's tag must hold its SportItem, because the context menu reads the item from that tag.
 */
package ch.selvavan.sportlog.itemlist;

import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.detail.DetailActivity;
import ch.selvavan.sportlog.input.InputActivity;
import ch.selvavan.sportlog.persistence.SportItemWriteFacade;
import ch.selvavan.sportlog.tour.TourActivity;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.EventTracking;

/**
 * Decorating the list view with click listeners and a context menu.
 */
public class ListDecorator {

    /**
     * Called only after the user confirms and SportItemWriteFacade.delete has returned, so the
     * caller can drop the item from its own state.
     */
    public interface OnDeleteCallback {
        void deleted(SportItem item);
    }

    /**
     * onDeleteCallback may be null, in which case the item is deleted without notifying anyone.
     */
    public static void decorate(ListView listView, boolean showTourInfo, OnDeleteCallback onDeleteCallback) {
        Context context = listView.getContext();

        listView.setOnItemClickListener((parent, view, position, id) -> showDetails(context, parent, position));

        // The menu is rebuilt on each long press, so each listener captures the item of the
        // pressed row.
        listView.setOnCreateContextMenuListener((menu, v, menuInfo) -> {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            SportItem item = (SportItem) info.targetView.getTag();

            // Group 0 with ids and order 1, 2 and 3 keeps edit, delete and tour info in that
            // order.
            menu.add(0, 1, 1, R.string.menu_edit).setOnMenuItemClickListener(mi -> {
                Intent intent = new Intent(context, InputActivity.class);
                intent.putExtra(InputActivity.INTENT_KEY_ITEM, item);
                context.startActivity(intent);
                return true;
            });

            menu.add(0, 2, 2, R.string.menu_delete).setOnMenuItemClickListener(mi -> {
                delete(context, item, onDeleteCallback);
                return true;
            });

            // The tour entry needs both the caller's flag and an item that has a tour.
            if (showTourInfo && item.hasTour()) {
                menu.add(0, 3, 3, R.string.menu_tour_info).setOnMenuItemClickListener(mi -> {
                    TourActivity.showTour(context, item.getTour());
                    return true;
                });
            }
        });
    }


    private static void showDetails(Context context, AdapterView<?> parentView, int position) {
        // Ids are collected in adapter order, so the detail screen sees the same order and the
        // position indexes into this array.
        int count = parentView.getCount();
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = ((SportItem) parentView.getItemAtPosition(i)).getId();
        }
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DetailActivity.INTENT_KEY_ITEMS, ids);
        intent.putExtra(DetailActivity.INTENT_KEY_POSITION, position);
        context.startActivity(intent);
        // The event is logged after the start request, once per tap.
        EventTracking.logEvent(EventTracking.SHOW_DETAILS);
    }


    private static void delete(Context context, SportItem item, OnDeleteCallback onDeleteCallback) {
        // The confirmation text names the item's date and its duration with unit; deletion runs
        // only in the confirm listener.
        DialogUtils.showConfirmation(context,
                context.getString(R.string.items_delete_confirm, DateUtils.toDateString(item.getDate()), item.getDurationWithUnit()),
                (dialog, which) -> {
                    SportItemWriteFacade.delete(item);
                    if (onDeleteCallback != null) {
                        onDeleteCallback.deleted(item);
                    }
                },
                null);
    }

}
