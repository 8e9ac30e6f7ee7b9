/*
 * Pairs a period id and title with a supplier that builds its pager period on demand.
 */
package ch.selvavan.sportlog.analyze.store;

import ch.selvavan.sportlog.analyze.pagerperiod.PagerPeriod;

import java.util.function.Supplier;

public record PeriodPagerInfo(String id, String title, Supplier<PagerPeriod> pagerSupplier) {
}
