/*
 * Keeps one in-memory sort setting for the app, created on the first getInstance call. The
 * constructor reads it from preferences once. setSortInfo replaces only the held value and does
 * not write back to preferences.
 */
package ch.selvavan.sportlog.store;

import ch.selvavan.sportlog.business.SortInfo;

public class SortInfoStore {

    private static SortInfoStore instance;

    private SortInfo sortInfo;

    public static SortInfoStore getInstance() {
        if (instance == null) {
            instance = new SortInfoStore();
        }

        return instance;
    }

    private SortInfoStore() {
        sortInfo = SortInfo.fromPreferences();
    }

    public SortInfo getSortInfo() {
        return sortInfo;
    }

    public void setSortInfo(SortInfo sortInfo) {
        this.sortInfo = sortInfo;
    }

}
