/*
 * Reuses the parent's fixed insets but clears the bottom inset on the last adapter item, so that
 * spacing only falls between items.
 */
package com.welnoto.customview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目间距 (左、上、下、右，像素)；下间距只加在条目之间，最后一个条目不加。
 */
public class SpacesItemDecoration02 extends SpacesItemDecoration {

    public SpacesItemDecoration02(int left, int top, int bottom, int right) {
        super(left, top, bottom, right);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With 5 items, the item at adapter position 4 (itemCount - 1) gets no bottom inset, while
        // positions 0 to 3 keep theirs.
        if (parent.getChildAdapterPosition(view) >= state.getItemCount() - 1) {
            outRect.bottom = 0;
        }
    }
}
