package com.alvizo.imagesdk;

import android.graphics.PointF;

/**
 * An average of historical contour moving.
 * Retains and averages a stream of contour's data in native code.
 *
 * @ingroup imgsdk_grp
 */
public class CutoutAverageF {
    /** Size of stored contour's data */
    private final int capacity;

    /** Count of samples */
    private final int sampleCount;

    /**
     * Zero until the first non-null array reaches addPoints. Every method checks it, and while it
     * is zero does nothing or returns 0 or null.
     */
    private long nativeHandle;  //< Handle of native object

    CutoutAverageF(int size, int count) {
        this.nativeHandle = 0;
        // The sizes are only stored here and are passed to native create later.
        this.capacity = size;
        this.sampleCount = count;
    }

    /**
     * Get buffer size for specified pointIndex.
     * Use this method to monitor buffer filling.
     *
     * @param pointIndex  0-based index
     * @return size of the buffer will be returned, otherwise 0
     */
    public int getFullness(int pointIndex) {
        // Returns 0 both before anything has been added and when the native side reports an empty
        // buffer.
        if (this.nativeHandle != 0) {
            return fullness(this.nativeHandle, pointIndex);
        }
        return 0;
    }

    /**
     * Save current state of stored stream as historical data
     */
    public void snapshot() {
        if (this.nativeHandle != 0) {
            duplicate(this.nativeHandle);
        }
    }

    /**
     * Reset current state of stored stream.
     *
     * @param strick flag passed to the native reset.
     */
    public void resetAverage(boolean strick) {
        if (this.nativeHandle != 0) {
            reset(this.nativeHandle, strick);
        }
    }

    /**
     * Add new contour's record.
     * Use this method before {@link #getAverage()}.
     *
     * @param pointArray contour's points; the first non-null array creates the native instance
     */
    public void addPoints(PointF[] pointArray) {
        // The point count is fixed by the length of the first array.
        if ((this.nativeHandle == 0) && (pointArray != null)) {
            // Create native instance
            this.nativeHandle = create(this.capacity, pointArray.length, this.sampleCount);
        }
        // Once the instance exists, every array is passed on, including null.
        if (this.nativeHandle != 0) {
            append(this.nativeHandle, pointArray);
        }
    }

    /**
     * Return average contour's data.
     *
     * @return averaged points, or null if nothing was added yet
     */
    public PointF[] getAverage() {
        if (this.nativeHandle != 0) {
            return average(this.nativeHandle);
        }
        return null;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (this.nativeHandle != 0) {
                destroy(this.nativeHandle);
                // Cleared after destroy so the handle is not destroyed twice.
                this.nativeHandle = 0;
            }
        } finally {
            super.finalize();
        }
    }

    private static native long create(int bufferSize, int pointCap, int sampleSize);
    private static native void destroy(long nativeHandle);
    private static native void reset(long nativeHandle, boolean stick);
    private static native void duplicate(long nativeHandle);
    private static native void append(long nativeHandle, PointF[] pointArray);
    private static native PointF[] average(long nativeHandle);
    private static native int fullness(long nativeHandle, int pcplex);
}
