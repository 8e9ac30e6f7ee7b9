/*
 * Shows the alarms from EquipmentNotificationFactory for the given equipment ids in a dialog, then
 * runs a callback.
 */
package ch.selvavan.sportlog.equipment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.GuiHelper;
import ch.selvavan.sportlog.util.Utils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;
import java.util.Set;

public class EquipmentNotificationDialog {

    /**
     * onDismiss runs exactly once on every path: straight away when no alarm is due, or when the
     * dialog is closed with the button or cancelled. Callers can therefore continue in the
     * callback either way.
     */
    public static void showEquipmentNotifications(Activity activity, Set<String> equipmentsIds,
                                                  Runnable onDismiss) {
        List<EquipmentNotification> notifications = EquipmentNotificationFactory.getNotifications(equipmentsIds);
        if (notifications.isEmpty()) {
            onDismiss.run();
        } else {
            AlertDialog dialog = new MaterialAlertDialogBuilder(activity)
                .setView(createView(activity, notifications))
                .setPositiveButton(R.string.close, (d, w) -> onDismiss.run())
                .setOnCancelListener((d) -> onDismiss.run())
                .create();
            dialog.getWindow().setDimAmount(DialogUtils.DIM_AMOUNT);
            dialog.show();
        }
    }

    private static View createView(Activity activity, List<EquipmentNotification> notifications) {
        View view = activity.getLayoutInflater().inflate(R.layout.equipment_notification, null);
        ViewGroup content = view.findViewById(R.id.content);

        for (EquipmentNotification notification : notifications) {
            View notificationView = activity.getLayoutInflater()
                .inflate(R.layout.equipment_notification_item, null);
            GuiHelper.setText(notificationView, R.id.title, notification.getName());
            String line1 = activity.getString(R.string.equipment_max_distance) + ": " +
                Utils.formatDistanceWithUnit(notification.getAlarmDistance() * 1000);
            String line2 = activity.getString(R.string.equipment_completed) + ": " +
                Utils.formatDistanceWithUnit(notification.getDistance());
            GuiHelper.setText(notificationView, R.id.line1, line1);
            GuiHelper.setText(notificationView, R.id.line2, line2);
            content.addView(notificationView);
            // Inflating with a root and no attach flag attaches the separator to content, so a
            // line follows every item, including the last.
            activity.getLayoutInflater().inflate(R.layout.general_line, content);
        }
        return view;
    }

}
