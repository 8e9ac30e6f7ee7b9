/*
 * Holds the fixed start and end dates of a custom period. Its title is the date-range text that
 * PeriodStore makes from them, the same text the overview uses for that period.
 */
package ch.selvavan.sportlog.analyze.config;

import ch.selvavan.sportlog.analyze.store.PeriodStore;

import java.time.LocalDate;

/**
 * A user-defined period between two dates, both included.
 */
class ModelCustomRange extends ModelCustom {

    private final LocalDate start;
    private final LocalDate end;

    ModelCustomRange(LocalDate start, LocalDate end) {
        super(PeriodStore.createTextRange(start, end));
        this.start = start;
        this.end = end;
    }

    LocalDate getStart() {
        return start;
    }

    LocalDate getEnd() {
        return end;
    }
}
