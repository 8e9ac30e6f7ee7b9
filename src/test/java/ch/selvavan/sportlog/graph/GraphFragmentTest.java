/*
 * Drives the graph tab of MainActivity under Robolectric with native graphics, so drawing onto a
 * Bitmap works. showGraphTab builds the activity, switches the pager to the graph and stores the
 * controller that click, text and the teardown use, so each test must call it first. One test
 * walks the type, unit, year-filter, full-screen and bar-mode buttons, checking both the drawer
 * and Preferences. The other expects a drag to move the current bar key and a two-finger spread to
 * raise the private scale field.
 */
package ch.selvavan.sportlog.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import ch.selvavan.sportlog.MainActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.analyze.AnalyzeFragmentTest;
import ch.selvavan.sportlog.business.GraphType;
import ch.selvavan.sportlog.business.GraphUnit;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.preference.Preferences;
import ch.selvavan.sportlog.store.SportStore;
import ch.selvavan.sportlog.util.EventDispatcher;
import ch.selvavan.sportlog.util.UnitManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphFragmentTest {

    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        // Clears the sport selected by the second test before tearing down the activity.
        SportStore.getInstance().setSport(null);
        controller.pause().stop().destroy();
    }

    @Test
    public void buttonsSwitchTheChartAndOpenItInFullScreen() {
        AnalyzeFragmentTest.insert(SportType.SPORT_SKI_TOUR, LocalDate.of(2017, 2, 3), 5400, 12000);
        AnalyzeFragmentTest.insert(SportType.SPORT_SKI_TOUR, LocalDate.of(2018, 2, 3), 3600, 9000);
        GraphicalView graph = showGraphTab();
        // The chart opens on weekly bars. Each type click moves on, first to monthly bars and then
        // to the per-year accumulated chart, which shows the year picker and hides the bar-mode
        // switch.
        assertEquals(AxisScale.WEEK, ((DrawerBar) graph.getDrawer()).getAxisScale());

        click(R.id.buttonType);
        assertEquals(AxisScale.MONTH, ((DrawerBar) graph.getDrawer()).getAxisScale());
        assertEquals(GraphType.BAR_MONTHLY, Preferences.getInstance().getGraphType());
        click(R.id.buttonType);
        assertTrue(graph.getDrawer() instanceof DrawerAccumulated);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.selectYears).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.barChartMode).getVisibility());

        // Switching to distance puts the distance unit on the button and into Preferences.
        click(R.id.buttonUnit);
        String unit = UnitManager.getInstance().getDistance();
        assertEquals(unit, text(R.id.buttonUnit));
        assertEquals(GraphUnit.DISTANCE, Preferences.getInstance().getGraphUnit());

        click(R.id.buttonSelectYears);
        AlertDialog years = (AlertDialog) ShadowDialog.getLatestDialog();
        // Finds the list entry for 2017; ticking it and confirming adds it to the hidden years.
        int index2017 = -1;
        for (int i = 0; i < years.getListView().getCount(); i++) {
            if (years.getListView().getItemAtPosition(i).equals("2017")) {
                index2017 = i;
            }
        }
        years.getListView().performItemClick(years.getListView().getChildAt(index2017), index2017, 0);
        years.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Preferences.getInstance().getGraphHideYears().contains("2017"));

        // The full-screen Intent carries only the years still shown, and the full-screen drawer's
        // title names the accumulated distance in the chosen unit.
        click(R.id.buttonFullScreen);
        Intent fullScreen = shadowOf(controller.get()).getNextStartedActivity();
        List<Integer> years2 = fullScreen.getIntegerArrayListExtra(GraphFullScreenActivity.KEY_SELECTED_YEARS);
        assertFalse(years2.contains(2017));
        assertTrue(years2.contains(2018));
        GraphFullScreenActivity full = Robolectric.buildActivity(GraphFullScreenActivity.class, fullScreen).setup().get();
        DrawerBase fullDrawer = ((GraphicalView) full.findViewById(R.id.graph)).getDrawer();
        assertEquals("Distance cumulated per year (" + unit + ")", fullDrawer.title);

        // After one more type click, the bar-mode button turns sum mode off and its label reads
        // off.
        click(R.id.buttonType);
        click(R.id.buttonBarChartMode);
        assertEquals(full.getString(R.string.off), text(R.id.barChartModeText));
        assertFalse(Preferences.getInstance().getGraphBarChartSumMode());
    }

    @Test
    public void draggingScrollsTheBarsAndPinchingStretchesThem() throws Exception {
        AnalyzeFragmentTest.insert(SportType.SPORT_GYM, LocalDate.of(2019, 5, 5), 3600, 0);
        GraphicalView graph = showGraphTab();
        // Selects the gym sport and announces the change, so the drawer switches to that sport.
        SportStore.getInstance().setSport(SportType.SPORT_GYM);
        EventDispatcher.sportChanged();
        DrawerBar bars = (DrawerBar) graph.getDrawer();
        assertEquals(Integer.valueOf(SportType.SPORT_GYM), bars.sport);
        // Draws once at 320 × 400 so that the drawer has a layout and a current key before touch
        // input.
        bars.drawIt(new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888)), 320, 400);
        int key = bars.getCurrentKey();

        long now = SystemClock.uptimeMillis();
        // A one-finger drag from x 200 to x 20, 180 px to the left, is expected to raise the
        // current key.
        graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
        graph.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 20, 100, 0));
        graph.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 20, 100, 0));
        assertTrue(bars.getCurrentKey() > key);

        pinch(graph, now + 100);
        // scale has no getter, so it is read through reflection.
        java.lang.reflect.Field scale = DrawerBar.class.getDeclaredField("scale");
        scale.setAccessible(true);
        assertTrue((float) scale.get(bars) > 1f);
    }

    private static void pinch(View view, long time) {
        // Two pointers at y 100 start at x 140 and x 180, 40 px apart.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].y = 100;
        }
        coords[0].x = 140;
        coords[1].x = 180;
        // The first pointer goes down alone; then the second joins with ACTION_POINTER_DOWN, with
        // pointer index 1 encoded in the action bits.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 5, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Each of the five moves spreads both fingers 20 px outward, ending at x 40 and x 280, 240
        // px apart; no up events follow.
        for (int step = 1; step <= 5; step++) {
            coords[0].x = 140 - 20 * step;
            coords[1].x = 180 + 20 * step;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 5 + 20 * step, MotionEvent.ACTION_MOVE, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    private GraphicalView showGraphTab() {
        // visible() attaches the window so layout and touch work. Page index 1 is the graph tab,
        // and the idle lets its fragment be created before the view is looked up.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        return controller.get().findViewById(R.id.graph);
    }

    /**
     * Idles after the click so that posted updates land before the assertions.
     */
    private void click(int id) {
        controller.get().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }
}
