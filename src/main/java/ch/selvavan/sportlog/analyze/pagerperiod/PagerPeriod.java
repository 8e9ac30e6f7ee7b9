package ch.selvavan.sportlog.analyze.pagerperiod;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ch.selvavan.sportlog.analyze.AnalyzeContentFragment;
import ch.selvavan.sportlog.analyze.ViewType;
import ch.selvavan.sportlog.analyze.dataloader.DataLoader;
import ch.selvavan.sportlog.business.SortInfo;

import java.time.LocalDate;
import java.time.Period;

import java.io.Serializable;

/**
 * Zeitraum zur Darstellung im ViewPager (PagerAdapter). Je nach gewähltem Analysezeitraum wird dieser in einzelne
 * Seiten unterteilt.
 */
public abstract class PagerPeriod implements Serializable {
    /**
     * Each subclass sets this in its constructor. It must match the number of positions that
     * getTitle, getDataLoader and getDateRange accept.
     */
    protected int count;

    /**
     * Bundle keys that the fragment reads its arguments back from. Renaming one breaks the lookup
     * on the reading side.
     */
    public static final String TITLE_KEY = "title";
    public static final String VIEW_KEY = "view";
    public static final String SORT_KEY = "sort";
    public static final String LOADER_KEY = "loader";

    /**
     * Identifiers for the kinds of analysis period.
     */
    public static final String ID_ALL = "all";
    public static final String ID_YEAR = "year";
    public static final String ID_WINTER = "winter";
    public static final String ID_MONTH = "month";
    public static final String ID_WEEK = "week";

    /**
     * Liefert die Anzahl Seiten (Teilzeiträume) im ViewPager.
     * @return Anzahl der Zeiträume
     */
    public int getCount() {
        return count;
    }

    /**
     * Erstellt ein Fragment, das die Analysansicht zum angegebenen Zeitraum darstellt.
     * @param position Position im ViewPager
     * @return Fragment mit Parametern (Daten, Darstellungsart, Sortierung, ...)
     */
    public Fragment createFragment(int position, SortInfo sortInfo, ViewType type) {
        // The loader, sort info and view type are passed as Serializable arguments, so the
        // fragment gets the same values back when it is recreated.
        Fragment fragment = new AnalyzeContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, getTitle(position));
        bundle.putSerializable(VIEW_KEY, type);
        bundle.putSerializable(SORT_KEY, sortInfo);
        bundle.putSerializable(LOADER_KEY, getDataLoader(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Liefert den passenden Titel zur gegebenen Position, z.B. "Mai 2021"
     * @param position Position im ViewPager
     * @return Titel (Header)
     */
    public abstract String getTitle(int position);

    /**
     * Liefert den passenden Datenlader zur gegebenen Position, z.B. einen Lader, der Daten für einen bestimmten Monat lädt
     * @param position Position im ViewPager
     * @return Loader
     */
    public abstract DataLoader getDataLoader(int position);

    /**
     * Liefert den Datumsbereich zur gegebenen Position, z.B. den Bereich für einen bestimmten Monat.
     * @param position Position im ViewPager
     * @return Datumsbereich (von - bis)
     */
    public abstract DateRange getDateRange(int position);

    /**
     * Liefert die Position für das gegebene Datum, z.B. für einen bestimmten Monat.
     * @param date Datum
     * @return Position, z.B. Index eines Monats im ViewPager oder 0 bei nicht weiter unterteilten Darstellungen
     */
    public abstract int getPosition(LocalDate date);

    /**
     * Liefert die Dauer eines einzelnen Teilzeitraums.
     * Bsp.: 1 Monat bei Monatsansicht, 1 Woche bei Wochenansicht, 1 Jahr bei Jahresansicht
     * @return Zeitraum (1 Woche, 1 Monat, ...)
     */
    public abstract Period getPeriod();
}
