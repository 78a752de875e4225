/*
 * Declares a collection of bitmaps that are fetched and removed by integer index.
 */
package com.pelveno.reader.adapter;

import android.graphics.Bitmap;

public interface BitmapContainer {
    Bitmap get(int position);
    void remove(int index);
    void clear();
}
