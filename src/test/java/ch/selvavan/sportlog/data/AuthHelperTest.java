/*
 * Tests AuthHelper's sign-in flow. startSignIn registers the helper on a bare ComponentActivity,
 * with callbacks that store the user in signedIn or count errors, and then calls start(), which
 * launches a sign-in screen for a result. The tests either fill in and submit
 * StandInSignInActivity and pass its result back, or return a cancel, and then check which
 * callback ran. signOut clears the FirebaseAuth user after each test.
 */
package ch.selvavan.sportlog.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.activity.ComponentActivity;

import com.firebase.ui.auth.StandInSignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import ch.selvavan.sportlog.persistence.FirestoreHelperTest;

@RunWith(RobolectricTestRunner.class)
public class AuthHelperTest {

    /**
     * Atomic holders let the callbacks publish what they receive so that the test thread, which
     * polls for it, sees the value.
     */
    private final AtomicReference<FirebaseUser> signedIn = new AtomicReference<>();
    private final AtomicInteger errors = new AtomicInteger();

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void signInConnectsAndHandsOnTheUser() throws Exception {
        ComponentActivity activity = startSignIn();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();

        // The activity is built from a copy of the request intent.
        StandInSignInActivity signIn = Robolectric.buildActivity(StandInSignInActivity.class, new Intent(request.intent)).setup().get();
        // The form is the first child of the content view; child 1 is the email field and child 2
        // submits.
        ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("new.user@example.org");
        form.getChildAt(2).performClick();
        shadowOf(activity).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        // The user reaches the callback asynchronously, so the test polls until it is set.
        FirestoreHelperTest.waitFor(() -> signedIn.get() != null);

        assertEquals("new.user@example.org", signedIn.get().getEmail());
        assertEquals(0, errors.get());
    }

    @Test
    public void cancelledSignInRunsTheErrorCallbackOnce() {
        ComponentActivity activity = startSignIn();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();

        // A cancel with no data must call the error callback exactly once and sign nobody in.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);

        assertEquals(1, errors.get());
        assertNull(signedIn.get());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    private ComponentActivity startSignIn() {
        // register is called after create() but before start(), because activity result launchers
        // must be registered before the activity reaches STARTED.
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).create();
        AuthHelper authHelper = new AuthHelper();
        authHelper.register(controller.get(), signedIn::set, errors::incrementAndGet);
        controller.start().resume();
        authHelper.start();
        return controller.get();
    }
}
