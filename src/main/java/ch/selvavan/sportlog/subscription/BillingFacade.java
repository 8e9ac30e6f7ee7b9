/*
 * Wraps the Play Billing client for the single subscription product "1". Each public call goes
 * through connectAndExecute. It builds the client once, connects it if it is not ready, and then
 * runs the next step in a callback. Purchase results reach processPurchases both from purchase
 * queries and from the client's purchases listener. processPurchases reports the result to
 * SubscriptionFacade and acknowledges new purchases. A launched purchase flow parks its caller's
 * listener in a field. The next purchase update fires that listener once.
 */
package ch.selvavan.sportlog.subscription;

import android.app.Activity;
import android.content.Context;

import ch.selvavan.sportlog.preference.SubscriptionInfo;
import ch.selvavan.sportlog.util.ErrorLogger;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.common.util.CollectionUtils;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import java.util.List;

class BillingFacade {

    /**
     * Set only after launchBillingFlow returns OK. checkPendingBillingFlow calls success() on it
     * at the next purchase update, even if the user cancelled or an error occurred, and then
     * clears it.
     */
    private OnDoneListener launchBillingDoneListener;

    /**
     * Built once with the first context passed in. Later contexts do not rebuild it, and its
     * purchases listener keeps using that first context.
     */
    private BillingClient billingClient;

    public BillingFacade() {
    }

    /**
     * A connection failure is ignored. A successful query reaches processPurchases even with no
     * matching purchase, which then marks the subscription missing.
     */
    public void loadPurchases(Context context) {
        connectAndExecute(context, new OnDoneListener() {
            @Override
            public void success() {
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build();
                billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        processPurchases(context, purchases);
                    } else {
                        logBillingResultError(billingResult, "queryPurchasesAsync");
                    }
                });
            }

            @Override
            public void error() {
                // nothing to do
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, OnDoneListener doneListener) {
        connectAndExecute(activity, new OnDoneListener() {
            @Override
            public void success() {
                // This step calls connectAndExecute again. The client is ready by now, so the
                // second connect runs success directly.
                loadDetailsAndLaunchBillingFlow(activity, doneListener);
            }

            @Override
            public void error() {
                doneListener.error();
            }
        });
    }

    public void loadSubscriptionCost(Context context, LoadSubscriptionCostListener loadSubscriptionCostListener) {
        connectAndExecute(context, new OnDoneListener() {
            @Override
            public void success() {
                loadSubscriptionCost(loadSubscriptionCostListener);
            }

            @Override
            public void error() {
                // The listener always gets exactly one call, with null standing for any failure,
                // so callers must handle null.
                loadSubscriptionCostListener.loaded(null);
            }
        });
    }

    /**
     * The order matters: connectBillingClient calls isReady on the client, so the client must
     * exist first.
     */
    private void connectAndExecute(Context context, OnDoneListener doneListener) {
        createBillingClient(context);
        connectBillingClient(doneListener);
    }

