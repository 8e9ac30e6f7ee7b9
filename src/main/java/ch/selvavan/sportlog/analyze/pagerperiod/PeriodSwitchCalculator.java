package ch.selvavan.sportlog.analyze.pagerperiod;

import java.time.LocalDate;
import java.time.Period;

/**
 * Klasse für die Logik beim Wechsel des Zeitraums (von Jahr zu Monat, von Monat zu Woche, usw.), so dass die
 * Analyseansicht beim Filter-Wechsel möglichst nahe beim früheren Datum bleibt (z.B. vom November 2018 beim
 * Wechsel Monat - Woche zur Woche mit dem 1. November 2018).
 */
public class PeriodSwitchCalculator {
    /**
     * Liefert den zur vorigen Periode am ehesten entsprechenden Analysezeitraum innerhalb der neuen Periode.
     * @param oldPeriod Analyseperiode, z.B. Monat, die vorher gewählt war
     * @param newPeriod Neue Periode, z.B. Woche
     * @param oldPosition Vorherige Position in der vorigen Periode
     * @param newDate Gewähltes Datum
     * @return Neue Position in der neuen Periode (z.B. Woche 5 im Jahre 2021)
     */
    public static int getNewPosition(PagerPeriod oldPeriod, PagerPeriod newPeriod, int oldPosition, LocalDate newDate) {
        // Without an earlier period there is no old range to map from. For the "recent" blocks,
        // the chosen date is used directly in every case.
        if (oldPeriod == null || newPeriod instanceof PagerPeriodRecent) {
            return newPeriod.getPosition(newDate);
        }
        DateRange dateRange = oldPeriod.getDateRange(oldPosition);

        // The old page's range is mapped to a date in the new period, then that date to a new
        // position.
        return newPeriod.getPosition(getNewRangeStartDate(dateRange, newPeriod.getPeriod(), newDate));
    }

    /**
     * Liefert das Datum, nach dem in der neuen Periode gesucht wird.
     * Ist die neue Periode kleiner als der alte Bereich und liegt das gewählte Datum darin, so wird dieses Datum
     * zurückgegeben, sonst das Startdatum des alten Bereichs.
     * @param range Datumsbereich der alten Periode, z.B. 1. - 31. Mai
     * @param newPeriod Dauer der neuen Periode (z.B. 7 Tage)
     * @param selectedDate Gewähltes Datum, z.B. 6. Mai
     * @return Neues Datum, z.B. 6. Mai (im alten Bereich enthalten) oder 1. Mai
     */
    private static LocalDate getNewRangeStartDate(DateRange range, Period newPeriod, LocalDate selectedDate) {
        // The chosen date is used only when zooming in and when the date lies in the old range.
        // Otherwise the start of the old range is used.
        if (!zoomIn(range, newPeriod) || !range.inRange(selectedDate)) {
            return range.startDate();
        }
        return selectedDate;
    }

    /**
     * Liefert, ob die neue Periode kleiner ist (zoom in, z.B. Jahr |> Monat) als
     * der angegebene Datumsbereich (z.B. Saison 2020).
     * @param range Existierender Bereich
     * @param filterPeriod Neue Periode
     * @return true, falls die neue Periode kleiner als der bestehende Bereich ist (gleiche Grössen geben false)
     */
    private static boolean zoomIn(DateRange range, Period filterPeriod) {
        // Periods are compared field by field (years, months, days), not by their length in days.
        // Equal periods give a zero difference, so the result is false.
        return filterPeriod.minus(range.getPeriod()).isNegative();
    }
}
