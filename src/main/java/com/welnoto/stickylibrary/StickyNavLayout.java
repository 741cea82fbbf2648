/*
 * A vertical LinearLayout that records the direction of the latest vertical finger move, passing
 * every touch on unchanged, and finds the RecyclerView inside the ViewPager page now on screen.
 * Both results are exposed through public getters. The layout itself neither intercepts touches
 * nor scrolls anything.
 */
package com.welnoto.stickylibrary;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 首页的纵向容器 (顶部内容 + 标签栏 + 分页内容)。记录手指最近一次滑动的方向，并给出当前分页里
 * 可滚动的列表，供下拉刷新判断是否可以开始刷新。
 */
public class StickyNavLayout extends LinearLayout {

    private float mLastY;
    /**
     * Starts as true, so it reports "down" before any finger has moved.
     */
    private boolean isScrollDown = true;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the reference point, so the first move is compared with
                // where the finger touched down rather than with the last gesture.
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // An unchanged y keeps the last direction, so a purely horizontal move does not
                // flip it to up.
                if (y != mLastY) {
                    isScrollDown = y > mLastY;
                }
                mLastY = y;
                break;
            default:
                break;
        }
        // Tracking only observes the event. Children still receive it as usual.
        return super.dispatchTouchEvent(ev);
    }

    /** 手指最近一次是否向下滑动。 */
    public boolean getIsSrcollDwon() {
        return isScrollDown;
    }

    /** 当前显示的分页里的第一个 RecyclerView，没有分页或列表时为 null。 */
    public View getCurrentScrollView() {
        ViewPager viewPager = findViewPager(this);
        if (viewPager == null) {
            return null;
        }
        // A ViewPager scrolls its pages sideways, so the page whose left edge equals scrollX is
        // the one in view. With 1080-pixel pages and scrollX 1080, the page laid out at left 1080
        // matches. Mid-swipe, no page may match and null is returned.
        int pageLeft = viewPager.getScrollX();
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            if (page.getLeft() == pageLeft) {
                return findRecyclerView(page);
            }
        }
        return null;
    }

    private static ViewPager findViewPager(ViewGroup group) {
        // Depth-first in child order, so the first ViewPager found wins if there are several.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) {
                return (ViewPager) child;
            }
            if (child instanceof ViewGroup) {
                ViewPager found = findViewPager((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findRecyclerView(View view) {
        // Checks the view itself before its children, so a page that is itself a RecyclerView is
        // returned directly.
        if (view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
