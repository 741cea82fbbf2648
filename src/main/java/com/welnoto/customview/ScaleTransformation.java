/*
 * A Glide bitmap transformation that passes each bitmap to PhotoUtils.scaleImage with argument 0.
 * It ignores the pool and the requested output size.
 */
package com.welnoto.customview;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.welnoto.util.PhotoUtils;

/**
 * glide模糊处理
 */

public class ScaleTransformation extends BitmapTransformation {
    private Context mContext ;
    public ScaleTransformation(Context context) {
        super(context);
        mContext=context;
    }
    @Override
    public String getId() {
        // Glide uses this string as part of the cache key for transformed results.
        return "blur";
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return PhotoUtils.scaleImage(mContext,toTransform,0);
    }
}
