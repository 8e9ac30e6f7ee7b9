/*
 * Form for adding a new sport entry or editing one passed in the intent under INTENT_KEY_ITEM.
 * onCreate fills the fields from that item or from defaults, shows the configured unit labels,
 * hides rows switched off in the preferences and builds the equipment checkboxes. The chosen date
 * lives in the date field, and the sport id lives on the sport button's tag. The date picker and
 * sport dialog update them, and setSport rebuilds the equipment list for the new sport. Saving
 * from the menu goes through InputSaveHelper. It may show equipment notifications, then can open
 * the detail view and closes the form.
 */
package ch.selvavan.sportlog.input;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.preference.PreferenceManager;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.detail.DetailActivity;
import ch.selvavan.sportlog.dialog.SelectSportDialogInput;
import ch.selvavan.sportlog.equipment.Equipment;
import ch.selvavan.sportlog.equipment.EquipmentNotificationDialog;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.persistence.EquipmentStore;
import ch.selvavan.sportlog.persistence.FirestoreHelper;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.SportTypeConfig;
import ch.selvavan.sportlog.util.UnitManager;
import ch.selvavan.sportlog.util.Utils;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class InputActivity extends BaseActivity {

    public static final String INTENT_KEY_ITEM = "item";
    public static final String INTENT_KEY_SHOW_DETAILS = "showDetails";
    /**
     * The selected entry date, set in onCreate and changed by the date picker; save passes it to
     * InputSaveHelper.
     */
    private LocalDate date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input);
        // Whether seconds are shown is read from the preferences here and again when saving, so
        // both use the same setting.
        InputDurationInitialization durationInitialization = new InputDurationInitialization(this, showSeconds());

        SportItem sportItem = getSportItem();
        int sport;
        String distance;
        String height;
        String heartbeat;
        String energyByHeartbeat;
        String track;
        String tour;
        String comment;
        int title;
        // A non-null item means edit mode: every field is filled from it, with missing values
        // shown as empty text.
        if (sportItem != null) {
            date = sportItem.getDate();
            sport = sportItem.getSport();
            durationInitialization.setDuration(sportItem.getDurationValue());
            // The stored distance is divided by 1000 before formatting, so a stored 12345 is shown
            // as 12.345 in the distance unit.
            distance = sportItem.hasDistance() ? Utils.formatNumber((double) sportItem.getDistanceValue() / 1000) : "";
            height = sportItem.hasHeight() ? sportItem.getHeight() : "";
            heartbeat = sportItem.hasHeartbeat() ? sportItem.getHeartbeat() : "";
            energyByHeartbeat = sportItem.hasEnergy() ? sportItem.getEnergy() : "";
            track = sportItem.getTrack() != null ? sportItem.getTrack() : "";
            tour = sportItem.getTour() != null ? sportItem.getTour() : "";
            comment = sportItem.getComment() != null ? sportItem.getComment() : "";
            title = R.string.input_title_edit;
        } else {
            // A new entry starts today, with the most recently used sport and a zero duration.
            date = LocalDate.now();
            sport = getDefaultSport();
            durationInitialization.setDuration(0);
            distance = "";
            height = "";
            heartbeat = "";
            energyByHeartbeat = "";
            track = "";
            tour = "";
            comment = "";
            title = R.string.input_title_add;
        }
        setTitle(title);
        // show correct units
        setText(R.id.distanceUnit, UnitManager.getInstance().getDistance());
        setText(R.id.heightUnit, UnitManager.getInstance().getHeight());
        setText(R.id.energyUnit, UnitManager.getInstance().getEnergy());
        // fill fields
        setDateText(DateUtils.toDateString(date));
        // setSport builds the equipment checkboxes itself; the next setEquipment call clears and
        // builds them again with the same arguments.
        setSport(sport);
        setText(R.id.distance, distance);
        setText(R.id.height, height);
        setText(R.id.heartbeat, heartbeat);
        setText(R.id.energy, energyByHeartbeat);
        setEquipment(sport, sportItem);
        setText(R.id.track, track);
        setText(R.id.tour, tour);
        setText(R.id.comment, comment);
        // set suggestions to auto complete fields
        configureAutoComplete(R.id.track, () -> DataStore.getInstance().getAllTracks());
        configureAutoComplete(R.id.tour, () -> DataStore.getInstance().getAllTours());
        configureAutoComplete(R.id.comment, () -> DataStore.getInstance().getAllComments());
        showHideElements();
        // set onClickListeners
        findViewById(R.id.date).setOnClickListener(this::onDateClick);
        findViewById(R.id.sport).setOnClickListener(this::onSportClick);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.actionSave) {
            // getSportItem is read again, so save receives the original item in edit mode and null
            // for a new entry.
            SportItem savedItem = new InputSaveHelper(this).save(getSportItem(), showSeconds(), date);
            // With equipment ids on the saved item, the details step runs as the callback after
            // the equipment notifications; otherwise it runs at once.
            if (savedItem != null && savedItem.getEquipmentIds() != null) {
                EquipmentNotificationDialog.showEquipmentNotifications(this, savedItem.getEquipmentIds(),
                        () -> showDetailsIfNeeded(savedItem));
            } else {
                showDetailsIfNeeded(savedItem);
            }
            // Runs whatever the save returned, including null.
            FirestoreHelper.updateLastUpdate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null item, such as after a save that returned nothing, leaves the form open. Otherwise the
     * form always closes, after opening DetailActivity on the single saved id when the caller
     * asked for details.
     */
    private void showDetailsIfNeeded(SportItem item) {
        if (item != null) {
            if (getIntent().getBooleanExtra(INTENT_KEY_SHOW_DETAILS, false)) {
                Intent detailIntent = new Intent(this, DetailActivity.class);
                detailIntent.putExtra(DetailActivity.INTENT_KEY_ITEMS, new long[]{item.getId()});
                detailIntent.putExtra(DetailActivity.INTENT_KEY_POSITION, 0);
                startActivity(detailIntent);
            }
            this.finish();
        }
    }

    private SportItem getSportItem() {
        return (SportItem) getIntent().getSerializableExtra(INTENT_KEY_ITEM);
    }

    /**
     * Uses the first entry of the recent sports list, or sport id 0 when no sports have been
     * recorded.
     */
    private int getDefaultSport() {
        List<Integer> sortedSportTypes = DataStore.getInstance().getRecentSportTypesSorted();
        if (sortedSportTypes.isEmpty()) {
            return 0;
        } else {
            return sortedSportTypes.get(0);
        }
    }

    private void setDateText(String date) {
        Button btnDate = findViewById(R.id.date);
        btnDate.setText(date);
    }

    /**
     * Updates the sport button's icon, text and tag, then rebuilds the equipment list, because
     * which equipment is preselected depends on the sport.
     */
    private void setSport(int sportId) {
        Button sport = findViewById(R.id.sport);
        SportType type = SportTypeConfig.getInstance().getById(sportId);
        sport.setCompoundDrawablesWithIntrinsicBounds(type.getDrawableSmall(this), null, null, null);
        sport.setText(type.toString());
        // The tag keeps the numeric sport id on the button.
        sport.setTag(sportId);
        setEquipment(sportId, getSportItem());
    }

    private boolean showSeconds() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                getString(R.string.prefs_duration_seconds), false);
    }

    /**
     * The supplier runs on every focus change, but an adapter is attached only once, and only when
     * there are suggestions. Matches then appear after two typed characters.
     */
    private void configureAutoComplete(int id, Supplier<List<String>> items) {
        AutoCompleteTextView view = findViewById(id);
        view.setOnFocusChangeListener((v, hasFocus) -> {
            List<String> values = items.get();
            if (view.getAdapter() == null && !CollectionUtils.isEmpty(values)) {
                view.setAdapter(new ArrayAdapter<>(InputActivity.this, R.layout.auto_complete, values));
                view.setThreshold(2);
            }
        });
    }

    private void showHideElements() {
        // A missing preference becomes an empty set, which hides every optional row below.
        Set<String> inputFields = PreferenceManager.getDefaultSharedPreferences(this).getStringSet(
                getString(R.string.prefs_input_fields), null);
        if (inputFields == null) {
            inputFields = new HashSet<>();
        }
        // Each position in prefs_input_values stands for a fixed row: 0 distance, 1 height, 2
        // heartbeat, 3 energy, 4 track, 5 tour, 6 comment. Reordering that array changes which row
        // each preference controls.
        String[] allInputFields = getResources().getStringArray(R.array.prefs_input_values);
        if (!inputFields.contains(allInputFields[0])) {
            findViewById(R.id.rowDistance).setVisibility(View.GONE);
            findViewById(R.id.sepDistance).setVisibility(View.GONE);
        }
        if (!inputFields.contains(allInputFields[1])) {
            findViewById(R.id.rowHeight).setVisibility(View.GONE);
            findViewById(R.id.sepHeight).setVisibility(View.GONE);
        }
        if (!inputFields.contains(allInputFields[2])) {
            findViewById(R.id.rowHeartbeat).setVisibility(View.GONE);
            findViewById(R.id.sepHeartbeat).setVisibility(View.GONE);
        }
        if (!inputFields.contains(allInputFields[3])) {
            findViewById(R.id.rowEnergy).setVisibility(View.GONE);
            findViewById(R.id.sepEnergy).setVisibility(View.GONE);
        }
        if (!inputFields.contains(allInputFields[4])) {
            findViewById(R.id.rowTrack).setVisibility(View.GONE);
        }
        if (!inputFields.contains(allInputFields[5])) {
            findViewById(R.id.rowTour).setVisibility(View.GONE);
        }
        if (!inputFields.contains(allInputFields[6])) {
            findViewById(R.id.rowComment).setVisibility(View.GONE);
        }
    }

    /**
     * The picker opens on the current date; only the positive button changes date and the button
     * text.
     */
    public void onDateClick(View view) {
        MaterialDatePicker<Long> datePicker = MaterialDatePicker.Builder.datePicker()
                .setSelection(DateUtils.toEpochMillis(date))
                .setTitleText(R.string.select_date)
                .build();
        datePicker.addOnPositiveButtonClickListener(selection -> {
            date = DateUtils.fromEpochMillis(selection);
            setDateText(DateUtils.toDateString(date));
        });
        datePicker.show(getSupportFragmentManager(), datePicker.toString());
    }

    public void onSportClick(View view) {
        new SelectSportDialogInput().showDialog(this, this::setSport);
    }

    public void showAllEquipments(View view) {
        ViewGroup viewGroup = findViewById(R.id.equipmentContainer);

        // The last child of the container is the show-more element, so the loop skips it and only
        // shows hidden checkboxes.
        for (int i = 0; i < viewGroup.getChildCount() - 1; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof MaterialCheckBox) {
                MaterialCheckBox checkBox = (MaterialCheckBox) child;
                if (checkBox.getVisibility() == View.GONE) {
                    checkBox.setVisibility(View.VISIBLE);
                }
            }
        }
        // Once everything is shown, the show-more element is hidden.
        viewGroup.getChildAt(viewGroup.getChildCount() - 1).setVisibility(View.GONE);
    }

    /**
     * Builds one checkbox per active equipment in front of the container's last child, the
     * show-more element. Equipment linked to the sport is always visible. Other equipment is
     * visible only when checked. The show-more element appears if any unchecked equipment was
     * hidden. Example: with shoes linked to running and a bike not linked, a new running entry
     * shows shoes checked and the bike hidden behind show-more.
     */
    private void setEquipment(int sport, SportItem sportItem) {
        View rowEquipment = findViewById(R.id.rowEquipment);
        ViewGroup equipmentContainer = rowEquipment.findViewById(R.id.equipmentContainer);
        View equipmentSeparator = findViewById(R.id.sepEquipment);
        // Removes the child just before the last one until only the show-more element is left, so
        // repeated calls do not pile up checkboxes.
        while (equipmentContainer.getChildCount() > 1) {
            equipmentContainer.removeView(equipmentContainer.getChildAt(equipmentContainer.getChildCount() - 2));
        }
        Set<Equipment> allActiveEquipments = EquipmentStore.getInstance().getAllActive();
        // With no active equipment, the whole equipment row and its separator are hidden.
        if (allActiveEquipments.isEmpty()) {
            rowEquipment.setVisibility(View.GONE);
            equipmentSeparator.setVisibility(View.GONE);
        } else {
            rowEquipment.setVisibility(View.VISIBLE);
            equipmentSeparator.setVisibility(View.VISIBLE);
            Set<Equipment> preSelectedEquipments = allActiveEquipments.stream()
                    .filter(equipment -> equipment.getSports() != null && equipment.getSports().contains(sport))
                    .collect(Collectors.toSet());
            for (Equipment equipment : preSelectedEquipments) {
                // For a new entry linked equipment starts checked; when editing, the saved ids
                // decide.
                boolean checked = isChecked(sportItem, equipment, true);
                addEquipmentCheckBox(equipment, equipmentContainer, checked, true);
            }
            boolean showMoreIcon = false;
            for (Equipment equipment : allActiveEquipments) {
                // Equipment is matched by id, not by object equality, to skip what was already
                // added as preselected.
                if (preSelectedEquipments.stream().noneMatch(e -> Objects.equals(e.getId(), equipment.getId()))) {
                    boolean checked = isChecked(sportItem, equipment, false);
                    // Unlinked equipment stays visible when checked, so a saved choice is never
                    // hidden.
                    addEquipmentCheckBox(equipment, equipmentContainer, checked, checked);
                    if (!checked) {
                        showMoreIcon = true;
                    }
                }
            }
            equipmentContainer.getChildAt(equipmentContainer.getChildCount() - 1)
                    .setVisibility(showMoreIcon ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Inflates one checkbox that carries the equipment id as its tag.
     */
    private void addEquipmentCheckBox(Equipment equipment, ViewGroup equipmentContainer, boolean checked,
                                      boolean visible) {
        MaterialCheckBox checkBox = (MaterialCheckBox) getLayoutInflater().inflate(
                R.layout.equipment_checkbox, equipmentContainer, false);
        checkBox.setText(equipment.getName());
        checkBox.setChecked(checked);
        checkBox.setTag(equipment.getId());
        if (!visible) {
            checkBox.setVisibility(View.GONE);
        }
        // Inserting at childCount - 1 keeps the show-more element last.
        equipmentContainer.addView(checkBox, equipmentContainer.getChildCount() - 1);
    }

    /**
     * When editing, a box is checked only if the item's equipment ids contain this equipment, and
     * an item without ids checks nothing. defaultValue applies only to new entries.
     */
    private boolean isChecked(SportItem sportItem, Equipment equipment, boolean defaultValue) {
        if (sportItem != null) {
            if (sportItem.getEquipmentIds() != null) {
                return sportItem.getEquipmentIds().contains(equipment.getId());
            } else {
                return false;
            }
        } else {
            return defaultValue;
        }
    }
}
