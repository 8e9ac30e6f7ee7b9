/*
 * Drives MainActivity's target tab under Robolectric: adding targets through
 * NeedSubscriptionActivity (a hint when free, a limit at two targets, skipped when paid) and
 * TargetConfigActivity, card texts and colour, context-menu deletion, and how distances are scaled
 * and parsed. The store is emptied before each test, and any MainActivity that was built is torn
 * down after it. startNeedSubscription keeps the request intent, so returnResult can hand the
 * finished screen's result back to MainActivity under that same intent.
 */
package ch.selvavan.sportlog.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import ch.selvavan.sportlog.MainActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.analyze.AnalyzeFragmentTest;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.input.InputActivity;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.subscription.NeedSubscriptionActivity;
import ch.selvavan.sportlog.subscription.SubscriptionFacade;
import ch.selvavan.sportlog.subscription.SubscriptionLifecycleObserver;
import ch.selvavan.sportlog.target.persistence.TargetDataStore;
import ch.selvavan.sportlog.util.UnitManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class TargetFragmentTest {

    private ActivityController<MainActivity> controller;
    /**
     * The intent MainActivity started for a result; returnResult must pass this same intent so
     * Robolectric can match the result to that pending request.
     */
    private Intent request;

    @Before
    public void noTargets() {
        // Leftover targets would count toward the free limit of two and add extra cards, so every
        // test starts with an empty store.
        for (TargetItem item : TargetDataStore.getInstance().loadItems()) {
            TargetDataStore.getInstance().delete(item.getRowId());
        }
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void freeUserAddsATargetAfterTheHintAndSeesItsCard() {
        AnalyzeFragmentTest.insert(SportType.SPORT_SWIMMING, LocalDate.now(), 1800, 1500);
        MainActivity main = showTargetTab();
        // With no targets yet, a free user gets the subscription screen in hint mode, so the limit
        // area is hidden.
        main.findViewById(R.id.addTarget).performClick();
        NeedSubscriptionActivity hint = startNeedSubscription(main);
        assertEquals(View.GONE, hint.findViewById(R.id.areaLimited).getVisibility());
        assertEquals(hint.getString(R.string.subscription_info_target_hint), text(hint, R.id.hintText));
        // Proceed finishes the screen with a result; once returnResult delivers it, MainActivity
        // starts TargetConfigActivity.
        hint.findViewById(R.id.proceed).performClick();
        returnResult(main, hint);

        Intent config = shadowOf(main).getNextStartedActivity();
        assertEquals(TargetConfigActivity.class.getName(), config.getComponent().getClassName());
        TargetConfigActivity activity = Robolectric.buildActivity(TargetConfigActivity.class, config).setup().get();
        // Saving with empty fields is refused: focus moves to the value field and a dialog opens,
        // which is dismissed before the fields are filled in.
        shadowOf(activity).clickMenuItem(R.id.actionSave);
        assertTrue(activity.findViewById(R.id.value).hasFocus());
        ((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();
        ((TextView) activity.findViewById(R.id.title)).setText("Swim often");
        ((TextView) activity.findViewById(R.id.value)).setText("9999");
        shadowOf(activity).clickMenuItem(R.id.actionSave);
        assertTrue(activity.isFinishing());

        // The card is checked only after MainActivity is paused and resumed, so the tab can show
        // the target saved in the other activity.
        controller.pause().resume();
        ViewGroup cards = main.findViewById(R.id.content);
        assertEquals("Swim often", text(cards.getChildAt(0), R.id.title));
        // the few sessions of this year against a pro-rata share of 9999 sessions a year
        assertTrue(text(cards.getChildAt(0), R.id.resultTop).matches("\\d+ / [\\d,.]+"));
        // One session against a large pro-rata share puts the target behind, so the result area is
        // painted targetRed.
        ColorDrawable background = (ColorDrawable) cards.getChildAt(0).findViewById(R.id.result).getBackground();
        assertEquals(main.getColor(R.color.targetRed), background.getColor());

        cards.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TargetDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void thirdTargetOfAFreeUserNeedsASubscriptionAndBuyingFails() {
        // Two stored targets are the free limit, so a third add opens the screen in limit mode
        // with the hint area hidden.
        storeTarget("One");
        storeTarget("Two");
        MainActivity main = showTargetTab();
        main.findViewById(R.id.addTarget).performClick();
        NeedSubscriptionActivity limit = startNeedSubscription(main);
        assertEquals(View.GONE, limit.findViewById(R.id.areaHint).getVisibility());
        assertEquals(limit.getString(R.string.subscription_info_target_limit), text(limit, R.id.limitText));

        limit.findViewById(R.id.buy).performClick();
        // Idling the main looper lets the failed purchase reach the UI; afterwards the user is not
        // premium and Buy can be pressed again.
        ShadowLooper.idleMainLooper();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(limit.getString(R.string.error_billing_text), ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        assertFalse(SubscriptionFacade.getInstance().isPremium());
        assertTrue(limit.findViewById(R.id.buy).isEnabled());

        limit.findViewById(R.id.cancel).performClick();
        returnResult(main, limit);
        // Each call pops one started intent until null, so every remaining started activity is
        // checked.
        for (Intent started = shadowOf(main).getNextStartedActivity(); started != null; started = shadowOf(main).getNextStartedActivity()) {
            assertFalse(started.getComponent().getClassName().equals(TargetConfigActivity.class.getName()));
        }
    }

    @Test
    public void paidAppAddsTargetsWithoutAsking() {
        storeTarget("One");
        storeTarget("Two");
        MainActivity main = showTargetTab();
        // The paid flag is written after the tab is shown and is read at the click: despite two
        // targets, the config screen opens directly.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean(main.getString(R.string.prefs_app_paid), true).commit();
        main.findViewById(R.id.addTarget).performClick();
        assertEquals(TargetConfigActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressDeletesTheTarget() {
        storeTarget("Gone soon");
        MainActivity main = showTargetTab();
        ViewGroup cards = main.findViewById(R.id.content);
        // The context menu is a framework AlertDialog whose second entry leads to deletion; the
        // confirmation that follows is an AppCompat AlertDialog.
        cards.getChildAt(0).showContextMenu();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(TargetDataStore.getInstance().loadItems().isEmpty());
        assertEquals(0, cards.getChildCount());
    }

    @Test
    public void distanceCardLeavesTheEditedSessionsDistanceUnrounded() {
        // This yearly target of 1500000 shows as 1,500 distance units, so stored distances are a
        // thousand times the shown value.
        TargetDataStore.getInstance().storeTarget(new TargetItem(0, "Far", LocalDate.now(), PeriodEnum.YEAR,
                null, null, UnitEnum.DISTANCE, 1500000, "Far", null, DistributionEnum.LINEAR));
        SportItem session = AnalyzeFragmentTest.insert(SportType.SPORT_RUNNING, LocalDate.now(), 3600, 12345);
        MainActivity main = showTargetTab();
        assertTrue(text(((ViewGroup) main.findViewById(R.id.content)).getChildAt(0), R.id.text)
                .contains("1,500 " + UnitManager.getInstance().getDistance()));

        // Opening the session in InputActivity shows 12345 as 12.345; saving it untouched must
        // keep 12345 exactly, not a rounded value.
        InputActivity input = Robolectric.buildActivity(InputActivity.class,
                new Intent().putExtra(InputActivity.INTENT_KEY_ITEM, session)).setup().get();
        assertEquals("12.345", text(input, R.id.distance));
        shadowOf(input).clickMenuItem(R.id.actionSave);
        assertEquals(12345, DataStore.getInstance().getSportItem(session.getId()).getDistanceValue());
    }

    @Test
    public void subscriptionAnswerAfterTheMainScreenWasRecreatedDoesNothing() {
        MainActivity main = showTargetTab();
        main.findViewById(R.id.addTarget).performClick();
        // The request code of the subscription screen started for a result.
        int requestCode = shadowOf(main).getNextStartedActivityForResult().requestCode;
        // After recreation the old MainActivity is gone; the result is dispatched to the new one's
        // registry under the old code.
        controller.recreate();
        controller.get().getActivityResultRegistry().dispatchResult(requestCode, SubscriptionLifecycleObserver.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // the subscription screen is still the last one started
        assertEquals(NeedSubscriptionActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void distanceTargetTakesACommaAsDecimalSeparator() {
        // Row id 0 and today's dates; after saving, it is the only stored target, because the
        // store was emptied first.
        TargetItem item = new TargetItem(0, "Comma", LocalDate.now(), PeriodEnum.YEAR, LocalDate.now(), LocalDate.now(),
                UnitEnum.DISTANCE, 1000, "Comma", null, DistributionEnum.LINEAR);
        TargetConfigActivity activity = Robolectric.buildActivity(TargetConfigActivity.class,
                new Intent().putExtra(TargetConfigActivity.INTENT_KEY_ITEM, item)).setup().get();
        ((TextView) activity.findViewById(R.id.value)).setText("2,5");
        shadowOf(activity).clickMenuItem(R.id.actionSave);
        assertTrue(activity.isFinishing());
        assertEquals(2500, TargetDataStore.getInstance().loadItems().get(0).getValue());
    }

    private static void storeTarget(String title) {
        // A monthly COUNT target of 4 with LINEAR distribution and no sport list; the title
        // doubles as its uuid.
        TargetDataStore.getInstance().storeTarget(new TargetItem(0, title, LocalDate.now(), PeriodEnum.MONTH,
                null, null, UnitEnum.COUNT, 4, title, null, DistributionEnum.LINEAR));
    }

    private MainActivity showTargetTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private NeedSubscriptionActivity startNeedSubscription(MainActivity main) {
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(NeedSubscriptionActivity.class, new Intent(request)).setup().get();
    }

    private void returnResult(MainActivity main, NeedSubscriptionActivity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static String text(Object parent, int id) {
        // Accepts a View or an Activity as the parent; any other object fails with a
        // ClassCastException.
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
