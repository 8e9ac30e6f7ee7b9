/*
 * Builds and shows the app's dialogs: info, warning, yes/no confirmation, a progress spinner, a
 * hint that closes on tap, and a Material date picker. All of them use the same background dim.
 * Overloads that take a string resource resolve it through the context and then delegate to the
 * String version. The date picker exchanges LocalDate values through DateUtils, because the picker
 * itself works in epoch milliseconds.
 */
package ch.selvavan.sportlog.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import ch.selvavan.sportlog.R;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.time.LocalDate;

import java.util.function.Consumer;

public class DialogUtils {
    /**
     * Dim factor for the window behind a dialog, also used by SelectSportsDialog. 0 leaves the
     * background as is and 1 makes it fully black.
     */
    public static final float DIM_AMOUNT = 0.7f;

    public static void showInfo(Context context, int titleResId, int textResId) {
        showInfo(context, titleResId, context.getString(textResId));
    }

    public static void showInfo(Context context, int titleResId, String text) {
        // The neutral OK button has a null listener, so pressing it only closes the dialog.
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(context)
                .setTitle(titleResId)
                .setMessage(text)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNeutralButton(android.R.string.ok, null)
                .create();
        // The dim is set on the created dialog's window before show(), so it applies to this
        // dialog only.
        alertDialog.getWindow().setDimAmount(DIM_AMOUNT);
        alertDialog.show();
    }
    public static void showWarning(Context context, int titleResId, int textResId) {
        showWarning(context, titleResId, context.getString(textResId));
    }

    public static void showWarning(Context context, int titleResId, String text) {
           AlertDialog alertDialog = new MaterialAlertDialogBuilder(context)
                .setTitle(titleResId)
                .setMessage(text)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNeutralButton(android.R.string.ok, null)
                .create();
        alertDialog.getWindow().setDimAmount(DIM_AMOUNT);
        alertDialog.show();
    }

    /**
     * Shows only the message and OK, with no title or icon.
     */
    public static void showWarning(Context context, int messageResId) {
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(context)
                .setMessage(messageResId)
                .setNeutralButton(android.R.string.ok, null)
                .create();
        alertDialog.getWindow().setDimAmount(DIM_AMOUNT);
        alertDialog.show();
    }

    /**
     * okClickListener runs when OK is pressed and the dialog then closes; passing null behaves
     * like the overload without a listener.
     */
    public static void showWarning(Context context, int messageResId, DialogInterface.OnClickListener okClickListener) {
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(context)
                .setMessage(messageResId)
                .setNeutralButton(android.R.string.ok, okClickListener)
                .create();
        alertDialog.getWindow().setDimAmount(DIM_AMOUNT);
        alertDialog.show();
    }

    public static void showConfirmation(Context context, int textResId, DialogInterface.OnClickListener positiveOnClickListener, DialogInterface.OnClickListener negativeOnClickListener) {
        showConfirmation(context, context.getString(textResId), positiveOnClickListener, negativeOnClickListener);
    }

    /**
     * The title is always R.string.confirm_title. Either listener may be null, in which case that
     * button only closes the dialog. Dismissing with back or a tap outside calls neither listener.
     */
    public static void showConfirmation(Context context, String text, DialogInterface.OnClickListener positiveOnClickListener, DialogInterface.OnClickListener negativeOnClickListener) {
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.confirm_title)
                .setMessage(text)
                .setPositiveButton(android.R.string.yes, positiveOnClickListener)
                .setNegativeButton(android.R.string.no, negativeOnClickListener)
                .create();
        alertDialog.getWindow().setDimAmount(DIM_AMOUNT);
        alertDialog.show();
    }

    public static ProgressDialog createProgressDialog(Context context) {
        // The dialog is indeterminate, cancelable and has no title. It is already showing when
        // returned, and the caller is responsible for dismissing it.
        return ProgressDialog.show(context, null, context.getString(R.string.progress), true, true);
    }

    public static void showHintDialog(Context context, int textResId) {
        final Dialog hintDialog = new Dialog(context);
        hintDialog.setContentView(R.layout.hint_dialog);
        // Stretches the window to the full screen width while its height wraps the content.
        hintDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintDialog.getWindow().setDimAmount(DIM_AMOUNT);
        // A tap anywhere on hintContent closes the hint.
        hintDialog.findViewById(R.id.hintContent).setOnClickListener(v -> hintDialog.dismiss());
        ((TextView)hintDialog.findViewById(R.id.hintText)).setText(textResId);
        hintDialog.show();
    }

    public static void showDatePicker(FragmentManager fragmentManager, LocalDate date, Consumer<LocalDate> onDateSelected) {
        // The picker starts on the given date, encoded as UTC midnight, so the device's time zone
        // does not shift the day shown.
        MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker()
                .setSelection(DateUtils.toEpochMillis(date))
                .setTitleText(R.string.select_date)
                .build();

        // onDateSelected runs only when the positive button is pressed, not on cancel.
        picker.addOnPositiveButtonClickListener(selection ->
                onDateSelected.accept(DateUtils.fromEpochMillis(selection)));
        picker.show(fragmentManager, picker.toString());
    }
}
