package com.firebase.ui.auth;

/**
 * Stand-in for FirebaseUI's sign-in response; the stand-in screen reports no errors.
 */
public class IdpResponse {
    private final FirebaseUiException error;

    IdpResponse(FirebaseUiException error) {
        this.error = error;
    }

    public FirebaseUiException getError() {
        return error;
    }
}
