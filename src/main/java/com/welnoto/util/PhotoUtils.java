/*
 * Scales a bitmap so that its width equals the screen width minus a margin on each side, keeping
 * the aspect ratio. The context must be an Activity, because the screen size comes from its
 * WindowManager.
 */
package com.welnoto.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

public class PhotoUtils {


    public static Bitmap scaleImage(Context context, Bitmap bm, int margin) {
        // 获取屏幕
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Point outSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 在 Android 4.2 及以后版本上，可以用这个方法获取屏幕的真实尺寸
            windowManager.getDefaultDisplay().getRealSize(outSize);
        } else {
            // 在以前版本上，使用这个方法获取屏幕尺寸
            windowManager.getDefaultDisplay().getSize(outSize);
        }
        // 得到目标宽度
        int w = outSize.x - margin * 2;
        // 得到图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 得到宽的缩放比率
        float scaleWidth = ((float) w / width);
        Matrix matrix = new Matrix();
        // One factor serves both axes. On a 1080-pixel-wide screen with margin 40, w is 1000, so a
        // 500x300 bitmap scales by 2.0 to 1000x600.
        matrix.postScale(scaleWidth, scaleWidth);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
    }
}
