/*
 * Pairs a period id with the title shown for it.
 */
package ch.selvavan.sportlog.analyze.store;

public record PeriodItem(String id, String title) {
}
