/*
 * Builds the read-only detail page of one session. It loads the SportItem by the "itemId" argument
 * from DataStore and fills the header with the sport image, the sport name and the date. It then
 * appends rows to R.id.content in a fixed order. Each optional value gets a labelled row only when
 * the item has it, and track, tour and comment come last as text blocks behind separators. The
 * "position" and "count" arguments only drive the paging hint.
 */
package ch.selvavan.sportlog.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.equipment.Equipment;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.persistence.EquipmentStore;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.GuiHelper;
import ch.selvavan.sportlog.util.UnitManager;

import java.util.stream.Collectors;

/**
 * One page of DetailActivity: the session with the id of the argument "itemId".
 */
public class DetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.detail_content, container, false);
        Bundle args = requireArguments();
        SportItem item = DataStore.getInstance().getSportItem(args.getLong("itemId"));
        SportType sportType = item.getSportType();
        GuiHelper.setImage(view, R.id.image, sportType.getBitmapBig(requireContext()));
        GuiHelper.setText(view, R.id.title, sportType.toString());
        GuiHelper.setText(view, R.id.date, DateUtils.toWeekday(item.getDate()) + ", " + DateUtils.toDateStringLong(item.getDate()));

        ViewGroup content = view.findViewById(R.id.content);
        // The position among the paged sessions, e.g. "2 / 5".
        if (args.getInt("count") > 1) {
            View hint = inflater.inflate(R.layout.detail_row_hint, content, false);
            // The position is zero-based, so position 1 with count 5 shows "2 / 5"; a count of 1
            // or less adds no hint.
            GuiHelper.setText(hint, R.id.hintText, (args.getInt("position") + 1) + " / " + args.getInt("count"));
            content.addView(hint);
        }
        UnitManager unitManager = UnitManager.getInstance();
        // Duration is always shown; each row below is skipped when its value is absent, and rows
        // appear in this order.
        addRow(inflater, content, R.string.duration, item.getDurationWithUnit());
        if (item.hasDistance()) {
            addRow(inflater, content, R.string.distance, item.getDistance() + " " + unitManager.getDistance());
        }
        if (item.hasHeight()) {
            addRow(inflater, content, R.string.height, item.getHeight() + " " + unitManager.getHeight());
        }
        // Speed also needs a positive duration, so a session with zero duration never shows a
        // speed row.
        if (item.hasSpeed() && item.getDurationValue() > 0) {
            addRow(inflater, content, R.string.average_speed, item.getSpeed() + " " + item.getSpeedUnit());
        }
        // The gradient relates height to distance, so both values must be present.
        if (item.hasDistance() && item.hasHeight()) {
            addRow(inflater, content, R.string.average_gradient, item.getAverageGradient() + " %");
        }
        if (item.hasHeartbeat()) {
            addRow(inflater, content, R.string.heartbeat, item.getHeartbeat() + " " + getString(R.string.unit_bpm));
        }
        if (item.hasEnergy()) {
            addRow(inflater, content, R.string.energy, item.getEnergy() + " " + unitManager.getEnergy());
        }
        // Names are looked up by id, sorted alphabetically and joined with commas, e.g. "Bike,
        // Shoes"; a null or empty id list adds no row.
        if (item.getEquipmentIds() != null && !item.getEquipmentIds().isEmpty()) {
            String names = EquipmentStore.getInstance().getByIds(item.getEquipmentIds()).stream()
                    .map(Equipment::getName).sorted().collect(Collectors.joining(", "));
            addRow(inflater, content, R.string.equipment_title, names);
        }
        // These three go through addTextRow, so null or empty texts add nothing.
        addTextRow(inflater, content, R.string.input_track, item.getTrack());
        addTextRow(inflater, content, R.string.input_tour, item.getTour());
        addTextRow(inflater, content, R.string.input_comment, item.getComment());
        return view;
    }

    /**
     * Inflated without attaching so the row can be filled first and then added at the end of
     * content.
     */
    private void addRow(LayoutInflater inflater, ViewGroup content, int labelId, String value) {
        View row = inflater.inflate(R.layout.detail_row, content, false);
        GuiHelper.setText(row, R.id.label, labelId);
        GuiHelper.setText(row, R.id.value, value);
        content.addView(row);
    }

    /**
     * Texts stand below their label, after a separator; empty texts are left out.
     */
    private void addTextRow(LayoutInflater inflater, ViewGroup content, int labelId, String text) {
        if (!TextUtils.isEmpty(text)) {
            // Inflating with a root attaches the separator directly, so it lands just before the
            // row added next.
            inflater.inflate(R.layout.detail_row_sep, content);
            View row = inflater.inflate(R.layout.detail_row2, content, false);
            GuiHelper.setText(row, R.id.label, labelId);
            GuiHelper.setText(row, R.id.value, text);
            content.addView(row);
        }
    }
}
