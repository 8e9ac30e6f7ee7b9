/*
 * Serves as the entry point for item changes: each call updates the local DataStore first, then
 * mirrors the change to Firebase, which is skipped when no user is signed in, and finally logs a
 * tracking event.
 */
package ch.selvavan.sportlog.persistence;

import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.util.EventTracking;

public class SportItemWriteFacade {
    public static void insert(SportItem sportItem, EventTracking eventTracking) {
        DataStore.getInstance().insertItem(sportItem);
        FirestoreHelper.insertOrUpdateItem(sportItem);
        EventTracking.logEvent(eventTracking);
    }

    public static void update(SportItem sportItem) {
        DataStore.getInstance().updateItemByRowId(sportItem);
        FirestoreHelper.insertOrUpdateItem(sportItem);
        EventTracking.logEvent(EventTracking.SESSION_CHANGED);
    }

    public static void delete(SportItem sportItem) {
        // The local row is removed by its id and the remote copy by its UUID.
        DataStore.getInstance().deleteRecord(sportItem.getId());
        FirestoreHelper.deleteItem(sportItem);
        EventTracking.logEvent(EventTracking.SESSION_DELETED);
    }
}
