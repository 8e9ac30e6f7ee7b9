package ch.selvavan.sportlog.business;

/**
 * Time or distance unit of the _main_ displayed value in a statistic.
 */
public enum GraphUnit {
    HOURS,
    DISTANCE;
}