    private void createBillingClient(Context context) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context)
                    .setListener((billingResult, purchases) -> {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            processPurchases(context, purchases);
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            // user cancelled the purchase
                        } else {
                            logBillingResultError(billingResult, "PurchaseUpdateListener");
                        }

                        checkPendingBillingFlow();
                    })
                    .enablePendingPurchases()
                    .build();
        }
    }

    /**
     * The listener is cleared after firing so a later purchase update, such as a pending purchase
     * completing, does not fire it again.
     */
    private void checkPendingBillingFlow() {
        if (launchBillingDoneListener != null) {
            launchBillingDoneListener.success();
        }

        launchBillingDoneListener = null;
    }

    /**
     * If the client is already ready, the step runs at once. After a disconnect only a log line is
     * written and doneListener is not called. The next public call reconnects because isReady is
     * then false.
     */
    private void connectBillingClient(OnDoneListener doneListener) {
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        doneListener.success();
                    } else {
                        logBillingResultError(billingResult, "onBillingSetupFinished");
                        doneListener.error();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    ErrorLogger.logError("Billing service disconnected");
                }
            });
        } else {
            doneListener.success();
        }
    }

    /**
     * The log line has the form "queryPurchasesAsync / code=<response code> / <debug message>".
     */
    private static void logBillingResultError(BillingResult billingResult, String logText) {
        ErrorLogger.logError("%s / code=%d / %s", logText, billingResult.getResponseCode(),
                billingResult.getDebugMessage());
    }

    /**
     * Product details are queried fresh for each launch, then the flow starts with the first
     * product returned.
     */
    private void loadDetailsAndLaunchBillingFlow(Activity activity, OnDoneListener doneListener) {
        connectAndExecute(activity, new OnDoneListener() {
            @Override
            public void success() {
                billingClient.queryProductDetailsAsync(getQueryProductDetailsParams(), (resultV2, productDetailsList) -> {
                    if (resultV2.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        launchBillingFlow(activity, productDetailsList, doneListener);
                    } else {
                        logBillingResultError(resultV2, "queryProductDetailsAsync");
                        doneListener.error();
                    }
                });
            }

            @Override
            public void error() {
                doneListener.error();
            }
        });
    }

    /**
     * Assumes an already connected client; the only caller is the success branch of the public
     * loadSubscriptionCost.
     */
    private void loadSubscriptionCost(LoadSubscriptionCostListener listener) {
        billingClient.queryProductDetailsAsync(getQueryProductDetailsParams(), (resultV2, productDetailsList) -> {
            if (resultV2.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                listener.loaded(getSubscriptionCost(productDetailsList));
            } else {
                logBillingResultError(resultV2, "queryProductDetailsAsync");
                listener.loaded(null);
            }
        });
    }

    /**
     * Walks the first product, then its first offer, then that offer's first pricing phase. A null
     * or empty list at any level gives null. The billing period is the library's ISO 8601 period
     * string, such as P1M.
     */
    private SubscriptionCost getSubscriptionCost(List<ProductDetails> productDetailsList) {
        if (!CollectionUtils.isEmpty(productDetailsList)) {
            ProductDetails productDetailResult = productDetailsList.get(0);

            List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetailResult.getSubscriptionOfferDetails();
            if (!CollectionUtils.isEmpty(offerDetailsList)) {
                List<ProductDetails.PricingPhase> pricingPhaseList = offerDetailsList.get(0).getPricingPhases().getPricingPhaseList();
                if (!CollectionUtils.isEmpty(pricingPhaseList)) {
                    ProductDetails.PricingPhase pricingPhase = pricingPhaseList.get(0);
                    return new SubscriptionCost(pricingPhase.getFormattedPrice(), pricingPhase.getBillingPeriod());
                }
            }
        }

        return null;
    }

    /**
     * The listener is not called on success here; the purchase result arrives later through the
     * client's purchases listener.
     */
    private void launchBillingFlow(Activity activity, List<ProductDetails> productDetailsList, OnDoneListener launchBillingDoneListener) {
        if (!CollectionUtils.isEmpty(productDetailsList)) {
            ProductDetails productDetailResult = productDetailsList.get(0);

            List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetailResult.getSubscriptionOfferDetails();
            // Offer token is required for subscriptions,
            // so choose the first offer
            String offerToken = CollectionUtils.isEmpty(offerDetailsList)
                    ? ""
                    : offerDetailsList.get(0).getOfferToken();

            // The flow holds exactly one product with one offer token.
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = List.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetailResult)
                            .setOfferToken(offerToken)
                            .build()
            );
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            // Launch the billing flow
            BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
            // OK means only that the purchase screen was shown, so the listener is parked until a
            // purchase update arrives.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                this.launchBillingDoneListener = launchBillingDoneListener;
            } else {
                logBillingResultError(billingResult, "launchBillingFlow");
                launchBillingDoneListener.error();
            }
        } else {
            ErrorLogger.logError("productDetail is missing");
            launchBillingDoneListener.error();
        }
    }

    /**
     * When a purchased subscription is found, it is reported and acknowledged. Otherwise the
     * subscription is marked missing and the price is reloaded so the buy screen can show it.
     */
    private void processPurchases(Context applicationContext, List<Purchase> purchases) {
        Purchase subscriptionPurchase = getPurchase(purchases);
        if (subscriptionPurchase != null) {
            SubscriptionInfo subscriptionInfo = createSubscriptionInfo(subscriptionPurchase);
            SubscriptionFacade.getInstance().processNewSubscription(subscriptionInfo);
            acknowledgePurchase(subscriptionPurchase);
        } else {
            SubscriptionFacade.getInstance().processMissingSubscription();
            SubscriptionFacade.getInstance().loadSubscriptionCostAsync(applicationContext);
        }
    }

    /**
     * Returns the first purchase that includes product "1" and is in the PURCHASED state. Pending
     * purchases are skipped, and a null list gives null.
     */
    private static Purchase getPurchase(List<Purchase> purchases) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getProducts().contains("1")
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static SubscriptionInfo createSubscriptionInfo(Purchase purchase) {
        int purchaseState = purchase.getPurchaseState();
        // The purchase time is converted to a calendar date in the device's time zone.
        LocalDate purchaseDate = Instant.ofEpochMilli(purchase.getPurchaseTime())
                .atZone(ZoneId.systemDefault())
                .toLocalDate();
        // A subscription that no longer auto-renews is treated as cancelled, even though it may
        // still be within its paid period.
        boolean cancelled = !purchase.isAutoRenewing();
        return new SubscriptionInfo(purchaseState, purchaseDate, cancelled);
    }

    private static QueryProductDetailsParams getQueryProductDetailsParams() {
        return QueryProductDetailsParams.newBuilder()
                .setProductList(
                        List.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId("1")
                                        .setProductType(BillingClient.ProductType.SUBS)
                                        .build()))
                .build();
    }

    /**
     * Only purchased, unacknowledged purchases are sent, so repeated loads do not acknowledge
     * twice. A failure is only logged, and the next purchase load tries again because
     * isAcknowledged is still false.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // purchase acknowledged
                    } else {
                        logBillingResultError(billingResult, "acknowledgePurchase");
                    }
                });
            }
        }

    }

}
