/*
 * Exercises the equipment list and the equipment editor under Robolectric. A @Before step empties
 * EquipmentStore, then equipment() and session() seed pieces and cycling sessions that reference
 * them by id. The tests read list rows, click through row menus and dialogs, and check the store
 * afterwards. The second test runs the add flow through NeedSubscriptionActivity and
 * EquipmentConfigActivity, passing the hint's result back by hand. The two seeding helpers are
 * package-visible, so EquipmentNotificationTest seeds data the same way.
 */
package ch.selvavan.sportlog.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.persistence.EquipmentStore;
import ch.selvavan.sportlog.persistence.SportItemWriteFacade;
import ch.selvavan.sportlog.subscription.NeedSubscriptionActivity;
import ch.selvavan.sportlog.util.EventTracking;
import ch.selvavan.sportlog.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class EquipmentActivityTest {

    @Before
    public void noEquipment() {
        // Iterates over a copy so that deleting does not change the collection being walked.
        for (Equipment equipment : Set.copyOf(EquipmentStore.getInstance().getAll())) {
            EquipmentStore.getInstance().delete(equipment.getId());
        }
    }

    /**
     * Builds and stores a cycling-only piece with an empty detail; order decides its place in the
     * list, and alarm may be null.
     */
    static Equipment equipment(String id, String name, boolean active, int order, Integer alarm, EquipmentComponent... components) {
        Equipment equipment = new Equipment();
        equipment.setId(id);
        equipment.setName(name);
        equipment.setDetail("");
        equipment.setActive(active);
        equipment.setOrder(order);
        equipment.setAlarmDistance(alarm);
        equipment.setSports(List.of(SportType.SPORT_CYCLING));
        equipment.setComponents(List.of(components));
        EquipmentStore.getInstance().insertOrUpdate(equipment);
        return equipment;
    }

    /**
     * Stores a cycling session on an ISO date with the distance in meters, linked to the given
     * equipment ids; Set.of rejects a repeated id with IllegalArgumentException.
     */
    static SportItem session(String date, int meters, String... equipmentIds) {
        SportItem item = new SportItem(UUID.randomUUID().toString(), 1, LocalDate.parse(date), SportType.SPORT_CYCLING,
                3600, meters, 0, 0, 0, Set.of(equipmentIds), "", "", "", null);
        SportItemWriteFacade.insert(item, EventTracking.SESSION_ADDED);
        return item;
    }

    @Test
    public void listShowsDistancesComponentsAndMovesEditsAndDeletes() {
        // Road bike has a Chain reset on 2024-02-01 and gets 20 + 30 + 40 + 10 = 100 km, the last
        // session being shared with the inactive piece. Trail bike has no sessions.
        equipment("road", "Road bike", true, 1, 5000,
                new EquipmentComponent("Chain", 100, List.of(LocalDate.of(2024, 2, 1))));
        equipment("old", "Old shoes", false, 1001, null);
        equipment("trail", "Trail bike", true, 2, null);
        session("2024-01-10", 20000, "road");
        // on the reset day: still counted before the reset
        session("2024-02-01", 30000, "road");
        session("2024-03-01", 40000, "road");
        SportItem shared = session("2024-03-05", 10000, "road", "old");

        EquipmentActivity activity = Robolectric.buildActivity(EquipmentActivity.class).setup().visible().get();
        ViewGroup content = activity.findViewById(R.id.content);
        // Active pieces come first by order, then the inactive header, then inactive pieces; the
        // assertions rely on the children at indices 0, 2, 4 and 5.
        assertEquals("Road bike", title(content.getChildAt(0)));
        assertEquals("Trail bike", title(content.getChildAt(2)));
        assertEquals(activity.getString(R.string.equipment_inactive_header), ((TextView) content.getChildAt(4)).getText().toString());
        assertEquals("Old shoes", title(content.getChildAt(5)));

        View road = content.getChildAt(0);
        assertEquals(Utils.formatDistanceWithUnit(100000), text(road, R.id.statValue));
        // The shared session counts in full for the inactive piece too: 10 km.
        assertEquals(Utils.formatDistanceWithUnit(10000), text(content.getChildAt(5), R.id.statValue));
        // A piece without sessions hides its statistics.
        assertEquals(View.GONE, content.getChildAt(2).findViewById(R.id.statContent).getVisibility());
        ViewGroup chainPeriods = road.findViewById(R.id.items);
        // The chain's current period is 40 + 10 = 50 km since the reset. The earlier period, 20 +
        // 30 = 50 km including the reset day, stays hidden until the icon is tapped.
        assertEquals(Utils.formatDistanceWithUnit(50000), text(chainPeriods.getChildAt(0), R.id.value));
        assertEquals(View.GONE, chainPeriods.getChildAt(1).getVisibility());
        road.findViewById(R.id.icon).performClick();
        assertEquals(View.VISIBLE, chainPeriods.getChildAt(1).getVisibility());
        assertEquals(Utils.formatDistanceWithUnit(50000), text(chainPeriods.getChildAt(1), R.id.value));

        // Tapping the row itself opens the editor with the piece's id in the "id" extra.
        road.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("road", edit.getStringExtra("id"));

        // Row menu entry 1 moves Trail bike above Road bike.
        chooseFromRowMenu(content.getChildAt(2), 1);
        assertEquals("Trail bike", title(content.getChildAt(0)));

        // Entry 3 asks to delete the inactive piece. After confirming, the header and its row are
        // gone, four children remain, and the shared session keeps only road.
        chooseFromRowMenu(content.getChildAt(5), 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, content.getChildCount());
        assertEquals(Set.of("road"), DataStore.getInstance().getSportItem(shared.getId()).getEquipmentIds());
    }

    @Test
    public void freeUserAddsOneEquipmentThatIsValidatedThenHitsTheLimit() {
        // With an empty store, adding first opens NeedSubscriptionActivity for a result; feeding
        // its result code back makes the list start the editor.
        EquipmentActivity activity = Robolectric.buildActivity(EquipmentActivity.class).setup().get();
        activity.findViewById(R.id.addEquipment).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        NeedSubscriptionActivity hint = Robolectric.buildActivity(NeedSubscriptionActivity.class, new Intent(request)).setup().get();
        assertEquals(activity.getString(R.string.subscription_info_equipment_hint), text(hint.getWindow().getDecorView(), R.id.hintText));
        hint.findViewById(R.id.proceed).performClick();
        shadowOf(activity).receiveResult(request, shadowOf(hint).getResultCode(), null);

        EquipmentConfigActivity config = Robolectric.buildActivity(EquipmentConfigActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // A new piece hides the active switch row.
        assertEquals(View.GONE, config.findViewById(R.id.rowActive).getVisibility());
        // Saving with an empty name warns and focuses the name field; a non-numeric alarm does the
        // same for the alarm field.
        shadowOf(config).clickMenuItem(R.id.actionSave);
        assertWarningAndFocus(config, R.id.title);
        ((TextView) config.findViewById(R.id.title)).setText("Gravel bike");
        ((TextView) config.findViewById(R.id.alarm)).setText("lots");
        shadowOf(config).clickMenuItem(R.id.actionSave);
        assertWarningAndFocus(config, R.id.alarm);
        ((TextView) config.findViewById(R.id.alarm)).setText("800");
        // Adds one component row, whose name and alarm are filled in before the final save closes
        // the editor.
        config.addComponent(null);
        ViewGroup component = ((ViewGroup) config.findViewById(R.id.components));
        ((TextView) component.getChildAt(0).findViewById(R.id.title)).setText("Tyre");
        ((TextView) component.getChildAt(0).findViewById(R.id.alarm)).setText("300");
        shadowOf(config).clickMenuItem(R.id.actionSave);
        assertTrue(config.isFinishing());

        Equipment stored = EquipmentStore.getInstance().getAll().iterator().next();
        assertEquals("Gravel bike", stored.getName());
        assertEquals(Integer.valueOf(800), stored.getAlarmDistance());
        assertEquals("Tyre", stored.getComponents().get(0).getName());
        assertEquals(Integer.valueOf(300), stored.getComponents().get(0).getAlarmDistance());

        // With one piece stored, a second add shows the limit text and hides the hint area.
        activity.findViewById(R.id.addEquipment).performClick();
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        hint = Robolectric.buildActivity(NeedSubscriptionActivity.class, new Intent(request)).setup().get();
        assertEquals(View.GONE, hint.findViewById(R.id.areaHint).getVisibility());
        assertEquals(activity.getString(R.string.subscription_info_equipment_limit), text(hint.getWindow().getDecorView(), R.id.limitText));
    }

    /**
     * The row's context menu shows as a platform android.app.AlertDialog, not the androidx one, so
     * that type is cast before clicking the entry at the given position.
     */
    private static void chooseFromRowMenu(View row, int position) {
        row.showContextMenu();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Expects a warning dialog and focus on the field, then dismisses the dialog before the next
     * save.
     */
    private static void assertWarningAndFocus(EquipmentConfigActivity config, int field) {
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        assertTrue(config.findViewById(field).hasFocus());
        warning.dismiss();
    }

    private static String title(View row) {
        return text(row, R.id.title);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
