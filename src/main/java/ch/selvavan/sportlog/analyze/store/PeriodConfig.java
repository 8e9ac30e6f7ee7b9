/*
 * Holds the ids of the enabled standard periods and the list of custom periods, stored as JSON by
 * PeriodConfigStore.
 */
package ch.selvavan.sportlog.analyze.store;

import java.util.List;
import java.util.Set;

public record PeriodConfig(Set<String> enabled, List<PeriodConfigCustom> custom) {
}
