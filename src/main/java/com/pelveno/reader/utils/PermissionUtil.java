/*
 * Requests both storage permissions in a single request tagged with REQUEST_CODE.
 */
package com.pelveno.reader.utils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class PermissionUtil {
    /**
     * Compare requestCode with this value in onRequestPermissionsResult to tell this answer apart.
     */
    public static final int REQUEST_CODE = 101;

    /**
     * Asks for storage access; the answer comes to the activity's onRequestPermissionsResult.
     */
    public static void init(Activity activity) {
        // Nothing is checked first. Permissions already held come back granted without a prompt.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
    }
}
