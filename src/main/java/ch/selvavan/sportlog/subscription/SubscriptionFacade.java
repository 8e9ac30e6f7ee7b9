/*
 * Decides whether premium features may run and builds the subscription texts shown to the user. A
 * single lazily created instance holds the subscription info read from preferences at
 * construction, plus a cost that the billing layer fills in asynchronously. processNewSubscription
 * and processMissingSubscription keep that in-memory info and the stored preference in step.
 * runForPremium asks isAllowed for a verdict, then either runs the action at once or hands it to
 * the observer's dialog. Premium means either the app-paid flag is set in the default preferences
 * or the stored info has state 1.
 */
package ch.selvavan.sportlog.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.SportLogApp;
import ch.selvavan.sportlog.persistence.EquipmentStore;
import ch.selvavan.sportlog.preference.Preferences;
import ch.selvavan.sportlog.preference.SubscriptionInfo;
import ch.selvavan.sportlog.target.persistence.TargetDataStore;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.EventTracking;

public class SubscriptionFacade {

    public static final String PRODUCT_ID = "1";
    /**
     * Created on the first getInstance call; the method is synchronized so concurrent callers
     * share one instance.
     */
    private static SubscriptionFacade instance;

    private final BillingFacade billingFacade = new BillingFacade();
    /**
     * Null means no subscription is known; only the two process methods below replace or clear it.
     */
    private SubscriptionInfo subscriptionInfo;
    /**
     * Stays null until the asynchronous cost load calls back, so getSubscriptionCost returns null
     * until then.
     */
    private SubscriptionCost subscriptionCost;

    public static synchronized SubscriptionFacade getInstance() {
        if (instance == null)
            instance = new SubscriptionFacade();
        return instance;
    }

    private SubscriptionFacade() {
        // Preferences are read once here; later changes reach this field only through the process
        // methods.
        subscriptionInfo = Preferences.getInstance().getSubscriptionInfo();
    }

    public void loadOnAppStart(Context context) {
        billingFacade.loadPurchases(context);
    }

    public void runForPremium(PremiumUseCase useCase, Context context,
               SubscriptionLifecycleObserver observer, Runnable runnable) {
        AllowedResult allowed = isAllowed(useCase, context);

        // Only ALLOWED runs the action directly. SHOW_INFORMATION and NEEDS_SUBSCRIPTION both open
        // the dialog, which keeps the runnable and runs it only on its OK result.
        if (allowed.getAllowedState() == AllowedResult.AllowedState.ALLOWED)
            runnable.run();
        else
            observer.openDialog(allowed, runnable);
    }

    public void launchPurchaseFlow(Activity activity, OnDoneListener onDone) {
        billingFacade.launchPurchaseFlow(activity, onDone);
    }

    public String getSubscriptionText(Context context) {
        // The paid flag takes precedence, so a paid app shows the paid text even when subscription
        // info also exists.
        if (isAppPaid())
            return context.getString(R.string.paid);
        if (subscriptionInfo != null) {
            String text = context.getString(R.string.yes);
            // state 2: subscription pending
            if (subscriptionInfo.getState() == 2)
                text += String.format(" (%s)",
                        context.getString(R.string.subscription_pending));
            else if (subscriptionInfo.isCancelled())
                text += String.format(" (%s)",
                        context.getString(R.string.subscription_cancelled));
            // For example, pending info gives the yes text followed by the pending text in
            // parentheses; the pending check wins over cancelled.
            return text;
        }
        return context.getString(R.string.no);
    }

    public String getSubscriptionDate() {
        return subscriptionInfo != null ? DateUtils.toDateString(subscriptionInfo.getStartDate()) : "";
    }

    public boolean isPremium() {
        // The paid flag is checked first; otherwise only info with state 1 counts, so pending
        // (state 2) grants no premium.
        return isAppPaid() ||
                subscriptionInfo != null && subscriptionInfo.getState() == 1;
    }

    public boolean isAppPaid() {
        Context context = SportLogApp.getContext();
        // Read from the default preferences on every call rather than cached, so a changed flag
        // takes effect at once; a missing key counts as false.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(context.getString(R.string.prefs_app_paid), false);
    }

    public String getSubscriptionCost(Context context) {
        if (subscriptionCost != null)
            return context.getString(R.string.subscription_price_info,
                    subscriptionCost.formattedPrice());
        else
            return null;
    }

    void loadSubscriptionCostAsync(Context context) {
        // The lambda overwrites the field whenever the billing layer delivers a cost; earlier
        // readers see the previous value or null.
        billingFacade.loadSubscriptionCost(context,
                subscriptionCost -> this.subscriptionCost = subscriptionCost);
    }

    void processNewSubscription(SubscriptionInfo subscriptionInfo) {
        this.subscriptionInfo = subscriptionInfo;
        // Persisting right after assigning keeps the next construction, which reads preferences,
        // consistent with memory.
        Preferences.getInstance().setSubscriptionInfo(this.subscriptionInfo);
        EventTracking.logEvent(EventTracking.SUBSCRIPTION_START);
    }

    void processMissingSubscription() {
        subscriptionInfo = null;
        Preferences.getInstance().removeSubscriptionInfo();
        EventTracking.logEvent(EventTracking.SUBSCRIPTION_END);
    }

    /**
     * Premium users, and any use case without a limit below, get ALLOWED. For targets: with 2
     * stored targets the result is NEEDS_SUBSCRIPTION with the limit text; with 1 it is
     * SHOW_INFORMATION, so a hint appears before adding.
     */
    private AllowedResult isAllowed(PremiumUseCase useCase, Context context) {
        if (!isPremium()) {
            // free version: at most 2 targets
            if (useCase == PremiumUseCase.ADD_TARGET) {
                if (TargetDataStore.getInstance().loadItems().size() >= 2)
                    return new AllowedResult(AllowedResult.AllowedState.NEEDS_SUBSCRIPTION,
                            context.getString(R.string.subscription_info_target_limit));
                else
                    return new AllowedResult(AllowedResult.AllowedState.SHOW_INFORMATION,
                            context.getString(R.string.subscription_info_target_hint));
            }
            // free version: at most 1 equipment
            else if (useCase == PremiumUseCase.ADD_EQUIPMENT) {
                // Any existing equipment blocks adding another; an empty store gives the hint
                // instead.
                if (EquipmentStore.getInstance().getAll().size() >= 1)
                    return new AllowedResult(AllowedResult.AllowedState.NEEDS_SUBSCRIPTION,
                            context.getString(R.string.subscription_info_equipment_limit));
                else
                    return new AllowedResult(AllowedResult.AllowedState.SHOW_INFORMATION,
                            context.getString(R.string.subscription_info_equipment_hint));
            }
            else if (useCase == PremiumUseCase.GARMIN) {
                // There is no count here: for non-premium users this use case always needs a
                // subscription.
                return new AllowedResult(AllowedResult.AllowedState.NEEDS_SUBSCRIPTION,
                        context.getString(R.string.subscription_info_garmin));
            }
        }
        return new AllowedResult(AllowedResult.AllowedState.ALLOWED);
    }
}
