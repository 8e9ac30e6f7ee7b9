/*
 * Lets the user define a custom analysis period and returns it to the caller: either the most
 * recent number of days, or a range between two picked dates. The radio group sets the type and
 * which input rows are shown, and the date buttons open a picker that fills startDate and endDate.
 * The save menu action validates the input into a ModelCustomRecent or ModelCustomRange and
 * finishes with RESULT_OK and the model under KEY_DATA. Invalid input throws InputException, which
 * save turns into a warning dialog while the screen stays open.
 */
package ch.selvavan.sportlog.analyze.config;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.EventTracking;
import ch.selvavan.sportlog.util.InputException;

import com.google.android.material.button.MaterialButton;

import java.time.LocalDate;

import java.util.function.Consumer;

public class CreatePeriodConfigActivity extends BaseActivity {

    /**
     * Extra name under which save places the created model in the result intent.
     */
    static final String KEY_DATA = "data";

    /**
     * Set only through radioButtonChanged; it decides which branch getModelCustom validates.
     */
    private PeriodConfigType type;

    /**
     * Null until a date is picked in the dialog; checkDates rejects a save while either is still
     * null.
     */
    private LocalDate startDate;
    private LocalDate endDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.period_config_create);

        RadioGroup typeGroup = findViewById(R.id.type);
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> radioButtonChanged(checkedId));
        RadioButton rbRecent = findViewById(R.id.typeRecent);
        // The listener is attached first, so this click runs radioButtonChanged and starts the
        // screen in recent mode with the range rows hidden.
        rbRecent.performClick();

        MaterialButton btnPeriodStart = findViewById(R.id.startDate);
        btnPeriodStart.setOnClickListener(view -> onStartDateClicked());
        MaterialButton btnPeriodEnd = findViewById(R.id.endDate);
        btnPeriodEnd.setOnClickListener(view -> onEndDateClicked());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionSave) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void radioButtonChanged(int checkedId) {
        // Any checked id other than the recent button counts as a range.
        if (checkedId == R.id.typeRecent) {
            type = PeriodConfigType.RECENT;
            displayRecent(View.VISIBLE);
            displayRange(View.GONE);
        } else {
            type = PeriodConfigType.RANGE;
            displayRecent(View.GONE);
            displayRange(View.VISIBLE);
        }
    }

    private void displayRecent(int visibility) {
        findViewById(R.id.rowDays).setVisibility(visibility);
        findViewById(R.id.sepDays).setVisibility(visibility);
    }

    private void displayRange(int visibility) {
        findViewById(R.id.rowStart).setVisibility(visibility);
        findViewById(R.id.sepStart).setVisibility(visibility);
        findViewById(R.id.rowEnd).setVisibility(visibility);
        findViewById(R.id.sepEnd).setVisibility(visibility);
    }

    private void onStartDateClicked() {
        onDateClicked(startDate, R.id.startDate, d -> startDate = d);
    }

    private void onEndDateClicked() {
        onDateClicked(endDate, R.id.endDate, d -> endDate = d);
    }

    private void onDateClicked(LocalDate date, int viewId, Consumer<LocalDate> action) {
        // With no earlier choice, the picker opens on today.
        LocalDate initialDate = date != null ? date : LocalDate.now();
        DialogUtils.showDatePicker(getSupportFragmentManager(), initialDate, pickedDate -> {
            action.accept(pickedDate);
            TextView tv = findViewById(viewId);
            // The chosen date becomes the button's own text, since MaterialButton is a TextView.
            tv.setText(DateUtils.toDateString(pickedDate));
        });
    }

    private void save() {
        try {
            Intent intent = new Intent();
            intent.putExtra(KEY_DATA, getModelCustom());
            setResult(RESULT_OK, intent);
            EventTracking.logEvent(EventTracking.PERIOD_CREATE);
            finish();
        } catch (InputException e) {
            DialogUtils.showWarning(this, R.string.wrong_input, e.getMessage());
            // Date errors carry no control id, so only the days error moves focus.
            if (e.getCtrlResId() != null) {
                findViewById(e.getCtrlResId()).requestFocus();
            }
        }
    }

    private ModelCustom getModelCustom() throws InputException {
        if (type == PeriodConfigType.RECENT) {
            return new ModelCustomRecent(getDays());
        } else {
            checkDates();
            return new ModelCustomRange(startDate, endDate);
        }
    }

    private int getDays() throws InputException {
        String value = getEditText(R.id.days);
        try {
            // Empty text is read as 0. Like non-numeric text or any value below 2, it ends in the
            // range error, so "1" fails and "2" passes.
            int days = TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
            if (days < 2) {
                throw new NumberFormatException();
            }
            return days;
        } catch (NumberFormatException e) {
            String msg = String.format(getString(R.string.error_value_range), 2, 999);
            throw new InputException(msg, R.id.days);
        }
    }

    private void checkDates() throws InputException {
        if (startDate == null) {
            throw new InputException(getString(R.string.error_start_date_missing), null);
        }
        if (endDate == null) {
            throw new InputException(getString(R.string.error_end_date_missing), null);
        }
        // Equal start and end dates pass, giving a one-day range.
        if (startDate.isAfter(endDate)) {
            throw new InputException(getString(R.string.error_start_end_date), null);
        }
    }

    /**
     * Chooses between the days count and the date range inputs.
     */
    enum PeriodConfigType {
        RECENT,
        RANGE,
    }
}
