/*
 * Builds the dialog content used to pick a sport for an entry. Recently used sports come first, in
 * the order the data store returns them, followed by every other configured sport. The ids placed
 * in the recent list are collected so the second list can skip them, and each section title is
 * hidden when its section would be empty.
 */
package ch.selvavan.sportlog.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.util.SportTypeConfig;

import java.util.ArrayList;
import java.util.List;

public class SelectSportDialogInput extends SelectSportDialogBase {

    @Override
    protected View createView(Context context, final AlertDialog dialog, final OnSportTypeChanged onSportTypeChanged) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View view = layoutInflater.inflate(R.layout.select_sport, dialog.getListView(), false);

        // Collects the ids shown under the recent heading, so no sport appears twice.
        List<Integer> sportTypeIdsInUse = new ArrayList<>();

        // 'Kürzlich verwendet' Ansicht initialisieren
        List<Integer> recentSportTypes = DataStore.getInstance().getRecentSportTypesSorted();
        // With no recent sports, both titles are hidden and every sport appears in the other list
        // with no heading.
        if (recentSportTypes.isEmpty()) {
            // Keine Sportarten verwendet - gar keine Zeile!
            view.findViewById(R.id.titleFrequently).setVisibility(View.GONE);
            view.findViewById(R.id.titleOther).setVisibility(View.GONE);
        } else {
            // Mindestens eine Sportart wurde verwendet, ihre Zeilen hinzufügen
            ViewGroup rootFrequently = view.findViewById(R.id.listFrequently);
            for (Integer sportTypeId : recentSportTypes) {
                SportType sportType = SportTypeConfig.getInstance().getById(sportTypeId);
                rootFrequently.addView(createItem(layoutInflater, sportType, dialog, onSportTypeChanged));
                sportTypeIdsInUse.add(sportTypeId);
            }
        }

        // 'Andere' Ansicht initialisieren
        ViewGroup rootOther = view.findViewById(R.id.listOther);
        boolean otherFound = false;
        for (SportType item : SportTypeConfig.getInstance().getSportTypes()) {
            // Example: recent {3, 1} and configured {1, 2, 3} leave only sport 2 in the other
            // list.
            if (!sportTypeIdsInUse.contains(item.getId())) {
                rootOther.addView(createItem(layoutInflater, item, dialog, onSportTypeChanged));

                otherFound = true;
            }
        }
        // If every configured sport already appears in the recent list, the other title is hidden.
        if (!otherFound) {
            view.findViewById(R.id.titleOther).setVisibility(View.GONE);
        }
        return view;
    }
}
