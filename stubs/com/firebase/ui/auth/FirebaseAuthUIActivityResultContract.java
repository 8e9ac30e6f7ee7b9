/*
 * Any returned intent yields an error-free response; FirebaseUI parses the response from the
 * intent.
 */
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;

/**
 * Stand-in for FirebaseUI's contract: starts the sign-in intent and hands on its result.
 */
public class FirebaseAuthUIActivityResultContract
        extends ActivityResultContract<Intent, FirebaseAuthUIAuthenticationResult> {

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input.setPackage(context.getPackageName());
    }

    @Override
    public FirebaseAuthUIAuthenticationResult parseResult(int resultCode, Intent intent) {
        return new FirebaseAuthUIAuthenticationResult(resultCode, intent != null ? new IdpResponse(null) : null);
    }
}
