/*
 * Builds the dialog content for filtering by sport. An "all sports" row comes first, then one row
 * for each sport type the data store returns. All rows go into one list, and both section titles
 * are hidden.
 */
package ch.selvavan.sportlog.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.persistence.DataStore;

public class SelectSportDialogMenu extends SelectSportDialogBase {

    @Override
    protected View createView(Context context, final AlertDialog dialog, final OnSportTypeChanged onSportTypeChanged) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);

        // There is no attachToRoot argument, so the inflater attaches this view to the dialog's
        // list view, unlike the input variant.
        final View view = layoutInflater.inflate(R.layout.select_sport, dialog.getListView());

        view.findViewById(R.id.titleFrequently).setVisibility(View.GONE);
        view.findViewById(R.id.titleOther).setVisibility(View.GONE);

        // Erzeuge "Alle Sportarten"-Item
        ViewGroup rootFrequently = view.findViewById(R.id.listFrequently);
        Drawable image = context.getResources().getDrawable(R.drawable.functions);
        // The icon is tinted with the icon colour before it is handed to the row.
        image.setTint(context.getResources().getColor(R.color.icon));
        // SPORT_ID_ALL makes this row report null to the caller and gives it the extra padding in
        // createItem.
        rootFrequently.addView(createItem(layoutInflater, SPORT_ID_ALL, image, context.getString(R.string.main_all_sports), dialog, onSportTypeChanged));

        // Sport types come from the data store, not from SportTypeConfig as in the input dialog.
        for (SportType sportType : DataStore.getInstance().getSportTypes()) {
            rootFrequently.addView(createItem(layoutInflater, sportType, dialog, onSportTypeChanged));
        }
        return view;
    }
}
