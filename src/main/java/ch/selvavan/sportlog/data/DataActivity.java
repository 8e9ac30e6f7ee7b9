/*
 * Screen for connecting the app to a Firebase account, disconnecting, restoring from the cloud,
 * exporting and deleting all records. The switch and the login button both go through
 * toggleInternal, which either starts the AuthHelper sign-in or asks before disconnecting. The
 * user field is the shared state. It is read in onStart, set by the sign-in callback and cleared
 * on sign-out, and it decides which sections, menu items and delete messages are shown. Each
 * onResume refreshes the record count, the switch, the controls and the companion helper.
 */
package ch.selvavan.sportlog.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.data.garmin.GarminDataActivityHelper;
import ch.selvavan.sportlog.equipment.Equipment;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.persistence.FirestoreHelper;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.EventTracking;
import ch.selvavan.sportlog.util.GuiHelper;

import com.firebase.ui.auth.AuthUI;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.List;

public class DataActivity extends BaseActivity {

    /**
     * Cached signed-in user, where null means not connected. It is re-read in onStart, so a
     * sign-in state changed elsewhere shows up when the screen returns.
     */
    private FirebaseUser user;
    /**
     * Null until onCreateOptionsMenu runs, which can come after onResume, so updateActionItems
     * checks it.
     */
    private Menu menu;
    private AuthHelper authHelper;
    private GarminDataActivityHelper garminDataActivityHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data);
        EventTracking.logEvent(EventTracking.DATA_SHOW);

        // This must happen in onCreate, because it registers an activity result launcher and that
        // is only allowed before the activity is started.
        setupAuth();
        // A click on the switch passes its new checked state, while the login button always starts
        // sign-in.
        findViewById(R.id.toggle)
                .setOnClickListener(view -> toggleInternal(((SwitchMaterial) view).isChecked()));
        findViewById(R.id.login)
                .setOnClickListener(view -> toggleInternal(true));

        garminDataActivityHelper = new GarminDataActivityHelper(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        user = FirebaseAuth.getInstance().getCurrentUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showNumberOfRecords();
        setSwitch(user != null);
        updateControls();
        garminDataActivityHelper.update(user);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.data, menu);
        updateActionItems();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuRestore) {
            restore();
            return true;
        }
        if (item.getItemId() == R.id.menuExport) {
            ExportHelper.startExport(this);
            EventTracking.logEvent(EventTracking.EXPORT_DATA);
            return true;
        }
        if (item.getItemId() == R.id.menuDeleteAll) {
            deleteAllRecords();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupAuth() {
        authHelper = new AuthHelper();
        // Runs after both sign-in and the ConnectHelper sync have finished. The count is refreshed
        // because the sync may have inserted items.
        authHelper.register(this, firebaseUser -> {
            this.user = firebaseUser;
            setSwitch(true);
            updateControls();
            showNumberOfRecords();
        }, () -> {
            // Turns the switch back off, since the user switched it on to start the sign-in.
            setSwitch(false);
            updateControls();
            DialogUtils.showWarning(this,
                    R.string.data_error_login_title,
                    R.string.data_error_login_text);
        });
    }

    private void setSwitch(boolean isSwitchOn) {
        SwitchMaterial toggle = findViewById(R.id.toggle);
        toggle.setChecked(isSwitchOn);
    }

    private void toggleInternal(boolean switchedOn) {
        if (switchedOn) {
            // make sure there is no old user
            FirebaseAuth.getInstance().signOut();
            // The launcher registered in setupAuth delivers the outcome to the callbacks given
            // there.
            authHelper.start();
            EventTracking.logEvent(EventTracking.DATA_START_LOGIN);
        } else {
            disconnect();
        }
    }

    private void disconnect() {
        // Cancelling switches the toggle back on, because the click had already unchecked it.
        DialogUtils.showConfirmation(this, getString(R.string.data_disconnect_confirm),
                (d, w) -> signOut(),
                (d, w) -> setSwitch(true));
    }

    private void signOut() {
        // The local state is cleared only when the FirebaseUI sign-out task completes, whether it
        // succeeded or failed. The switch is already off at this point.
        AuthUI.getInstance().signOut(this).addOnCompleteListener(task -> {
            FirebaseAuth.getInstance().signOut();
            user = null;
            updateControls();
            EventTracking.logEvent(EventTracking.DATA_DISCONNECTION);
        });
    }

    private void showNumberOfRecords() {
        setText(R.id.total, String.valueOf(DataStore.getInstance().getSportItemsCount()));
    }

    private void deleteAllRecords() {
        // Inflated with a null parent because the dialog provides the container.
        View dialogContent = getLayoutInflater().inflate(R.layout.data_delete_all, null);
        TextView messageView = dialogContent.findViewById(R.id.message);
        // When connected, a different message is shown, because the cloud copy is deleted as well.
        messageView.setText(user != null ? R.string.data_delete_all_confirm2 :
                R.string.data_delete_all_confirm1);

        AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.confirm_title)
                .setView(dialogContent)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    DataStore.getInstance().deleteAllRecords();
                    if (user != null) {
                        FirestoreHelper.deleteAll();
                    }
                    EventTracking.logEvent(EventTracking.DATA_ALL_DELETED);
                    // Calling onResume directly refreshes the count, the switch and the controls
                    // after the delete.
                    onResume();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.getWindow().setDimAmount(DialogUtils.DIM_AMOUNT);
        dialog.show();

        // The buttons exist only after show, so this wiring has to come after it. Deletion stays
        // disabled until the checkbox is ticked and follows every later click on it.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        MaterialCheckBox checkbox = dialogContent.findViewById(R.id.checkBox);
        positiveButton.setEnabled(checkbox.isChecked());
        checkbox.setOnClickListener(v -> {
            positiveButton.setEnabled(checkbox.isChecked());
        });
    }

    private void restore() {
        // Unlike connect, restore writes the loaded changes locally and uploads nothing back.
        ProgressDialog progressDialog = DialogUtils.createProgressDialog(this);
        FirestoreHelper.loadAll(new RestoreListener() {
            @Override
            public void onSuccess(ModifiedData<SportItem> sportItemModifiedData,
                                  ModifiedData<Equipment> equipmentModifiedData) {
                progressDialog.dismiss();
                ConnectHelper.writeToStore(sportItemModifiedData, equipmentModifiedData);
                // Sport item and equipment counts are added together, so 3 new items and 1 new
                // equipment give 4 inserted.
                RestoreResult result = new RestoreResult(
                        sportItemModifiedData.getInsert().size() +
                                equipmentModifiedData.getInsert().size(),
                        sportItemModifiedData.getUpdate().size() +
                                equipmentModifiedData.getUpdate().size()
                );

                String message = getMessage(DataActivity.this.getBaseContext(), result);
                Toast.makeText(DataActivity.this.getBaseContext(), message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError() {
                progressDialog.dismiss();
                DialogUtils.showWarning(DataActivity.this, R.string.error_comm_title,
                        R.string.error_comm_text);
            }
        });
    }

    private void updateControls() {
        if (user != null) {
            findViewById(R.id.loginInfoSection).setVisibility(View.GONE);
            findViewById(R.id.emailSection).setVisibility(View.VISIBLE);
            setText(R.id.email, user.getEmail());
        } else {
            setStartInfoText();
            findViewById(R.id.loginInfoSection).setVisibility(View.VISIBLE);
            findViewById(R.id.emailSection).setVisibility(View.GONE);
        }
        garminDataActivityHelper.update(user);
        updateActionItems();
    }

    private void setStartInfoText() {
        SpannableString linkSpannable = GuiHelper.createSpannableString(this,
                R.string.data_start_sync_info2,
                R.string.data_start_sync_info3);
        TextView tv = findViewById(R.id.startInfo);
        tv.setText(linkSpannable);
    }

    /**
     * The menu may not exist yet. Restore is only offered while connected.
     */
    private void updateActionItems() {
        if (menu != null) {
            MenuItem restore = menu.findItem(R.id.menuRestore);
            restore.setVisible(user != null);
        }
    }

    /**
     * Joins only the non-zero parts. For example, 2 inserted and 0 updated gives just the inserted
     * text, and when both are zero the nothing-to-restore text is returned.
     */
    private static String getMessage(Context context, RestoreResult result) {
        List<String> messages = new ArrayList<>();
        if (result.inserted() > 0) {
            messages.add(context.getString(R.string.data_restore_inserted, result.inserted()));
        }
        if (result.updated() > 0) {
            messages.add(context.getString(R.string.data_restore_updated, result.updated()));
        }
        if (messages.isEmpty()) {
            return context.getString(R.string.data_restore_nothing);
        } else {
            return TextUtils.join(", ", messages);
        }
    }

}
