/*
 * Value object holding a subscription state, a start date and a cancel flag, all fixed at
 * construction.
 */
package ch.selvavan.sportlog.preference;

import java.time.LocalDate;

/**
 * Immutable subscription info.
 */
public class SubscriptionInfo {

    /**
     * Preferences saves this object as Gson JSON, so the field names become the stored keys. If a
     * field is renamed, it stays unset when older JSON is read.
     */
    private final int state;
    private final LocalDate startDate;
    private final boolean isCancelled;

    public SubscriptionInfo(int state, LocalDate startDate, boolean isCancelled) {
        this.state = state;
        this.startDate = startDate;
        this.isCancelled = isCancelled;
    }

    public int getState() {
        return state;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public boolean isCancelled() {
        return isCancelled;
    }
}
