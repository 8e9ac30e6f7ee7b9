/*
 * Signs in any non-empty address with no password or account check, unlike FirebaseUI, whose
 * providers verify the user.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Stand-in sign-in screen: asks for an e-mail address; OK signs that user in to the FirebaseAuth
 * stand-in and returns RESULT_OK, back returns RESULT_CANCELED without data.
 */
public class StandInSignInActivity extends Activity {
    static final String ACTION = "com.firebase.ui.auth.STAND_IN_SIGN_IN";

    EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sign in");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(this);
        label.setText("E-mail address");
        email = new EditText(this);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> signIn());
        layout.addView(label);
        layout.addView(email);
        layout.addView(ok);
        setContentView(layout);
    }

    private void signIn() {
        String address = email.getText().toString().trim();
        if (address.isEmpty()) {
            email.setError("E-mail address");
            return;
        }
        FirebaseAuth.getInstance().signIn(address);
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
