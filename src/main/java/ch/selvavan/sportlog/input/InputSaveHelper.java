/*
 * Reads the input form's controls, checks the numeric fields, builds a SportItem and inserts or
 * updates it through SportItemWriteFacade. All checks run before anything is stored, so one
 * invalid field stops the save and nothing is written. save returns the stored item, or null after
 * showing a warning: on bad input it also focuses the control at fault, and on a storage failure
 * it logs the exception.
 */
package ch.selvavan.sportlog.input;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.persistence.SportItemWriteFacade;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.ErrorLogger;
import ch.selvavan.sportlog.util.EventTracking;
import ch.selvavan.sportlog.util.InputException;
import ch.selvavan.sportlog.util.Utils;

import com.google.android.material.checkbox.MaterialCheckBox;

import java.time.LocalDate;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Validating the input of an item and saving it.
 */
class InputSaveHelper {

    private final Activity activity;


    InputSaveHelper(Activity activity) {
        this.activity = activity;
    }


    /**
     * A null inputItem creates a new item; otherwise the new object keeps inputItem's database id,
     * UUID and external id and replaces every other field.
     */
    SportItem save(SportItem inputItem, boolean showSeconds, LocalDate date) {
        SportItem item = null;

        // checking input
        int duration = 0;
        int distance = 0;
        int height = 0;
        int heartbeat = 0;
        int energy = 0;
        // Fields are checked in this order, and the first failure ends checking. An empty field
        // counts as 0 without a range check.
        try {
            duration = getDuration(showSeconds);
            distance = getDistance();
            height = getIntValue(R.id.height, R.string.input_enter_valid_height, 0, Integer.MAX_VALUE);
            heartbeat = getIntValue(R.id.heartbeat, R.string.input_enter_valid_heartbeat, 50, 250);
            energy = getIntValue(R.id.energy, R.string.input_enter_valid_energy, 0, Integer.MAX_VALUE);
        } catch (InputException e) {
            DialogUtils.showWarning(activity, R.string.wrong_input, e.getMessage());
            // Each InputException carries the resource id of the control to focus; duration errors
            // always point at the minute field.
            activity.findViewById(e.getCtrlResId()).requestFocus();
            return null;
        }

        // retrieving data
        int sportId = (int) activity.findViewById(R.id.sport).getTag();
        Set<String> equipment = getEquipment();
        String track = getTextViewContent(R.id.track).trim();
        String tour = getTextViewContent(R.id.tour).trim();
        String comments = getTextViewContent(R.id.comment).trim();

        // saving the new or changed item
        try {
            if (inputItem == null) {
                // A new item gets a random UUID, the current time in milliseconds and no external
                // id.
                item = new SportItem(
                        UUID.randomUUID().toString(),
                        System.currentTimeMillis(),
                        date,
                        sportId,
                        duration,
                        distance,
                        height,
                        heartbeat,
                        energy,
                        equipment,
                        track,
                        tour,
                        comments,
                        null);

                SportItemWriteFacade.insert(item, EventTracking.SESSION_ADDED);

            } else {
                long id = inputItem.getId();
                item = new SportItem(
                        inputItem.getUuid(),
                        System.currentTimeMillis(),
                        date,
                        sportId,
                        duration,
                        distance,
                        height,
                        heartbeat,
                        energy,
                        equipment,
                        track,
                        tour,
                        comments,
                        inputItem.getExternalId());
                // The constructor takes no database id, so it is set afterwards so that update
                // targets the existing row.
                item.setId(id);
                SportItemWriteFacade.update(item);
            }
        }

        // file or database error
        catch (Exception e) {
            DialogUtils.showWarning(activity, R.string.input_error_saving_title, R.string.input_error_saving_text);
            ErrorLogger.logException("Error saving item", e);
            return null;
        }

        return item;
    }


