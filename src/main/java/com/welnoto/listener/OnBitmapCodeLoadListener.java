/*
 * Callbacks receiving a loaded Bitmap, or a message when loading fails.
 */
package com.welnoto.listener;

import android.graphics.Bitmap;

public interface OnBitmapCodeLoadListener {

    void finishLoadBitmapCode(Bitmap bitmap);

    void failedLoadBitmapCode(String message);
}
