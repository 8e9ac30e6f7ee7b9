package com.firebase.ui.auth;

/**
 * Stand-in for FirebaseUI's sign-in error with its code (1: no network).
 */
public class FirebaseUiException extends Exception {
    private final int errorCode;

    FirebaseUiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
