/*
 * Checks equipment distance alarms. One test saves a session in InputActivity and expects the
 * alarm dialog to keep the screen open until it is confirmed. The other seeds data with
 * EquipmentActivityTest's helpers and queries EquipmentNotificationFactory.getNotifications for a
 * set of equipment ids.
 */
package ch.selvavan.sportlog.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.input.InputActivity;
import ch.selvavan.sportlog.input.InputActivityTest;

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

@RunWith(RobolectricTestRunner.class)
public class EquipmentNotificationTest {

    @Before
    public void noEquipment() {
        // Reuses the other test's cleanup so that no equipment is left from earlier tests.
        new EquipmentActivityTest().noEquipment();
    }

    @Test
    public void savingASessionPastTheAlarmShowsItBeforeClosing() {
        // An active cycling bike with alarm value 1, below the 2 typed as distance, so saving a
        // race-cycling session reaches it.
        EquipmentActivityTest.equipment("alarm-bike", "Alarm bike", true, 1, 1);
        InputActivity input = Robolectric.buildActivity(InputActivity.class).setup().get();
        InputActivityTest.chooseSport(input, R.string.sportTypeRaceCycle);
        ((TextView) input.findViewById(R.id.distance)).setText("2");
        shadowOf(input).clickMenuItem(R.id.actionSave);

        AlertDialog alarm = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup notifications = alarm.findViewById(R.id.content);
        assertEquals("Alarm bike", ((TextView) notifications.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The alarm dialog holds back the close: the screen finishes only after the dialog's
        // positive button is clicked.
        assertFalse(input.isFinishing());
        alarm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(input.isFinishing());
    }

    @Test
    public void eachPieceCountsASharedSessionOnceAndComponentsCountAfterTheirReset() {
        // Front wheel alarms at 1000; Rear wheel has no alarm of its own but carries a Tyre
        // component at 50, reset on 2022-05-01.
        EquipmentActivityTest.equipment("front", "Front wheel", true, 1, 1000);
        EquipmentActivityTest.equipment("rear", "Rear wheel", true, 2, null,
                new EquipmentComponent("Tyre", 50, List.of(LocalDate.of(2022, 5, 1))));
        EquipmentActivityTest.session("2022-04-01", 600000, "front", "rear");
        EquipmentActivityTest.session("2022-05-01", 60000, "rear");
        EquipmentActivityTest.session("2022-05-02", 40000, "rear");

        // 600 km of the shared session count once for the front wheel: below its 1000 km alarm
        assertTrue(EquipmentNotificationFactory.getNotifications(Set.of("front")).isEmpty());
        // the tyre counts 40 km after its reset; the session on the reset day belongs before it
        assertTrue(EquipmentNotificationFactory.getNotifications(Set.of("rear")).isEmpty());

        // Another 10 km brings the tyre to 40 + 10 = 50 km since its reset, which reaches the
        // alarm; the notification names the piece and the component.
        EquipmentActivityTest.session("2022-05-03", 10000, "rear");
        List<EquipmentNotification> tyre = EquipmentNotificationFactory.getNotifications(Set.of("rear"));
        assertEquals("Rear wheel - Tyre", tyre.get(0).getName());
        assertEquals(50000, tyre.get(0).getDistance());
    }
}
