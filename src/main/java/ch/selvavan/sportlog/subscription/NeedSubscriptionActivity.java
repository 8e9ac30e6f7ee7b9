/*
 * Shows either an information screen or a buy screen, chosen by the AllowedResult in the intent.
 * Both screens fill in the subscription price when it is known. Proceeding, or finishing a
 * purchase that saved subscription info, sets result code 10, and cancelling sets 11. Buying
 * disables the tapped control and shows a wait area until the purchase flow reports back. On error
 * the control is enabled again and a warning dialog is shown.
 */
package ch.selvavan.sportlog.subscription;

import android.os.Bundle;
import android.view.View;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.preference.Preferences;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.EventTracking;

public class NeedSubscriptionActivity extends BaseActivity {

    static final String INTENT_KEY_INFO = "info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.need_subscription);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The extra is required; starting this screen without it throws here.
        AllowedResult info = (AllowedResult) getIntent().getSerializableExtra(INTENT_KEY_INFO);
        if (info.getAllowedState() == AllowedResult.AllowedState.SHOW_INFORMATION) {
            initViewShowInformation(info);
        } else {
            initViewNeedSubscription(info);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0 for both animations removes the transition when leaving this screen.
        overridePendingTransition(0, 0);
    }

    private void initViewShowInformation(AllowedResult allowedResult) {
        findViewById(R.id.areaLimited).setVisibility(View.GONE);

        setText(R.id.hintText, allowedResult.getMessage());

        setSubscriptionCost(R.id.priceInfoHint);

        findViewById(R.id.proceed).setOnClickListener(view -> {
            // Uses the same result code that buy sets after a purchase saves subscription info.
            setResult(10);
            finish();
        });
        View hintBuy = findViewById(R.id.hintBuy);
        hintBuy.setOnClickListener(view -> {
            // The same buy path serves both screens; the tapped view is passed along so an error
            // can enable it again.
            prepareViewOnBuy(view);
            buy(view);
        });
    }

    private void initViewNeedSubscription(AllowedResult allowedResult) {
        findViewById(R.id.areaHint).setVisibility(View.GONE);

        setText(R.id.limitText, allowedResult.getMessage());

        setSubscriptionCost(R.id.priceInfo);

        View buy = findViewById(R.id.buy);
        buy.setOnClickListener(view -> {
            prepareViewOnBuy(view);
            buy(view);
        });
        findViewById(R.id.cancel).setOnClickListener(view -> {
            setResult(11);
            finish();
        });
    }

    private void setSubscriptionCost(int viewId) {
        // The value is null until the price has been loaded; the layout's default text then stays.
        String subscriptionCost = SubscriptionFacade.getInstance().getSubscriptionCost(this);
        if (subscriptionCost != null) {
            setText(viewId, subscriptionCost);
        }
    }

    private void prepareViewOnBuy(View view) {
        view.setEnabled(false);
        findViewById(R.id.areaWait).setVisibility(View.VISIBLE);
    }

    private void resetPending(View buy) {
        buy.setEnabled(true);
        findViewById(R.id.areaWait).setVisibility(View.GONE);
    }

    private void buy(View view) {
        EventTracking.logEvent(EventTracking.SUBSCRIPTION_BUY);
        SubscriptionFacade.getInstance().launchPurchaseFlow(this, new OnDoneListener() {
            @Override
            public void success() {
                // Result 10 is set only when the flow left subscription info in preferences. A
                // cancelled purchase finishes without a result code.
                if (Preferences.getInstance().getSubscriptionInfo() != null) {
                    setResult(10);
                }
                finish();
            }

            @Override
            public void error() {
                resetPending(view);
                DialogUtils.showWarning(NeedSubscriptionActivity.this, R.string.error_billing_title,
                        NeedSubscriptionActivity.this.getString(R.string.error_billing_text));
            }
        });
    }

}
