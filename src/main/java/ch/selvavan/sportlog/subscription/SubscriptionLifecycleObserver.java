/*
 * Connects the premium check to a subscription dialog activity and back. create attaches the
 * observer to the activity's lifecycle so that onCreate registers the result launcher, and
 * openDialog must only be called after that. openDialog keeps the pending action and launches the
 * dialog with the verdict; the result callback runs the action only for RESULT_OK.
 */
package ch.selvavan.sportlog.subscription;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class SubscriptionLifecycleObserver implements DefaultLifecycleObserver {

    /**
     * Compared with the code the dialog activity returns; only RESULT_OK triggers the stored
     * action.
     */
    public static final int RESULT_OK = 10;
    public static final int RESULT_CLOSE = 11;

    private final ComponentActivity activity;
    private ActivityResultLauncher<Intent> resultLauncher;
    private Runnable runnable;

    public static SubscriptionLifecycleObserver create(ComponentActivity activity) {
        SubscriptionLifecycleObserver observer = new SubscriptionLifecycleObserver(activity);
        // Adding the observer makes its onCreate run with the activity's lifecycle, which is where
        // the launcher is created.
        activity.getLifecycle().addObserver(observer);
        return observer;
    }

    public SubscriptionLifecycleObserver(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {
        // A registration tied to a lifecycle owner must happen before that owner is started, which
        // is why it is done in onCreate.
        resultLauncher = activity.getActivityResultRegistry().register("key", lifecycleOwner,
	        new ActivityResultContracts.StartActivityForResult(), result -> {
		        // A result that reaches a recreated activity finds no stored action, so it is dropped.
		        if (result.getResultCode() == RESULT_OK && runnable != null)
			        runnable.run();
	        });
    }

    public void openDialog(AllowedResult info, Runnable runnable) {
        // Overwritten on each call, so only the most recently requested action can run when the
        // result arrives.
        this.runnable = runnable;

        Intent intent = new Intent(activity, NeedSubscriptionActivity.class);
        intent.putExtra("info", info);
        resultLauncher.launch(intent);
    }
}
