/*
 * Gives every RecyclerView item the same pixel insets on each side, fixed at construction. In a
 * vertical list two adjacent items end up separated by one item's bottom inset plus the next
 * item's top inset.
 */
package com.welnoto.customview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距：每个条目四周留出给定的像素 (左、上、下、右)。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int top;
    private int bottom;
    private int right;

    public SpacesItemDecoration(int left, int top, int bottom, int right) {
        this.left = left;
        this.top = top;
        this.bottom = bottom;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.top = top;
        outRect.bottom = bottom;
        outRect.right = right;
    }
}
