/*
 * Exercises the data screen: connecting the cloud account, merging cloud and local sessions,
 * restore, export, delete-all and disconnect. Sessions go in locally through insert and into the
 * cloud through FirestoreHelper while a user is signed in. signIn then drives the screen's switch
 * and sign-in screen and waits until the email section shows. ConnectHelper.getModifiedItems is
 * also tested on its own: a remote session with a known UUID and a higher second constructor value
 * counts as an update, and an unknown UUID counts as an insert.
 */
package ch.selvavan.sportlog.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.persistence.FirestoreHelper;
import ch.selvavan.sportlog.persistence.FirestoreHelperTest;
import ch.selvavan.sportlog.persistence.SportItemWriteFacade;
import ch.selvavan.sportlog.util.EventTracking;

import com.firebase.ui.auth.StandInSignInActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DataActivityTest {

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Every session made here has the same date, sport, duration, distance and a second
     * constructor value of 10, so tests tell the sessions apart by comment and UUID.
     */
    public static SportItem insert(String comment) {
        SportItem item = new SportItem(UUID.randomUUID().toString(), 10, LocalDate.of(2020, 8, 8), SportType.SPORT_RUNNING,
                1800, 6000, 0, 0, 0, null, "", "", comment, null);
        SportItemWriteFacade.insert(item, EventTracking.SESSION_ADDED);
        return item;
    }

    /**
     * Signs in through the switch and the stand-in sign-in screen; null cancels.
     */
    static void signIn(Activity activity, String email) throws Exception {
        activity.findViewById(R.id.toggle).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A null email skips the form and answers the request with a cancel.
        if (email == null) {
            shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
            return;
        }
        StandInSignInActivity signIn = Robolectric.buildActivity(StandInSignInActivity.class, new Intent(request)).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(email);
        form.getChildAt(2).performClick();
        shadowOf(activity).receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        // Connecting finishes asynchronously, and a visible email section is taken as the sign
        // that it is done.
        FirestoreHelperTest.waitFor(() -> activity.findViewById(R.id.emailSection).getVisibility() == View.VISIBLE);
    }

    @Test
    public void connectMergesRestoresExportsDeletesAndDisconnects() throws Exception {
        SportItem older = insert("old text");
        SportItem localOnly = insert("only on the phone");
        // the cloud holds a newer copy of the first session and a session of another phone
        FirebaseAuth.getInstance().signIn("data.user@example.org");
        // It has the same UUID as the local session but a second value of 99 against 10, so the
        // merge on connect should take its newer comment.
        SportItem newer = new SportItem(older.getUuid(), 99, older.getDate(), older.getSport(), older.getDurationValue(),
                older.getDistanceValue(), 0, 0, 0, null, "", "", "new text", null);
        SportItem cloudOnly = new SportItem(UUID.randomUUID().toString(), 5, LocalDate.of(2020, 9, 9), SportType.SPORT_HIKING,
                7200, 0, 500, 0, 0, null, "", "", "from the other phone", null);
        FirestoreHelper.insertOrUpdateAllItems(List.of(newer, cloudOnly));
        FirebaseAuth.getInstance().signOut();

        DataActivity activity = Robolectric.buildActivity(DataActivity.class).setup().visible().get();
        signIn(activity, "data.user@example.org");
        assertEquals("data.user@example.org", ((TextView) activity.findViewById(R.id.email)).getText().toString());
        assertTrue(((SwitchMaterial) activity.findViewById(R.id.toggle)).isChecked());
        // The total shown on screen must equal the local count after the merge.
        assertEquals(String.valueOf(DataStore.getInstance().getSportItemsCount()),
                ((TextView) activity.findViewById(R.id.total)).getText().toString());
        assertEquals("new text", DataStore.getInstance().getSportItem(older.getId()).getComment());
        assertTrue(DataStore.getInstance().getAllSportItems().stream().anyMatch(i -> i.getUuid().equals(cloudOnly.getUuid())));

        int count = DataStore.getInstance().getSportItemsCount();
        // The local store is emptied, and restore then reports as many inserts as there were
        // sessions before. The local-only session also comes back, so connecting had uploaded it.
        DataStore.getInstance().deleteAllRecords();
        shadowOf(activity).clickMenuItem(R.id.menuRestore);
        // Restore runs asynchronously and reports through a toast.
        FirestoreHelperTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.data_restore_inserted, count), ShadowToast.getTextOfLatestToast());
        assertTrue(DataStore.getInstance().getAllSportItems().stream().anyMatch(i -> i.getUuid().equals(localOnly.getUuid())));

        shadowOf(activity).clickMenuItem(R.id.menuExport);
        // Export starts a chooser whose wrapped EXTRA_INTENT views the written file.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent files = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, files.getAction());
        // The file is read through the content resolver by its URI. Its first line is a
        // tab-separated header that starts with the date label.
        try (var lines = new java.io.BufferedReader(new java.io.InputStreamReader(
                activity.getContentResolver().openInputStream(files.getData())))) {
            assertTrue(lines.readLine().startsWith(activity.getString(R.string.date) + "\t"));
        }

        shadowOf(activity).clickMenuItem(R.id.menuDeleteAll);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        Button ok = confirm.getButton(DialogInterface.BUTTON_POSITIVE);
        // The delete confirm button stays disabled until the checkbox is ticked.
        assertFalse(ok.isEnabled());
        confirm.findViewById(R.id.checkBox).performClick();
        assertTrue(ok.isEnabled());
        ok.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, DataStore.getInstance().getSportItemsCount());
        assertEquals("0", ((TextView) activity.findViewById(R.id.total)).getText().toString());
        // Deleting clears both the local store and the cloud copy.
        assertEquals(0, FirestoreHelperTest.loadAll().getTotalCount());

        // Turning the switch off asks for confirmation before signing out.
        activity.findViewById(R.id.toggle).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginInfoSection).getVisibility());
    }

    @Test
    public void mergeTakesNewerRemoteSessionsAndInsertsUnknownOnes() {
        SportItem first = insert("first");
        SportItem second = insert("second");
        SportItem newer = new SportItem(first.getUuid(), 11, first.getDate(), first.getSport(), 60, 0, 0, 0, 0, null, "", "", "newer", null);
        SportItem older = new SportItem(second.getUuid(), 9, second.getDate(), second.getSport(), 60, 0, 0, 0, 0, null, "", "", "older", null);
        SportItem unknown = new SportItem(UUID.randomUUID().toString(), 1, LocalDate.of(2019, 1, 1), SportType.SPORT_GYM, 60, 0, 0, 0, 0, null, "", "", "unknown", null);

        // Remote sessions are matched by UUID against those in DataStore.
        ModifiedData<SportItem> merged = ConnectHelper.getModifiedItems(List.of(newer, older, unknown));

        // The older remote copy, with 9 against the local 10, is in neither list.
        assertEquals(List.of(unknown), List.copyOf(merged.getInsert()));
        assertEquals(List.of(newer), List.copyOf(merged.getUpdate()));
        // The updated item has taken the local row id, so the update targets the existing row.
        assertEquals(first.getId(), newer.getId());
    }

    @Test
    public void failedRestoreWarns() throws Exception {
        String uid = FirebaseAuth.getInstance().signIn("broken.cloud@example.org").getUid();
        // A plain string is stored where a session is expected, so reading the cloud data fails.
        FirebaseDatabase.getInstance().getReference("users/" + uid + "/items/broken").setValue("not a session");
        DataActivity activity = Robolectric.buildActivity(DataActivity.class).setup().visible().get();
        shadowOf(activity).clickMenuItem(R.id.menuRestore);
        // The failure shows as an alert with the communication error, not as a toast.
        FirestoreHelperTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(activity.getString(R.string.error_comm_text),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void cancelledSignInWarnsAndLeavesTheSwitchOff() throws Exception {
        DataActivity activity = Robolectric.buildActivity(DataActivity.class).setup().visible().get();
        // A cancelled sign-in must show the login error, leave the switch off and leave no user
        // signed in.
        signIn(activity, null);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.data_error_login_text),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        assertFalse(((SwitchMaterial) activity.findViewById(R.id.toggle)).isChecked());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
