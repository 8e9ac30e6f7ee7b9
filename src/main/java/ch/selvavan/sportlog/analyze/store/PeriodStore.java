/*
 * Lists the standard periods with their localized titles and turns the stored PeriodConfig into
 * PeriodPagerInfo entries for the overview. Each entry holds an id, a title and a supplier that
 * builds its PagerPeriod. loadPagerInfos reads the first session date and today once, and every
 * supplier made in that call uses those two dates. Standard periods follow the COMMON_IDS order
 * whatever order the config holds, and custom ones follow in config order.
 */
package ch.selvavan.sportlog.analyze.store;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.SportLogApp;
import ch.selvavan.sportlog.analyze.pagerperiod.PagerPeriod;
import ch.selvavan.sportlog.analyze.pagerperiod.PagerPeriodAll;
import ch.selvavan.sportlog.analyze.pagerperiod.PagerPeriodMonth;
import ch.selvavan.sportlog.analyze.pagerperiod.PagerPeriodRange;
import ch.selvavan.sportlog.analyze.pagerperiod.PagerPeriodRecent;
import ch.selvavan.sportlog.analyze.pagerperiod.PagerPeriodWeek;
import ch.selvavan.sportlog.analyze.pagerperiod.PagerPeriodWinter;
import ch.selvavan.sportlog.analyze.pagerperiod.PagerPeriodYear;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.UnitManager;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The periods of the overview: the standard ones in a fixed order and the custom ones of the
 * stored PeriodConfig, from the first session until today.
 */
public class PeriodStore {

    /**
     * Parallel to COMMON_TITLES: index i gives the id and the title of one period, so both arrays
     * need the same length and order.
     */
    private static final String[] COMMON_IDS = {PagerPeriod.ID_ALL, PagerPeriod.ID_YEAR,
            PagerPeriod.ID_WINTER, PagerPeriod.ID_MONTH, PagerPeriod.ID_WEEK};
    private static final int[] COMMON_TITLES = {R.string.all, R.string.year, R.string.winter,
            R.string.month, R.string.week};

    public static String createTextRecent(int days) {
        // The text comes from SportLogApp's static context, which is set in SportLogApp.onCreate.
        return SportLogApp.getContext().getString(R.string.period_recent, days);
    }

    public static String createTextRange(LocalDate start, LocalDate end) {
        return DateUtils.toDateRangeString(start, end);
    }

    public static List<PeriodItem> getCommonPeriods() {
        List<PeriodItem> items = new ArrayList<>();
        for (int i = 0; i < COMMON_IDS.length; i++) {
            items.add(new PeriodItem(COMMON_IDS[i], SportLogApp.getContext().getString(COMMON_TITLES[i])));
        }
        return items;
    }

    /**
     * The enabled periods, standard ones first; custom ids are "recent-DAYS" and "range-START-END".
     */
    public static List<PeriodPagerInfo> loadPagerInfos() {
        PeriodConfig config = PeriodConfigStore.load();
        // Read once for all suppliers made in this call, so a new first session shows up only
        // after the next load.
        LocalDate start = DataStore.getInstance().getFirstSessionDate();
        LocalDate today = LocalDate.now();
        List<PeriodPagerInfo> infos = new ArrayList<>();
        for (PeriodItem item : getCommonPeriods()) {
            if (config.enabled().contains(item.id())) {
                // The lambda captures the item's id and the two dates, and builds the PagerPeriod
                // only when it is selected.
                infos.add(new PeriodPagerInfo(item.id(), item.title(), () -> createCommon(item.id(), start, today)));
            }
        }
        for (PeriodConfigCustom custom : config.custom()) {
            if (custom.getType() == PeriodConfigType.RECENT) {
                int days = custom.getDays();
                // With 30 days the id is recent-30. The recent period gets today both as its end
                // and as its last argument.
                infos.add(new PeriodPagerInfo("recent-" + days, createTextRecent(days),
                        () -> new PagerPeriodRecent(start, today, days, today)));
            } else {
                // LocalDate.toString gives the ISO form yyyy-MM-dd, so the id is range-, then the
                // start, a dash and the end.
                infos.add(new PeriodPagerInfo("range-" + custom.getStart() + "-" + custom.getEnd(),
                        createTextRange(custom.getStart(), custom.getEnd()),
                        () -> new PagerPeriodRange(custom.getStart(), custom.getEnd())));
            }
        }
        return infos;
    }

    private static PagerPeriod createCommon(String id, LocalDate start, LocalDate end) {
        switch (id) {
            case PagerPeriod.ID_YEAR:
                return new PagerPeriodYear(start, end);
            case PagerPeriod.ID_WINTER:
                return new PagerPeriodWinter(start, end);
            case PagerPeriod.ID_MONTH:
                return new PagerPeriodMonth(start, end);
            case PagerPeriod.ID_WEEK:
                // The first day of the week is read from UnitManager when the period is built, not
                // when the list is loaded.
                return new PagerPeriodWeek(start, end, UnitManager.getInstance().getFirstDayOfWeek());
            default:
                // Every id not matched above, ID_ALL included, gives the all-time period.
                return new PagerPeriodAll(start, end);
        }
    }
}
