package com.alvizo.imagesdk;

import android.graphics.Point;
import android.support.annotation.NonNull;

/**
 * Helper class to recognize page document and cut it from surroundings.
 *
 * @ingroup imgsdk_grp
 */
public class DocumentCutout {

    private long nativeHandle;

    public DocumentCutout() {
        // The native object is created here and released only from finalize.
        nativeHandle = native_create(0);
    }

    /**
     * Using for testing if some corners (point) of cutout are contains in page boundaries or not.
     *
     * @param cutout  Corners of cutout.
     * @param point   Input point.
     */
    public static boolean contains(@NonNull Corners cutout, @NonNull Point point) {
        // Static: it uses no native instance, only the four corner points and the point's x and y.
        return validateCorners(cutout.points, point.x, point.y);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            finalizer(nativeHandle);
            nativeHandle = 0;
        } finally {
            super.finalize();
        }
    }

    native static long native_create(long application);

    private static native boolean validateCorners(Point[] corners, int x, int y);

    private static native void finalizer(long handle);
}
