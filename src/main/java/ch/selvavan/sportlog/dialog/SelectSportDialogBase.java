/*
 * Common base for the sport selection dialogs. showDialog builds a Material alert dialog with only
 * a cancel button, asks the subclass for its content view and shows it with a dimmed background.
 * Subclasses build their rows with createItem. Each row stores its sport id as a view tag, and a
 * click reports that id to the caller, dismisses the dialog and notifies the event dispatcher and
 * event tracking.
 */
package ch.selvavan.sportlog.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.EventDispatcher;
import ch.selvavan.sportlog.util.EventTracking;
import ch.selvavan.sportlog.util.Utils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public abstract class SelectSportDialogBase {
    /**
     * Marker id for the "all sports" row; the click handler reports it to the caller as null.
     */
    static final int SPORT_ID_ALL = -1;

    public interface OnSportTypeChanged {
        void setSportType(Integer id);
    }

    public void showDialog(Context context, OnSportTypeChanged onSportTypeChanged) {
        // Utils.calculatePixels turns 10 into a pixel value, which is used as the top and bottom
        // inset of the dialog background.
        int padding = Utils.calculatePixels(context.getResources(), 10);

        AlertDialog dlg = new MaterialAlertDialogBuilder(context)
                .setBackgroundInsetTop(padding)
                .setBackgroundInsetBottom(padding)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // The dialog is created before its view, because the rows inflate against its list view
        // and dismiss it when clicked.
        View view = createView(context, dlg, onSportTypeChanged);
        dlg.setView(view);

        dlg.getWindow().setDimAmount(DialogUtils.DIM_AMOUNT);
        dlg.show();
    }

    View createItem(final LayoutInflater layoutInflater, final SportType sportType, final AlertDialog dlg, final OnSportTypeChanged onSportTypeChanged) {
        return createItem(layoutInflater, sportType.getId(), sportType.getDrawable(layoutInflater.getContext()), sportType.toString(), dlg, onSportTypeChanged);
    }

    View createItem(final LayoutInflater layoutInflater, int sportTypeId, final Drawable image, String caption, final AlertDialog dlg, final OnSportTypeChanged onSportTypeChanged) {
        // attachToRoot is false, so the caller adds the row to its own container; the list view
        // only supplies layout params.
        View item = layoutInflater.inflate(R.layout.select_sport_item, dlg.getListView(), false);

        item.setTag(sportTypeId);

        TextView textView = item.findViewById(R.id.text);
        textView.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);

        // Example: on a screen with density 2, the all-sports row gets 16 px of icon padding and
        // 12 px of padding on each side.
        if (sportTypeId == SPORT_ID_ALL) {
            // Spezialfall 'alle Sportarten': Icon spezialbehandeln
            float density = item.getResources().getDisplayMetrics().density;
            textView.setCompoundDrawablePadding((int) (8 * density));
            int dp6 = (int) (6 * density);
            textView.setPadding(dp6, dp6, dp6, dp6);
        }

        textView.setText(caption);
        item.setOnClickListener(view -> {
            // The id is read from the tag set above, so each row reports its own sport id.
            Integer id = (Integer) view.getTag();
            // The caller receives the new sport before the dialog closes and before the
            // sport-changed event is dispatched.
            onSportTypeChanged.setSportType(id == SPORT_ID_ALL ? null : id);

            dlg.dismiss();
            EventDispatcher.sportChanged();
            EventTracking.logEvent(EventTracking.SPORT_CHANGED);
        });
        return item;
    }

    protected abstract View createView(Context context, AlertDialog dialog, OnSportTypeChanged onSportTypeChanged);
}
