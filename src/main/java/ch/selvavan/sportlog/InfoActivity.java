/*
 * Info screen that shows the app logo with rounded corners, the version name and the subscription
 * status. On each resume it lays the page out in one of three states: premium through a paid app,
 * premium through a subscription, or not premium. The not-premium state offers a purchase. The
 * other states offer a link to the store's subscription pages.
 */
package ch.selvavan.sportlog;

import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import ch.selvavan.sportlog.subscription.OnDoneListener;
import ch.selvavan.sportlog.subscription.SubscriptionFacade;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.EventTracking;
import ch.selvavan.sportlog.util.GuiHelper;

public class InfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);

        ImageView logo = findViewById(R.id.logo);
        setRoundCorners(logo);
        setText(R.id.version, BuildConfig.VERSION_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the status is read again after returning from the store or a
        // purchase.
        setText(R.id.subscription, SubscriptionFacade.getInstance().getSubscriptionText(this));
        if (SubscriptionFacade.getInstance().isPremium()) {
            if (SubscriptionFacade.getInstance().isAppPaid()) {
                initViewWithPaidApp();
            } else {
                initViewWithSubscription();
            }
        } else {
            initViewWithoutSubscription();
        }
    }

    private void initViewWithPaidApp() {
        // Each init method sets all three areas explicitly, because a later pass may switch states
        // and must overwrite what an earlier pass showed.
        findViewById(R.id.rowDate).setVisibility(View.GONE);
        findViewById(R.id.manage).setVisibility(View.GONE);
        findViewById(R.id.areaUnsubscribed).setVisibility(View.GONE);
    }

    private void initViewWithSubscription() {
        findViewById(R.id.rowDate).setVisibility(View.VISIBLE);
        findViewById(R.id.manage).setVisibility(View.VISIBLE);
        findViewById(R.id.areaUnsubscribed).setVisibility(View.GONE);
        setText(R.id.subscriptionDate, SubscriptionFacade.getInstance().getSubscriptionDate());
        // The link takes the sku "1" and this app's package name as query parameters.
        findViewById(R.id.manage).setOnClickListener(v -> startUrl("https://play.google.com/store/account/subscriptions?sku=" + "1" + "&package=" + getPackageName()));
    }

    private void initViewWithoutSubscription() {
        findViewById(R.id.rowDate).setVisibility(View.GONE);
        findViewById(R.id.manage).setVisibility(View.GONE);
        findViewById(R.id.areaUnsubscribed).setVisibility(View.VISIBLE);

        SpannableString str = GuiHelper.createSpannableString(this, R.string.info_subscription_hint3, R.string.info_subscription_hint4);
        TextView info = findViewById(R.id.info);
        info.setText(str);
        String price = SubscriptionFacade.getInstance().getSubscriptionCost(this);
        // When no price is available, the text from the layout stays.
        if (price != null) {
            setText(R.id.priceInfo, price);
        }
        findViewById(R.id.buySub).setOnClickListener(v -> buy());
        findViewById(R.id.gotoSubs).setOnClickListener(v -> startUrl("https://play.google.com/store/account/subscriptions"));
    }

    private void buy() {
        EventTracking.logEvent(EventTracking.SUBSCRIPTION_INFO_BUY);
        SubscriptionFacade.getInstance().launchPurchaseFlow(this, new OnDoneListener() {
            @Override
            public void success() {
                // Calling onResume directly redraws the page in its new state after a successful
                // purchase. It also runs super.onResume again.
                onResume();
            }

            @Override
            public void error() {
                DialogUtils.showWarning(InfoActivity.this, R.string.error_billing_title, getString(R.string.error_billing_text));
            }
        });
    }

    private void startUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void setRoundCorners(final ImageView view) {
        ViewOutlineProvider provider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // 17 dp converted to pixels. At a display density of 2.0 this gives a radius of 34
                // px.
                float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17,
                        getResources().getDisplayMetrics());
                // Reads the view's current width and height, so the rounded shape follows the
                // view's size when the outline is rebuilt.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        };
        view.setOutlineProvider(provider);
        // Without clipping, the outline only shapes the shadow, and the image would still draw
        // square corners.
        view.setClipToOutline(true);
    }
}
