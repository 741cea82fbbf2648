/*
 * A banner animator that scales a view from normal size to 110% on both axes together over 200 ms.
 */
package com.welnoto.customview;

import android.view.View;

import com.flyco.banner.anim.BaseAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 缩放动画：用于在bannner放大
 */

public class ZoomInEnterBase extends BaseAnimator {
    public ZoomInEnterBase() {
        mDuration = 200;
    }
    @Override
    public void setAnimation(View view) {
        mAnimatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1, 1.1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1, 1.1f));
    }
}
