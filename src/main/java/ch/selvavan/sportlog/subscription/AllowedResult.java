/*
 * Pairs a permission state with an optional message. It is Serializable so
 * NeedSubscriptionActivity can receive it as an intent extra.
 */
package ch.selvavan.sportlog.subscription;

import java.io.Serializable;

class AllowedResult implements Serializable {

    /**
     * NeedSubscriptionActivity shows an information view for SHOW_INFORMATION and the buy view for
     * any other state.
     */
    enum AllowedState {ALLOWED, SHOW_INFORMATION, NEEDS_SUBSCRIPTION}

    private final AllowedState allowedState;

    private final String message;

    AllowedResult(AllowedState allowedState, String message) {
        this.allowedState = allowedState;
        this.message = message;
    }

    /**
     * Leaves the message null; callers that display it must cope with null.
     */
    AllowedResult(AllowedState allowedState) {
        this.allowedState = allowedState;
        message = null;
    }

    public AllowedState getAllowedState() {
        return allowedState;
    }

    public String getMessage() {
        return message;
    }

}