    private Set<String> getEquipment() {
        Set<String> equipment = new HashSet<>();
        ViewGroup equipmentLayout = activity.findViewById(R.id.equipmentContainer);
        for (int i = 0; i < equipmentLayout.getChildCount(); i++) {
            View ctrl = equipmentLayout.getChildAt(i);
            // Only checked MaterialCheckBox children count; each one's tag must be a String, and
            // duplicate tags collapse into one entry in the set.
            if (ctrl instanceof MaterialCheckBox) {
                MaterialCheckBox checkBox = (MaterialCheckBox) ctrl;
                if (checkBox.isChecked()) {
                    equipment.add((String) checkBox.getTag());
                }
            }
        }
        return equipment;
    }

    // duration in seconds, e.g. 0h 45min 00sec -> 2700
    private int getDuration(boolean showSeconds) throws InputException {
        try {
            int duration = 0;

            String textHours = getTextViewContent(R.id.durationHour);
            if (Utils.isNotBlank(textHours)) {
                // Example: hours "1", minutes "30", seconds "15" gives 3600 + 1800 + 15 = 5415.
                duration += 3600 * Integer.parseInt(textHours);
            }

            String textMinutes = getTextViewContent(R.id.durationMin);
            if (Utils.isNotBlank(textMinutes)) {
                int min = Integer.parseInt(textMinutes);
                // The thrown exception only routes into the catch below, which turns any parse or
                // range failure into one duration message.
                if (min >= 60) throw new Exception();
                duration += 60 * min;
            }
            if (showSeconds) {
                String textSeconds = getTextViewContent(R.id.durationSec);
                if (Utils.isNotBlank(textSeconds)) {
                    int sec = Integer.parseInt(textSeconds);
                    if (sec >= 60) throw new Exception();
                    duration += sec;
                }
            }

            return duration;
        } catch (Exception e) {
            throw new InputException(activity.getString(R.string.input_enter_valid_duration), R.id.durationMin);
        }
    }

    private int getDistance() throws InputException {
        try {
            int distance = 0;
            String text = getTextViewContent(R.id.distance);
            if (Utils.isNotBlank(text)) {
                // Distance is kept in thousandths of the entered unit: "12.5" becomes 12500.
                distance = parseDistance(text);
                if (distance < 0) throw new Exception();
            }
            return distance;
        } catch (Exception e) {
            throw new InputException(activity.getString(R.string.input_enter_valid_distance), R.id.distance);
        }
    }

    private int getIntValue(int ctrlResId, int msgResId, int min, int max) throws InputException {
        int value = 0;

        String text = getTextViewContent(ctrlResId);
        if (Utils.isNotBlank(text)) {
            try {
                value = Integer.parseInt(text);
                // Example: heartbeat "300" is above the upper bound of 250 and fails, while a
                // blank heartbeat is returned as 0.
                if (value < min || value > max) throw new Exception();
            } catch (Exception e) {
                throw new InputException(activity.getString(msgResId), ctrlResId);
            }
        }
        return value;
    }

    private String getTextViewContent(int resId) {
        TextView textView = activity.findViewById(resId);
        return textView.getText().toString();
    }


    private int parseDistance(String text) throws Exception {
        String[] parts;
        if (text.contains(".")) {
            // The limit -1 keeps trailing empty parts, so "3." splits into "3" and "" rather than
            // a single part.
            parts = text.split("\\.", -1);
        } else if (text.contains(",")) {
            parts = text.split(",", -1);
        } else {
            return Integer.parseInt(text) * 1000;
        }

        // More than one separator, as in "1.2.3", gives more than two parts and is rejected.
        if (parts.length != 2) {
            throw new Exception();
        }
        // An empty whole part allows ".5", which gives 0 + 500 = 500.
        int result = parts[0].equals("") ? 0 : Integer.parseInt(parts[0]);
        result *= 1000;
        String digits = parts[1];
        // Digits after the first three are dropped, so "3.1234" gives 3123; shorter fractions are
        // padded to thousandths, so "3,25" gives 3000 + 250 = 3250.
        if (digits.length() > 3) {
            digits = digits.substring(0, 3);
        } else if (digits.length() == 2) {
            digits += "0";
        } else if (digits.length() == 1) {
            digits += "00";
        } else if (digits.length() == 0) {
            digits = "0";
        }
        result += Integer.parseInt(digits);
        return result;
    }

}
