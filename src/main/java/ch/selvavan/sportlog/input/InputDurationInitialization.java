/*
 * Builds the hour, minute and optional second fields inside the activity's rowDuration container,
 * wires listeners that move focus on to the next field once a field holds a full value, pads
 * fields when they lose focus, and then fills in a starting duration. setDuration must run after
 * the activity's layout is set, because every control, including the distance field that takes
 * focus last, is looked up through activity.findViewById. The hourFirst flag is shared by the hour
 * field's focus listener and its text listener.
 */
package ch.selvavan.sportlog.input;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ch.selvavan.sportlog.R;

import java.util.Locale;

/**
 * Initialization of the input view for the duration of an item.
 */
public class InputDurationInitialization {

    private final Activity activity;
    /**
     * Chooses both the inflated layout and the focus chain, and decides whether a seconds value is
     * written.
     */
    private final boolean showSeconds;
    /**
     * Starts as null, becomes TRUE on the hour field's first focus and FALSE on its second focus,
     * and then stays FALSE.
     */
    private Boolean hourFirst;


    public InputDurationInitialization(Activity activity, boolean showSeconds) {
        this.activity = activity;
        this.showSeconds = showSeconds;
    }


    public void setDuration(int durationInSec) {

        // Example: 3725 s gives min 62, so hours "1", minutes "02" and seconds "05"; hours are not
        // padded or capped.
        int min = durationInSec / 60;
        String hours = String.valueOf(min / 60);
        String minutes = formatTwoDigits(min % 60);
        String seconds = formatTwoDigits(durationInSec % 60);

        ViewGroup rowDuration = activity.findViewById(R.id.rowDuration);
        LayoutInflater inflater = activity.getLayoutInflater();
        if (showSeconds) {
            inflater.inflate(R.layout.input_duration_seconds, rowDuration);
            initEditTextHour();
            // With seconds the chain is minutes, then seconds, then distance; without them minutes
            // leads straight to distance.
            initEditText(R.id.durationMin, R.id.durationSec);
            initEditText(R.id.durationSec, R.id.distance);
        } else {
            inflater.inflate(R.layout.input_duration, rowDuration);
            initEditTextHour();
            initEditText(R.id.durationMin, R.id.distance);
        }

        // set the duration after initialising the controls
        if (durationInSec > 0) {
            // setText fires the text watchers too, so a two-character value such as "10" hours
            // asks the minute field to take focus.
            setText(R.id.durationHour, hours);
            setText(R.id.durationMin, minutes);
            if (showSeconds) {
                setText(R.id.durationSec, seconds);
            }
        }
    }


    private void setText(int ctrlResId, String text) {
        TextView textView = activity.findViewById(ctrlResId);
        textView.setText(text);
    }


    private void initEditTextHour() {
        EditText ctrl = activity.findViewById(R.id.durationHour);
        ctrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Parsed as (hourFirst and one char) or two chars: two digits always advance, and
                // a single digit advances only during the first focus session.
                if (Boolean.TRUE.equals(hourFirst) && editable.length() == 1 || editable.length() == 2) {
                    activity.findViewById(R.id.durationMin).requestFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }
        });
        ctrl.setOnFocusChangeListener((v, isFocused) -> {
            if (isFocused) {
                if (hourFirst == null) {
                    // first setting of focus after activity was shown
                    hourFirst = Boolean.TRUE;
                } else if (hourFirst) {
                    hourFirst = Boolean.FALSE;
                }
            } else {
                // An hour field left empty becomes "0", so a blank hour is read back as zero.
                if (ctrl.getText().toString().length() == 0) {
                    ctrl.setText("0");
                }
            }
        });
    }


    private void initEditText(int ctrlResId, int ctrlResIdNextFocus) {
        EditText ctrl = activity.findViewById(ctrlResId);
        ctrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a two-character entry is complete; one character waits for more typing or
                // for the focus-loss padding below.
                if (editable.length() == 2) {
                    try {
                        int value = Integer.parseInt(editable.toString());
                        // "45" moves on; "75" or "-1" stays selected so the next keystroke
                        // replaces it.
                        if (value >= 0 && value < 60) {
                            if (ctrl == activity.getCurrentFocus()) {
                                // focus may have been updated (from another listener)
                                activity.findViewById(ctrlResIdNextFocus).requestFocus();
                            }
                        } else {
                            ctrl.selectAll();   // value is out of range
                        }
                    } catch (NumberFormatException e) {
                        ctrl.selectAll();   // value is not a valid number
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }
        });
        ctrl.setOnFocusChangeListener((v, isFocused) -> {
            if (!isFocused) {
                String text = ctrl.getText().toString();
                // A single digit such as "7" is padded to "07"; a single non-digit character is
                // left unchanged.
                if (text.length() == 1) {
                    try {
                        int value = Integer.parseInt(text);
                        if (value >= 0) {
                            ctrl.setText(formatTwoDigits(value));
                        }
                    } catch (NumberFormatException e) {
                        // ignored, field will not be set to "00"
                    }
                } else if (text.length() == 0) {
                    ctrl.setText("00");
                }
            }
        });
    }


    private static String formatTwoDigits(int i) {
        // A fixed locale keeps the digits independent of the device's default locale, since
        // Integer.parseInt reads them back later.
        return String.format(Locale.GERMAN, "%02d", i);
    }

}
