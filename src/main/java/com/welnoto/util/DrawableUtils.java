/*
 * Builds filled rectangles with an outline, plus a drawable and a colour list that both switch to
 * a second value while the view is pressed or selected. A shape from getShape can serve as either
 * state given to getSelector, and each call returns a new object.
 */
package com.welnoto.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 代码生成背景和文字颜色的 selector
 */
public class DrawableUtils {

    /**
     * 带描边的矩形背景
     *
     * @param direction    圆角的方向，0 为四个角都是圆角
     * @param cornerRadius 圆角半径(px)
     * @param strokeWidth  描边宽度(px)
     * @param strokeColor  描边颜色
     * @param solidColor   填充颜色
     */
    public static GradientDrawable getShape(int direction, int cornerRadius, int strokeWidth, int strokeColor, int solidColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Any direction other than 0 sets no radius, so the corners stay square.
        if (direction == 0) {
            drawable.setCornerRadius(cornerRadius);
        }
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(solidColor);
        return drawable;
    }

    /**
     * 按下或选中时显示 pressed，其他时候显示 normal
     */
    public static StateListDrawable getSelector(Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{android.R.attr.state_selected}, pressed);
        // A StateListDrawable uses the first entry whose states match, so the empty set, which
        // matches anything, has to come last or pressed would never show.
        selector.addState(new int[]{}, normal);
        return selector;
    }

    /**
     * 按下或选中时为 pressed 颜色，其他时候为 normal 颜色
     */
    public static ColorStateList getColorSelector(int normal, int pressed) {
        int[][] states = new int[][]{
                {android.R.attr.state_pressed},
                {android.R.attr.state_selected},
                {}
        };
        int[] colors = new int[]{pressed, pressed, normal};
        return new ColorStateList(states, colors);
    }
}
