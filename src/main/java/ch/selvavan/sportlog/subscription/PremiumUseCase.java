package ch.selvavan.sportlog.subscription;

/**
 * Premium use cases declared as constants only; no behavior is attached here.
 */
public enum PremiumUseCase {

    ADD_TARGET,
    ADD_EQUIPMENT,
    GARMIN

}
