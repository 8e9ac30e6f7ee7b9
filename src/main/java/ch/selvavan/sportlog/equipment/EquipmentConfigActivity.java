/*
 * Lets the user create or edit one piece of equipment, with its sports, alarm distance and
 * components, and saves it to EquipmentStore. A null intent id means a new entry, so created and
 * order stay 0 until save fills them in. initView fills the form once. After that the views
 * themselves hold the state: the sport list sits in the icon layout's tag, and each reset date
 * sits as an epoch day in its label's tag. getEquipmentFromInput reads the whole form back into a
 * fresh Equipment, or throws InputException naming the field to focus.
 */
package ch.selvavan.sportlog.equipment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.persistence.EquipmentStore;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.EventTracking;
import ch.selvavan.sportlog.util.InputException;
import ch.selvavan.sportlog.util.SelectSportsDialog;
import ch.selvavan.sportlog.util.SportTypeConfig;
import ch.selvavan.sportlog.util.UnitManager;
import ch.selvavan.sportlog.util.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class EquipmentConfigActivity extends BaseActivity {

    public static final String INTENT_EQUIPMENT_ID = "id";

    /**
     * Null while adding new equipment; isNew, the save event type and the hidden delete action all
     * depend on this.
     */
    private String equipmentId;
    /**
     * Copied from the stored equipment when editing, so that saving keeps the original creation
     * time and list position; 0 means not yet assigned.
     */
    private long created;
    private int order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equipment_config);

        Equipment equipment;

        equipmentId = (String) getIntent().getSerializableExtra(INTENT_EQUIPMENT_ID);

        if (equipmentId == null) {
            setTitle(R.string.equipment_add);
            equipment = createEmptyEquipment();
            // A new entry is always saved as active, because createEmptyEquipment sets active and
            // the switch is hidden here.
            findViewById(R.id.rowActive).setVisibility(View.GONE);
        } else {
            setTitle(R.string.equipment_edit);
            equipment = EquipmentStore.getInstance().getById(equipmentId);
            created = equipment.getCreated();
            order = equipment.getOrder();
        }
        initView(equipment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_delete, menu);
        // Unsaved equipment has nothing to delete, so the delete action is hidden.
        if (isNew()) {
            MenuItem deleteItem= menu.findItem(R.id.actionDelete);
            deleteItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionSave) {
            save();
            return true;
        } else if (item.getItemId() == R.id.actionDelete) {
            delete();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog starts from the current selection held in the icon layout's tag and passes the
     * result back to updateSportsButton, which stores it in that tag again.
     */
    public void onSportClick(View view) {
        new SelectSportsDialog().showDialog(this, getSports(), false, this::updateSportsButton);
    }

    public void addComponent(View view) {
        addComponent();
    }

    public void showHintActive(View view) {
        DialogUtils.showHintDialog(this, R.string.equipment_hint_active);
    }

    public void showHintSport(View view) {
        DialogUtils.showHintDialog(this, R.string.equipment_hint_sport);
    }

    public void showHintAlarmEquipment(View view) {
        DialogUtils.showHintDialog(this, R.string.equipment_hint_alarm_equipment);
    }

    public void showHintAlarmComponent(View view) {
        DialogUtils.showHintDialog(this, R.string.equipment_hint_alarm_component);
    }

    public void showHintAddComponent(View view) {
        DialogUtils.showHintDialog(this, R.string.equipment_hint_add_component);
    }

    private boolean isNew() {
        return equipmentId == null;
    }

    /**
     * Name and detail start as empty strings rather than null, so initView can put them straight
     * into the text fields.
     */
    private Equipment createEmptyEquipment() {
        Equipment equipment = new Equipment();
        equipment.setActive(true);
        equipment.setName("");
        equipment.setDetail("");
        return equipment;
    }

    /**
     * Builds one component row per stored component through the same addComponent used by the add
     * button, so loaded rows and new rows behave the same way.
     */
    private void initView(Equipment equipment) {
        ((SwitchMaterial) findViewById(R.id.activeToggle)).setChecked(equipment.isActive());
        setText(R.id.title, equipment.getName());
        setText(R.id.info, equipment.getDetail());
        if (equipment.getAlarmDistance() != null) {
            setText(R.id.alarm, String.valueOf(equipment.getAlarmDistance()));
        }
        updateSportsButton(equipment.getSports());
        setText(R.id.alarmUnit, UnitManager.getInstance().getDistance());

        List<EquipmentComponent> components = equipment.getComponents();
        if (!CollectionUtils.isEmpty(components)) {
            for (EquipmentComponent component : components) {
                ViewGroup componentView = addComponent();
                setText(componentView, R.id.title, component.getName());
                if (component.getAlarmDistance() != null) {
                    setText(componentView, R.id.alarm, component.getAlarmDistance().toString());
                }

                if (!CollectionUtils.isEmpty(component.getResetDates())) {
                    ViewGroup dateLayout = componentView.findViewById(R.id.dateLayout);
                    addResetDates(component.getResetDates(), dateLayout);
                }
            }
        }
    }

    /**
     * The row is inflated without being attached and then added by hand. Its delete button removes
     * the row from whatever parent it has at that moment, and its date button opens the picker for
     * that row only.
     */
    private ViewGroup addComponent() {
        ViewGroup componentLayout = findViewById(R.id.components);

        ViewGroup componentView = (ViewGroup) getLayoutInflater().inflate(R.layout.equipment_config_component,
                componentLayout, false);
        componentLayout.addView(componentView);

        setText(componentView, R.id.alarmUnit, UnitManager.getInstance().getDistance());
        componentView.findViewById(R.id.delete).setOnClickListener(v -> ((ViewGroup) componentView.getParent()).removeView(componentView));
        componentView.findViewById(R.id.addDate).setOnClickListener(v -> selectResetDate(componentView));

        return componentView;
    }

    /**
     * The picker opens on today's date. On confirm, the existing date rows are read and removed in
     * one pass, the new date is added, and the list is deduplicated and sorted before every row is
     * rebuilt. Picking a day that is already listed therefore leaves a single row for it.
     */
    private void selectResetDate(View view) {
        MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker()
            .setSelection(System.currentTimeMillis())
            .setTitleText(R.string.select_date)
            .build();
        picker.addOnPositiveButtonClickListener(selection -> {
            ViewGroup dateLayout = view.findViewById(R.id.dateLayout);
            List<LocalDate> resetDates = getResetDates(dateLayout, true);
            resetDates.add(DateUtils.fromEpochMillis(selection));
            resetDates = removeDuplicatesAndSort(resetDates);
            addResetDates(resetDates, dateLayout);
        });
        picker.show(getSupportFragmentManager(), picker.toString());
    }

    /**
     * TreeSet drops equal dates and orders the rest by natural LocalDate order, oldest first; for
     * example [10th, 3rd, 10th] becomes [3rd, 10th].
     */
    private List<LocalDate> removeDuplicatesAndSort(List<LocalDate> resetDates) {
        Set<LocalDate> set = new TreeSet<>(resetDates);
        return new ArrayList<>(set);
    }

    private void updateSportsButton(List<Integer> sports) {
        View button = findViewById(R.id.sportsButton);
        FlexboxLayout sportLayout = findViewById(R.id.sportIcons);

        // The tag is the only place the selected sports are kept; getSports reads it back for the
        // dialog and for saving.
        sportLayout.setTag(sports);

        if (CollectionUtils.isEmpty(sports)) {
            button.setVisibility(View.VISIBLE);
            sportLayout.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.GONE);
            sportLayout.setVisibility(View.VISIBLE);
            sportLayout.removeAllViews();

            float scaleFactor = Utils.getScaleFactor(getResources());
            // Icon size and spacing scale with the screen. With a scale factor of 2, this gives 62
            // px icons, a 6 px right margin and 3 px above and below. One params object is shared
            // by all icons.
            int size = (int) (31 * scaleFactor);
            int margin = (int) (3 * scaleFactor);
            int verticalMargin = margin / 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(0, verticalMargin, margin, verticalMargin);

            for (Integer sportId : sports) {
                ImageView imageView = new ImageView(this);
                imageView.setImageDrawable(SportTypeConfig.getInstance().getById(sportId).getDrawableSmall(this));
                imageView.setLayoutParams(params);
                sportLayout.addView(imageView);
            }
        }
    }

    private List<Integer> getSports() {
        // An unchecked cast of whatever updateSportsButton stored. Before any sports are set the
        // tag is null, and an empty list is returned instead.
        List<Integer> sports = (List<Integer>) findViewById(R.id.sportIcons).getTag();
        return sports == null ? new ArrayList<>() : sports;
    }

    private void addResetDates(Collection<LocalDate> resetDates, ViewGroup layout) {
        for (LocalDate date : resetDates) {
            // Every row is inserted at index 0. An ascending list therefore shows newest first,
            // and the layout's last child, which is not a date row, stays at the bottom.
            View dateRow = getLayoutInflater().inflate(R.layout.equipment_config_date_row, layout, false);
            TextView textView = dateRow.findViewById(R.id.date);
            textView.setText(DateUtils.toDateString(date));
            // The epoch day is autoboxed to Long; getResetDates casts the tag back to Long, so
            // both sides must keep this type.
            textView.setTag(date.toEpochDay());    // store date
            dateRow.findViewById(R.id.deleteButton).setOnClickListener(v -> layout.removeView(dateRow));
            layout.addView(dateRow, 0);
        }
    }

    /**
     * Walks from the second-to-last child down to index 0, skipping the last child because it is
     * not a date row. With rows [10th, 3rd, other] this yields [3rd, 10th], ascending again. Going
     * backwards also keeps the lower indices valid when removeViews removes rows during the loop.
     */
    private List<LocalDate> getResetDates(ViewGroup layout, boolean removeViews) {
        List<LocalDate> resetDates = new ArrayList<>();
        for (int i = layout.getChildCount() - 2; i >= 0; i--) {
            View dateRow = layout.getChildAt(i);
            TextView dateLabel = dateRow.findViewById(R.id.date);
            LocalDate date = LocalDate.ofEpochDay((Long) dateLabel.getTag());
            resetDates.add(date);

            if (removeViews) {
                layout.removeView(dateRow);
            }
        }
        return resetDates;
    }

    /**
     * The activity closes only after the equipment is stored. When input is invalid, a warning is
     * shown and focus moves to the field named by the exception, if it names one.
     */
    private void save() {
        try {
            Equipment equipment = getEquipmentFromInput();
            EquipmentStore.getInstance().insertOrUpdate(equipment);

            EventTracking.logEvent(isNew() ? EventTracking.EQUIPMENT_ADDED : EventTracking.EQUIPMENT_UPDATED);
            finish();
        } catch (InputException e) {
            DialogUtils.showWarning(this, R.string.wrong_input, e.getMessage());
            if (e.getCtrlResId() != null) {
                findViewById(e.getCtrlResId()).requestFocus();
            }
        }
    }

    private void delete() {
        // Deletion runs only from the dialog's confirm callback; no action is given for the other
        // button.
        DialogUtils.showConfirmation(this, R.string.equipment_confirm_delete, (dialog, which) -> {
            EquipmentStore.getInstance().delete(equipmentId);
            EventTracking.logEvent(EventTracking.EQUIPMENT_DELETED);
            finish();
        }, null);
    }

    private Equipment getEquipmentFromInput() throws InputException {
        // Builds a new object on each save rather than editing the loaded one. A new entry gets a
        // random UUID and its created time set to now, and the timest field always gets the
        // current time.
        long time = System.currentTimeMillis();

        Equipment equipment = new Equipment();
        equipment.setId(equipmentId == null ? UUID.randomUUID().toString() : equipmentId);
        equipment.setCreated(created == 0 ? time : created);
        equipment.setTimest(time);

        equipment.setOrder(getOrder());
        equipment.setActive(((SwitchMaterial) findViewById(R.id.activeToggle)).isChecked());

        String name = getEditText(R.id.title);
        // The name is the only required field; an empty one stops the save.
        if (TextUtils.isEmpty(name)) {
            throw new InputException(getString(R.string.error_value_missing), R.id.title);
        }
        equipment.setName(name);

        equipment.setSports(getSports());

        // An empty alarm field means no alarm (null). Text that is not a whole number aborts the
        // save with focus on the alarm field.
        try {
            String alarmStr = getEditText(R.id.alarm);
            Integer distance = TextUtils.isEmpty(alarmStr) ? null : Integer.parseInt(alarmStr);
            equipment.setAlarmDistance(distance);
        } catch (NumberFormatException e) {
            throw new InputException(getString(R.string.error_value_missing), R.id.alarm);
        }

        equipment.setDetail(getEditText(R.id.info));

        List<EquipmentComponent> components = new ArrayList<>();
        ViewGroup componentLayout = findViewById(R.id.components);
        for (int i = 0; i < componentLayout.getChildCount(); i++) {
            View componentView = componentLayout.getChildAt(i);
            String title = getEditText(componentView, R.id.title);
            // A component row with an empty title is dropped completely, together with its alarm
            // and reset dates.
            if (!TextUtils.isEmpty(title)) {
                Integer alarmDistance = null;
                // Like the equipment alarm, a component alarm that cannot be parsed stops the save.
                try {
                    String alarmStr = getEditText(componentView, R.id.alarm);
                    alarmDistance = TextUtils.isEmpty(alarmStr) ? null : Integer.parseInt(alarmStr);
                } catch (NumberFormatException e) {
                    throw new InputException(getString(R.string.error_value_missing), null);
                }

                ViewGroup layoutDates = componentView.findViewById(R.id.dateLayout);
                // Passes false so the rows stay on screen, in case the save fails and the form is
                // still shown.
                List<LocalDate> resetDates = getResetDates(layoutDates, false);
                components.add(new EquipmentComponent(title, alarmDistance, resetDates));
            }
        }

        equipment.setComponents(components);

        return equipment;
    }

    /**
     * Stored equipment keeps its position. New equipment goes after the highest order among active
     * equipment: orders 1, 2 and 5 give 6, and no active equipment gives 1.
     */
    private int getOrder() {
        if (order > 0) {
            return order;
        }
        return EquipmentStore.getInstance().getAllActive().stream().mapToInt(Equipment::getOrder).max().orElse(0) + 1;
    }
}
