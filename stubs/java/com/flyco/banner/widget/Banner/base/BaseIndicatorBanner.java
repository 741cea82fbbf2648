// Stand-in for FlycoBanner's BaseIndicatorBanner (com.flyco.banner, not served here): a BaseBanner whose
// indicator is a row of dots; the selected dot is highlighted and played with the select animator.
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.banner.anim.BaseAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {
    /**
     * Dot colours, size and gap are fixed in this stub, unlike FlycoBanner, where attributes and
     * setters configure them.
     */
    private static final int COLOR_SELECT = Color.WHITE;
    private static final int COLOR_UNSELECT = 0x88FFFFFF;

    private final List<View> mIndicatorViews = new ArrayList<>();
    private Class<? extends BaseAnimator> mSelectAnimClass;

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 选中的指示点播放的动画 */
    @SuppressWarnings("unchecked")
    public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
        mSelectAnimClass = selectAnimClass;
        return (T) this;
    }

    @Override
    public View onCreateIndicator() {
        LinearLayout dots = new LinearLayout(mContext);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorViews.clear();
        int size = dp2px(6);
        int gap = dp2px(4);
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = i == 0 ? 0 : gap;
            dots.addView(dot, lp);
            mIndicatorViews.add(dot);
        }
        return dots;
    }

    @Override
    public void setCurrentIndicator(int position) {
        for (int i = 0; i < mIndicatorViews.size(); i++) {
            View dot = mIndicatorViews.get(i);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? COLOR_SELECT : COLOR_UNSELECT);
            dot.setBackground(shape);
            if (i != position) {
                // This stub just resets dots that are not selected, unlike FlycoBanner, which
                // plays the select animation in reverse (or the unselect animation class) on the
                // dot selected before.
                BaseAnimator.reset(dot);
            } else if (mSelectAnimClass != null) {
                try {
                    mSelectAnimClass.newInstance().playOn(dot);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
