/*
 * Checks that PhotoUtils.scaleImage stretches a bitmap to the screen width minus a margin on each
 * side while keeping its aspect ratio.
 */
package com.welnoto.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoUtilsTest {

    @Test
    public void scaleImageFitsScreenWidthLessMarginsKeepingAspect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        Bitmap picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);

        Bitmap scaled = PhotoUtils.scaleImage(activity, picture, 10);

        // With margin 10 the width is screen - 20. A 100x50 bitmap has a ratio of 2, so its height
        // is (screen - 20) / 2, give or take 1 pixel for rounding.
        assertEquals(screen - 20, scaled.getWidth());
        assertEquals((screen - 20) / 2, scaled.getHeight(), 1);
    }
}
