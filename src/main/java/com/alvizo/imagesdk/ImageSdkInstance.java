/*
 * Reads the application and license key from an SdkConfig once, at construction, and stores them
 * in fields that subclasses can see.
 */
package com.alvizo.imagesdk;

import android.app.Application;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

/**
 * Base class for all SDK components
 *
 * @ingroup imgsdk_grp
 */
public class ImageSdkInstance {

    @Keep
    final Application application;

    @Keep
    final String licenseKey;

    ImageSdkInstance(@NonNull SdkConfig config) {
        this.application = config.getApplication();
        this.licenseKey = config.getLicenseKey();
    }
}
