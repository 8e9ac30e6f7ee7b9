/*
 * Shows a dialog with one checkbox per sport type and passes the checked sport type ids to a
 * callback when OK is pressed. Types in DataStore's sorted list come first, followed by other
 * configured types in configured order. With allowAllSports, an "all sports" box at the top checks
 * and disables every sport box, and OK then passes null instead of a list. checkBoxes is filled
 * while the view is built and is never cleared.
 */
package ch.selvavan.sportlog.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.persistence.DataStore;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;


import java.util.ArrayList;
import java.util.List;

public class SelectSportsDialog {
    private final List<CheckBox> checkBoxes = new ArrayList<>();
    private AlertDialog alertDialog;
    private CheckBox allSportsCheckBox;
    private boolean allowAllSports;

    public interface OnSportTypeChanged {
        void setSportType(List<Integer> sportTypeIds);
    }

    /**
     * A null sportTypeIdList starts with every box checked when allowAllSports is true, but with
     * nothing checked when it is false.
     */
    public void showDialog(Context context, List<Integer> sportTypeIdList, boolean allowAllSports, OnSportTypeChanged onSportTypeChanged) {
        this.allowAllSports = allowAllSports;
        int margins = Utils.calculatePixels(context.getResources(), 10);
        alertDialog = new MaterialAlertDialogBuilder(context)
                .setBackgroundInsetTop(margins)
                .setBackgroundInsetBottom(margins)
                .setPositiveButton(android.R.string.ok, (dialog, idx) -> okClicked(onSportTypeChanged))
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // The list view is only the parent used for layout params; the content is set with setView
        // after create().
        View view = createView(context, alertDialog.getListView(), sportTypeIdList);

        alertDialog.setView(view);
        alertDialog.getWindow().setDimAmount(DialogUtils.DIM_AMOUNT);

        alertDialog.show();
    }

    private View createView(Context context, ViewGroup parent, List<Integer> sportTypeIds)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.select_sports, parent, false);
        ViewGroup itemList = view.findViewById(R.id.list);
        List<Integer> sortedSportTypeIdList = new ArrayList<>();
        for (Integer sportTypeId : DataStore.getInstance().getAllSportTypesSorted()) {
            itemList.addView(addItem(context, inflater, parent, SportTypeConfig.getInstance().getById(sportTypeId)));
            sortedSportTypeIdList.add(sportTypeId);

        }
        // Configured types missing from DataStore's sorted list still get a box, appended after
        // the sorted ones.
        for (SportType sportType : SportTypeConfig.getInstance().getSportTypes()) {
            if (!sortedSportTypeIdList.contains(sportType.getId())) {
                itemList.addView(addItem(context, inflater, parent, sportType));
            }
        }
        boolean allChecked = sportTypeIds == null;
        if (allowAllSports) {
            View allView = inflater.inflate(R.layout.select_sports_item, parent, false);
            allSportsCheckBox = allView.findViewById(R.id.checkBox);
            allSportsCheckBox.setText(context.getString(R.string.main_all_sports));
            // 30 px of vertical padding sets the all-sports row apart, and the left padding is
            // reused on the right.
            allView.setPadding(allView.getPaddingLeft(), 30, allView.getPaddingLeft(), 30);
            allSportsCheckBox.setOnClickListener(v -> onAllSportChanged(context, allSportsCheckBox.isChecked()));
            // setChecked does not fire the click listener, so onAllSportChanged is called
            // explicitly below to apply the initial state.
            allSportsCheckBox.setChecked(allChecked);
            itemList.addView(allView, 0);
            // This runs before the per-id loop, so with a non-null list the boxes are first
            // cleared and enabled, and then only the listed ids are checked.
            onAllSportChanged(context, allChecked);
        }
        // Ids in the list that match no box are ignored.
        if (!allChecked) {
            for (CheckBox checkBox : checkBoxes) {
                if (sportTypeIds.contains(((SportType) checkBox.getTag()).getId())) {
                    checkBox.setChecked(true);
                }
            }
        }
        return view;
    }

    private View addItem(Context context, LayoutInflater inflater, ViewGroup parent, SportType sportType) {
        View view = inflater.inflate(R.layout.select_sports_item, parent, false);
        CheckBox checkBox = view.findViewById(R.id.checkBox);
        // okClicked and onAllSportChanged read the SportType back from the tag.
        checkBox.setTag(sportType);
        checkBox.setText(sportType.toString());
        checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, sportType.getDrawable(context), null);
        checkBox.setOnClickListener(v -> updateOkButton());
        checkBoxes.add(checkBox);
        return view;
    }

    private void onAllSportChanged(Context context, boolean checked) {
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setEnabled(!checked);
            checkBox.setChecked(checked);
            Drawable drawable = ((SportType)checkBox.getTag()).getDrawable(context);
            // Alpha 50 of 255 fades the icons while all sports is selected, and 255 is fully
            // opaque.
            drawable.setAlpha(checkBox.isChecked() ? 50 : 255);
            checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        updateOkButton();
    }

    private void updateOkButton() {
        if (allowAllSports) {
            // With allowAllSports, OK stays enabled only while at least one sport box is checked.
            // Without it, OK is always enabled and an empty list can be returned.
            boolean checked = checkBoxes.stream().anyMatch(CheckBox::isChecked);
            Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // getButton returns null before the dialog is shown, which is the case for the call
            // made while createView runs.
            if (okButton != null) {
                okButton.setEnabled(checked);
            }
        }
    }

    private void okClicked(OnSportTypeChanged onSportTypeChanged) {
        List<Integer> sportTypeIds = null;
        // allSportsCheckBox is null when allowAllSports was false, so a list is always built. For
        // example, boxes for ids 1, 2 and 3 with 1 and 3 checked give [1, 3] in display order.
        if (allSportsCheckBox == null || !allSportsCheckBox.isChecked()) {
            sportTypeIds = new ArrayList<>();
            for(CheckBox childCheckBox : checkBoxes) {
                SportType sportType = (SportType) childCheckBox.getTag();
                if (childCheckBox.isChecked()) {
                    sportTypeIds.add(sportType.getId());
                }
            }
        }
        onSportTypeChanged.setSportType(sportTypeIds);
    }
}
