/*
 * Describes one user-defined period in one of two shapes: a RECENT span given as a number of days,
 * or a RANGE between a start and end date. Each constructor sets the type and leaves the other
 * shape's fields null, so readers should check getType before using days or the dates.
 */
package ch.selvavan.sportlog.analyze.store;

import java.time.LocalDate;

public class PeriodConfigCustom {

    private final PeriodConfigType type;
    /**
     * Boxed so it can stay null for RANGE entries.
     */
    private final Integer days;
    private final LocalDate start;
    private final LocalDate end;

    public PeriodConfigCustom(int days) {
        this.type = PeriodConfigType.RECENT;
        this.days = days;
        this.start = null;
        this.end = null;
    }

    public PeriodConfigCustom(LocalDate start, LocalDate end) {
        this.type = PeriodConfigType.RANGE;
        this.days = null;
        this.start = start;
        this.end = end;
    }

    public PeriodConfigType getType() {
        return type;
    }

    public Integer getDays() {
        return days;
    }

    public LocalDate getStart() {
        return start;
    }

    public LocalDate getEnd() {
        return end;
    }
}
