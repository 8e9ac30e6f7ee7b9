package ch.selvavan.sportlog.subscription;

/**
 * Formatted price and billing period text, taken from the first pricing phase.
 */
public record SubscriptionCost(String formattedPrice, String periodString) {
}
