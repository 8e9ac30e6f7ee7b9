/*
 * Base for the app's screens that adds an up arrow to the action bar and closes the screen when it
 * is tapped. It also has short helpers to set and read text on views by id and to show or hide a
 * view.
 */
package ch.selvavan.sportlog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Objects.requireNonNull throws a NullPointerException here if the theme gives the
        // activity no support action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    protected void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    protected void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    protected String getEditText(int id) {
       return ((EditText) findViewById(id)).getText().toString();
    }

    protected String getEditText(View view, int id) {
        return ((EditText) view.findViewById(id)).getText().toString();
    }

    protected void showView(View view, boolean isVisible) {
        // GONE, not INVISIBLE, so a hidden view also takes no space in the layout.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
