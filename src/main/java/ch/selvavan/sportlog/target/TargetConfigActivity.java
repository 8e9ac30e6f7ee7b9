/*
 * Screen for creating or editing a target. It fills the form from the item passed in the intent,
 * or from a fresh default item, and keeps that item in step as the user picks sports, period,
 * dates, unit and distribution. On save, updateTargetItem parses the typed value into the item and
 * throws InputException naming the faulty control. validateDistribution may then downgrade the
 * distribution and wait for a warning dialog before the item is stored and the screen closes. The
 * period decides which rows show and can reset the distribution; the unit decides which value
 * fields show and how the stored integer is read and written.
 */
package ch.selvavan.sportlog.target;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.persistence.SqlBuilder;
import ch.selvavan.sportlog.target.persistence.TargetDataStore;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.InputException;
import ch.selvavan.sportlog.util.SelectSportsDialog;
import ch.selvavan.sportlog.util.SportTypeConfig;
import ch.selvavan.sportlog.util.UnitManager;
import ch.selvavan.sportlog.util.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.time.LocalDate;

import java.util.List;
import java.util.UUID;

public class TargetConfigActivity extends BaseActivity {

    public static final String INTENT_KEY_ITEM = "item";

    /**
     * The single working copy of the target; every picker writes into it directly, and save stores
     * it.
     */
    private TargetItem targetItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.target_config);

        // An absent extra means add mode; a present one means editing an existing item.
        targetItem = (TargetItem) getIntent().getSerializableExtra(INTENT_KEY_ITEM);
        if (targetItem == null) {
            setTitle(R.string.target_title_add);
            // Defaults are a yearly period, a custom range from today to 30 days ahead, the count
            // unit, value 0, an empty title, no sports and a linear distribution.
            targetItem = new TargetItem(0L, UUID.randomUUID().toString(), LocalDate.now(),
                    PeriodEnum.YEAR, LocalDate.now(), LocalDate.now().plusDays(30), UnitEnum.COUNT,
                    0, "", null, DistributionEnum.LINEAR);
            // The value fields are cleared rather than filled, so the default 0 is not shown.
            resetValue();
        }
        else {
            setTitle(R.string.target_title_edit);
            initValue();
            setText(R.id.title, targetItem.getTitle());
        }

        updateSportsButton();
        // Must run before updateDistributionButton, because it may reset the distribution to
        // LINEAR for non-yearly periods.
        updatePeriodButton();
        setDateRange(targetItem.getDateFrom(), targetItem.getDateUntil());
        updateUnitButton();
        updateDistributionButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.actionSave) {
            try {
                // Parsing comes first, so a bad value stops the save before the distribution check
                // or any storage.
                updateTargetItem();
                // Storing and finishing wait for the callback, because the check may first show a
                // warning dialog.
                validateDistribution(() -> {
                    TargetDataStore.getInstance().storeTarget(targetItem);
                    finish();
                });
            }
            catch (InputException e) {
                DialogUtils.showWarning(this, R.string.wrong_input, e.getMessage());
                // The exception carries the view ID of the faulty field, so focus moves there.
                findViewById(e.getCtrlResId()).requestFocus();
            }
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    public void onSportClick(View view) {
        new SelectSportsDialog().showDialog(this, targetItem.getSports(), true,
                this::onSportChanged);
    }

    private void onSportChanged(List<Integer> sports) {
        targetItem.setSports(sports);
        updateSportsButton();
    }

    private void updateSportsButton() {
        View sportsButton = findViewById(R.id.sportsButton);
        FlexboxLayout sportIcons = findViewById(R.id.sportIcons);

        // Null sports shows the plain button; any list, even an empty one, switches to the icon
        // row.
        if (targetItem.getSports() == null) {
            sportsButton.setVisibility(View.VISIBLE);
            sportIcons.setVisibility(View.GONE);
        }
        else {
            sportsButton.setVisibility(View.GONE);
            sportIcons.setVisibility(View.VISIBLE);
            sportIcons.removeAllViews();

            float scaleFactor = Utils.getScaleFactor(getResources());
            // Sizes scale with the device factor. For example, a factor of 2 gives 62 px icons
            // with a 6 px right margin and 3 px above and below.
            int iconSize = (int) (31.0f * scaleFactor);
            int margin = (int) (3.0f * scaleFactor);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(iconSize, iconSize);
            layoutParams.setMargins(0, margin / 2, margin, margin / 2);

            for (Integer sportId : targetItem.getSports()) {
                ImageView imageView = new ImageView(this);
                Drawable drawable = SportTypeConfig.getInstance().getById(sportId).getDrawableSmall(this);
                imageView.setImageDrawable(drawable);
                imageView.setLayoutParams(layoutParams);

                sportIcons.addView(imageView);
            }
        }
    }

    public void onPeriodClick(View view) {
        AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setSingleChoiceItems(PeriodEnum.getStrings(this), targetItem.getPeriod().ordinal(),
                        (dialogInterface, which) -> {
                            targetItem.setPeriod(PeriodEnum.ofOrdinal(which));
                            updatePeriodButton();
                            dialogInterface.dismiss();
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.getWindow().setDimAmount(DialogUtils.DIM_AMOUNT);
        dialog.show();
    }

    private void updatePeriodButton() {
        setButtonText(R.id.period, targetItem.getPeriod().getString(this));
        findViewById(R.id.dateRange).setVisibility(
                targetItem.getPeriod() == PeriodEnum.CUSTOM ? View.VISIBLE : View.GONE);

        // Distribution applies only to yearly targets.
        boolean showDistributionRow = targetItem.getPeriod() == PeriodEnum.YEAR;
        showView(findViewById(R.id.distributionRow), showDistributionRow);
        showView(findViewById(R.id.distributionSeparator), showDistributionRow);

        if (!showDistributionRow) {
            // Leaving YEAR forces LINEAR, so a hidden non-linear choice is never saved.
            targetItem.setDistribution(DistributionEnum.LINEAR);
            updateDistributionButton();
        }
    }

    public void onDateFromClick(View view) {
        long from = DateUtils.toEpochMillis(targetItem.getDateFrom());
        long until = DateUtils.toEpochMillis(targetItem.getDateUntil());

        MaterialDatePicker<Pair<Long, Long>> picker =
                MaterialDatePicker.Builder.dateRangePicker()
                .setSelection(Pair.create(from, until))
                .setTitleText(R.string.select_date_range)
                .build();
        // Both picked dates are converted back and written to the item before the button text is
        // refreshed.
        picker.addOnPositiveButtonClickListener(
	        selection -> {
		        LocalDate dateFrom = DateUtils.fromEpochMillis(selection.first);
		        targetItem.setDateFrom(dateFrom);
		        LocalDate dateUntil = DateUtils.fromEpochMillis(selection.second);
		        targetItem.setDateUntil(dateUntil);
		        setDateRange(dateFrom, dateUntil);
	        });
        picker.show(getSupportFragmentManager(), picker.toString());
    }

    public void onUnitClick(View view) {
        // Captured before the dialog opens, so the callback can tell whether the unit really
        // changed.
        int selUnitOrdinal = targetItem.getUnit().ordinal();

        AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setSingleChoiceItems(UnitEnum.getStrings(this), selUnitOrdinal,
                        (dialogInterface, which) -> {
                            if (which != selUnitOrdinal) {
                                targetItem.setUnit(UnitEnum.ofOrdinal(which));
                                updateUnitButton();
                                // The value is cleared on a change because the same number means
                                // something else in another unit.
                                resetValue();
                                int viewId = targetItem.getUnit() == UnitEnum.DURATION ?
                                        R.id.valueHours : R.id.value;
                                findViewById(viewId).requestFocus();
                            }

                            dialogInterface.dismiss();
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.getWindow().setDimAmount(DialogUtils.DIM_AMOUNT);
        dialog.show();
    }

    private void updateUnitButton() {
        setButtonText(R.id.unitType, targetItem.getUnit().getString(this));
        View duration = findViewById(R.id.valueBlockDuration);
        View other = findViewById(R.id.valueBlockOther);
        if (targetItem.getUnit() == UnitEnum.DURATION) {
            duration.setVisibility(View.VISIBLE);
            other.setVisibility(View.GONE);
        }
        else {
            duration.setVisibility(View.GONE);
            other.setVisibility(View.VISIBLE);

            String unit;
	        int maxLength;
	        boolean isIntegerValue;
            // Sets the unit label, the maximum typed length and whether decimals are allowed. Only
            // DISTANCE accepts a decimal separator, and COUNT is limited to 4 digits.
            switch (targetItem.getUnit()) {
                case DISTANCE:
                    unit = UnitManager.getInstance().getDistance();
                    maxLength = 6;
                    isIntegerValue = false;
                    break;
                case ENERGY:
                    unit = UnitManager.getInstance().getEnergy();
                    maxLength = 6;
                    isIntegerValue = true;
                    break;
                case HEIGHT:
                    unit = UnitManager.getInstance().getHeight();
                    maxLength = 6;
                    isIntegerValue = true;
                    break;
                case COUNT:
                    unit = "";
                    maxLength = 4;
                    isIntegerValue = true;
                    break;
                default:
                    unit = "";
                    maxLength = 6;
                    isIntegerValue = true;
                    break;
            }
            setText(R.id.unit, unit);

            EditText value = findViewById(R.id.value);
            // Replaces any earlier filter, so each unit switch sets a fresh length limit.
            value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
            value.setKeyListener(DigitsKeyListener.getInstance(
		            isIntegerValue ? "0123456789" : "0123456789.,"));
        }
    }

    public void onDistributionClick(View view) {
        AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setSingleChoiceItems(DistributionEnum.getStrings(this), targetItem.getDistribution().ordinal(),
                        (dialogInterface, which) -> {
                            targetItem.setDistribution(DistributionEnum.ofOrdinal(which));
                            updateDistributionButton();
                            dialogInterface.dismiss();
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.getWindow().setDimAmount(DialogUtils.DIM_AMOUNT);
        dialog.show();
    }

    private void updateDistributionButton() {
        setButtonText(R.id.distribution, targetItem.getDistribution().getString(this));
    }

    private void initValue() {
        if (targetItem.getUnit() == UnitEnum.DURATION) {
            // Duration is stored in minutes. For example, 135 shows "2" hours with minutes
            // formatted from 15; a value of 0 leaves the hours field blank.
            if (targetItem.getValue() > 0)
                setText(R.id.valueHours, String.valueOf(targetItem.getValue() / 60));
            setText(R.id.valueMinutes, Utils.formatMinutes(targetItem.getValue() % 60));
        } else {
            // Distance is stored as thousandths of the displayed unit, so 5500 shows as 5.5; other
            // units show the integer as is.
            setText(R.id.value,
                    targetItem.getUnit() == UnitEnum.DISTANCE ?
                            Utils.formatNumber(targetItem.getValue() / 1000.0) :
                            String.valueOf(targetItem.getValue()));
        }
    }

    private void resetValue() {
        if (targetItem.getUnit() == UnitEnum.DURATION) {
            setText(R.id.valueHours, "");
            // Minutes default to "00", so a typed hour alone parses as whole hours.
            setText(R.id.valueMinutes, "00");
        }
        else
            setText(R.id.value, "");
    }

    private void updateTargetItem() throws InputException {
	    int value;

        String title = getEditText(R.id.title);
        // The title is written before any validation, so it stays on the item even when parsing
        // fails below.
        targetItem.setTitle(title);

        if (targetItem.getUnit() == UnitEnum.DURATION) {
            String sHours = getEditText(R.id.valueHours);
            int hours;
            try {
                // Empty or non-numeric hours fail here and move focus to the hours field.
                hours = Integer.parseInt(sHours);
            }
            catch (NumberFormatException e) {
                throw new InputException(getString(R.string.error_value_missing), R.id.valueHours);
            }

            String sMinutes = getEditText(R.id.valueMinutes);
            int minutes;
            try {
                minutes = Integer.parseInt(sMinutes);
                // For example, 2 hours and 15 minutes give 135.
                value = hours * 60 + minutes;
            }
            catch (NumberFormatException e) {
                throw new InputException(getString(R.string.error_value_missing), R.id.valueMinutes);
            }
        }
        else {
            String sValue = getEditText(R.id.value);
            try {
                if (targetItem.getUnit() == UnitEnum.DISTANCE) {
                    // The key listener allows a comma as the decimal separator as well.
                    double d = Double.parseDouble(sValue.replace(',', '.'));
                    // The inverse of initValue's division: "5.5" becomes 5500. Rounding keeps
                    // binary fractions such as 1.005 * 1000 = 1004.999... at 1005.
                    d = d * 1000.0;
                    value = (int) Math.round(d);
                }
                else
                    value = Integer.parseInt(sValue);

                // Zero or negative results are rejected for non-duration units; this
                // InputException passes the NumberFormatException catch unchanged.
                if (value <= 0)
                    throw new InputException(getString(R.string.error_value_missing), R.id.value);
            }
            catch (NumberFormatException e) {
                throw new InputException(getString(R.string.error_value_missing), R.id.value);
            }
        }

        targetItem.setValue(value);
    }

    private void validateDistribution(ContinueListener listener) {
        // Only yearly targets with a non-linear distribution depend on past event data.
        if (targetItem.getPeriod() == PeriodEnum.YEAR
                && targetItem.getDistribution() != DistributionEnum.LINEAR) {
            // The year before the current one is the reference year.
            int year = LocalDate.now().minusYears(1).getYear();

            SqlBuilder sqlBuilder = new SqlBuilder()
                    .filterSport(targetItem.getSports());
            // LAST_YEAR counts events in that one year; PAST_YEARS passes the same year to
            // filterMaxYear as its bound.
            if (targetItem.getDistribution() == DistributionEnum.LAST_YEAR)
                sqlBuilder.filterYear(year);
            else
                sqlBuilder.filterMaxYear(year);

            // With no matching events, the distribution falls back to LINEAR. Saving continues
            // only when the warning's button is pressed.
            if (DataStore.getInstance().getTargetEventCount(sqlBuilder.create()) == 0) {
                targetItem.setDistribution(DistributionEnum.LINEAR);

                DialogUtils.showWarning(this,
                        R.string.target_input_distribution_invalid,
                        (dialogInterface, which) -> listener.onContinue());
                return;
            }
        }

        listener.onContinue();
    }

    private void setButtonText(int resId, String s) {
        ((Button) findViewById(resId)).setText(s);
    }

    private void setDateRange(LocalDate from, LocalDate until) {
        setButtonText(R.id.dateRange, DateUtils.toDateRangeString(from, until));
    }

    /**
     * Lets validateDistribution continue either right away or from a dialog callback.
     */
    private interface ContinueListener {
        void onContinue();
    }
}
