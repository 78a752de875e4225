package com.alvizo.imagesdk;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Various image processing routines.
 *
 *
 * @ingroup imgsdk_grp
 */
public class ImageProcessing extends ImageSdkInstance {

    /**
     * The base class takes the application and the license key from config.
     */
    ImageProcessing(@NonNull SdkConfig config) {
        super(config);
    }

    /**
     * Detect corners for processing page.<br>
     * <em>Note:</em> This is native method. Check null for result.
     *
     * @param image          Input image
     * @param parameters     Detection parameters
     * @return               Corners of quadrilateral for page document or null if no document
     *
     * @see com.alvizo.imagesdk.Corners
     */
    public Corners detectCorners(@NonNull MetaImage image, @NonNull Bundle parameters) {
        // Null from native code means no document was found, and it is returned as null rather
        // than as empty Corners.
        Point [] result = nativeDetectDocumentCorners(image, parameters);
        // Coordinates are copied into a new Corners, so the returned object shares no Points with
        // the native result.
        return result != null ? new Corners(result) : null;
    }

    /**
     * Create image without rotation according EXIF orientation.
     *
     * @param image     Input image
     * @return          Created image without rotation or null if error captured
     */
    public MetaImage withoutRotation(MetaImage image) {
        return nativeImageWithoutRotation(image);
    }

    /**
     * Correct input image using quadrilateral for page document.<br/>
     * <em>Note:</em> This is native method. Check null for result.
     *
     * @param image          Input image
     * @param corners        Corners of quadrilateral for page document
     * @return               Corrected image or null if error captured
     *
     * @see #detectCorners(MetaImage, Bundle)
     */
    public MetaImage correctDocument(MetaImage image, @NonNull Corners corners) {
        // Only the four points are passed, as the internal array of corners rather than a copy.
        return nativeCorrectDocument(image, corners.points);
    }

    /**
     * Returns the given point unchanged.
     *
     * @param point   Input point
     * @return        The same point
     *
     * @deprecated This compatibility method does nothing.
     */
    @Deprecated
    public Point passThroughPoint(Point point) {
        // Returns the same instance, not a copy, so changes to the result also change the
        // argument.
        return point;
    }

    /**
     * Binarize image.
     *
     * @param image          Input image
     * @return               Corrected image or null if error captured
     */
    public MetaImage bwBinarize(@NonNull MetaImage image) {
        return nativeImageBWBinarization(image);
    }

    /**
     * Binarize color image.
     *
     * @param image          Input image
     * @return               Corrected image or null if error captured
     */
    public MetaImage colorBinarize(@NonNull MetaImage image) {
        return nativeImageColorBinarization(image);
    }

    /**
     * Binarize grayscale image.
     *
     * @param image          Input image
     * @return               Corrected image or null if error captured
     */
    public MetaImage grayBinarize(@NonNull MetaImage image) {
        return nativeImageGrayBinarization(image);
    }

    /**
     * Always returns {@code true}.
     * @deprecated use {@code true} in code
     */
    @Deprecated
    public boolean isSupported() {
        // Kept only so existing callers still compile; it checks nothing.
        return true;
    }

    /**
     * Does nothing.
     * @deprecated this method is not used.
     */
    @Deprecated
    public void release() {
    }

    // Natives
    private native Point[] nativeDetectDocumentCorners(MetaImage image, @NonNull Bundle parameters);
    private native MetaImage nativeImageWithoutRotation(MetaImage image);
    private native MetaImage nativeCorrectDocument(MetaImage image, Point[] corners);
    private native MetaImage nativeImageBWBinarization(MetaImage image);
    private native MetaImage nativeImageColorBinarization(MetaImage image);
    private native MetaImage nativeImageGrayBinarization(MetaImage image);
}
