/*
 * Holds the current sort field and direction for the entry list, usually created from the
 * Preferences singleton through fromPreferences. Each setter updates the field and writes the new
 * value straight back to Preferences. The constructors only assign fields, so only changes made
 * through the setters are saved.
 */
package ch.selvavan.sportlog.business;

import ch.selvavan.sportlog.preference.Preferences;

import java.io.Serializable;

public class SortInfo implements Serializable {

    /**
     * Fixed serialization version, so the class can be passed wherever a Serializable is needed.
     */
    private static final long serialVersionUID = 1L;
    private SortCriteria sortCriteria;
    private boolean sortOrderDescending;

    public static SortInfo fromPreferences() {
        return new SortInfo(
                Preferences.getInstance().getSortCriteria(),
                Preferences.getInstance().getSortOrderDescending());
    }

    public SortInfo(SortCriteria sortCriteria, boolean sortOrderDescending) {
        this.sortCriteria = sortCriteria;
        this.sortOrderDescending = sortOrderDescending;
    }

    /**
     * Copy constructor that reads both values through the other object's getters and does not
     * write to Preferences.
     */
    public SortInfo(SortInfo other) {
        this.sortCriteria = other.getSortCriteria();
        this.sortOrderDescending = other.isSortOrderDescending();
    }

    /**
     * Changing the criteria here also makes it the saved default for the next fromPreferences
     * call.
     */
    public void setSortCriteria(SortCriteria sortCriteria) {
        this.sortCriteria = sortCriteria;
        Preferences.getInstance().setSortCriteria(sortCriteria);
    }

    public SortCriteria getSortCriteria() {
        return sortCriteria;
    }

    public void setSortOrderDescending(boolean sortOrderDescending) {
        this.sortOrderDescending = sortOrderDescending;
        Preferences.getInstance().setSortOrderDescending(sortOrderDescending);
    }

    public boolean isSortOrderDescending() {
        return sortOrderDescending;
    }
}
