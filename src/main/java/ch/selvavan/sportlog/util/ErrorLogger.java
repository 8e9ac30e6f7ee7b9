/*
 * Sends non-fatal reports to Firebase Crashlytics. Each message is wrapped in a new exception
 * whose stack trace starts here.
 */
package ch.selvavan.sportlog.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ErrorLogger {
    public static void logError(String message, Object... parameters) {
        // With no extra arguments, varargs passes an empty array rather than null, so the message
        // still goes through String.format and a literal % must be written as %%.
        if (parameters != null) {
            message = String.format(message, parameters);
        }
        FirebaseCrashlytics.getInstance().recordException(new RuntimeException(message));
    }

    public static void logException(String message, Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(new Exception(message, throwable));
    }
}
