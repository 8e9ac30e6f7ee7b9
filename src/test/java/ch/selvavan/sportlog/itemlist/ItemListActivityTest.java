/*
 * Checks the hit list screen: two runs are inserted, ItemListActivity opens with their ids, and
 * the test checks the title and the first row, re-sorts through the sort dialog, then deletes the
 * top row through its context menu. Each dialog is reached through ShadowDialog.getLatestDialog,
 * and after each confirm the main looper is idled so queued updates reach the list before it is
 * read.
 */
package ch.selvavan.sportlog.itemlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.detail.DetailActivityTest;
import ch.selvavan.sportlog.persistence.DataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ItemListActivityTest {

    @Test
    public void hitsAreSortableAndDeletableFromTheRowMenu() {
        // The two rows differ only in their third argument, 5 against 4, which makes one the
        // longer and one the shorter run.
        SportItem longer = DetailActivityTest.insert(SportType.SPORT_RUNNING, 5, "", "List");
        SportItem shorter = DetailActivityTest.insert(SportType.SPORT_RUNNING, 4, "", "List");
        Set<Long> ids = new HashSet<>(Set.of(longer.getId(), shorter.getId()));
        // The hit ids are passed as one Serializable set under the search-ids key.
        Intent intent = new Intent().putExtra(ItemListActivity.INTENT_KEY_SEARCH_IDS, (Serializable) ids);
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class, intent).setup().visible().get();
        ListView list = activity.findViewById(R.id.listView);
        // The title counts the hits, with the singular form for one, as checked after the delete.
        assertEquals("2 hits", activity.getTitle().toString());
        assertEquals(shorter, list.getItemAtPosition(0));

        ((View) activity.findViewById(R.id.sortText).getParent()).performClick();
        AlertDialog sortDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 + 2 = 3 of the sort list is chosen and the order toggle is flipped before
        // confirming, which puts the longer run on top.
        sortDialog.getListView().performItemClick(null, 1 + 2, 0);
        sortDialog.findViewById(R.id.sortOrder).performClick();
        sortDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(longer, list.getItemAtPosition(0));

        // The context menu of the first row is opened; its item at position 1 leads to a dialog
        // whose positive button deletes the row.
        list.showContextMenuForChild(list.getChildAt(0));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The row is gone from the store itself, and the title and the list count follow.
        assertNull(DataStore.getInstance().getSportItem(longer.getId()));
        assertEquals("1 hit", activity.getTitle().toString());
        assertEquals(1, list.getCount());
    }
}
