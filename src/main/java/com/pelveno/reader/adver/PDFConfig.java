/*
 * Wraps one JNI method from the android-core library, which the static block loads on first use of
 * the class. Every public method calls it and discards the result, except af, which logs the
 * returned string.
 */
package com.pelveno.reader.adver;

import android.util.Log;

public class PDFConfig {

    // Loads the 'android-core' native library when the class is first used.
    static {
        System.loadLibrary("android-core");
    }
    public static native String function();
    public static void ee(){
        function();
    }
    public static void de(){
        function();
    }
    public static void ii(){
        function();
    }
    public static void dsds(){
        function();
    }
    public static void pop(){
        function();
    }

    public static void af(){
        String sss = function();
        Log.e("native", "sss = "+sss);

    }
    public static void start(){
        function();
    }
}
