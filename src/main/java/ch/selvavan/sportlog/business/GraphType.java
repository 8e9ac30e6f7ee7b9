package ch.selvavan.sportlog.business;

/**
 * Type of the statistic info.
 */
public enum GraphType {
    /**
     * Only the enum constants are shown; their order and names are all a caller can rely on here.
     */
    BAR_WEEKLY,
    BAR_MONTHLY,
    ACCUMULATED;
}
