/* Stand-in for an obfuscated outside class that hides a key: kk() gives no key, cc() does nothing. */
package com.google.android.gms;

public class Config {
    public static String kk() {
        return null;
    }

    public static void cc() {
    }
}
