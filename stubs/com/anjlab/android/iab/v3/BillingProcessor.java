/*
 * Stand-in for the in-app billing library (a billing service, not rebuilt). It answers unpaid: a
 * purchase reports an error and nothing is owned. Start-up reports to the handler's b() on the main
 * looper. Only a test's own call to markOwned may make a product owned (kept in the app's prefs).
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingProcessor {
    public interface IBillingHandler {
        void a();

        void b();

        void onBillingError(int errorCode, Throwable error);

        void onProductPurchased(String productId, TransactionDetails details);
    }

    private static final String OWNED = "billing_owned";
    private final Context context;
    private final IBillingHandler handler;
    private boolean initialized;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.context = context;
        this.handler = handler;
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            handler.b();
        });
    }

    public static void markOwned(Context context, String productId) {
        context.getSharedPreferences(OWNED, Context.MODE_PRIVATE).edit().putBoolean(productId, true).commit();
    }

    /**
     * Always true here, whereas the library checks that the Play Store billing service can be
     * reached.
     */
    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    public boolean a(String productId) {
        return context.getSharedPreferences(OWNED, Context.MODE_PRIVATE).getBoolean(productId, false);
    }

    public boolean a(Activity activity, String productId, String developerPayload) {
        handler.onBillingError(Constants.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        return false;
    }

    public void c() {
        initialized = false;
    }

    public List<String> e() {
        return new ArrayList<>(context.getSharedPreferences(OWNED, Context.MODE_PRIVATE).getAll().keySet());
    }

    public boolean f() {
        return initialized;
    }

    public boolean g() {
        return initialized;
    }

    /**
     * Always false here, while the library handles results of its own purchase request and returns
     * true for them.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
