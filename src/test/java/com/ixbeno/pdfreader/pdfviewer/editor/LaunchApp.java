/*
 * Runs under Robolectric: grants storage access, takes the launcher activity from the package
 * manager's launch intent, starts it, and idles the main looper so that posted work runs. If that
 * screen starts another activity at once, the test follows that one hop and prints the second
 * screen instead. print walks the visible view tree depth first and outputs each non-empty text.
 */
package com.ixbeno.pdfreader.pdfviewer.editor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the app's launcher activity, with storage access granted,
 * and prints the texts of its visible views. Left out of the test run (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the start, so the screen does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent, so the test follows whichever activity the
        // manifest marks as launcher.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Runs work posted during setup, such as a start of the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        Activity shown = activity;
        // Only one hop is followed; a further start from the second screen is not.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("=== " + shown.getClass().getSimpleName() + " ===");
        print(shown.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here also skips the whole subtree of an invisible or gone view.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons extend TextView, so their labels are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
