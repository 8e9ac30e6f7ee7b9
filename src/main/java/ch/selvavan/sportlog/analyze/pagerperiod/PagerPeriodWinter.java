package ch.selvavan.sportlog.analyze.pagerperiod;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.SportLogApp;
import ch.selvavan.sportlog.analyze.dataloader.DataLoader;
import ch.selvavan.sportlog.analyze.dataloader.DataLoaderWinter;

import java.time.LocalDate;
import java.time.Period;

/**
 * Pager für Winterjahre, also jeweils vom 1.7. bis 30.6.
 */
public class PagerPeriodWinter extends PagerPeriod {
    private final int firstYear; // Erste Winterseite beginnt im Juli dieses Jahres, i.e. Winterjahr 10/11 entspricht firstYear=2010

    /**
     * Konstruktor für die Klasse
     * @param startDate Startdatum, kleinstes Datum, das enthalten sein sollte (dieser oder spätere Zeitpunkt kann enthalten sein)
     * @param endDate Enddatum, grösstes Datum, das enthalten sein sollte (dieser oder frühere Zeitpunkt kann enthalten sein)
     */
    public PagerPeriodWinter(LocalDate startDate, LocalDate endDate) {
        // getYear returns the end year, so subtracting 1 gives the July start year. 15.10.2010
        // gives 2011 - 1 = 2010.
        this.firstYear = getYear(startDate) - 1;
        // From the winter 10/11 to a date in March 2013 (end year 2013): 2013 - 2010 = 3 pages.
        this.count = getYear(endDate) - firstYear;
    }

    @Override
    public String getTitle(int position) {
        int actualYear = firstYear + position;
        // For position 0 and firstYear 2010, the title is the localized winter label followed by
        // "2010/2011".
        return String.format("%s %s/%s", SportLogApp.getContext().getString(R.string.winter), actualYear, actualYear+1);
    }

    @Override
    public DataLoader getDataLoader(int position) {
        return new DataLoaderWinter(firstYear + position);
    }

    @Override
    public DateRange getDateRange(int position) {
        LocalDate winterStart = LocalDate.of(firstYear + position, 7, 1);
        LocalDate winterEnd = winterStart.plusYears(1).minusDays(1);
        return new DateRange(winterStart, winterEnd);
    }

    @Override
    public int getPosition(LocalDate date) {
        // Minus 1 because getYear returns the end year. A date in the first winter gives 0.
        return getYear(date) - firstYear - 1;
    }

    @Override
    public Period getPeriod() {
        return Period.ofYears(1);
    }

    // Jahr, in dem das Winterjahr des Datums endet
    private static int getYear(LocalDate date) {
        int year = date.getYear();
        // July to December belong to the winter that ends next year. 1.7.2020 gives 2021,
        // 30.6.2020 gives 2020.
        return date.getMonthValue() >= 7 ? year+1 : year;
    }
}
