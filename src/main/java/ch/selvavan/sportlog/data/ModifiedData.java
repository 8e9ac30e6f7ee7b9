/*
 * Holds two collections, the inserted items and the updated items, and reports whether either has
 * entries and how many there are in total.
 */
package ch.selvavan.sportlog.data;

import java.util.Collection;

/**
 * Wraps inserted or updated items.
 *
 * @param <T> item type
 */
public class ModifiedData<T> {

    private final Collection<T> insert;
    private final Collection<T> update;

    public ModifiedData(Collection<T> insert, Collection<T> update) {
        this.insert = insert;
        this.update = update;
    }

    public Collection<T> getInsert() {
        return insert;
    }

    public Collection<T> getUpdate() {
        return update;
    }

    public boolean hasChanges() {
        return !insert.isEmpty() || !update.isEmpty();
    }

    /**
     * Both collections must be non-null, because hasChanges and this method call them directly.
     * For example, 2 inserted and 3 updated give a total of 5.
     */
    public int getTotalCount() {
        return insert.size() + update.size();
    }

}
