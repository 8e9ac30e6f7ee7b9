/*
 * Callback for an asynchronous price lookup; it receives null when the lookup fails.
 */
package ch.selvavan.sportlog.subscription;

public interface LoadSubscriptionCostListener {

    void loaded(SubscriptionCost subscriptionCost);

}
