// Stand-in for FlycoBanner's anim.BaseAnimator (com.flyco.banner, not served here): a subclass fills
// mAnimatorSet in setAnimation(View); playOn(View) runs it for mDuration ms with nineoldandroids.
package com.flyco.banner.anim;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public abstract class BaseAnimator {
    protected long mDuration = 500;
    protected AnimatorSet mAnimatorSet = new AnimatorSet();

    /** 子类在 mAnimatorSet 中设置动画 */
    public abstract void setAnimation(View view);

    public void playOn(View view) {
        reset(view);
        mAnimatorSet = new AnimatorSet();
        setAnimation(view);
        mAnimatorSet.setDuration(mDuration);
        mAnimatorSet.start();
    }

    /** 恢复视图原状 */
    public static void reset(View view) {
        ViewHelper.setAlpha(view, 1);
        ViewHelper.setScaleX(view, 1);
        ViewHelper.setScaleY(view, 1);
        ViewHelper.setTranslationX(view, 0);
        ViewHelper.setTranslationY(view, 0);
        ViewHelper.setRotation(view, 0);
    }
}
