package ch.selvavan.sportlog.analyze.pagerperiod;

import java.time.LocalDate;
import java.time.Period;

/**
 * Datumsbereich mit Start- und Enddatum (jeweils einschliesslich).
 * @param startDate Startdatum
 * @param endDate Enddatum
 */
record DateRange(LocalDate startDate, LocalDate endDate) {
    /**
     * Liefert, ob das übergebene Datum in einem gegebenen Datumsbereich liegt.
     * @param dateToCheck zu prüfendes Datum
     * @return true, falls das Datum im Bereich von Start- bis Enddatum (einschliesslich) liegt
     */
    public boolean inRange(LocalDate dateToCheck) {
        // Both ends are inclusive: a date equal to the start or the end date counts as in range.
        return !startDate.isAfter(dateToCheck) && !endDate.isBefore(dateToCheck);
    }

    /**
     * Gibt die Länge des Bereichs (inkl. Enddatum) als Periode zurück.
     * @return Periode des Bereichs
     */
    public Period getPeriod() {
        // Plus one day because Period.between excludes the end date. For 1 May to 31 May it gives
        // 30 days, so the result is 1 month.
        return Period.between(startDate, endDate).plusDays(1);
    }

}
