/*
 * Runs the launcher activity under Robolectric and dumps what it shows to standard output: the
 * resolved activity name, a tree of visible views with their ids and texts, and the toolbar menu
 * titles. It then renders the decor view into a bitmap and writes it as a PNG. When rendering
 * fails, it prints the error instead of failing.
 */
package ch.selvavan.sportlog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a user would (see README): the manifest's launcher activity under Robolectric,
 * through SportLogApp. Prints what the screen shows and saves target/main-screen.png.
 * Not part of the test run; start it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        var launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The class name comes from the manifest, so whichever activity is the launcher gets
        // started.
        var activityName = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        @SuppressWarnings("unchecked")
        var activityClass = (Class<? extends Activity>) Class.forName(activityName);
        // visible() attaches the window, so the views are laid out and have a size to draw.
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().visible().get();

        System.out.println("== " + app.getClass().getSimpleName() + " started " + activityName);
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // Searching from the decor view covers the whole window; without a toolbar the menu dump
        // is skipped.
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            System.out.println("toolbar menu: " + menu.size() + " entries");
            for (int i = 0; i < menu.size(); i++) {
                System.out.println("  menu: " + menu.getItem(i).getTitle());
            }
        }
        try {
            // createBitmap throws IllegalArgumentException for a zero width or height, and the
            // catch below reports that.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, so the target directory
            // must already exist there.
            try (var out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/main-screen.png");
        } catch (RuntimeException | LinkageError e) {
            System.out.println("no screenshot: " + e);
        }
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only app resource ids are named: those carry 0x7f in their top byte, e.g. 0x7f0a0001.
        // Framework ids and views without an id print no name.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // A view with neither text nor id is not printed, but its children still are, one indent
        // level deeper.
        if (!text.isEmpty() || !id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
