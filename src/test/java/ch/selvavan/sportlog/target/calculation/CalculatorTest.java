/*
 * Checks target arithmetic in TargetCalculator and Calculator under Robolectric: the linear
 * pro-rata share, shares split by earlier years' sessions from the data store, the -1 result when
 * there is no history, and the lines and colour that getResult renders.
 */
package ch.selvavan.sportlog.target.calculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.analyze.AnalyzeFragmentTest;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.target.DistributionEnum;
import ch.selvavan.sportlog.target.PeriodEnum;
import ch.selvavan.sportlog.target.TargetItem;
import ch.selvavan.sportlog.target.UnitEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Every distribution target here names only this sport, so only sessions of this sport count
     * for them.
     */
    private static final int SPORT = SportType.SPORT_INLINE_SKATING;

    /**
     * A COUNT target created 2020-01-01 whose custom range is March 2021, used whichever period is
     * passed.
     */
    private static TargetItem target(PeriodEnum period, DistributionEnum distribution, int sport, int value) {
        return new TargetItem(1, "c", LocalDate.of(2020, 1, 1), period, LocalDate.of(2021, 3, 1),
                LocalDate.of(2021, 3, 31), UnitEnum.COUNT, value, "", List.of(sport), distribution);
    }

    @Test
    public void linearShareGrowsWithTheDaysPassed() {
        DateRange june = new DateRange(LocalDate.of(2024, 6, 1), LocalDate.of(2024, 6, 30));
        // June has 30 days: on the 15th half of 300 is due, 150, and on the last day the full 300.
        assertEquals(150, TargetCalculator.calculateTargetLinear(june, LocalDate.of(2024, 6, 15), 300));
        assertEquals(300, TargetCalculator.calculateTargetLinear(june, LocalDate.of(2024, 6, 30), 300));
    }

    @Test
    public void pastYearsDistributionFollowsEarlierSessionsOrGivesMinusOne() {
        for (String date : new String[]{"2021-03-01", "2021-09-01", "2022-03-01", "2022-09-01", "2022-10-01"}) {
            // Two of these fall before July (both on 1 March), and three lie in 2022, the last
            // full year before 2023.
            AnalyzeFragmentTest.insert(SPORT, LocalDate.parse(date), 3600, 0);
        }
        LocalDate midYear = LocalDate.of(2023, 6, 30);
        // two of five past sessions lie before July
        assertEquals(40, TargetCalculator.calculateTargetPastYears(target(PeriodEnum.YEAR, DistributionEnum.PAST_YEARS, SPORT, 100), midYear, 100));
        // one of last year's three
        assertEquals(33, TargetCalculator.calculateTargetLastYear(target(PeriodEnum.YEAR, DistributionEnum.LAST_YEAR, SPORT, 100), midYear, 100));

        // Gymnastics has no earlier sessions, so the past-years split has nothing to go by and
        // returns -1; getResult then shows 0, no second line and colour 0.
        TargetItem noHistory = target(PeriodEnum.YEAR, DistributionEnum.PAST_YEARS, SportType.SPORT_GYMNASTIC, 100);
        assertEquals(-1, Calculator.calculateTarget(noHistory, new DateRange(LocalDate.of(2023, 1, 1), LocalDate.of(2023, 12, 31)), midYear));
        TargetResult result = Calculator.getResult(RuntimeEnvironment.getApplication(), noHistory, midYear, true);
        assertEquals("0", result.getLine1());
        assertNull(result.getLine2());
        assertEquals(0, result.getColor());
    }

    @Test
    public void customRangeIsMeasuredAtItsEnd() {
        AnalyzeFragmentTest.insert(SportType.SPORT_ROWING_INDOOR, LocalDate.of(2021, 3, 5), 1200, 0);
        TargetItem custom = target(PeriodEnum.CUSTOM, DistributionEnum.LINEAR, SportType.SPORT_ROWING_INDOOR, 2);
        // March 2021 is long over, so the whole value 2 is due; one session gives 1 / 2, 50 %
        // behind, in red.
        TargetResult result = Calculator.getResult(RuntimeEnvironment.getApplication(), custom, LocalDate.now(), true);
        assertEquals("1 / 2", result.getLine1());
        assertEquals("-50 %", result.getLine2());
        assertEquals(R.color.targetRed, result.getColor());
    }
}
