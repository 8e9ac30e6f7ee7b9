/*
 * Kinds of custom period: a recent day count, or a date range.
 */
package ch.selvavan.sportlog.analyze.store;

public enum PeriodConfigType {
    RECENT, RANGE
}
