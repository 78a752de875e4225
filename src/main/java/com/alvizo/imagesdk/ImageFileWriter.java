/*
 * Adds a whole-file write to the native writer. It uses the native handle inherited from the
 * parent and the file name that open records there.
 */
package com.alvizo.imagesdk;

import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * Write multiple images into TIFF/PDF file
 *
 * @ingroup imgsdk_grp
 */
public class ImageFileWriter extends ImageWriterNative {

    ImageFileWriter(@NonNull SdkConfig config, int type) {
        super(config, type);
    }

    public String writeFile(@NonNull String fileName, final int formatMask, int nativeOptions) throws ImageSdkException {
        // Only format masks 0 and 1 reach native code; any other value throws without a native
        // call.
        switch (formatMask) {
        case 0:
        case 1: {
            String writeFile = nativeWriteFile(native_instance, fileName, formatMask, nativeOptions);
            // Native code reports failure as a null or empty path. The message uses mFileName,
            // which stays null until open is called.
            if (TextUtils.isEmpty(writeFile)) {
                throw new ImageSdkException("Cannot write image " + fileName + " to file " + mFileName);
            }
            return writeFile;
        }
        default:
            throw new ImageSdkException("Image type " + formatMask + " is not supported");
        }
    }

    private static native String nativeWriteFile(long handle, String inputImage, final int formatMask, int nativeOption);

}
