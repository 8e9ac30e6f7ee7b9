package ch.selvavan.sportlog.business;

/**
 * Type of the statistic info.
 */
public enum GraphType {
    BAR_WEEKLY,
    BAR_MONTHLY,
    ACCUMULATED;
}
