/*
 * A user-defined period covering the most recent number of days, labelled with the text
 * PeriodStore builds from that count.
 */
package ch.selvavan.sportlog.analyze.config;

import ch.selvavan.sportlog.analyze.store.PeriodStore;

class ModelCustomRecent extends ModelCustom {

    private final int days;

    public ModelCustomRecent(int days) {
        super(PeriodStore.createTextRecent(days));
        this.days = days;
    }

    public int getDays() {
        return days;
    }
}
