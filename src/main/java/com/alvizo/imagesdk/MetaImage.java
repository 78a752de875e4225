package com.alvizo.imagesdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Wrapper for images with metadata. Metadata includes image orientation based on
 * EXIF, device type where image taken and flash state
 *
 * @ingroup imgsdk_grp
 */
@Keep
public class MetaImage {

    /**
     * Possible device platforms.
     */
    @Keep
    public enum DevicePlatform {
        DevicePlatformUnknown,
        DevicePlatformPhone4,
        DevicePlatformPhone4S,
        DevicePlatformPhone5,
        DevicePlatformPad,
        DevicePlatformAndroid
    }

    /**
     * Possible states of flash state
     */
    @Keep
    public enum FlashMode {
        FM_Undefined,	//< Flash state is not defined or no information
        FM_NotFired,	//< Flash did not fire
        FM_Fired,		//< Flash fired
    }

    /** Image color format not defined */
    public static final int COLOR_UNDEFINED = 0;

    /** Image color format is 1-bit color */
    public static final int COLOR_1BIT = 1;

    /** Image color format is grayscale */
    public static final int COLOR_MONO = 2;

    /** Image color format is true color RGBA */
    public static final int COLOR_RGBA = 3;

    // Image data
    // -----------------------------------------------------------
    @Keep
    private Bitmap bitmap;
    // -----------------------------------------------------------

    @Keep
    private int colorHint;

    /**
     * These defaults hold until a constructor or setter replaces them; the Bitmap-only constructor
     * resets them explicitly.
     */
    @Keep
    private FlashMode flashMode = FlashMode.FM_Undefined;

    @Keep
    private int iso;

    @Keep
    private DevicePlatform devicePlatform = DevicePlatform.DevicePlatformUnknown;

    @Keep
    private int pageNumber;

    // Image metadata
    // -----------------------------------------------------------
    @Keep
    private int orientation = ExifNormal;

    @Keep
    private boolean strongShadows = false;

    @Keep
    private Uri metadataUri;

    // EXIF orientation: invalid value
    public static final int ExifInvalid = -1;
    // EXIF orientation: undefined value
    public static final int ExifUndefined = 0;
    // EXIF orientation: Top on top
    public static final int ExifNormal = 1;
    // EXIF orientation: Flip horizontal
    public static final int ExifFlipHorizontal = 2;
    // EXIF orientation: Bottom on top
    public static final int ExifRotate180 = 3;
    // EXIF orientation: Flip vertical
    public static final int ExifFlipVertical = 4;
    // EXIF orientation: Transpose
    public static final int ExifTranspose = 5;
    // EXIF orientation: 90 degree rotation
    public static final int ExifRotate90 = 6;
    // EXIF orientation: Transverse
    public static final int ExifTransverse = 7;
    // EXIF orientation: 270 degree rotation
    public static final int ExifRotate270 = 8;
    // -----------------------------------------------------------

    /**
     * Create simple image
     *
     * @param bitmap Input image data
     */
    @Keep
    public MetaImage(Bitmap bitmap) {
        // Bitmap-only images get fixed defaults: Android platform, normal orientation, ISO 0,
        // flash undefined; metadataUri stays null.
        this.bitmap = bitmap;
        loadMedataFromDevice();
    }

    /**
     * Create metaimage copy of other MetaImage. Data bitmap is cloned.
     *
     * @param other Other metaimage
     */
    public MetaImage(@NonNull MetaImage other) {
        // Deep copy with a mutable bitmap, so recycling one image leaves the other intact. other
        // must have a bitmap, or this throws NullPointerException.
        this.bitmap = other.bitmap.copy(other.bitmap.getConfig(), true/*Mutable*/);
        this.devicePlatform = other.devicePlatform;
        this.flashMode = other.flashMode;
        this.iso = other.iso;
        this.orientation = other.orientation;
        this.strongShadows = other.strongShadows;
        this.colorHint = other.colorHint;
        this.pageNumber = other.pageNumber;
        this.metadataUri = other.metadataUri;
    }

    public MetaImage(Bitmap bitmap, ContentResolver contentResolver, Uri uri) {
        this.bitmap = bitmap;
        // Kept even if loading the metadata fails below.
        this.metadataUri = uri;
        loadMetadataFromUri(contentResolver, uri);
    }

    public MetaImage(Bitmap bitmap, String fullPathWithFilename) {
        this.bitmap = bitmap;
        // Metadata comes from the file itself; the bitmap is not checked against it.
        this.metadataUri = Uri.fromFile(new File(fullPathWithFilename));

        loadMetadataFromPath(fullPathWithFilename);
    }

    /** @return Uri of metadata image or null if metadata not specified */
    public Uri getMetadataUri() {
        return this.metadataUri;
    }

