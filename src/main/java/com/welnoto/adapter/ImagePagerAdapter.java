/*
 * Pages a list of ready-made ImageViews in a ViewPager, where each page's key object is the
 * ImageView itself. The list is shared with the caller: addImageViews appends or replaces views
 * and then notifies the pager, and getItemPosition tells the pager which old views still exist.
 */
package com.welnoto.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片轮播的分页适配器：每页一个 ImageView (图片由调用者用 Glide 载入)。
 */
public class ImagePagerAdapter extends PagerAdapter {

    private List<ImageView> imageViews;

    public ImagePagerAdapter(Context context, List<ImageView> imageViews) {
        // A null argument becomes an empty list. A non-null list is stored without copying, so
        // addImageViews also changes the caller's list.
        this.imageViews = imageViews == null ? new ArrayList<ImageView>() : imageViews;
    }

    /**
     * @param list    新的图片页
     * @param isClear 是否先清掉原有的页
     */
    public void addImageViews(List<ImageView> list, boolean isClear) {
        // list must not be null, because addAll throws on null.
        if (isClear) {
            imageViews.clear();
        }
        imageViews.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so a reference comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews.get(position);
        // A view can have only one parent, and addView throws IllegalStateException if it still
        // has one, for example after the pager rebuilt its pages.
        if (imageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // 页面整体替换后让 ViewPager 重新创建所有页
    @Override
    public int getItemPosition(Object object) {
        // Example: after addImageViews(list, true), a view that is no longer in the list gets
        // POSITION_NONE and is destroyed, while a view that is still present reports its new
        // index.
        int index = imageViews.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
