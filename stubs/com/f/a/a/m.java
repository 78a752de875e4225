/* Stand-in for an obfuscated outside prompt dialog builder: a plain dialog asking for a rating, its Rate button calls the listener. */
package com.f.a.a;

import android.app.Activity;
import android.app.AlertDialog;

public class m {
    public interface Listener {
        void onRate();
    }

    private final Activity activity;
    private boolean cancelable;
    private Listener listener;

    private m(Activity activity) {
        this.activity = activity;
    }

    public static m a(Activity activity) {
        return new m(activity);
    }

    public m a(int step) {
        return this;
    }

    public m b(int message) {
        return this;
    }

    public m c(int button) {
        return this;
    }

    public m d(int array) {
        return this;
    }

    public m a(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public m a(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void d() {
        new AlertDialog.Builder(activity)
                .setMessage("Enjoying the app? Please rate it.")
                .setCancelable(cancelable)
                .setPositiveButton("Rate", (dialog, which) -> listener.onRate())
                .setNegativeButton("Later", null)
                .show();
    }
}