    /**
     * Reads the orientation angle of the image from the media store
     *
     * @param contentResolver Android device content resolver
     * @return angle in degrees or -1 if not found
     */
    private static int getOrientationAngleFromMediaStore(ContentResolver contentResolver, Uri imageUri) {
        // Queries the orientation column only; just the first row is read.
        Cursor cursor = contentResolver.query(imageUri, new String[]{
                MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        // Stays -1 when the query returns no cursor or no rows.
        int angle = -1; // Not specified
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                angle = cursor.getInt(0);
            }
            cursor.close();
        }
        return angle;
    }

    /**
     * Loads orientation, ISO and flash mode for the image at the given Uri.
     */
    private void loadMetadataFromUri(ContentResolver contentResolver, Uri uri) {
        this.devicePlatform = DevicePlatform.DevicePlatformAndroid;

        final int angle = getOrientationAngleFromMediaStore(contentResolver, uri);
        // Only exact right angles are mapped. Any other angle, including -1, leaves the current
        // orientation, which starts as ExifNormal.
        switch (angle) {
        case 0: this.orientation = ExifNormal; break;
        case 90: this.orientation = ExifRotate90; break;
        case 180: this.orientation = ExifRotate180; break;
        case 270: this.orientation = ExifRotate270; break;
        }
        try {
            final String uriRealPath = getRealPathFromURI(contentResolver, uri);
            // Without a real path, ISO and flash keep their defaults, while the media store
            // orientation still stands.
            if(uriRealPath == null) {
                Log.e("ImageSDK", String.format("Failed to load metadata for image %s", uri.toString()));
                return;
            }
            ExifInterface exifInterface = new ExifInterface(uriRealPath);
            // The media store angle wins; EXIF orientation is read only when the store gave none.
            // An unmapped angle such as 45 also skips EXIF.
            if (angle < 0) {
                // Use orientation from EXIF
                this.orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifNormal);
            }
            // A missing tag gives ISO 0 and flash -1, which maps to FM_Undefined.
            this.iso = exifInterface.getAttributeInt(ExifInterface.TAG_ISO_SPEED_RATINGS, 0);
            final int flash = exifInterface.getAttributeInt(ExifInterface.TAG_FLASH, -1);
            this.flashMode = flashModeFromExif(flash);
        } catch (IOException e) {
            // Values assigned before the failure are kept.
            Log.e("ImageSDK", "Unable to get image exif", e);
        }
    }

    private void loadMetadataFromPath(String path) {
        this.devicePlatform = DevicePlatform.DevicePlatformAndroid;

        try {
            ExifInterface exifInterface = new ExifInterface(path);

            // Unlike loading from a Uri, orientation always comes from EXIF here, defaulting to
            // ExifNormal.
            this.orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifNormal);
            this.iso = exifInterface.getAttributeInt(ExifInterface.TAG_ISO_SPEED_RATINGS, 0);
            final int flash = exifInterface.getAttributeInt(ExifInterface.TAG_FLASH, -1);
            this.flashMode = flashModeFromExif(flash);
        } catch (IOException e) {
            Log.e("ImageSDK", "Unable to get image exif", e);
        }
    }

    private void loadMedataFromDevice() {
        this.devicePlatform = DevicePlatform.DevicePlatformAndroid;
        this.orientation = ExifNormal;
        this.iso = 0;
        this.flashMode = FlashMode.FM_Undefined;
    }

    private  FlashMode flashModeFromExif(int flash) {
        // Listed values map to fired or not fired, and -1 is the default used above for a missing
        // tag. Any other value logs a warning and is treated as undefined.
        switch( flash ) {
            // Flash did not fire, for example, 0 or 0x18.
            case 0:
            case 8:
            case 16:
            case 20:
            case 24:
            case 32:
            case 48:
            case 80:
            case 88:
                return FlashMode.FM_NotFired;

            // Flash result: fired
            case 1:
            case 5:
            case 7:
            case 9:
            case 13:
            case 15:
            case 25:
            case 29:
            case 31:
            case 65:
            case 69:
            case 71:
            case 73:
            case 77:
            case 79:
            case 89:
            case 93:
            case 95:
                return FlashMode.FM_Fired;

            case -1:
                return FlashMode.FM_Undefined;

            default:
                Log.w("ImageSDK", String.format("Undefinded Exif flash mode 0x%08x", flash));
                return FlashMode.FM_Undefined;
        }
    }

    /**
     * Utility method. Use to clear native bitmap data and reassign to other.
     *
     * @param oldImage Image to recycle data. can be null
     * @param newImage New image or null
     * @return Input {@code newImage} parameter.
     */
    public static MetaImage safeRecycleBitmap(@Nullable MetaImage oldImage, @Nullable MetaImage newImage) {
        if (oldImage != null) {
            // Recycle only when the new image does not hold the same bitmap; recycling a shared
            // bitmap would destroy the new image's data. A null newImage always recycles the old
            // bitmap.
            if (oldImage.bitmap != (newImage != null ? newImage.bitmap : null)) {
                oldImage.recycleBitmap(); // clear image data
            }
        }
        return newImage;
    }

    /** Safe get bitmap. */
    public static Bitmap safeGetBitmap(@Nullable MetaImage image) {
        return image != null ? image.bitmap : null;
    }

    /** Clear bitmap data and detach bitmap */
    public void recycleBitmap() {
        if (this.bitmap != null) {
            // Cleared after recycling so getBitmap returns null rather than a recycled bitmap.
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    /** Force image be mutable */
    public void ensureBitmapMutable() {
        if (this.bitmap != null && !this.bitmap.isMutable()) {
            Bitmap oldBitmap = this.bitmap;
            // The copy is mutable. The old bitmap is recycled, so any outside reference to it
            // becomes unusable.
            this.bitmap = oldBitmap.copy(oldBitmap.getConfig(), true);
            oldBitmap.recycle();
        }
    }

    /**
     * @return Encapsulated bitmap
     */
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * @param bitmap Bitmap to encapsulate
     */
    public void setBitmap(Bitmap bitmap) {
        // The previous bitmap is not recycled; the caller still owns it.
        this.bitmap = bitmap;
    }

    public int getIso() {
        return this.iso;
    }

    public void setIso(int iso) {
        this.iso = iso;
    }

    public int getExifOrientation() {
        return this.orientation;
    }

    /**
     * Set EXIF orientation value
     *
     * @param orientation Device orientation (ExifNormal, etc)
     */
    public void setExifOrientation(int orientation) {
        // Not validated; write stores only positive values into JPEG files.
        this.orientation = orientation;
    }

    public FlashMode getFlashMode() {
        return this.flashMode;
    }

    public void setFlashMode(FlashMode mode) {
        this.flashMode = mode;
    }

    public int getColorHint() {
        return this.colorHint;
    }

    public void setColorHint(int colorHint) {
        this.colorHint = colorHint;
    }

    public DevicePlatform getDevicePlatform() {
        return this.devicePlatform;
    }

    public void setDevicePlatform(DevicePlatform platform) {
        this.devicePlatform = platform;
    }

    public boolean getStrongShadows() {
        return this.strongShadows;
    }

    public void setStrongShadows(boolean strongShadows) {
        this.strongShadows = strongShadows;
    }

    /** @return real path for metadata images or null if path is broken */
    public String getMetadataPath(@NonNull ContentResolver contentResolver) {
        if (this.metadataUri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(this.metadataUri.getScheme())) {
            return this.metadataUri.getPath();
        }
        return getRealPathFromURI(contentResolver, this.metadataUri);
    }

    public void setMetadataUri(Uri metadataUri) {
        this.metadataUri = metadataUri;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Get size of image
     *
     * @return wrapper for image with(x) and height(y) values, otherwise will be returned - null
     */
    public Point getBitmapBounds() {
        if (this.bitmap != null) {
            // x is the width and y the height: a 1920x1080 bitmap gives Point(1920, 1080).
            return new Point(this.bitmap.getWidth(), this.bitmap.getHeight());
        } else {
            return null;
        }
    }

    /**
     * The bitmap must be set. quality goes to Bitmap.compress, which takes 0 to 100 and ignores it
     * for PNG.
     */
    void write(@NonNull File file, @NonNull Bitmap.CompressFormat compressFormat, int quality, @Nullable Context context)
            throws IOException {
        // Never overwrites: an existing file is an error.
        if (!file.createNewFile()) {
            throw new ImageSdkException("Cannot create file " + file.getAbsolutePath());
        }
        final FileOutputStream outputStream = new FileOutputStream(file);
        this.bitmap.compress(compressFormat, quality, outputStream);
        outputStream.close();

        // Done after the stream is closed, because ExifInterface rewrites the saved file. Only
        // positive orientations are stored, so ExifInvalid and ExifUndefined are skipped.
        if(Bitmap.CompressFormat.JPEG.equals(compressFormat) && this.orientation > 0) {
            // Store the orientation in the written JPEG
            try {
                final ExifInterface interface2 = new ExifInterface(file.getAbsolutePath());
                interface2.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(this.orientation));
                interface2.saveAttributes();
            } catch (IOException e) {
                // A failed tag is logged, and the image file is still kept.
                Log.w("ImageSDK", String.format("Cannot write orientation %d to file %s", this.orientation, file.getAbsolutePath()), e);
            }
        }

        // The media scanner is notified only when a context is given.
        if(context != null) {
            MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, null);
        }
    }

    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor or anything
     * throws.
     */
    public static String getRealPathFromURI(@NonNull ContentResolver contentResolver, @NonNull Uri contentUri) {
        try {
            final String[] projection = { MediaStore.Images.Media.DATA };

            Cursor cursor = contentResolver.query(contentUri, projection, null, null, null);
            if (cursor == null) {
                return null;
            }

            try {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(columnIndex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.e("ImageSDK", String.format("Cannot retrieve real path for URI %s.", contentUri.toString()));
            e.printStackTrace();
        }
        return null;
    }
}
