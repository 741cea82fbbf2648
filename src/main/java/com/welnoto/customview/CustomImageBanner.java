/*
 * Builds one full-size, center-cropped ImageView for each banner page. The base banner class
 * supplies the data list and context, and calls onCreateItemView with each page position. That
 * method reads the matching bean's image path and hands the loading to Glide.
 */
package com.welnoto.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.flyco.banner.widget.Banner.base.BaseIndicatorBanner;
import com.welnoto.R;
import com.welnoto.bean.BannerBean;

/**
 * 首页广告轮播：每页一张广告图 (Glide 载入)，底部圆点指示当前页。
 */
public class CustomImageBanner extends BaseIndicatorBanner<BannerBean, CustomImageBanner> {

    public CustomImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BannerBean bean = mDatas.get(position);
        // The bean's image path is appended to a fixed server prefix. A color placeholder shows
        // while the image loads, and a failure image replaces it on error.
        Glide.with(mContext).load("http://images.example/pic/" + bean.getImgUrl()).centerCrop()
                .placeholder(R.color.item_pic_placeholder)
                .error(R.mipmap.picture_loading_failed)
                .into(imageView);
        return imageView;
    }
}
