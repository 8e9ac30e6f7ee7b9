/*
 * Turns a view into a sort control that shows the current criterion and an order arrow, and opens
 * SortOrderDialog on click. On confirmation, the shared SortInfo is updated, the view is redrawn,
 * and the caller's runnable runs. The view must contain sortText and sortImage children.
 */
package ch.selvavan.sportlog.util;

import android.content.Context;
import android.view.View;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SortInfo;
import ch.selvavan.sportlog.dialog.SortOrderDialog;

public class SortButtonDecorator {
    public static void initView(Context context, View view, SortInfo sortInfo, Runnable runnable) {
        updateMenuItem(context, view, sortInfo);
        view.setOnClickListener(v -> showDialog(context, view, sortInfo, runnable));
    }

    private static void updateMenuItem(Context context, View view, SortInfo sortInfo) {
        GuiHelper.setText(view, R.id.sortText, sortInfo.getSortCriteria().getSortText(context));
        // expand_more is shown for descending order and expand_less for ascending.
        GuiHelper.setImage(view, R.id.sortImage, sortInfo.isSortOrderDescending() ? R.drawable.expand_more : R.drawable.expand_less);
    }

    private static void showDialog(Context context, View view, SortInfo sortInfo, Runnable runnable) {
        SortOrderDialog.showDialog(context, sortInfo, chosenSortInfo -> {
            // The chosen values are copied into the caller's SortInfo rather than replacing it, so
            // every holder of that object sees the new order before runnable runs.
            sortInfo.setSortCriteria(chosenSortInfo.getSortCriteria());
            sortInfo.setSortOrderDescending(chosenSortInfo.isSortOrderDescending());
            updateMenuItem(context, view, chosenSortInfo);
            runnable.run();
        });
    }
}
