package ch.selvavan.sportlog.analyze.pagerperiod;

import ch.selvavan.sportlog.analyze.dataloader.DataLoader;
import ch.selvavan.sportlog.analyze.dataloader.DataLoaderRange;
import ch.selvavan.sportlog.util.DateUtils;

import java.time.LocalDate;
import java.time.Period;

/**
 * Pager-Unterteilung für "die letzten X Tage" basierend auf gegebenen Parametern.
 * Unterteilt den Zeitraum in aufeinanderfolgende Blöcke zu je X Tagen, bei 7 Tagen z.B.:
 * 3.3. - 9.3. | 10.3. - 16.3. | 17.3. - 23.3. | ...
 *
 * Das Referenzdatum wird so gewählt, dass die letzte Periode mit dem letzten wählbaren Datum endet.
 */
public class PagerPeriodRecent extends PagerPeriod {
    private final int days;
    private final LocalDate referenceDate;

    /**
     * Konstruktor für die Klasse
     * @param startDate Startdatum, kleinstes Datum, das enthalten sein sollte (dieser oder spätere Zeitpunkt kann enthalten sein)
     * @param endDate Enddatum, grösstes Datum, das enthalten sein sollte (dieser oder frühere Zeitpunkt kann enthalten sein)
     * @param days Anzahl Tage pro Periode, z.B. 7
     * @param latestSelectableDate letztes wählbares Datum, mit dem die letzte Periode endet
     */
    public PagerPeriodRecent(LocalDate startDate, LocalDate endDate, int days, LocalDate latestSelectableDate) {
        this.days = days;
        // The cast applies before the division. For 3.3. to 23.3. with 7 days: 20 / 7 + 1 = 3
        // blocks. A days value of 0 throws an ArithmeticException.
        this.count = (int)(endDate.toEpochDay() - startDate.toEpochDay()) / days + 1;
        // The blocks are counted back from latestSelectableDate so the last one ends exactly on
        // it. For 3 blocks of 7 days, referenceDate is latestSelectableDate minus 20 days. It can
        // therefore lie after startDate.
        this.referenceDate = latestSelectableDate.minusDays(((long)count * days) - 1);
    }

    @Override
    public String getTitle(int position) {
        DateRange range = getDateRange(position);
        return DateUtils.toDateRangeString(range.startDate(), range.endDate());
    }

    @Override
    public DataLoader getDataLoader(int position) {
        DateRange range = getDateRange(position);
        return new DataLoaderRange(range.startDate(),range.endDate());
    }

    @Override
    public DateRange getDateRange(int position) {
        // The long cast keeps position * days from overflowing int before the addition.
        LocalDate periodStart = referenceDate.plusDays((long) position*days);
        LocalDate periodEnd = periodStart.plusDays(days - 1);
        return new DateRange(periodStart, periodEnd);
    }

    @Override
    public int getPosition(LocalDate date) {
        // Integer division truncates toward zero, so dates before referenceDate up to days - 1
        // days early still give position 0.
        return (int)(date.toEpochDay() - referenceDate.toEpochDay()) / days;
    }

    @Override
    public Period getPeriod() {
        return Period.ofDays(days);
    }
}
