/*
 * Runs a Google-only sign-in through FirebaseUI and, once it succeeds, syncs data through
 * ConnectHelper before handing the signed-in user to the caller. register must be called before
 * start, because it creates the launcher that start uses. The consumer runs only after the connect
 * step reports done. The error callback covers a failed or cancelled sign-in and a missing current
 * user.
 */
package ch.selvavan.sportlog.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.ErrorLogger;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;
import java.util.function.Consumer;

public class AuthHelper {

    /**
     * Null until register runs, so start must not be called before it.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * AndroidX allows this registration only before the activity is started, which is why
     * DataActivity calls it from onCreate. The activity is also captured as the context for the
     * progress dialog and the connect step.
     */
    public void register(ComponentActivity activity, Consumer<FirebaseUser> consumer,
                  Runnable errorCallback) {
        activityResultLauncher = activity.registerForActivityResult(
                new FirebaseAuthUIActivityResultContract(),
                result -> processResult(activity, result, consumer, errorCallback)
        );
    }

    public void start() {
        // The Google provider also asks for the account's email address, which DataActivity later
        // shows.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        List<AuthUI.IdpConfig> providers = List.of(
                new AuthUI.IdpConfig.GoogleBuilder().setSignInOptions(gso).build()
        );
        Intent signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .build();
        activityResultLauncher.launch(signInIntent);
    }

    private static void processResult(Context context,
                                      FirebaseAuthUIAuthenticationResult result,
                                      Consumer<FirebaseUser> onSignedIn,
                                      Runnable errorCallback) {
        // On success the user is read from FirebaseAuth rather than from the result object.
        if (result.getResultCode() == Activity.RESULT_OK) {
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            if (firebaseUser != null) {
                // The dialog stays up until ConnectHelper reports done, on both its success and
                // error paths, and it is dismissed before the consumer runs.
                ProgressDialog dialog = DialogUtils.createProgressDialog(context);
                ConnectHelper.connect(context, () -> {
                    dialog.dismiss();
                    onSignedIn.accept(firebaseUser);
                });
            } else {
                ErrorLogger.logError("Login ok but user is null");
                errorCallback.run();
            }
        } else {
            IdpResponse idpResponse = result.getIdpResponse();
            // When there is no IdpResponse, error stays null and the generic message is logged.
            FirebaseUiException error = idpResponse != null ? idpResponse.getError() : null;
            // error code 1: no network
            if (error != null && error.getErrorCode() == 1) {
                ErrorLogger.logException("Login failed because there is no network", error);
            } else {
                ErrorLogger.logException("Login failed with resultCode " + result.getResultCode(),
                        error);
            }
            errorCallback.run();
        }
    }
}
