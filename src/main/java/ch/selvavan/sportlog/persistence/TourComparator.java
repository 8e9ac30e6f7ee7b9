/*
 * Orders tours by start date, newest first, by comparing epoch days with the arguments swapped.
 */
package ch.selvavan.sportlog.persistence;

import ch.selvavan.sportlog.business.TourInfo;

import java.util.Comparator;

class TourComparator implements Comparator<TourInfo> {
    @Override
    public int compare(TourInfo o1, TourInfo o2) {
        return Long.compare(o2.getStartDate().toEpochDay(), o1.getStartDate().toEpochDay());
    }
}
