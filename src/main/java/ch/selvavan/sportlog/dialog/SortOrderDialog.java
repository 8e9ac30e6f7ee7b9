/*
 * Shows a single-choice dialog of sort criteria, with a header that toggles between ascending and
 * descending order. The dialog edits a new SortInfo built from the one passed in, and never edits
 * the passed object itself. The edited info reaches the caller only through onSortInfoChanged when
 * OK is pressed. The header sits in the list view, so list positions are one higher than the
 * criteria indices; both the checked position and the click handler allow for this.
 */
package ch.selvavan.sportlog.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SortCriteria;
import ch.selvavan.sportlog.business.SortInfo;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.EventTracking;
import ch.selvavan.sportlog.util.GuiHelper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class SortOrderDialog {
    public interface OnSortInfoChanged {
        void setSortInfo(SortInfo newSortInfo);
    }
    public static void showDialog(Context context, SortInfo sortInfo, OnSortInfoChanged onSortInfoChanged) {
        // The new SortInfo is the working copy, which the header and list clicks change before OK.
        showDialogInternal(context, new SortInfo(sortInfo), onSortInfoChanged);
    }

    private static void showDialogInternal(final Context context, final SortInfo sortInfo, final OnSortInfoChanged onSortInfoChanged) {
        String[] items = new String[SortCriteria.values().length];
        // Defaults to position 1, the first criterion below the header, when no criterion matches.
        int checkedItem = 1;
        for (int i = 0; i < SortCriteria.values().length; i++) {
            SortCriteria sortCriteria = SortCriteria.values()[i];
            items[i] = sortCriteria.toString(context);
            if (sortCriteria.equals(sortInfo.getSortCriteria())) {
                // Example: if the current criterion has index 2, the checked list position is 3.
                checkedItem = i + 1;
            }
        }

        // The click handler's which is a list position that counts the header, so which - 1 gives
        // the criteria index.
        AlertDialog dlg = new MaterialAlertDialogBuilder(context)
                .setSingleChoiceItems(items, checkedItem, (dialog, which) ->
                        sortInfo.setSortCriteria(SortCriteria.values()[which - 1])
                )
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Only OK passes the edited info on, and it also logs the change.
                    onSortInfoChanged.setSortInfo(sortInfo);
                    EventTracking.logEvent(EventTracking.SORT_ORDER_CHANGED);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        View sortOrderHeader = LayoutInflater.from(context).inflate(R.layout.sort_order_header, dlg.getListView(), false);
        initSortOrder(sortOrderHeader, sortInfo);
        // Adding the header is what makes each list position one higher than its criteria index.
        dlg.getListView().addHeaderView(sortOrderHeader);

        dlg.getWindow().setDimAmount(DialogUtils.DIM_AMOUNT);
        dlg.show();
    }

    private static void initSortOrder(final View sortOrder, final SortInfo sortInfo) {
        setSortOrderDescending(sortOrder, sortInfo.isSortOrderDescending());
        sortOrder.findViewById(R.id.sortOrder).setOnClickListener(v -> {
            // Toggles the order on the working copy and updates the header right away; the clicked
            // view is passed on, so sortText and sortImage are looked up inside it.
            sortInfo.setSortOrderDescending(!sortInfo.isSortOrderDescending());
            setSortOrderDescending(v, sortInfo.isSortOrderDescending());
        });
    }

    private static void setSortOrderDescending(View sortOrder, boolean descending) {
        // Descending shows the descending text with the expand_more icon; ascending shows the
        // ascending text with expand_less.
        GuiHelper.setText(sortOrder, R.id.sortText, descending ? R.string.main_sort_desc : R.string.main_sort_asc);
        GuiHelper.setImage(sortOrder, R.id.sortImage, descending ? R.drawable.expand_more : R.drawable.expand_less);
    }
}
