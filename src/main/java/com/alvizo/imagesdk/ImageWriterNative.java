/*
 * Forwards each ImageWriter operation to a native writer, which the constructor creates for the
 * given type and finalize destroys. Native failures come back as false or as a null or empty path,
 * and each becomes an ImageSdkException. The file name recorded by open is used only in error
 * messages.
 */
package com.alvizo.imagesdk;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * Write multiple images into TIFF/PDF file
 *
 * @ingroup imgsdk_grp
 */
public class ImageWriterNative extends ImageWriter {

    @Keep
    long native_instance;

    @Keep
    static final int TYPE_TIFF = 0x0101;

    @Keep
    static final int TYPE_PDF = 0x0102;

    @Keep
    static final int TYPE_PNG = 0x0103;

    /**
     * Set by open and reset to null by close, even when closing fails, so messages raised after
     * close show null.
     */
    @Keep
    String mFileName;

    ImageWriterNative(@NonNull SdkConfig config, int type) {
        super(config);
        // Unlike the other natives, nativeInit is an instance method. Every later native call
        // receives the handle it returns.
        native_instance = nativeInit(type);
    }

    @Override
    public String writePage(@NonNull MetaImage image) throws ImageSdkException {
        String writeFile = nativeWrite(native_instance, image);
        if (TextUtils.isEmpty(writeFile)) {
            throw new ImageSdkException("Cannot write page to file " + mFileName);
        }
        return writeFile;
    }

    @Override
    public void configure(@NonNull Bundle params) throws ImageSdkException {
        if(!nativeConfigure(native_instance, params)) {
            throw new ImageSdkException("Some parameters are invalid");
        }
    }

    @Override
    public void open(@NonNull String fileName) throws ImageSdkException {
        // Stored before the native call so that the failure message can name the file.
        mFileName = fileName;
        if (!nativeOpen(native_instance, mFileName)) {
            throw new ImageSdkException("Cannot open file " + mFileName);
        }
    }

    @Override
    public void close() throws ImageSdkException {
        try {
            if (!nativeClose(native_instance)) {
                throw new ImageSdkException("Cannot close image file " + mFileName);
            }
        } finally {
            mFileName = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // After the handle is destroyed the field is zeroed, so the object no longer holds the
            // freed handle.
            nativeDestroy(native_instance);
            native_instance = 0;
        } finally {
            super.finalize();
        }
    }

    private native long nativeInit(int type);

    private static native void nativeDestroy(long nativeInstance);

    private static native boolean nativeConfigure(long nativeInstance, Bundle params);

    private static native String nativeWrite(long handle, MetaImage inputImage);

    private static native boolean nativeOpen(long nativeInstance, String fileName);

    private static native boolean nativeClose(long nativeInstance);

}
