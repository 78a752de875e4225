package com.alvizo.imagesdk;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Detects scene is stabilized and ready for capture.
 * Use {@link ImageProcessing#detectCorners(MetaImage, android.os.Bundle)}
 * and pass its result here to find out when to take a shot.
 *
 * @ingroup imgsdk_grp
 */
public class AutoShotDetector {
    /** Internal native handle */
    private final long handle;

    /**
     * Constructor
     */
    public AutoShotDetector() {
        // The native detector is created once per instance and the handle never changes; it is
        // released only from finalize.
        this.handle = AutoShotDetector.create();
    }

    /**
     * Set detection parameters
     */
    public void configure(@NonNull Bundle params) {
        AutoShotDetector.setParams(this.handle, params);
    }

    /**
     * Append last detector result (Corners) here.
     *
     * @param detectedCorners Pass detector result or pass null if detector is not detects anything
     * @return true to take shot
     */
    public boolean addCorners(@Nullable Point [] detectedCorners) {
        // Call once per detection result; null counts as a result where nothing was found.
        return AutoShotDetector.addDetectedCorners(this.handle, detectedCorners);
    }

    /**
     * Destructor
     */
    @Override
    protected void finalize() throws Throwable {
        // Destroy native handle
        try {
            // Runs at most once per object; super.finalize still runs if destroy throws.
            AutoShotDetector.destroy(this.handle);
        } finally {
            super.finalize();
        }
    }

    private static native long create();
    private static native void destroy(long nativeHandle);
    private static native void setParams(long nativeHandle, @NonNull Bundle params);
    private static native boolean addDetectedCorners(long nativeHandle, Point[] detectedCorners);
}
